/*
 * Delivers each noise-detection result on the handler's thread and restarts sampling: the message
 * code becomes a yes/no noise flag for the listener, then resumeDetection wakes the detection
 * loop.
 */
package com.welbeno.audiotools;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.welbeno.sq.SqResult;

class DetectionHandlerCallback implements Handler.Callback {
    final NoiseDetectionUtil detectionUtil;

    DetectionHandlerCallback(NoiseDetectionUtil noiseDetectionUtil) {
        detectionUtil = noiseDetectionUtil;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only SqResult.SPEECH_NOISE counts as noise; every other code, including OK, reports
        // false. updateListener must be set before a result arrives.
        boolean hasNoise = true;
        switch (msg.what) {
            case SqResult.SPEECH_NOISE:
                hasNoise = true;
                break;
            case SqResult.OK:
            default:
                hasNoise = false;
                break;
        }
        detectionUtil.updateListener.onDetectionResult(hasNoise);
        detectionUtil.resumeDetection();
        return false;
    }
}
