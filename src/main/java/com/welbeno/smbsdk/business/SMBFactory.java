package com.welbeno.smbsdk.business;

import android.content.Context;

public class SMBFactory extends BaseFactory {

    private final int modelType = 1;
    private final int voiceType = 2;

    public SMBFactory(Context context) {
        super(context);
    }

    public void checkModelExistent(String speakerId, InterfaceCallBack callBack) {
        checkModelExistent2(speakerId, modelType, callBack);
    }


    public void getVerifyText(String speakerId, InterfaceCallBack callBack) {
        getVerifyText2(speakerId, modelType, callBack);
    }

    public void removeModel(String speakerId, InterfaceCallBack callBack) {
        removeModel2(speakerId, modelType, callBack);
    }

    public void uploadTrainVoice(String speakerId, int sampleIndex, byte[] voiceData, InterfaceCallBack callBack) {
        uploadTrainSample(speakerId, sampleIndex, voiceType, modelType, voiceData, callBack);
    }

    public void uploadVerifyVoice(String speakerId, byte[] voiceData, InterfaceCallBack callBack) {
        uploadVerifySample(speakerId, voiceType, modelType, voiceData, callBack);
    }


}
