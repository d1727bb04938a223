/*
 * Holds a start and a length; QualityDetector reads them as sample indices from the VAD and
 * returns good segments with both values doubled as byte offsets.
 */
package com.welbeno.sq;

public class SpeechSeg {
    private int mStart;
    private int mLen;

    public SpeechSeg() {
        this.mStart = 0;
        this.mLen = 0;
    }

    public SpeechSeg(int start, int len) {
        this.mStart = start;
        this.mLen = len;
    }

    public int GetLen() {
        return this.mLen;
    }

    public int GetStart() {
        return this.mStart;
    }

    public int SetLen(int len) {
        this.mLen = len;
        return len;
    }

    public int SetStart(int start) {
        this.mStart = start;
        return start;
    }
}
