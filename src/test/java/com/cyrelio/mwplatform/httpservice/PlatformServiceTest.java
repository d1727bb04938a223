/*
 * Logs in through PlatformService against a PlatformServer started once for the class. It then
 * repeats the call by hand: the private static getCompleteUrl, reached by reflection, builds the
 * signed URL for a JSON body, and HttpUtils posts it. The same URL posted with an altered body
 * must be refused with a signature error.
 */
package com.cyrelio.mwplatform.httpservice;

import static org.junit.Assert.assertEquals;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.bean.request.LoginRqt;
import com.cyrelio.mwplatform.bean.response.LoginRpe;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.utils.SignatureUtil;
import com.google.gson.Gson;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PlatformService 的签名请求被替身服务器接受；同一签名配上改过的请求体被拒绝。 */
@RunWith(RobolectricTestRunner.class)
public class PlatformServiceTest {
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PlatformServer.start();
        server.pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void signedLoginIsAcceptedAndAlteredBodyIsRefused() throws Exception {
        LoginRqt rqt = new LoginRqt();
        rqt.login_id = "zhangwei";
        // The password is sent as the lower-case MD5 hex of the plain text.
        rqt.login_pwd = SignatureUtil.getMD5("123456").toLowerCase();
        rqt.version = "1.0.0";
        LoginRpe rpe = PlatformService.UserLogin(rqt);
        assertEquals("true", rpe.getResult());
        assertEquals(3, rpe.result_data.project_list.size());
        assertEquals("石家庄市", rpe.result_data.project_list.get(0).city_name);

        String body = new Gson().toJson(rqt);
        // Looked up by its two String parameters and invoked with a null target, since it is
        // static.
        Method sign = PlatformService.class.getDeclaredMethod("getCompleteUrl", String.class, String.class);
        sign.setAccessible(true);
        String url = (String) sign.invoke(null, AppConfig.UserLogin, body);
        assertEquals("true", new Gson().fromJson(HttpUtils.httpPostWithJSON(url, body), LoginRpe.class).getResult());
        // Only the login id in the body changes; the URL, and the signature in it, stay as built
        // for the original body.
        LoginRpe refused = new Gson().fromJson(HttpUtils.httpPostWithJSON(url, body.replace("zhangwei", "lina")),
                LoginRpe.class);
        assertEquals("false", refused.getResult());
        assertEquals("签名校验失败", refused.getDetail_message());
    }
}
