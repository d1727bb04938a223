package com.welbeno.audiotools;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class DetectionHandlerCallback implements Handler.Callback {
    final NoiseDetectionUtil detectionUtil;

    DetectionHandlerCallback(NoiseDetectionUtil noiseDetectionUtil) {
        detectionUtil = noiseDetectionUtil;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // 0x80 reports noise; 0 and every other value report none. updateListener must be set
        // before the first result arrives.
        boolean hasNoise = true;
        switch (msg.what) {
            case 0x80:
                hasNoise = true;
                break;
            case 0x00:
            default:
                hasNoise = false;
                break;
        }
        detectionUtil.updateListener.onDetectionResult(hasNoise);
        // Wakes the detection loop so it records the next sample.
        detectionUtil.resumeDetection();
        return false;
    }
}
