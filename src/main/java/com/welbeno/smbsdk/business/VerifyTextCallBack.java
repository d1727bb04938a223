/*
 * Second step of an authenticated getVerifyText. On success it requests text/verification/get for
 * the resolved speaker id, with verifyTextType and the stored type. Lookup failures go straight to
 * the caller.
 */
package com.welbeno.smbsdk.business;

import com.welbeno.smbsdk.javabean.ResponseData;
import com.welbeno.smbsdk.javabean.SpeechInfo;

class VerifyTextCallBack implements InterfaceCallBack {
    final BaseFactory factory;
    final int type;
    final InterfaceCallBack callback;

    VerifyTextCallBack(BaseFactory instance, int value, InterfaceCallBack delegate) {
        factory = instance;
        type = value;
        callback = delegate;
    }

    @Override
    public void responseFail(int errorCode, String errMsg) {
        callback.responseFail(errorCode, errMsg);
    }

    @Override
    public void responseSuccess(ResponseData data) {
        SpeechInfo request = new SpeechInfo();
        request.setAuthor(data.getSpeakerId());
        request.setVersion(factory.verifyTextType);
        request.setOffset(type);
        factory.requestVerifyText(request, callback);
    }
}
