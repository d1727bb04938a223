/*
 * Holds the parameters shared by voice activity detection and quality checks. The framing,
 * smoothing window and energy values are public static fields. Changing one of them therefore
 * changes it for every user in the process, not for a single detector. The thresholds below are
 * per instance and are visible to subclasses.
 */
package com.welbeno.vpr.qualitys;

/**
 * VAD 与质量检测的公共参数。帧、窗口和能量参数是静态的，由 SqEnergyVad 的静态方法共用。
 */
public class BaseVAD {
    public static final int SAMPLING_PRECISION_8BITS = 8;
    public static final int DETECTION_FLAG_LOW = 1;
    public static final int DETECTION_FLAG_LOUD = 2;
    public static final int DETECTION_FLAG_SNR = 4;
    public static final int DETECTION_FLAG_STRANGE = 8;
    public static final int DETECTION_FLAT_FAKE_TRUNCATION = 0x10;

    // 采样率
    public static int samplingRate = 16000;
    // 帧长 25ms、帧移 10ms（16kHz 下的采样点数）
    public static int samplesNumPerFrame = 400;
    /**
     * At 16000 Hz, 160 samples are 10 ms and the 400-sample frame is 25 ms. Consecutive frames
     * therefore overlap by 240 samples. Changing samplingRate alone does not rescale these counts.
     */
    public static int samplesNumPerShift = 160;
    // 平滑窗口（帧数）
    public static int windowSize = 7;
    public static int windowShift = 1;
    // 噪声能量
    public static double noiseEnergy = 200.0;
    // 有效语音阈值系数
    public static double activeThreshold = 0.25;

    /**
     * The default mask is 1 | 2 | 4 = 7, so the strange-speech and fake-truncation checks are off
     * unless their bits are added.
     */
    protected int detectFlags = DETECTION_FLAG_LOW | DETECTION_FLAG_LOUD | DETECTION_FLAG_SNR;
    /**
     * Bits per sample. This matches the 16-bit PCM input, while the 8-bit constant is the
     * alternative.
     */
    protected int samplingPrecision = 16;
    // 低平均能量阈值
    protected short lowAverageEnergyThreshold = 200;
    // 爆音能量阈值
    protected short loudEnergyThreshold = 29500;
    protected int loudNumber = 30;
    protected double signalNoiseRatio = 20.0;
    protected int strangeDurframe = 3;
    protected int fakeTruncationDurframe = 9;
    protected double fakeTruncationThreshold = 69.1;
    protected double badQualityRatio = 0.3;
}
