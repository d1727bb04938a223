/*
 * Encodes bytes as uppercase hex, two characters per byte; the & 0x0F after the shift drops sign
 * bits, so byte -1 becomes FF.
 */
package com.cyrelio.mwplatform.utils;

public class Base16Utils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    // 字节数组转十六进制字符串（大写）
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
