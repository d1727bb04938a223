/*
 * Binds the native init and compression functions and wraps each with timing logs. initCodeBook
 * guards init with a static flag, and runCompression turns the native return code into a boolean.
 */
package com.welbeno.huffman.vpr;

import android.util.Log;

/**
 * 压缩模块的JNI接口，包括初始化和压缩两个方法
 */
public class ModelVoiceUtils {
	
    public static native int init(String path,String logPath);
	public static native int compression(short[] data,ModelTrain modelTrain);
	private static final String logTag = ModelVoiceUtils.class.getName();
	public static boolean initialized = false;
	//初始化码本
	public static void initCodeBook(String codeBookPath,String dearDir) {
		Log.i(logTag, "开始调用CompressionInit方法!");
		long startTime = System.currentTimeMillis();
		if(!initialized) {
			// The codebook path is codeBookPath followed by dearDir, and the native log goes to
			// compressionlog.txt in codeBookPath.
			int result = init(codeBookPath+dearDir,codeBookPath+"/compressionlog.txt");
			Log.i(logTag, String.valueOf(result));
		}
		//当初始化的时候出错，就不需要重新初始化了
		initialized = true;
		long endTime = System.currentTimeMillis();
		Long timeSpan = endTime - startTime;
		Log.i(logTag, "调用CompressionInit结束!" + "耗时:" + timeSpan + "ms");
	}

	//压缩数据，返回值为1时成功
	public static boolean runCompression(short[] data, ModelTrain modelTrain) {
		Log.i(logTag, "开始调用compression方法!");
		long startTime = System.currentTimeMillis();
		int result = compression(data, modelTrain);
		Log.i(logTag, "调用compression结果:" + result);
		long endTime = System.currentTimeMillis();
		Long timeSpan = endTime - startTime;
		Log.w(logTag, "调用compression结束!" + "耗时:" + timeSpan + "ms");
		// Any code other than 1, including error values, yields false.
		return result == 1;
	}

}
