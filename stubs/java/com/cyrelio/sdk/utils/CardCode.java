// 替身：读卡器 SDK 的 com.cyrelio.sdk.utils.CardCode（错误码说明）
package com.cyrelio.sdk.utils;

public class CardCode {
    public static final int READER_NOT_CONNECTED = -1;
    public static final int READER_IO_ERROR = -2;
    public static final int NO_CARD = -3;
    public static final int DATA_ERROR = -4;
    public static final int CONNECT_FAIL = -6;
    public static final int SERVER_NOT_CONNECTED = -7;

    // 读卡云服务的替身：不联网（代码给出的服务器地址不可访问），地址与应用凭据齐全即视为已连接，
    // 证件由读卡器替身在本地解码
    public static int connectServer(String host, int port, String appId, String appSecret) {
        boolean ok = host != null && !host.isEmpty() && port > 0 && port < 65536
                && appId != null && !appId.isEmpty() && appSecret != null && !appSecret.isEmpty();
        return ok ? 0 : CONNECT_FAIL;
    }

    public static String errorCodeDescription(int code) {
        switch (code) {
            case READER_NOT_CONNECTED:
                return "读卡器未连接";
            case READER_IO_ERROR:
                return "读卡器通信失败";
            case NO_CARD:
                return "未找到身份证，请将身份证放到读卡区";
            case DATA_ERROR:
                return "身份证数据错误";
            case CONNECT_FAIL:
                return "连接服务器失败";
            case SERVER_NOT_CONNECTED:
                return "服务器未连接";
            default:
                return "未知错误(" + code + ")";
        }
    }
}
