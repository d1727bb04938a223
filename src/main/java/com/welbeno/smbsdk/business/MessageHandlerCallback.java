/*
 * Runs on the Handler's thread and turns a RequestTask message into a callback: what 0 means
 * success with a ResponseData in obj, and any other what means failure with a String in obj.
 */
package com.welbeno.smbsdk.business;

import android.os.Handler;
import android.os.Message;

import com.welbeno.smbsdk.javabean.ResponseData;

class MessageHandlerCallback implements Handler.Callback {
    final BaseFactory factory;
    final InterfaceCallBack callback;

    MessageHandlerCallback(BaseFactory instance, InterfaceCallBack delegate) {
        factory = instance;
        callback = delegate;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int code = msg.what;
        if (code != 0) {
            callback.responseFail(code, (String) msg.obj);
        } else {
            callback.responseSuccess((ResponseData) msg.obj);
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }
}
