package com.welbeno.smbsdk.business;

import com.welbeno.smbsdk.javabean.ResponseData;
import com.welbeno.smbsdk.javabean.SpeechInfo;

class UploadTrainCallBack implements InterfaceCallBack {
    final String speakerId;
    final BaseFactory factory;
    final int type;
    final InterfaceCallBack callback;

    UploadTrainCallBack(BaseFactory instance, int value, String id, InterfaceCallBack delegate) {
        factory = instance;
        type = value;
        speakerId = id;
        callback = delegate;
    }

    @Override
    public void responseFail(int errorCode, String errMsg) {
        callback.responseFail(errorCode, errMsg);
    }

    @Override
    public void responseSuccess(ResponseData data) {
        if (type == 5) {
            SpeechInfo request = new SpeechInfo();
            request.setTitle(speakerId);
            factory.trainVoiceprint(request, callback);
        } else {
            callback.responseSuccess(data);
        }
    }
}
