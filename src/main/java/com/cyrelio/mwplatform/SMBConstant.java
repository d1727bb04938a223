/*
 * Holds the voiceprint server's settings as mutable statics, splitting the mwplatform.smb value
 * when the class loads.
 */
package com.cyrelio.mwplatform;

/**
 * 声纹服务器配置，地址取系统属性 mwplatform.smb（host:port）
 */
public class SMBConstant {

    private static final String SERVER = System.getProperty("mwplatform.smb", "203.0.113.20:20001");

    /**
     * Split at the last colon, so "host:20001" gives IP "host" and PORT "20001"; a value without a
     * colon makes substring(0, -1) throw during class initialisation.
     */
    public static String IP = SERVER.substring(0, SERVER.lastIndexOf(':'));
    public static String PORT = SERVER.substring(SERVER.lastIndexOf(':') + 1);
    public static boolean isHTTPS = false;
    public static boolean authentication = true;
    public static String APPID = "mwplatform";
    public static String APPSECRET = "mwplatform-smb-secret";
    // 录音数据是否压缩
    public static boolean isCompress = false;
}
