/*
 * Runs QualityDetector on raw little-endian 16-bit PCM at 16000 Hz with the low, loud, SNR and
 * fake-truncation tests but not the stranger test. It also converts between byte and short sample
 * arrays. The numbered variants differ only in their fixed low-energy threshold.
 */
package com.welbeno.vpr.qualitys;

import com.welbeno.vpr.entity.Speech;

public class VADUtils {


    /**
     * 检查录音音频质量.
     *
     * @param waveData   待检测音频
     * @param lowEnergyThreshold 低平均能量阈值
     * @return 返回音频质量的状态码
     * @throws NullPointerException if waveData is null
     */
    public static int checkVoiceQuality(byte[] waveData, String lowEnergyThreshold) {
        // lowEnergyThreshold is text; Short.parseShort throws
        // NumberFormatException on non-numeric or out-of-range text. Detection is fixed at 16 bits
        // and 16000 Hz.
        QualityDetector detector = new QualityDetector(VADConstant.SQ_DETECT_FLAG_DEFAULT | VADConstant.SQ_DETECT_FLAT_FAKE_TRUNCATION, 16, 16000, Short.parseShort(lowEnergyThreshold));
        // The size is recorded in bytes, but Detect reads only the data.
        Speech waveInfo = new Speech();
        waveInfo.setData(waveData);
        waveInfo.setSize(waveData.length);
        return detector.Detect(waveInfo);
    }


    /**
     * 检查录音音频质量.
     *
     * @param waveData 待检测音频
     * @return 返回音频质量的状态码
     * @throws NullPointerException if waveData is null
     */
    public static int checkVoiceQuality1(byte[] waveData) {
        // Fixed low threshold of 100, the same as calling checkVoiceQuality with "100".
        QualityDetector detector = new QualityDetector(VADConstant.SQ_DETECT_FLAG_DEFAULT | VADConstant.SQ_DETECT_FLAT_FAKE_TRUNCATION, 16, 16000, Short.parseShort("100"));
        Speech waveInfo = new Speech();
        waveInfo.setData(waveData);
        waveInfo.setSize(waveData.length);
        return detector.Detect(waveInfo);
    }


    /**
     * Same check with threshold 200, so a segment whose mean absolute amplitude is below 200 is
     * flagged low.
     */
    public static int checkVoiceQuality2(byte[] waveData) {
        QualityDetector detector = new QualityDetector(VADConstant.SQ_DETECT_FLAG_DEFAULT | VADConstant.SQ_DETECT_FLAT_FAKE_TRUNCATION, 16, 16000, Short.parseShort("200"));
        Speech waveInfo = new Speech();
        waveInfo.setData(waveData);
        waveInfo.setSize(waveData.length);
        return detector.Detect(waveInfo);
    }

    /**
     * Threshold 300, the strictest of the fixed variants.
     */
    public static int checkVoiceQuality3(byte[] waveData) {
        QualityDetector detector = new QualityDetector(VADConstant.SQ_DETECT_FLAG_DEFAULT | VADConstant.SQ_DETECT_FLAT_FAKE_TRUNCATION, 16, 16000, Short.parseShort("300"));
        Speech waveInfo = new Speech();
        waveInfo.setData(waveData);
        waveInfo.setSize(waveData.length);
        return detector.Detect(waveInfo);
    }


    static short[] byteArray2ShortArray(byte[] byteArray) {
        if (byteArray == null || byteArray.length <= 0) {
            return null;
        }
        // Pairs are little-endian: bytes 0x34, 0x12 give 0x1234. An odd trailing byte is ignored,
        // and null or empty input returns null.
        short[] shortArray = new short[byteArray.length / 2];
        for (int i = 0; i < shortArray.length; ++i) {
            int low = byteArray[i * 2] & 0xff;// 最低位
            int high = byteArray[i * 2 + 1] & 0xff;
            shortArray[i] = (short) ((high << 8) | low);
        }
        return shortArray;
    }

    static byte[] shortArray2ByteArray(short[] shortArray) {
        if (shortArray == null || shortArray.length <= 0) {
            return null;
        }
        byte[] byteArray = new byte[shortArray.length * 2];
        for (int i = 0; i < shortArray.length; ++i) {
            // Writes the low byte first, mirroring byteArray2ShortArray. The mask drops the sign
            // bits that >> shifts in, so -2 becomes 0xFE, 0xFF.
            short low = shortArray[i];
            byteArray[2 * i] = new Integer(low & 0xff).byteValue();
            byteArray[2 * i + 1] = new Integer((low >> 8) & 0xff).byteValue();
        }
        return byteArray;
    }

}
