/*
 * Wraps the native face library behind a lazily created singleton and manages a key-code file in
 * app storage. The file sits at strDataFile2/GardanexFeature/hwKeyCode.dat. CreatInitKeyCodeFile
 * writes it, and GetKeyCode reads it back into static fields shared by every instance. Engine
 * release goes through FacePoseCoreHelper. Instance fields hold the frame size, camera rotation
 * and recognition flags. Outcomes are reported as HW_OK or HW_FAIL rather than thrown.
 */
package com.gardanex.faceRec;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class HWFaceLib {
    public static final int HW_FACEPOS_LEN = 4;
    public static final int HW_FACEINFO_LEN = 224;
    public static final int HW_OK = 0;
    public static final int HW_FAIL = -1;
    private static HWFaceLib mInstance = null;
    public static String outputPath = "/mnt/usb_storage";
    private static final int iCaptureImageMax = 0; 
    private static int iClarityScore = 100;
    private static int iFrameRate = 2;
    private static final String strDataFile = "GardanexFeature";
    public static final String strDataFile2 = "/data/data/com.gardanex.livingdetect/files";
    private static int iKeyCodeSize;
    /**
     * Stays null until GetKeyCode reads a non-empty key file.
     */
    private static byte[] bpKeyCode;
    private static int iFailMax = 3;
    public static int iFailCount = 0;
    
    public static enum eClockwise
    { 
	    Rotation_0,
        Rotation_90,  
	    Rotation_180,
	 	Rotation_270
    };
    
    public static float fScore=0.6f ;
    public FaceRect objRect = new FaceRect();
    public int iWidth = 960;
    public int iHeight = 720;
    public boolean bStartRec = false;
    private eClockwise eCameraAngles = eClockwise.Rotation_0;
    private int iFeatureSize = 4000;
    private int iFaceMax = 1;
    private int iFrameCount = 0;           
    private int iCaptureImageCount = 0;
    public boolean bRecIng = true;
    
    public static HWFaceLib getInstance() {
    	if (mInstance == null) {
    		mInstance = new HWFaceLib();
    	}
    	return mInstance;
    }
    
    // Only stores the camera rotation; engine initialisation always reports failure.
    public int InitFaceEngine(byte[] sn, eClockwise eClockWise,Context context){
        eCameraAngles = eClockWise;
    	return HW_FAIL;
    }
    
    public int ReleaseFaceEngine(byte[] sn){
    	
    	// Only a nonzero first byte reaches the native release; an empty array throws
    	// ArrayIndexOutOfBoundsException at this check.
    	if (sn[0] != 0)
    	{
    		return FacePoseCoreHelper.HwReleaseFace();
    	}
    	
    	return HW_FAIL;
    
    }
    
    
    public int GetKeyCode(){
        FileInputStream input = null;
        int nRet = HW_FAIL;
        try{
            // The same path is built again for the stream below, so both strings must change
            // together.
            File file = new File(strDataFile2 + "/" + strDataFile + "/" + "hwKeyCode.dat");
            if(file.exists()) {
                input = new FileInputStream(strDataFile2 + "/" + strDataFile + "/" + "hwKeyCode.dat");
                // The buffer is sized from available(). A zero-length file sets iKeyCodeSize to 0
                // and leaves bpKeyCode as it was, yet still returns HW_OK.
                iKeyCodeSize = input.available();
                if(iKeyCodeSize > 0){
                    bpKeyCode = new byte[iKeyCodeSize];
                    input.read(bpKeyCode);
                }
                nRet = HW_OK;
            }
            if(input != null)
                input.close();
          }catch(Exception e){
              e.printStackTrace();
          }
          return nRet;
    }
    
    public static int CreatInitKeyCodeFile(byte[] iKeyCode,int iSize){
        int nRet = HW_FAIL;
        try{
            // Each directory level is created separately because mkdir makes only one level; the
            // results of mkdir and createNewFile are not checked.
            File file = new File(strDataFile2);
            if(!file.exists())
                file.mkdir();
            file = new File(strDataFile2+"/"+strDataFile);
            if(!file.exists())
                file.mkdir();
            file = new File(strDataFile2+"/"+strDataFile+"/hwKeyCode.dat");
            if(!file.exists())
                file.createNewFile();
            // With iSize zero or below, the file exists but is left unchanged and HW_FAIL is
            // returned; otherwise the whole iKeyCode array is written.
            if(iSize>0){
                try
                {
                	FileOutputStream output = new FileOutputStream(strDataFile2+"/"+strDataFile+"/hwKeyCode.dat");
                	output.write(iKeyCode);                    
                    output.flush();
                    output.close();
                    nRet = HW_OK;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return nRet;
    }
    
    /**
     * Splits value into little-endian bytes, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    private byte[] Int2Bytes(int value){
        byte[] src = new byte[4];
        for(int i = 0; i<4; ++i){
            src[i] = (byte)((value>>8*i)&0xFF);
        }
        return src;
    }
    
    private void copyDatabase(String dbPath,String dataBasePath){
         try
          {
              File obj = new File(dbPath);
              File objDataBase  = new File(dataBasePath);
              // The destination is created even when the source is missing, which leaves an empty
              // file.
              if(!objDataBase.exists())
                  objDataBase.createNewFile();
              if(obj.exists()){
                  FileInputStream inStream = new FileInputStream(obj);
                  FileOutputStream out = new FileOutputStream(objDataBase);
                  // The whole source is buffered in memory and written in one call, replacing
                  // earlier content because the output stream does not append.
                  byte[] iTemp = new byte[inStream.available()];
                  inStream.read(iTemp, 0, inStream.available());
                  inStream.close();
                  out.write(iTemp);
                  out.close();
              }
          } catch (Exception e)
          {
              e.printStackTrace();
          }
    }
    
}
