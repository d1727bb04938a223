/*
 * Holds one face rectangle as four public, mutable edge coordinates.
 */
package com.gardanex.faceRec;

public class FaceRect {

	public int iLeft;

	public int iRight;

	public int iTop;

	public int iBottom;

}
