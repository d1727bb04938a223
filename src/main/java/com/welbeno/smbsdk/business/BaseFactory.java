/*
 * Builds and dispatches voiceprint service requests. Each operation packs its arguments into a
 * SpeechInfo, and submit hands it, with an API path, to a RequestTask on a pool of three threads.
 * RequestTask clears the params map and calls fillParams to turn the SpeechInfo fields into the
 * keys that path expects. It then posts the server reply through a Handler to
 * MessageHandlerCallback, which calls the caller's InterfaceCallBack. When authEnabled is true,
 * speaker operations first call auxiliary/getSpeakerId, and a chaining callback then issues the
 * real request with the returned speaker id. RequestTask reads ip, port, projectName, https and
 * the credentials when it runs, so setters affect requests that have not yet run.
 */
package com.welbeno.smbsdk.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.welbeno.smbsdk.javabean.SpeechInfo;
import com.welbeno.smbsdk.network.SmbHttpClient;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseFactory {
    /**
     * Static, so every factory instance shares these three worker threads; further submitted
     * requests wait in the pool's queue until a thread is free.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    protected String ip = "server.example";
    protected String port = "20001";
    protected String projectName = "interface";
    /**
     * Replaced by loadAppMetaData from the SMB_APPID and SMB_APPSECRET manifest meta-data entries,
     * or later by setAPPID and setAPPSECRET; sent as app_id and secret on every endpoint except
     * voice upload and scoring.
     */
    protected String appId = "";
    protected String appSecret = "";

    /**
     * 数据通路是否使用https协议进行传输
     */
    protected boolean https = true;

    /**
     * Created once in the constructor and reused by every RequestTask this factory submits.
     */
    SmbHttpClient client;
    /**
     * 身份是否使用认证
     */
    protected boolean authEnabled = true;

    /**
     * 随机文本类型
     */
    protected String textType = "4097";

    /**
     * Sent as text_type when requesting verification text, just as textType is for training text.
     */
    protected String verifyTextType = "8193";

    /**
     * 证件类型
     */
    protected String idType = "0";

    /**
     * Meta-data is loaded before the client is built, and both use the application context rather
     * than the one passed in.
     */
    BaseFactory(Context context) {
        loadAppMetaData(context.getApplicationContext());
        client = new SmbHttpClient(context.getApplicationContext());
    }

    /**
     * Request fields for the request being sent: RequestTask clears it, fillParams refills it, and
     * its JSON form becomes the jsonString body or part.
     */
    HashMap<String, Object> params = new HashMap<>();

    /**
     * Maps the API path to a slot, then copies only the SpeechInfo fields that endpoint uses into
     * params under the server's key names. An unknown path adds nothing, so after RequestTask's
     * clear an empty JSON object is sent. For example, SYBFactory's model type 513, stored with
     * setOffset, goes out as bm_bits 513.
     */
    void fillParams(final String api, SpeechInfo request) {
        int pos;
        switch (api) {
            case "auxiliary/getSpeakerId":
                pos = 0;
                break;
            case "voice/training/upload":
                pos = 1;
                break;
            case "voiceprint/training/create":
                pos = 2;
                break;
            case "text/training/get":
                pos = 3;
                break;
            case "text/verification/get":
                pos = 4;
                break;
            case "verification/score":
                pos = 5;
                break;
            case "voiceprint/existent":
                pos = 6;
                break;
            case "voiceprint/remove":
                pos = 7;
                break;
            default:
                pos = -1;
                break;
        }
        switch (pos) {
            case 0:
                putParam("app_id", appId);
                putParam("secret", appSecret);
                // For the speaker-id lookup the callers store the id type in url and the user's id
                // in format, so these fields carry id_type and id_number here.
                putParam("id_type", request.getUrl());
                putParam("id_number", request.getFormat());
                putParam("id_ext_info", request.getRemark());
                break;
            case 1:
                // Upload carries no app credentials, only the session, the sample index kept in
                // hash, the two sample settings and sid.
                putParam("session_id", request.getTitle());
                putParam("voice_index", request.getHash());
                putParam("bm_dt", request.getCount());
                putParam("bm_bits", request.getOffset());
                putParam("sid", request.getState());
                break;
            case 2:
                putParam("app_id", appId);
                putParam("secret", appSecret);
                putParam("session_id", request.getTitle());
                putParam("sid", request.getState());
                break;
            // Training and verification text use the same fields; they differ only in the path and
            // in the text_type value the caller put in version.
            case 3:
            case 4:
                putParam("app_id", appId);
                putParam("secret", appSecret);
                putParam("text_type", request.getVersion());
                putParam("speaker_id", request.getAuthor());
                putParam("bm_bits", request.getOffset());
                putParam("addition", request.getToken());
                putParam("sid", request.getState());
                break;
            case 5:
                putParam("session_id", request.getTitle());
                putParam("bm_dt", request.getCount());
                putParam("bm_bits", request.getOffset());
                putParam("sid", request.getState());
                break;
            case 6:
            case 7:
                putParam("app_id", appId);
                putParam("secret", appSecret);
                putParam("speaker_id", request.getAuthor());
                putParam("bm_bits", request.getOffset());
                putParam("sid", request.getState());
                break;
            default:
                break;
        }
    }

    /**
     * The Handler is created on the calling thread's Looper, so results are delivered on that
     * thread; a thread without a Looper cannot call this, which is true of the main thread on
     * Android.
     */
    private void submit(String api, SpeechInfo request, InterfaceCallBack callBack) {
        Handler handler = new Handler(new MessageHandlerCallback(this, callBack));
        executor.submit(new RequestTask(this, api, request, handler));
    }


    private void putParam(String key, Object value) {
        params.put(key, value);
    }


    final void trainVoiceprint(SpeechInfo request, InterfaceCallBack callBack) {
        submit("voiceprint/training/create", request, callBack);
    }

    private void getSpeakerId(SpeechInfo request, InterfaceCallBack callBack) {
        submit("auxiliary/getSpeakerId", request, callBack);
    }

    final void requestTrainText(SpeechInfo request, InterfaceCallBack callBack) {
        submit("text/training/get", request, callBack);
    }

    final void requestVerifyText(SpeechInfo request, InterfaceCallBack callBack) {
        submit("text/verification/get", request, callBack);
    }


    void checkVoiceprintExistent(SpeechInfo request, InterfaceCallBack callBack) {
        submit("voiceprint/existent", request, callBack);
    }


    final void removeVoiceprint(SpeechInfo request, InterfaceCallBack callBack) {
        submit("voiceprint/remove", request, callBack);
    }


    private void uploadTrainVoiceRequest(SpeechInfo request, InterfaceCallBack callBack) {
        submit("voice/training/upload", request, callBack);
    }

    private void scoreVerification(SpeechInfo request, InterfaceCallBack callBack) {
        submit("verification/score", request, callBack);
    }

    /**
     * If the package lookup fails or the app has no meta-data, appId and appSecret keep their
     * previous values.
     */
    protected void loadAppMetaData(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            appId = applicationInfo.metaData.getString("SMB_APPID");
            appSecret = applicationInfo.metaData.getString("SMB_APPSECRET");
        }

    }

    /**
     * sampleIndex is used twice: as a string in hash, sent as voice_index, and in
     * UploadTrainCallBack, which starts model training after index 5 uploads successfully.
     */
    protected void uploadTrainSample(String sessionId, int sampleIndex, int sampleDt, int sampleBits, byte[] voiceData, InterfaceCallBack callBack) {
        SpeechInfo request = new SpeechInfo();
        request.setTitle(sessionId);
        request.setHash(String.valueOf(sampleIndex));
        request.setCount(sampleDt);
        request.setOffset(sampleBits);
        request.setData(voiceData);
        uploadTrainVoiceRequest(request, new UploadTrainCallBack(this, sampleIndex, sessionId, callBack));
    }

    /**
     * Verification samples go straight to scoring with the caller's callback; no chaining step
     * follows.
     */
    protected void uploadVerifySample(String sessionId, int sampleDt, int sampleBits, byte[] voiceData, InterfaceCallBack callBack) {
        SpeechInfo request = new SpeechInfo();
        request.setTitle(sessionId);
        request.setData(voiceData);
        request.setCount(sampleDt);
        request.setOffset(sampleBits);
        scoreVerification(request, callBack);
    }

    /**
     * With authentication, the speaker id is first resolved through auxiliary/getSpeakerId, and
     * ExistenceCheckCallBack then calls voiceprint/existent with the returned id. Without it,
     * speakerId is sent directly. Either way type goes out as bm_bits.
     */
    protected void checkModelExistent(String speakerId, int type, InterfaceCallBack callBack) {
        if (authEnabled) {
            SpeechInfo request = new SpeechInfo();
            request.setUrl(idType);
            request.setFormat(speakerId);
            getSpeakerId(request, new ExistenceCheckCallBack(this, type, callBack));
        } else {
            SpeechInfo request = new SpeechInfo();
            request.setAuthor(speakerId);
            request.setOffset(type);
            checkVoiceprintExistent(request, callBack);
        }

    }

    /**
     * @param authEnabled 是否使用身份认证，默认为true
     */
    public void authentication(boolean authEnabled) {
        // Only operations started after this call see the new value; a chain already waiting on a
        // speaker-id lookup still finishes its second step.
        this.authEnabled = authEnabled;
    }

    /**
     * Same two-step pattern as checkModelExistent, ending at text/verification/get with
     * verifyTextType as text_type and type as bm_bits.
     */
    protected void getVerifyText(String speakerId, int type, InterfaceCallBack callBack) {
        if (authEnabled) {
            SpeechInfo request = new SpeechInfo();
            request.setUrl(idType);
            request.setFormat(speakerId);
            getSpeakerId(request, new VerifyTextCallBack(this, type, callBack));
        } else {
            SpeechInfo request = new SpeechInfo();
            request.setAuthor(speakerId);
            request.setVersion(verifyTextType);
            request.setOffset(type);
            requestVerifyText(request, callBack);
        }
    }

    /**
     * Same two-step pattern, ending at voiceprint/remove with the resolved or given speaker id and
     * type as bm_bits.
     */
    protected void removeModel(String speakerId, int type, InterfaceCallBack callBack) {
        if (authEnabled) {
            SpeechInfo request = new SpeechInfo();
            request.setUrl(idType);
            request.setFormat(speakerId);
            getSpeakerId(request, new RemoveModelCallBack(this, type, callBack));
        } else {
            SpeechInfo request = new SpeechInfo();
            request.setAuthor(speakerId);
            request.setOffset(type);
            removeVoiceprint(request, callBack);
        }

    }

    /**
     * Takes no type, so offset is never set on the request; textType is sent as text_type on both
     * paths.
     */
    public void getTrainText(String speakerId, InterfaceCallBack callBack) {
        if (authEnabled) {
            SpeechInfo request = new SpeechInfo();
            request.setUrl(idType);
            request.setFormat(speakerId);
            getSpeakerId(request, new TrainTextCallBack(this, callBack));
        } else {
            SpeechInfo request = new SpeechInfo();
            request.setAuthor(speakerId);
            request.setVersion(textType);
            requestTrainText(request, callBack);
        }

    }
    /**
     * set your APPID.
     */
    public void setAPPID(String APPID) {
        this.appId = APPID;
    }

    /**
     * set your APPSECRET.
     */
    public void setAPPSECRET(String APPSECRET) {
        this.appSecret = APPSECRET;
    }
    /**
     * set your id type.
     */
    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * set service server ip.
     * <p>
     * 服务器IP
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * set service server port.
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * 服务器项目名，
     * 默认interface
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * @param https 数据通路是否使用https协议进行传输
     */
    public void useHttps(boolean https) {
        // Read when each RequestTask builds its URL and chooses between the TLS-configured client
        // and a default one.
        this.https = https;
    }
}
