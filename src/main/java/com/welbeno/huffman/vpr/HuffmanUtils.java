/*
 * Turns raw little-endian 16-bit PCM bytes into a compressed voice payload through the native
 * huffman library, returned either as bytes or as a "!!"-prefixed Base64 string. Both encode
 * methods go bytes to shorts to ModelVoiceUtils.runCompression, which fills a fresh ModelTrain.
 * They return null when the native call does not report success. InitConfig prepares the native
 * side: it recreates the Dear directory under the external JNI path, copies the bundled codebook
 * into it and hands that path to the native init.
 */
package com.welbeno.huffman.vpr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class HuffmanUtils {
	static {
		System.loadLibrary("huffman");
		System.out.println("Load so success!");
	}
	
	public static byte[] HuffmanEncodeByte(byte[] data) {
		ModelTrain modelTrain = new ModelTrain();
		short[] shortData = toShortArray(data);
		boolean compressed = ModelVoiceUtils.runCompression(shortData,
				modelTrain);

		// The result code is only logged; the caller gets either null or the bytes.
		int result = modelTrain.getResult();
		Log.e("压缩开始", String.valueOf(compressed));
		Log.e("压缩结果", String.valueOf(result));

		if (!compressed) {
			return null;
		}
		
		return (modelTrain.getModelVoice());
	}
	public static String HuffmanEncodeString(byte[] data) throws UnsupportedEncodingException {
		ModelTrain modelTrain = new ModelTrain();
		short[] shortData = toShortArray(data);
		boolean compressed = ModelVoiceUtils.runCompression(shortData,
				modelTrain);

		int result = modelTrain.getResult();
		Log.e("压缩开始", String.valueOf(compressed));
		Log.e("压缩结果", String.valueOf(result));

		if (!compressed) {
			return null;
		}
		
		return encodeBase64String(modelTrain.getModelVoice());
	}
   
	/**
	 * Pairs bytes little-endian, so bytes 0x34, 0x12 become 0x1234; an odd trailing byte is
	 * dropped.
	 */
	private static short[] toShortArray(byte[] src) {
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            dest[i] = (short) (src[i * 2] & 0xff | ((src[2 * i + 1] & 0xff) << 8));
        }
        return dest;
    }

	private static final byte[] base64Alphabet = new byte[] { (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
			(byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
			(byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w',
			(byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/' };

	/**
	 * Output is 4 characters per started 3-byte group. For example, 5 input bytes give mod 2: one
	 * full group, then a 2-byte tail, for 8 characters ending in one '='.
	 */
	private static byte[] base64Encode(byte[] plain) {
		byte[] target;
		int mod = plain.length % 3;
		if (mod == 0)
			target = new byte[4 * plain.length / 3];
		else
			target = new byte[(1 + plain.length / 3) * 4];

		int i;
		int j = 0;
		int k = plain.length - mod; // 3的整数倍个元素要处理

		for (i = 0; i < k; i = i + 3) {
			int a1 = plain[i] & 0xFF;
			int a2 = plain[i + 1] & 0xFF;
			int a3 = plain[i + 2] & 0xFF;
			target[j++] = base64Alphabet[a1 >>> 2 & 0x3F]; // 取a1的最高6位
			target[j++] = base64Alphabet[((a1 << 4) | a2 >>> 4) & 0x3F]; // 取a1的最低两位a2的最高4位
			target[j++] = base64Alphabet[((a2 << 2) | a3 >>> 6) & 0x3F]; // 取a2的最低4位a3的最高2位
			target[j++] = base64Alphabet[a3 & 0x3F]; // 取a3的最低6位
		}

		switch (mod) {
		case 0:
			break;
		case 1: {
			int a1 = plain[plain.length - 1] & 0xFF;
			target[target.length - 4] = base64Alphabet[a1 >>> 2 & 0x3F];
			// The two low bits of a1 move to the top of the second 6-bit index, and its other four
			// bits are zero.
			target[target.length - 3] = base64Alphabet[a1 << 4 & 0x3F];
			target[target.length - 2] = (byte) '=';
			target[target.length - 1] = (byte) '=';
			break;
		}
		case 2: {
			int a1 = plain[plain.length - 2] & 0xFF;
			int a2 = plain[plain.length - 1] & 0xFF;
			target[target.length - 4] = base64Alphabet[a1 >>> 2 & 0x3F];
			target[target.length - 3] = base64Alphabet[((a1 << 4) | a2 >>> 4) & 0x3F];
			target[target.length - 2] = base64Alphabet[a2 << 2 & 0x3F];
			target[target.length - 1] = (byte) '=';
			break;
		}
		default:
			break;
		}
		return target;

	}
	/**
	 * Prefixes the Base64 text with two '!' characters (0x21); ISO-8859-1 maps each byte to
	 * exactly one character.
	 */
	private static String encodeBase64String(byte[] plain) throws UnsupportedEncodingException {
		byte[] flag = new byte[2];
		for (int i = 0; i <= 1; i++)
			flag[i] = 0x21;
		String str = new String(flag, "ISO-8859-1");
		// The default charset is sufficient here because Base64 output is plain ASCII.
		str += new String(base64Encode(plain));
		return str;
	}
	
	/**
	 * Order matters: the codebook file must be in place before the native init reads it.
	 * ModelVoiceUtils skips init after its first call, so later calls only recopy the file.
	 */
	public void InitConfig(Context context){
			ExternalFileHelper helper = new ExternalFileHelper(context);
			String config = helper.getJniFilePath("com.welbeno.config");
			this.prepareCodeBookDir(config);
			ModelVoiceUtils.initCodeBook(config, "/Dear/CodeBook.dat");
	}
	/**
	 * Deletes any previous Dear directory so the copy starts from an empty folder. A failed mkdirs
	 * is only logged, and the copy then fails inside copyAssetToFile.
	 */
	protected final void prepareCodeBookDir(String configDir){
		System.out.println("in writeFromAssets");
		File dearDataDir = new File(configDir + "/Dear");
		if(dearDataDir.exists()){
			ExternalFileHelper.deleteRecursively(dearDataDir);
		}
		if(!dearDataDir.mkdirs()){
			Log.d("HuffmanUtils","error mkdir "+dearDataDir);
		}
		this.copyAssetToFile("Dear/CodeBook.dat", configDir);
	}
	/**
	 * The source is always the classpath resource assets/Dear/CodeBook.dat; fileName only names
	 * the destination under toDir. Errors are printed, not thrown.
	 */
	protected final void copyAssetToFile(String fileName,String toDir){
		InputStream in=null;
		FileOutputStream out=null;
		try{
			in = getClass().getClassLoader().getResourceAsStream("assets/Dear/CodeBook.dat");
			File outFile=new File(toDir,fileName);
			out=new FileOutputStream(outFile);
			byte[] buffer=new byte[2048];
			while(true){
				int read=in.read(buffer);
				// read returns -1 at end of stream, and a 0 return also ends the loop.
				if(read<=0){
					break;
				}
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(in!=null){
					in.close();
				}
				if(out!=null){
					out.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
}
