/*
 * Variant of BaseFactory that fixes the type values. Model type 1 is sent as bm_bits for existence
 * checks, verification text and removal. Every upload sends voiceType 2 as bm_dt and modelType 1
 * as bm_bits. Training text uses the inherited getTrainText.
 */
package com.welbeno.smbsdk.business;

import android.content.Context;

public class SMBFactory extends BaseFactory {

    private final int modelType = 1;
    private final int voiceType = 2;

    public SMBFactory(Context context) {
        super(context);
    }

    public void checkModelExistent(String speakerId, InterfaceCallBack callBack) {
        checkModelExistent(speakerId, modelType, callBack);
    }


    public void getVerifyText(String speakerId, InterfaceCallBack callBack) {
        getVerifyText(speakerId, modelType, callBack);
    }

    public void removeModel(String speakerId, InterfaceCallBack callBack) {
        removeModel(speakerId, modelType, callBack);
    }

    public void uploadTrainVoice(String sessionId, int sampleIndex, byte[] voiceData, InterfaceCallBack callBack) {
        // uploadTrainSample takes sampleDt before sampleBits, so each training sample goes out
        // with bm_dt 2 and bm_bits 1; training still starts after index 5.
        uploadTrainSample(sessionId, sampleIndex, voiceType, modelType, voiceData, callBack);
    }

    public void uploadVerifyVoice(String sessionId, byte[] voiceData, InterfaceCallBack callBack) {
        uploadVerifySample(sessionId, voiceType, modelType, voiceData, callBack);
    }


}
