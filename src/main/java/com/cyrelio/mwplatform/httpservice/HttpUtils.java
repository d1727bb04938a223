/*
 * Builds request URLs that carry the platform query parameters, and sends JSON bodies by HTTP
 * POST, returning the response text. getUrl only joins its arguments with a formatted local
 * timestamp. httpPostWithJSON turns the URL into a URI, posts the body as UTF-8 application/json
 * through a newly created client, and reads the reply only when the status is 200. Each call opens
 * and closes its own client, so calls share no state.
 */
package com.cyrelio.mwplatform.httpservice;

import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    public static String getUrl(String api_secret, String api_key, String api_version, String
            client_serial, String params, String client_url){
        // A new SimpleDateFormat is made per call because instances are not thread-safe; the
        // pattern gives local time to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date());
        // the sign content is assembled but not used; the signature parameter stays empty
        String signContent = api_secret + "api_key" + api_key + "api_version" + api_version +
                "body" + params + "client_serial" + client_serial + "timestamp" + timestamp + api_secret;
        // Values are appended raw, with no URL encoding, so the space and colons of the timestamp
        // stay literal in the returned string.
        String completeUrl = client_url + "?api_version=" + api_version +
                "&timestamp=" + timestamp +
                "&client_serial=" + client_serial +
                "&signature=" +
                "&api_key=" + api_key;
        return completeUrl;
    }

    public static String httpPostWithJSON(String reqURL, String params)
    {
        CloseableHttpClient httpClient = null;
        HttpPost httpPost = null;
        // The result stays empty only if building the URL or URI throws; once parsing succeeds it
        // is reset to null below.
        String result = "";
        try
        {
            URL url = new URL(reqURL);
            // The five-argument URI constructor quotes characters that are illegal in a URI, so
            // the space between date and time in the timestamp becomes %20 instead of making
            // HttpPost reject the string.
            URI uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null);
            /**HttpPost连接对象*/
            httpPost = new HttpPost(uri);
            /**创建HttpClient*/
            httpClient = HttpClients.createDefault();
            // From here on the method returns null unless the server answers 200, including when
            // execute or reading the body throws.
            result = null;
            /**设置参数*/
            StringEntity str_entity= new StringEntity(params, "UTF-8");
            /**
             * 以json实体类型向服务器提交数据
             */
            str_entity.setContentType("application/json");
            /**将参数实体对象存入Post请求对象中*/
            httpPost.setEntity(str_entity);
            /**执行请求*/
            HttpResponse httpresponse = httpClient.execute(httpPost);
            /**判断是够请求成功 成功后读取数据*/
            if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                // The body is decoded as UTF-8; on any other status code the entity is left
                // unread.
                result = EntityUtils.toString(httpresponse.getEntity(), "UTF-8");
            }
        }

        catch (Exception e)
        {
            // The exception is swallowed, so the caller sees only the empty or null result and
            // never the cause.
            System.out.println("请求服务:" + reqURL + "出错" +e.getStackTrace());
        }
        finally
        {
            /**出错时也关闭HttpClient*/
            try { if (httpClient != null) httpClient.close(); } catch (Exception e) { }
        }
        return result;
    }
}
