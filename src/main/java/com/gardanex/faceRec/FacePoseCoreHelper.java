/*
 * Declares static native entry points into HWFacePoseLibSDK. The static initializer loads that
 * library when the class is first initialised, so every call depends on it being present. Images
 * pass in as byte arrays with their width and height. Results come back through caller-allocated
 * int and float arrays, plus an int return code.
 */
package com.gardanex.faceRec;

import android.content.Context;

public class FacePoseCoreHelper {
	
	static {
		System.loadLibrary("HWFacePoseLibSDK");
	}

	public static native int HwInitFace(String model_path,Context context);

	public static native int HwReleaseFace();

	public static native int HWJudgeFaceScore(byte [] imgData, int cols, int rows, int [] detInfo,  float [] fpScore, float [] angle);
	
	public static native int HwDetectMultiFaceAndEyeEx(byte[] SrcImage, int nWidth, int nHeight,  int[] arrFaceRect,  int[] pFaceNumber);

	/**
	 * Face rectangles, eye positions and the result value are all written to or read from int
	 * arrays the caller supplies.
	 */
	public static native int JudgeLivenessint(byte[] SrcImage, int nWidth, int nHeight, byte[] GraySrcImage,  int[] arrFaceRect, int[] arrEyePos,  int[] arrFaceRect2, int[] pResultValue);

	public static native int HwVerifyFaceInstruction(byte[] SrcImage, int nWidth, int nHeight, int[] FaceROI, int iInsAct,  int[] hsRgb);
	
	public static native int HwGetEyes(int[] arrFaceRect,  int[] arrEyePos);

	/**
	 * The region of cutWidth x cutHeight from startX, startY is copied from SrcImage into GraySrcImage.
	 */
	public static native int CutGrayPicData(byte[] SrcImage, int nWidth, int nHeight,
											byte[] GraySrcImage, int startX, int startY, int cutWidth, int cutHeight);

	public static native int NV21ToRGB( int nWidth, int nHeight,byte[] outBuff,byte[] inBuff);
	
}
