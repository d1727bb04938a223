/*
 * Second step of an authenticated getTrainText. On success it asks text/training/get for the
 * resolved speaker id, using the factory's textType as read at that moment. Lookup failures go
 * straight to the caller.
 */
package com.welbeno.smbsdk.business;

import com.welbeno.smbsdk.javabean.ResponseData;
import com.welbeno.smbsdk.javabean.SpeechInfo;

class TrainTextCallBack implements InterfaceCallBack {
    final BaseFactory factory;
    final InterfaceCallBack callback;

    TrainTextCallBack(BaseFactory instance, InterfaceCallBack delegate) {
        factory = instance;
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
        request.setVersion(factory.textType);
        factory.requestTrainText(request, callback);
    }
}
