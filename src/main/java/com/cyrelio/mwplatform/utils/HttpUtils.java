/*
 * Sends HTTP requests with the Apache client and returns the response body as a string. Each of
 * the three network methods builds a new client per call, catches every exception and prints it,
 * and returns a body only for status 200. Otherwise the POST methods return "" and httpGet returns
 * null, so callers must check for both. generateInputParam builds a query-string URL that can be
 * passed to httpGet.
 */
package com.cyrelio.mwplatform.utils;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils{

	private static String TAG = "HttpUtils";
	
	/**
	 * Posts content as a UTF-8 JSON body, with 10 second connect and read timeouts.
	 */
	public static String httpPost(String uri, String content) {
		
		String result = "";
		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			if (httpParams == null) {
				httpParams = new BasicHttpParams();
			}
			// Timeouts are in milliseconds, so 10000 means 10 seconds each for connecting and for
			// waiting on data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			HttpPost httpPost = new HttpPost(uri);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setEntity(new StringEntity(content, "utf-8"));
			HttpResponse httpRes = httpClient.execute(httpPost);
			// Only exactly 200 counts as success; a 201 or 204 leaves result as "", the same as a
			// failed request.
			if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpRes.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Unlike httpPost, this uses 4 second timeouts, logs the status code, and returns null rather
	 * than "" on any failure.
	 */
	public static String httpGet(String url){
		
		String result = null;
		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			if (httpParams == null) {
				httpParams = new BasicHttpParams();
			}
			HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
			HttpConnectionParams.setSoTimeout(httpParams, 4000);

			HttpGet httpGet= new HttpGet(url);
			HttpResponse httpRes = httpClient.execute(httpGet);
			Log.i(TAG, "httpGet statusCode "+httpRes.getStatusLine().getStatusCode());
			if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpRes.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	public static String generateInputParam(String url, List<NameValuePair> nameValuePairs) {
		StringBuilder param = new StringBuilder(url);
		param.append("?");
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair pair = nameValuePairs.get(i);
			param.append(pair.getName());
			param.append("=");
			param.append(pair.getValue());
			param.append("&");
		}
		// Removes the trailing '&' after the last pair. When the list is empty it removes the '?'
		// instead, so the url comes back unchanged.
		param.deleteCharAt(param.length() - 1);
		String urlStr = param.toString();
		System.out.println("param =" + urlStr);
		return urlStr;
	}
	
	
	
	/**
	 * Same JSON POST as httpPost, but the client comes from HttpClientBuilder with basic
	 * credentials and sets no timeouts. Non-200 statuses and exceptions are also written through
	 * LogUtils.
	 */
	public static String httpPostWithBasicAuthentication(String uri,String content,String username,String password) {
		
		String result = "";
		try {			
			CredentialsProvider credsProvider = new BasicCredentialsProvider();  
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);  
			// AuthScope.ANY offers these credentials to whatever host, port and realm challenges
			// the request.
			credsProvider.setCredentials(AuthScope.ANY,  
			    credentials);  
			HttpClient client = HttpClientBuilder.create().setDefaultCredentialsProvider(credsProvider).build();			

			HttpPost httpPost = new HttpPost(uri);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setEntity(new StringEntity(content, "utf-8"));
			HttpResponse httpRes = client.execute(httpPost);
			
			if (httpRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpRes.getEntity());
			} else {
				LogUtils.i("httpPost statusCode "+httpRes.getStatusLine().getStatusCode());
			}

		} catch (Exception e) {
			LogUtils.i("httpPost Exception "+e.getMessage());
			e.printStackTrace();
		}

		return result;
	}
}
