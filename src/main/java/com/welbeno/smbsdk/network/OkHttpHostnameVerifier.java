/*
 * Plugs into the platform HostnameVerifier hook and decides each TLS host name check by delegating
 * to OkHttp's built-in host name verifier singleton.
 */
package com.welbeno.smbsdk.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

class OkHttpHostnameVerifier implements HostnameVerifier {
    final SmbHttpClient client;

    OkHttpHostnameVerifier(SmbHttpClient instance) {
        client = instance;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The result is exactly OkHttp's own answer for this host name and session.
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
