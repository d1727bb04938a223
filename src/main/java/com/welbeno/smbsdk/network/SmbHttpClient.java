/*
 * Sends one POST per call with OkHttp and returns the response body as a string, or a marker
 * string for certain failures. With voice data the body is multipart: a JSON part named jsonString
 * and an octet-stream part named voice. Without it, the JSON is the whole body. For URLs
 * containing https, it builds a new client whose TLS context uses the PKCS12 bundle in raw
 * resource c_smb both as client key material and as its trust store.
 */
package com.welbeno.smbsdk.network;

import android.content.Context;
import android.util.Log;

import com.welbeno.smbsdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SmbHttpClient {


    /**
     * Used only to open the raw certificate resource.
     */
    private Context context;


    public SmbHttpClient(Context context) {
        this.context = context;
    }





    /**
     * Loading with a null stream only initializes an empty store, so an IOException is not
     * expected here and is rethrown as AssertionError.
     */
    private KeyStore createPkcs12Store(char[] password)
            throws GeneralSecurityException {
        try {
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            keystore.load(null, password);
            return keystore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The same store supplies the key manager and the trust manager, so the server is only
     * accepted if the bundle in the stream vouches for it. The stream must hold a PKCS12 file that
     * opens with the fixed password.
     */
    private SSLContext createSslContext(InputStream inputStream)
            throws GeneralSecurityException, IOException {
        char[] password = "KEYSTORE_PASSWORD".toCharArray();
        KeyStore keystore = createPkcs12Store(password);
        // Reloading fills the store with the entries read from the stream.
        keystore.load(inputStream, password);

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keystore, password);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());

        trustManagerFactory.init(keystore);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one X509TrustManager is required; any other result stops setup with
        // IllegalStateException.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null as the random source selects the platform default.
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);
        return sslContext;
    }

    /**
     * Builds a new client for every HTTPS request. GeneralSecurityException is rethrown unchecked,
     * while an IOException from reading the resource is only printed.
     */
    private OkHttpClient createHttpClient() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = createSslContext(context.getResources().openRawResource(R.raw.c_smb));
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory)
                // 按 OkHttp 默认规则校验主机名
                .hostnameVerifier(new OkHttpHostnameVerifier(this))
                .build();
    }

    /**
     * Called from RequestTask, which checks the returned string against the marker values before
     * parsing it as JSON.
     */
    public String sendRequest(String url, String jsonString, byte[] voiceData) {
        Log.d("sendRequest", url);
        RequestBody body;
        // A non-null voice array switches to a multipart form. An empty array still creates the
        // voice part.
        if (voiceData != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM)
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"jsonString\""),
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString));


            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), voiceData);

            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"voice\";filename=\"voice\""),
                    fileBody);

            body = builder.build();
        } else
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        OkHttpClient okHttpClient;
        // HTTPS requests get a newly built client carrying the bundled certificates; others use a
        // default OkHttpClient.
        if (url.contains("https")) {
            okHttpClient = createHttpClient();
        } else {
            okHttpClient = new OkHttpClient();
        }

        Call call = okHttpClient.newCall(request);
        try {
            // execute blocks the pool thread until the reply arrives. The body is read whatever
            // the HTTP status, so error pages reach RequestTask as body text.
            String responseContent = call.execute().body().string();
            Log.d("getResponse", responseContent);
            return responseContent;
        } catch (UnknownHostException e) {
            return "UnknownHostException";
        } catch (SocketTimeoutException e) {
            return "SocketTimeoutException";
        } catch (SSLHandshakeException e) {
            return "SSLHandshakeException";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

}
