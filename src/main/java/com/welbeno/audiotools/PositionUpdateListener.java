/*
 * Moves audio from AudioRecord to the recorder's PCM file on each periodic notification: it reads
 * one buffer, appends the bytes read, passes them to the record listener, and closes the stream
 * once recording has ended.
 */
package com.welbeno.audiotools;

import android.media.AudioRecord;

import java.io.IOException;

class PositionUpdateListener implements AudioRecord.OnRecordPositionUpdateListener {
    final AudioRecorder recorder;
    PositionUpdateListener(AudioRecorder audioRecorder) {
        recorder = audioRecorder;
    }
    @Override
    public void onMarkerReached(AudioRecord audioRecord) {}

    @Override
    public void onPeriodicNotification(AudioRecord audioRecord) {
        // stop() nulls audioRecord, so notifications arriving after release do nothing.
        if (null == this.recorder.audioRecord) {
            return ;
        }
        if (null != this.recorder.periodListener) {
            this.recorder.periodListener.onPeriodElapsed(audioRecord);
        }
        // The listener receives byteRead; only the bytes read are written to the file.
        int byteRead = this.recorder.read(this.recorder.buffer.array());
        try {
            if (null != this.recorder.outputStream) {
                if (byteRead > 0) {
                    this.recorder.outputStream.write(this.recorder.buffer.array(), 0, byteRead);
                }
                if (null != this.recorder.recordListener && byteRead != 0){
                    this.recorder.recordListener.onRecording(byteRead, this.recorder.buffer);
                }
            }
            // If recording stopped during this period, the stream is closed and onStopRecord fires
            // here; stopWrite does the same, so either path may report the stop.
            if (!this.recorder.isRecording()) {
                if (null != this.recorder.outputStream) {
                    this.recorder.outputStream.close();
                }
                if (this.recorder.recordListener != null) {
                    this.recorder.recordListener.onStopRecord();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
