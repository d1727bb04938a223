/*
 * Converts between little-endian 16-bit samples and bytes, and runs a default QualityDetector
 * (flags 7, 16 kHz) over raw PCM.
 */
package com.welbeno.sq;

public class VADUtils {
    /**
     * Packs low byte then high byte; an odd trailing byte is dropped, and null or empty input
     * gives null.
     */
    static short[] byteArray2ShortArray(byte[] data) {
        if (data == null) {
            return null;
        }
        if (data.length <= 0) {
            return null;
        }
        short[] retVal = new short[(data.length / 2)];
        for (int i = 0; i < retVal.length; i++) {
            retVal[i] = (short) ((data[(i * 2) + 0] & 255) | ((data[((i * 2) + 1)] & 255) << 8));
        }
        return retVal;
    }

    public static int checkVoiceQuality(byte[] data) {
        return new QualityDetector().detect(data);
    }

    /**
     * Writes the low byte first, then the high byte.
     */
    static byte[] shortArray2ByteArray(short[] data) {
        if (data == null) {
            return null;
        }
        if (data.length <= 0) {
            return null;
        }
        byte[] retVal = new byte[(data.length * 2)];
        for (int i = 0; i < data.length; i++) {
            retVal[(i * 2) + 0] = new Integer(data[i] & 255).byteValue();
            retVal[(i * 2) + 1] = new Integer((data[i] >> 8) & 255).byteValue();
        }
        return retVal;
    }
}
