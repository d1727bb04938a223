package com.welbeno.sq;

import com.welbeno.sq.inner.EnergyVAD;

import java.util.ArrayList;
import java.util.List;

/**
 * 噪音检测类 仅支持16位深的pcm数据检测
 *
 * 检测是否是静音，如果不是判断是否是噪音 可修改该arg调节噪音判断参数
 */
public class NoiseDetector {
    /**
     * 平均声音幅值小于这个值，认为是噪音
     */
    protected short mAverageEnergyThreshold = 500;

    /**
     * 检测采样位深度
     */
    protected int mSamplingPrecision = 16;

    /**
     * 检测采样率
     */
    protected int mSamplingRate = 16000;

    public NoiseDetector() {
    }

    public NoiseDetector(short mAverageEnergyThreshold) {
        this.mAverageEnergyThreshold = mAverageEnergyThreshold;
    }

    /**
     * 判断是否有噪音的逻辑
     * 1. 检测是否是静音
     * 2. 检测是否是噪音
     *
     * @param data 待判断是否存在噪音的pcm数据，16位深，采样率可相应调整，目前是16k采样率。
     * @return 结果 SqResult
     */
    public int detect(byte[] data) {
        // Only a precision of 8 is rejected. The byte parsing below always assumes 16 bits.
        if (null == data || data.length == 0 || mSamplingPrecision == 8) {
            return SqResult.INVALID_PARAMTER;
        }

        int result = SqResult.ERROR;
        List<Short> speech_data = new ArrayList<>();
        // Each pass reads a low byte and then a high byte, e.g. 0x34, 0x12 gives 0x1234. An odd
        // trailing byte is dropped.
        for (int i = 0; i + 1 < data.length; i++) {
            // The mask stops a negative byte from filling the high bits before the OR. 0xFF, 0xFF
            // still yields -1 after the short cast.
            short low = (short) (data[i] & 0xff);
            i++;
            short high = (short) (data[i] & 0Xff);
            short sample = (short) (high << 8 | low);
            speech_data.add(sample);
        }
        EnergyVAD VAD_tester = new EnergyVAD(mSamplingRate);
        List<SpeechSeg> SpeechSegVector = new ArrayList<>();
        VAD_tester.performVAD(speech_data, SpeechSegVector);

        //全部都是静音
        if (SpeechSegVector.isEmpty()) {
            // All-silence input counts as success, not as noise.
            return SqResult.OK;
        }

        //噪音
        int total_noise_len = 0;
        for (SpeechSeg val : SpeechSegVector) {
            // This int sum gains at most 32768 per sample.
            int energySum = 0;
            int end_index = val.GetStart() + val.GetLen();
            for (int startPosition = val.GetStart(); startPosition < end_index; startPosition++) {
                energySum += Math.abs(speech_data.get(startPosition));
            }

            // 总幅值与阈值乘片段长度比较，等同于平均幅值与阈值比较
            if (energySum < mAverageEnergyThreshold * val.GetLen()) {
                total_noise_len += val.GetLen();
            }
        }

        // The denominator spans from the first segment's start to the last one's end, so gaps
        // count. Segments [0,100) and [200,300) with 100 noise samples give 100/300 ≈ 0.33.
        double rate = (double) total_noise_len / (double) (SpeechSegVector.get(SpeechSegVector.size() - 1).GetStart() + SpeechSegVector.get(SpeechSegVector.size() - 1).GetLen() - SpeechSegVector.get(0).GetStart());
        // 低幅值片段占比超过0.3时判定为噪音
        if (rate > 0.3) {
            return SqResult.SPEECH_NOISE;
        }

        return SqResult.OK;
    }

    public short getAverageEnergyThreshold() {
        return mAverageEnergyThreshold;
    }

    public int getSamlingPrecision() {
        return mSamplingPrecision;
    }

    public int getSamlingRate() {
        return mSamplingRate;
    }

    public void setAverageEnergyThreshold(short mAverageEnergyThreshold) {
        this.mAverageEnergyThreshold = mAverageEnergyThreshold;
    }

    public void setSamplingPrecision(int mSamplingPrecision) {
        this.mSamplingPrecision = mSamplingPrecision;
    }

    public void setSamplingRate(int mSamplingRate) {
        this.mSamplingRate = mSamplingRate;
    }
}
