/*
 * Callbacks a recorder reports through: start, stop, and each chunk read with its byte count and
 * buffer.
 */
package com.welbeno.audiotools;

import java.nio.ByteBuffer;

public interface RecordListener {
    void onStartRecord();

    void onStopRecord();

    void onRecording(int byteRead, ByteBuffer dataBuffer);
}
