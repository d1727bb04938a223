// 替身：汉王人脸 SDK 的 com.gardanex.faceRec.HWFaceClient（授权服务器客户端）。
// 授权一律不发放：getPassport 总是返回 null，不连接任何地址。
package com.gardanex.faceRec;

public class HWFaceClient {

    // 向授权服务器申请 96 位授权码（passport），失败返回 null
    public static String getPassport(String serverAddress, int port) {
        return null;
    }
}
