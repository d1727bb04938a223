/*
 * Wraps the caller's callback for one training upload, and keeps the session and sample index
 * needed to decide whether to start training.
 */
package com.welbeno.smbsdk.business;

import com.welbeno.smbsdk.javabean.ResponseData;
import com.welbeno.smbsdk.javabean.SpeechInfo;

class UploadTrainCallBack implements InterfaceCallBack {
    final String sessionId;
    final BaseFactory factory;
    final int sampleIndex;
    final InterfaceCallBack callback;

    UploadTrainCallBack(BaseFactory instance, int index, String session, InterfaceCallBack delegate) {
        factory = instance;
        sampleIndex = index;
        sessionId = session;
        callback = delegate;
    }

    @Override
    public void responseFail(int errorCode, String errMsg) {
        callback.responseFail(errorCode, errMsg);
    }

    @Override
    public void responseSuccess(ResponseData data) {
        // Index 5 marks the final training sample. Its upload success is not reported; instead
        // voiceprint/training/create runs for the session, and the caller receives that result.
        // Other indices report the upload result as is.
        if (sampleIndex == 5) {
            SpeechInfo request = new SpeechInfo();
            request.setTitle(sessionId);
            factory.trainVoiceprint(request, callback);
        } else {
            callback.responseSuccess(data);
        }
    }
}
