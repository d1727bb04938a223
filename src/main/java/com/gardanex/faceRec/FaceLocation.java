/*
 * Carries one frame's pixel bytes, the face box values and the frame size from the producer to the
 * consumer, as public fields with no copying.
 */
package com.gardanex.faceRec;

/**
 * 一帧裁剪后的灰度人脸数据及人脸位置，供活体检测线程使用
 */
public class FaceLocation {

	public byte[] data;

	public int[] faceData;

	public int width;

	public int height;

	public FaceLocation(byte[] data, int[] faceData, int width, int height) {
		this.data = data;
		this.faceData = faceData;
		this.width = width;
		this.height = height;
	}

}
