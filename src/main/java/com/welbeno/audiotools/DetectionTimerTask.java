/*
 * Single-shot task that ends a one-second sample, classifies it and hands the result code to the
 * detection handler as the message's what value.
 */
package com.welbeno.audiotools;

import java.util.Timer;
import java.util.TimerTask;

class DetectionTimerTask extends TimerTask {

    final NoiseDetectionUtil detectionUtil;

    final Timer timer;

    DetectionTimerTask(NoiseDetectionUtil noiseDetectionUtil, Timer timer) {
        detectionUtil = noiseDetectionUtil;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!detectionUtil.stopped) {
            detectionUtil.audioData = detectionUtil.finishRecording();
            detectionUtil.noiseResult =  detectionUtil.detector.detect(detectionUtil.audioData);
            // Pending result messages are dropped so that only this sample's result is delivered.
            detectionUtil.handler.removeCallbacksAndMessages(null);
            detectionUtil.handler.sendEmptyMessage(detectionUtil.noiseResult);
            detectionUtil.audioData = null;
        }
        // Each timer runs only this task, so cancelling it ends the timer's thread whether or not
        // detection was stopped.
        timer.cancel();
    }
}
