/*
 * Result codes for speech quality checks, as single-bit flags so several can be combined. For
 * example, 32 | 128 = 160 reports both low amplitude and noise.
 */
package com.welbeno.sq;

/**
 * 检测结果码，按位组合（与 vpr.qualitys 的返回值一致）
 */
public class SqResult {
    /**
     * Zero means no flag is set. Test other flags with a bitwise AND, not with equality.
     */
    public static final int OK = 0;
    public static final int ERROR = 1;
    // 参数无效
    public static final int INVALID_PARAMTER = 2;
    // 没有检测到语音
    public static final int SPEECH_SILENCE = 4;
    public static final int SPEECH_STRANGE = 8;
    // 人为截断
    public static final int SPEECH_FAKE_TRUNCATION = 16;
    // 幅值过低
    public static final int SPEECH_LOW = 32;
    // 幅值过高
    public static final int SPEECH_LOUD = 64;
    // 噪声/信噪比低
    public static final int SPEECH_NOISE = 128;
}
