package com.welbeno.vpr.qualitys;

/**
 * Bit flags ORed into the detectFlags passed to QualityDetector. ALL sets every bit, including
 * bits no check reads.
 */
public class VADConstant {
    public static final int SQ_DETECT_FLAG_NONE = 0x00;// 0        //不检测
    public static final int SQ_DETECT_FLAG_LOW = 0x01;        // bit0 0x01, detect low amplitude energy
    public static final int SQ_DETECT_FLAG_LOUD = 0x02;        // bit1 0x02, detect high amplitude energy
    public static final int SQ_DETECT_FLAG_SNR = 0x04;        // bit2, detect signal to noise ratio
    public static final int SQ_DETECT_FLAG_STRANGE = 0x08;        // bit3, detect strangers' voice
    public static final int SQ_DETECT_FLAT_FAKE_TRUNCATION = 0x10;
    public static final int SQ_DETECT_FLAG_DEFAULT=SQ_DETECT_FLAG_LOW | SQ_DETECT_FLAG_LOUD | SQ_DETECT_FLAG_SNR;
    public static final int SQ_DETECT_FLAG_ALL=0xFFFFFFFF;// 全部检查
}
