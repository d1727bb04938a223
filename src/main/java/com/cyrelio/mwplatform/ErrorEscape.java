/*
 * Turns voiceprint error codes into Chinese messages for display, using a fixed switch over known
 * network and service codes.
 */
package com.cyrelio.mwplatform;

/**
 * 声纹接口错误码转换为提示文字
 */
public class ErrorEscape {

    public static String errorCode(int errorCode) {
        switch (errorCode) {
            case -550:
                return "未知错误";
            case -551:
                return "无法连接声纹服务器，请检查网络";
            case -552:
                return "连接声纹服务器超时";
            case -553:
                return "https握手失败";
            case 10001:
                return "应用认证失败";
            case 20001:
                return "会话不存在或已结束";
            case 20002:
                return "语音不是16kHz单声道16位WAV";
            case 20003:
                return "语音中没有检测到说话声";
            case 20004:
                return "训练语音不足五条";
            default:
                // Unlisted codes keep the number, e.g. 404 gives 未知错误(404); -550 returns the same
                // text without a number.
                return "未知错误(" + errorCode + ")";
        }
    }
}
