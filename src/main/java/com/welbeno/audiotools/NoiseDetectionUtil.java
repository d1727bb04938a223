/*
 * Runs a background loop that records one-second audio samples and classifies each for noise, one
 * sample at a time. When idle, the loop sets paused and starts a recording plus a timer.
 * DetectionTimerTask then stops the recording, runs detection and posts the code to handler.
 * DetectionHandlerCallback reports it and calls resumeDetection, whose notify wakes the loop for
 * the next sample. stopDetection and startDetection toggle stopped around this cycle, and
 * closeThread ends the loop and drops the singleton.
 */
package com.welbeno.audiotools;

import android.content.Context;
import android.os.Handler;

import com.welbeno.sq.NoiseDetector;
import com.welbeno.utils.RecordFileUtils;

import java.util.Timer;

public class NoiseDetectionUtil extends Thread {

    /**
     * audioData and noiseResult are written by the timer task between finishing a sample and
     * posting its result.
     */
    byte[] audioData;
    int noiseResult;
    private String fileName;
    private boolean closed;
    private boolean paused;
    boolean stopped;

    /**
     * Static, so each new instance replaces the recorder held in this field.
     */
    private static AudioRecorder recorder;
    private static NoiseDetectionUtil instance;
    private Timer timer;
    private RecordFileUtils fileUtils;
    Handler handler;
    NoiseDetector detector;
    DetectionUpdateListener updateListener;

    private NoiseDetectionUtil(Context context) {
        fileName = RecordFileUtils.noiseFileName;
        closed = false;
        paused = false;
        stopped = false;
        fileUtils = null;
        handler = new Handler(new DetectionHandlerCallback(this));
        detector = new NoiseDetector();
        recorder = new AudioRecorder(context);
        fileUtils = new RecordFileUtils(context);
    }

    private void setClosed(boolean isClosed) {
        this.closed = isClosed;
    }

    private synchronized void pauseDetection() {
        this.paused = true;
    }

    final synchronized void resumeDetection() {
        this.paused = false;
        notify();
    }

    /**
     * Waits on this object's monitor until resumeDetection, onThreadNotify or closeThread
     * notifies; an interrupt is caught and printed, and the run loop rechecks its flags.
     */
    private void waitForResume() {
        try {
            synchronized (this) {
                wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the sample as WAV bytes and deletes both the PCM and WAV files; returns null when
     * nothing is recording, for example after stopDetection stopped the recorder.
     */
    final byte[] finishRecording() {
        byte[] data = null;
        if (recorder.isRecording()) {
            recorder.stop();
            data = recorder.getRecordData(fileName, false);
            RecordFileUtils.deleteSingleFile(fileUtils.getPcmFileAbsolutePath(fileName));
            RecordFileUtils.deleteSingleFile(fileUtils.getFinalWavFileAbsolutePath(fileName));
        }
        return data;
    }

    /**
     * The timer task fires once after 1000 ms, which sets the sample length to about one second.
     */
    private void startRecordingSample() {
        recorder.startRecording(fileName);
        timer = new Timer();
        timer.schedule(new DetectionTimerTask(this, timer), 1000);
    }

    /**
     * Lazily creates the single instance; after closeThread clears it, the next call builds a new
     * thread object, since a Thread can be started only once.
     */
    public static synchronized NoiseDetectionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NoiseDetectionUtil(context);
        }
        return instance;
    }

    public synchronized void closeThread() {
        try {
            if (recorder != null) {
                if (recorder.isRecording()) {
                    recorder.stop();
                }
            }
            // The pending sample's task must not run after close.
            if (timer != null) {
                timer.cancel();
            }
            // closeThread holds the monitor, so the woken loop cannot continue until closed is
            // already true and the thread is interrupted; it then exits.
            notify();
            this.setClosed(true);
            this.interrupt();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isClose() {
        return closed;
    }

    public boolean isStop() {
        return stopped;
    }

    public synchronized void onThreadNotify() {
        this.notify();
    }

    @Override
    public void run() {
        // pauseDetection before each sample keeps one sample in flight; the loop then waits until
        // the result handler resumes it.
        while (!closed && !this.isInterrupted()) {
            if (!paused && !stopped) {
                pauseDetection();
                startRecordingSample();
            } else {
                waitForResume();
            }
        }
    }

    public void setUpdateListener(DetectionUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Clears stopped and notifies, so a waiting loop starts a new sample at once.
     */
    public synchronized void startDetection() {
        stopped = false;
        this.resumeDetection();
    }

    /**
     * Does not notify, so the loop stays waiting until startDetection. The pending sample's task is
     * cancelled, so a quick restart gets only its own result.
     */
    public synchronized void stopDetection() {
        stopped = true;
        if (recorder != null) {
            if (recorder.isRecording()) {
                recorder.stop();
            }
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface DetectionUpdateListener {
        void onDetectionResult(boolean result);
    }
}
