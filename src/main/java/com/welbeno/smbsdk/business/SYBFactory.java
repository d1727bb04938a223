/*
 * Variant of BaseFactory using model type 513 for existence checks, verification text and removal.
 * Training uploads choose their sample settings by index.
 */
package com.welbeno.smbsdk.business;

import android.content.Context;

public class SYBFactory extends BaseFactory {

    private final int modelType = 513;
    private final int voiceType = 1;

    public SYBFactory(Context context) {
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
        int sampleDt;
        int sampleBits;
        // Index 5 is the sample after which UploadTrainCallBack starts training. It is sent with
        // bm_dt 1 and bm_bits 513; every other index sends bm_dt 2 and bm_bits 1.
        if (sampleIndex == 5) {
            sampleDt = 1;
            sampleBits = modelType;
        } else {
            sampleDt = 2;
            sampleBits = voiceType;
        }
        uploadTrainSample(sessionId, sampleIndex, sampleDt, sampleBits, voiceData, callBack);
    }

    public void uploadVerifyVoice(String sessionId, byte[] voiceData, InterfaceCallBack callBack) {
        // Verification samples go out with bm_dt 1 from voiceType and bm_bits 513 from modelType.
        uploadVerifySample(sessionId, voiceType, modelType, voiceData, callBack);
    }


}
