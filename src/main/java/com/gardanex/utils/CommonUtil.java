/*
 * Static Android helpers for image downsampling, grayscale conversion, bilinear upscaling,
 * distance-to-similarity mapping, overlay drawing, tile compositing, log appending and window
 * brightness. The class holds no state, so calls are independent and can come in any order. The
 * two bitmap loaders first read the image bounds, pass them to calculateInSampleSize, then decode
 * again with the chosen subsampling. Grayscale and upscaling work on caller-supplied arrays, one
 * byte per pixel, which must already be large enough for the output.
 */
package com.gardanex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;

public class CommonUtil {
	
 /**
  * Converts density-independent units to pixels; adding 0.5 before truncation rounds non-negative
  * results, e.g. 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
  */
 public static int dp2px(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	/**
	 * Halves the bounds until both sides are at most 1024 and uses that as the target, e.g.
	 * 4000x3000 becomes 1000x750, giving a sample size of 4.
	 */
	public static Bitmap getSmallBitmap(String filePath) { 
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(filePath, options); 
        int width = options.outWidth;
        int outHeight = options.outHeight;
        while (width > 1024 || outHeight > 1024) {
        	width = width /2;
        	outHeight = outHeight /2;
		}
        options.inSampleSize = calculateInSampleSize(options, width, outHeight); 
        options.inJustDecodeBounds = false; 
        return BitmapFactory.decodeFile(filePath, options);    
    }
    
    /**
     * Targets 100x100, so an 800x600 image yields ratios 8 and 6 and a sample size of 8.
     */
    public static Bitmap getSmall100Bitmap(String filePath) { 
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(filePath, options); 
        options.inSampleSize = calculateInSampleSize(options, 100, 100); 
        options.inJustDecodeBounds = false; 
        return BitmapFactory.decodeFile(filePath, options);    
    }
    
    /**
     * Returns the larger of the two rounded ratios so that both sides fit the request; an image
     * already within bounds keeps 1, and a zero request gives an infinite ratio.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

	/**
	 * Returns the external storage root when mounted, otherwise the data directory if it has more
	 * than 10 MB free, otherwise null.
	 */
	public static String getFileSavePath(Context context) {
		String strPath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			strPath = Environment.getExternalStorageDirectory().getAbsolutePath(); // get root dir
		}else {
			File rootDir = Environment.getDataDirectory();  // /data
			if (rootDir != null) {
				StatFs statFs = new StatFs(rootDir.getPath());
				int iBlockSize = statFs.getBlockSize();
				int iAvailableBlocks = statFs.getAvailableBlocks();
				// Bytes to megabytes, e.g. 4096-byte blocks times 5000 available blocks is about
				// 19 MB, which passes the check.
				long lAvailableSpare = (long)iBlockSize * (long)iAvailableBlocks/1024/1024; // M
				if (lAvailableSpare > 10) { 
					strPath = rootDir.getAbsolutePath();
				}
			}
		}
		return strPath;
	}
	/**
	 * The output array must hold at least nWidth*nHeight bytes, one per pixel in row-major order.
	 */
	public static void getGrayDataFromRgb32(int[] rgb, int nWidth,
			int nHeight, byte[] gray) {
		Bitmap bitmap = Bitmap.createBitmap(rgb, nWidth, nHeight,
				Bitmap.Config.ARGB_8888);

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		int pixels[] = new int[bitmapWidth * bitmapHeight];

		bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth,
				bitmapHeight);

		int pixel;
		int r, g, b, grayPixel;
		int i, j, dstOffset;

		for (i = 0, dstOffset = 0; i < bitmapHeight; i++) {
			for (j = 0; j < bitmapWidth; j++, dstOffset++) {
				pixel = pixels[j + i * bitmapWidth];
				r = 0x00FF & (pixel >> 16);
				g = 0x00FF & (pixel >> 8);
				b = 0x00FF & pixel;
				// Plain average of the three channels with equal weights; alpha is ignored.
				grayPixel = (r + g + b) / 3;
				// The byte cast keeps only the low eight bits, so each stored byte is the averaged
				// value itself.
				gray[dstOffset] = (byte) (0x0 | ((1 << 31)) | (grayPixel << 16)
						| (grayPixel << 8) | (grayPixel));
			}
		}

		// Releases the temporary bitmap's pixel memory right after the copy, then asks the runtime
		// to collect.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
		System.gc();
	}
		
	/**
	 * Resamples a one-byte-per-pixel image to the destination size. Each destination step advances
	 * by source/destination, e.g. a 100-wide source and a 200-wide destination step 0.5 source
	 * pixels. The return value is always 1.
	 */
	public static int expandSmallPhoto(
			byte[] pbSrc, int nSrcWidth, int nSrcHeight, 
			byte[] pbDst, int nDstWidth, int nDstHeight) {
		float fltDstSrxMap = (float)nSrcWidth / (float)nDstWidth;
		float fltDstSryMap = (float)nSrcHeight / (float)nDstHeight;
		
		int nSrcImgSizeMax = nSrcWidth * nSrcHeight;
		
		float fltSrcY = 0.0f;
		for (int h = 0; h < nDstHeight; h++, fltSrcY += fltDstSryMap) {
			float fltSrcX = 0.0f;
			for (int w = 0; w < nDstWidth; w++, fltSrcX += fltDstSrxMap) {
				int nSrcX = (int)fltSrcX;
				float fltFracX = fltSrcX - nSrcX;
				int nSrcY = (int)fltSrcY;
				float fltFracY = fltSrcY - nSrcY;
				
				// bilinear interpolation; neighbours past the end of the source fall back to the left-up pixel
				int nFlagLeftUp = nSrcY * nSrcWidth + nSrcX;
				int bLeftUp = pbSrc[nFlagLeftUp] & 0xFF;
				int nFlagRightUp = nFlagLeftUp + 1;
				int bRightUp = nFlagRightUp < nSrcImgSizeMax ? pbSrc[nFlagRightUp] & 0xFF : bLeftUp;
				int nFlagLeftDown = nFlagLeftUp + nSrcWidth;
				int bLeftDown = nFlagLeftDown < nSrcImgSizeMax ? pbSrc[nFlagLeftDown] & 0xFF : bLeftUp;
				int nFlagRightDown = nFlagLeftDown + 1;
				int bRightDown = nFlagRightDown < nSrcImgSizeMax ? pbSrc[nFlagRightDown] & 0xFF : bLeftUp;
				
				// Blends horizontally by the x fraction, then vertically by the y fraction; with
				// both fractions zero the left-up pixel is copied exactly.
				float fltResult = bLeftUp + (bRightUp - bLeftUp) * fltFracX
						+ fltFracY * (bLeftDown - bLeftUp
								+ fltFracX * (bRightDown - bLeftDown - bRightUp + bLeftUp));
				
				pbDst[h * nDstWidth + w] = (byte)fltResult;
			}
		}
		
		return 1;
	}

	/**
	 * Maps a distance to a similarity through a piecewise-linear table: 2400 or less gives 1.0,
	 * 6000 or more gives 0, and values in between interpolate between neighbouring table entries.
	 */
	public static float IntDistToFloatSimilarity(int iDistance)
	{
		int arr_iFp7FAR[] = new int[7];
		int i;
		float arr_fltRhoSimilarity[] = new float[8];

		arr_iFp7FAR[0] = 2400;
		arr_iFp7FAR[1] = 2800;
		arr_iFp7FAR[2] = 3000;
		arr_iFp7FAR[3] = 3200;
		arr_iFp7FAR[4] = 4000;
		arr_iFp7FAR[5] = 5000;
		arr_iFp7FAR[6] = 6000;

		arr_fltRhoSimilarity[0] = 1.00f;
		arr_fltRhoSimilarity[1] = 0.95f;
		arr_fltRhoSimilarity[2] = 0.90f;
		arr_fltRhoSimilarity[3] = 0.80f;
		arr_fltRhoSimilarity[4] = 0.60f;
		arr_fltRhoSimilarity[5] = 0.40f;
		arr_fltRhoSimilarity[6] = 0.10f;
		arr_fltRhoSimilarity[7] = 0.00f;
		
		if(iDistance <= arr_iFp7FAR[0])
			return 1.00f;
		
		if(iDistance >= arr_iFp7FAR[6])
			return 0;

		// Picks the first segment containing the distance, so a boundary value such as 2800 takes
		// segment 0 and yields exactly 0.95.
		for(i = 0; i < 6; i++)
		{
			if((iDistance >= arr_iFp7FAR[i]) && (iDistance <= arr_iFp7FAR[i+1]))
				break;
		}
		
		if(i == 6)
			return 0;
		
		// For 3100, segment 2 gives 0.90 - 100*(0.90-0.80)/200 = 0.85.
		float fltRhoSimilarity = arr_fltRhoSimilarity[i] - 
				(iDistance - arr_iFp7FAR[i]) * (arr_fltRhoSimilarity[i] - arr_fltRhoSimilarity[i + 1])
				/(arr_iFp7FAR[i+1] - arr_iFp7FAR[i]);
		// Rounds to two decimals by scaling to a percentage, rounding, and scaling back.
		fltRhoSimilarity = Math.round(fltRhoSimilarity*100);
		fltRhoSimilarity *= 0.01;
		
		return fltRhoSimilarity;
	}
	

	/**
	 * Prints heap limits and the per-app memory classes to standard output.
	 */
	@SuppressLint("NewApi")
	public static void showMemoryInfo(Context context){
		// The int cast applies to the byte count before the divisions.
		int nMax = (int)Runtime.getRuntime().maxMemory()/1024/1024;
		int nTotal = (int)Runtime.getRuntime().totalMemory()/1024/1024;
		int nFree = (int)Runtime.getRuntime().freeMemory()/1024/1024;
		System.out.println("---> maxMemory="+nMax +"M,"+ "totalMemory="+ nTotal+"M,"+"freeMemory="+nFree+"M");
		
		 //获取当前的MemoryClass和largeMemoryClass
		 ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		 int memoryclass = activityManager.getMemoryClass();
		 int memorylargeclass=activityManager.getLargeMemoryClass();
		 System.out.println("可用最大内存大小："+memorylargeclass+
				 "\n,可用内存大小："+memoryclass);
	}
	
	/**
	 * Expects left, top, right and bottom in that order; the drawn box is inset 40 px on each
	 * side.
	 */
	public static void canvasDrawLine(Canvas canvas,int[] arrScanArea){
		try {
			int nLeft=arrScanArea[0]+40;
			int nTop=arrScanArea[1]+40;
			int nRight=arrScanArea[2]-40;
			int nBottom=arrScanArea[3]-40;
			Paint paint=new Paint();
			paint.setColor(Color.GREEN);
			paint.setStrokeWidth(2);
			paint.setTextSize(50);
			// Each corner gets two 30 px strokes forming an L; nothing is drawn if any inset edge
			// is exactly 0, and any exception, such as a short array, is swallowed.
			if(nLeft!=0 && nTop!=0 && nRight!=0  && nBottom!=0){
				// corner marks around the scan area
				canvas.drawLine(nLeft, nTop, nLeft+30, nTop, paint);
				canvas.drawLine(nRight-30,nTop , nRight,nTop, paint);
				canvas.drawLine(nLeft,nTop , nLeft, nTop+30, paint);
				canvas.drawLine(nLeft,nBottom-30 , nLeft, nBottom, paint);
				canvas.drawLine(nRight,nBottom , nRight, nBottom-30, paint);
				canvas.drawLine(nRight, nTop+30, nRight, nTop, paint);
				canvas.drawLine(nRight,nBottom , nRight-30, nBottom, paint);
				canvas.drawLine(nLeft+30, nBottom, nLeft, nBottom, paint);
			}
		} catch (Exception e) {
		}
	}
	
  /**
   * Composes four bitmaps into a 210x210 2x2 grid of 104 px tiles separated by a 2 px gap; each
   * source is scaled to its tile, and null entries leave their tile transparent. The array needs
   * at least four elements.
   */
  public static Bitmap addBitmap(Bitmap[] arrBitmap){
       Bitmap backgroundBitmap= Bitmap.createBitmap(210,210,Bitmap.Config.ARGB_8888);
       Canvas canvas =new Canvas(backgroundBitmap);
       for(int i=0;i<4;i++){
            if(arrBitmap[i]!=null){
                 if(i==0){
                	 canvas.drawBitmap(arrBitmap[i], new Rect(0,0,arrBitmap[i].getWidth(),arrBitmap[i].getHeight()), new Rect(0,0,104,104), null);
                 }else if(i==1){
                     canvas.drawBitmap(arrBitmap[i], new Rect(0,0,arrBitmap[i].getWidth(),arrBitmap[i].getHeight()), new Rect(106,0,210,104), null);
                 }else if(i==2){
                     canvas.drawBitmap(arrBitmap[i], new Rect(0,0,arrBitmap[i].getWidth(),arrBitmap[i].getHeight()), new Rect(0,106,104,210), null);
                 }else{
                     canvas.drawBitmap(arrBitmap[i], new Rect(0,0,arrBitmap[i].getWidth(),arrBitmap[i].getHeight()), new Rect(106,106,210,210), null);
                 }
            }
       }
       return backgroundBitmap;
 }
  
  /**
   * Appends to the file, adding a .txt suffix if missing; the text is encoded with the platform
   * default charset.
   */
  public static void saveLog(String strFile, String strLog) throws Exception{
	 
	  if(!strFile.endsWith(".txt")){
		  strFile = strFile + ".txt";
	  }
		
		FileOutputStream pFileOut = new FileOutputStream(strFile, true);
		
		pFileOut.write(strLog.getBytes());
		pFileOut.close();
	}
  
  /**
   * Applies the system brightness setting, 0 to 255, to this window on a 0 to 1 scale, e.g. 128
   * gives about 0.50; a missing setting reads as 0. The context must be an Activity.
   */
  public static void setScreenOriginalBright(Context context) {
	  Activity activity = (Activity)context;
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      int nCurBrightness = Settings.System.getInt(context.getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS, 0);
      float fltCurBrightness =nCurBrightness / 255.0f;
      lp.screenBrightness = fltCurBrightness;
      activity.getWindow().setAttributes(lp);
  }
  /**
   * Fixes this window's brightness at 200/255, about 0.78, independent of the system setting.
   */
  public static void setScreenBright(Context context) {
	  Activity activity = (Activity)context;
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      int nBrightness = 200;
      float fltBrightness =nBrightness / 255.0f;
      lp.screenBrightness = fltBrightness;
      activity.getWindow().setAttributes(lp);
  }
  
  /**
   * CLEAR mode sets every pixel within the canvas clip to transparent.
   */
  public static void clearCanvas(Canvas canvas){
	  Paint eraser=new Paint();
	  eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	  canvas.drawPaint(eraser);
	  // Changing the mode after drawing affects only this local paint, not the canvas.
	  eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
  }
  
}
