/*
 * Describes one segment by its start and length. Both values use the same unit, either samples or
 * the bytes converted from them.
 */
package com.welbeno.vpr.entity;

/**
 * 语音段：起点和长度（采样点，或换算后的字节）
 */
public class SpeechSeg {
    private int start;
    private int len;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }
}
