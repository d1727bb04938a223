/*
 * Runs the update path against the local PlatformServer. The test raises app_version in the server
 * data, runs checkUpdate on a bare Activity, accepts the dialog and waits for the install intent.
 * It then checks what SharedConfig recorded about the download and that the saved file opens as a
 * zip containing AndroidManifest.xml.
 */
package com.cyrelio.mwplatform.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cyrelio.mwplatform.Host.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** UpdateAppHelper 从替身服务器的 XML 得知新版本，下载安装包并发出安装请求。 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppHelperTest {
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
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        Host.restart();
        // getAsJsonObject returns the live member, so these edits change what the server holds
        // before checkUpdate asks.
        JsonObject version = server.data.getAsJsonObject("app_version");
        version.addProperty("version_name", "1.0.1");
        version.addProperty("version_code", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateAppHelper(activity).checkUpdate(true, true);

        // Polls until an AlertDialog has been shown, then checks that its message starts with the
        // new version name.
        AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("版本号：1.0.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's file provider authority as a content URI.
        assertEquals("com.cyrelio.mwplatform.file_provider", install.getData().getAuthority());
        SharedConfig config = SharedConfig.getInstance(activity);
        // The stored download version is the version code 2 as a string, not the name 1.0.1.
        assertEquals("2", config.readString("HAVE_DOWNLOAD_VERSION", ""));
        File apk = new File(config.readString("HAVE_DOWNLOAD_PATH", ""));
        assertEquals("1.0.1_mwplatform.apk", apk.getName());
        // Opening the file as a zip and finding the manifest entry shows a real package archive
        // was saved; try-with-resources closes it.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }
}
