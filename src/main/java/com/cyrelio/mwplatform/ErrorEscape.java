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
            default:
                return "未知错误(" + errorCode + ")";
        }
    }
}
