/*
 * Maps the face device registration reply to a result status and detail message only.
 */
package com.cyrelio.mwplatform.bean.response;

/**
 * 人脸设备注册返回
 */
public class RegisterFaceDeviceRpe {

    public String result;
    public String detail_message;

    public String getDetail_message() {
        return detail_message;
    }
}
