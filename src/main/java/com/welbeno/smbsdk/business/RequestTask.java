/*
 * Runs on a pool thread. It refills the factory's params for its path, builds the URL from the
 * factory's current settings, sends the request and turns the outcome into one Handler message.
 * SmbHttpClient reports some transport failures as marker strings, and these map to codes -550 to
 * -553. Any other reply is parsed as a ResponseData.
 */
package com.welbeno.smbsdk.business;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.welbeno.smbsdk.javabean.ResponseData;
import com.welbeno.smbsdk.javabean.SpeechInfo;

class RequestTask implements Runnable {
    final BaseFactory factory;
    final Handler handler;
    final String path;
    final SpeechInfo request;

    RequestTask(BaseFactory instance, String api, SpeechInfo info, Handler target) {
        factory = instance;
        handler = target;
        request = info;
        path = api;
    }

    @Override
    public void run() {

        String error;
        Message message = null;
        ResponseData response = null;
        // The map is shared with earlier requests, so old keys must go before this endpoint's
        // fields are added.
        if (!factory.params.isEmpty()) {
            factory.params.clear();
        }
        factory.fillParams(path, request);
        String url = (factory.https ? "https" : "http") + "://" + factory.ip + ":" + factory.port + "/" + factory.projectName + "/" + path;
        String result = factory.client.sendRequest(url, JSON.toJSONString(factory.params), request.getData());

        switch (result) {
            case "":
                error = "unknown error";
                message = handler.obtainMessage(-550, error);
                break;
            case "UnknownHostException":
                error = "Unable to resolve host " + factory.ip + ",No address associated with hostname";
                message = handler.obtainMessage(-551, error);
                break;
            case "SocketTimeoutException":
                error = "failed to connect to" + factory.ip + ":" + factory.port;
                message = handler.obtainMessage(-552, error);
                break;
            case "SSLHandshakeException":
                error = "https Handshake failed";
                message = handler.obtainMessage(-553, error);
                break;
            default:
                response = JSON.parseObject(result, ResponseData.class);
                // errcode is compared as a string. Any other errcode is parsed as an int and
                // becomes the failure code, so it must hold a number; for example "1001" is
                // delivered as responseFail(1001, errmsg).
                if ("0".equals(response.getErrcode())) {
                    message = handler.obtainMessage(0, response);
                } else {
                    message = handler.obtainMessage(Integer.parseInt(response.getErrcode()), response.getErrmsg());
                }
                break;
        }
        handler.sendMessage(message);
        return;
    }
}
