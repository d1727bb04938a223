/*
 * Holds a byte array of 16-bit PCM audio together with a separately set size value.
 */
package com.welbeno.vpr.entity;

/**
 * 待检测的语音数据（16 位 PCM）
 */
public class Speech {
    private byte[] data;
    private int size;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
