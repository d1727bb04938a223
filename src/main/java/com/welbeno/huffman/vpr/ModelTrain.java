/*
 * Carries the native compressor's output back to Java; the getters return null and 0 until the
 * setters run.
 */
package com.welbeno.huffman.vpr;

/**
 * 保存压缩结果码和压缩后的数据
 */
public class ModelTrain {
	private byte[] modelVoice;
	private int result;
	
	public byte[] getModelVoice() {
		return modelVoice;
	}

	public int getResult() {
		return result;
	}
	
	public void setModelVoice(byte[] result) {
		this.modelVoice = result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}	
}
