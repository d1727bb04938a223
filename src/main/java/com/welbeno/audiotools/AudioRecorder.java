/*
 * Records microphone audio into a PCM file and later turns that file into WAV bytes.
 * startRecording builds an AudioRecord with a periodic position notification. On each
 * notification, PositionUpdateListener reads one period of bytes into the shared buffer and
 * appends them to outputStream. stop releases the recorder and nulls audioRecord so that late
 * callbacks are ignored. getRecordData is used after recording ends: it converts the PCM file for
 * the same filepath into a WAV file and reads it back.
 */
package com.welbeno.audiotools;

import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;

import com.welbeno.huffman.vpr.HuffmanUtils;
import com.welbeno.utils.RecordFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private static final String TAG1 = "AudioRecorderDebug";

    /**
     * Capture settings come from RecordFileUtils constants; periodInFrames sets both the
     * notification period and the buffer size in createAudioRecord.
     */
    private int sampleRate = RecordFileUtils.RECORDER_SAMPLERATE;
    private int channelConfig = RecordFileUtils.CHANNEL;
    private int audioFormat = RecordFileUtils.ENCODING;
    private int audioSource = RecordFileUtils.MIC;
    private int periodInFrames = RecordFileUtils.PERIOD;


    private RecordFileUtils fileUtils;

    /**
     * These fields are package-private so PositionUpdateListener can reach the recorder, buffer,
     * stream and listeners on each notification; audioRecord is null whenever no recorder exists.
     */
    AudioRecord audioRecord;
    ByteBuffer buffer;
    FileOutputStream outputStream;
    PeriodInFramesListener periodListener;
    RecordListener recordListener;

    public AudioRecorder(Context context) {
        new HuffmanUtils().InitConfig(context);
        fileUtils = new RecordFileUtils(context);
    }

    /**
     * Returns a ready recorder or null. It returns null when the platform rejects the parameters,
     * when the constructor throws IllegalArgumentException, or when the new instance is not
     * initialized, in which case that instance is released first.
     */
    private AudioRecord createAudioRecord() {
        try {
            int sizeInBytes =
                    AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            if (sizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
                return null;
            }
            AudioRecord audioRecord =
                    new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, sizeInBytes);
            // A notification fires every periodInFrames frames, and the buffer holds
            // periodInFrames * 2 bytes (two bytes per frame), so each callback reads one period.
            audioRecord.setPositionNotificationPeriod(periodInFrames);
            buffer = ByteBuffer.allocate(periodInFrames * 2);
            PositionUpdateListener updateListener = new PositionUpdateListener(this);
            audioRecord.setRecordPositionUpdateListener(updateListener);

            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                return audioRecord;
            } else {
                audioRecord.release();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Error can't create AudioRecord ", e);
        }
        return null;
    }

    private boolean isInitialized() {
        if (audioRecord == null) {
            return false;
        } else {
            return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
        }
    }

    /**
     * Fills the whole array from the recorder and returns the byte count or the negative code from
     * AudioRecord.read; audioRecord must be non-null.
     */
    final int read(byte[] audioData) {
        return audioRecord.read(audioData, 0, audioData.length);
    }

    /**
     * After stop() the recording state is no longer RECORDING, so the inner check passes, the PCM
     * stream is closed and onStopRecord fires; any failure is only logged.
     */
    private void stopWrite() {
        if (audioRecord != null) {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                    if (!isRecording()) {
                        if (null != outputStream) {
                            outputStream.close();
                        }
                        if (recordListener != null) {
                            recordListener.onStopRecord();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG,"Error stopWrite", e);
            }
        }
    }

    /**
     * Maps filepath to its PCM and WAV paths, builds the WAV from the PCM with compress passed as
     * 1 or 0, and returns the WAV file's bytes; returns null when either path is empty.
     */
    public byte[] getRecordData(String filepath, boolean compress) {
        String inFilePath;
        String outFilePath;
        byte[] recordData = null;
        inFilePath = fileUtils.getPcmFileAbsolutePath(filepath);
        outFilePath = fileUtils.getFinalWavFileAbsolutePath(filepath);
        int minBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (RecordFileUtils.DE_BUG) {
            Log.d(TAG1, "getRecordData inFilePath = " + inFilePath);
            Log.d(TAG1, "getRecordData outFilePath = " + outFilePath);
            Log.d(TAG1, "getRecordData minBufSize = " + minBufSize);
            Log.d(TAG1, "getRecordData compress = " + compress);
        }
        if (!inFilePath.isEmpty() && !outFilePath.isEmpty()) {
            WaveFileUtils.copyWaveFile(inFilePath, outFilePath, minBufSize, null, (short)(compress ? 1 : 0));
            recordData = fileUtils.getFileByte(outFilePath);
        }
        return recordData;
    }

    public boolean isRecording() {
        if (audioRecord == null) {
            return false;
        } else {
            return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        }
    }

    public void setOnPeriodInFramesChangeListener(PeriodInFramesListener listener) {
        this.periodListener = listener;
    }
    public void setOnRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /**
     * Any previous recorder is stopped and released first, so each call gets a fresh AudioRecord
     * and a fresh PCM file; FileOutputStream truncates an existing file of that name.
     */
    public void startRecording(String filepath) {
        this.stop();
        audioRecord = createAudioRecord();
        if (audioRecord == null) {
            Log.w(TAG, "Failed start Voice Recorder!");
            return;
        }

        try {
            String pcmFilePath = fileUtils.getPcmFileAbsolutePath(filepath);
            File pcmFile = new File(pcmFilePath);
            try {
                outputStream = new FileOutputStream(pcmFile);
            } catch (FileNotFoundException e) {
                // If the file can't be opened, recording does not start; the catch below logs it.
                throw e;
            }
            if (isInitialized()) {
                // A recorder that is not in the stopped state is left as it is, and onStartRecord
                // is not called.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                    return;
                }
                audioRecord.startRecording();
                if (recordListener != null) {
                    recordListener.onStartRecord();
                }
            } else {
                throw new IllegalArgumentException("AudioRecorder state is uninitialized.");
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed start Voice Recorder!");
            e.printStackTrace();
        }
    }

    /**
     * stopWrite runs only while recording, so the stream is closed only then. The recorder is
     * released and the field nulled whenever one exists, which makes isRecording false and makes
     * PositionUpdateListener ignore later callbacks.
     */
    public void stop() {
        if (audioRecord != null) {
            if (isRecording()) {
                stopWrite();
            }
            try {
                audioRecord.release();
            } catch (Exception e) {
                Log.e(TAG, "Error stop AudioRecord ", e);
            }
            audioRecord = null;
        }
    }

    /**
     * Invoked from each periodic notification before that period's bytes are read.
     */
    public interface PeriodInFramesListener {
        void onPeriodElapsed(AudioRecord audioRecord);
    }
}
