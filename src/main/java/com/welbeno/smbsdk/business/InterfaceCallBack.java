/*
 * Receives each request's outcome: success with the parsed ResponseData, or failure with a nonzero
 * code and a message.
 */
package com.welbeno.smbsdk.business;

import com.welbeno.smbsdk.javabean.ResponseData;

public interface InterfaceCallBack {
    void responseSuccess(ResponseData responseData);

    void responseFail(int errorCode, String errMsg);
}
