/*
 * Drives the login screen, opened from the launcher intent, against a local PlatformServer. Each
 * test starts its own server and stops it afterwards. Tests change the server's JSON data in place
 * before launching to shape the replies. The tests cover four areas: the version check, where an
 * equal version shows nothing and a newer one forces an APK download and install; sign-in
 * validation and remembered credentials; the help hotline and FAQ link; and searching and picking
 * from the project list. The shared helpers launch, type, click and text open the screen past the
 * privacy gate, fill the fields, click after draining the main looper, and read view text.
 */
package com.cyrelio.mwplatform.activity;

import static com.cyrelio.mwplatform.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.bean.response.LoginRpe;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 版本检查、登录、帮助与反馈和常见问题、项目列表：从启动入口经登录页，对着替身平台服务器。 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginFlowTest {
    /**
     * Recreated for every test; its data field is a mutable JSON tree, and edits to it change what
     * the app receives on its next request.
     */
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        Host.restart();
        server = PlatformServer.start();
        // pointApp makes the app send its requests to this server's address; the FAQ test below
        // relies on that, expecting URLs built from getAddress().
        server.pointApp();
    }

    @After
    public void stopServer() throws Exception {
        // Stopped after every test, so the next one starts with fresh seed data rather than edits
        // left by an earlier test.
        server.stop();
    }

    @Test
    public void newerVersionForcesUpdateDownloadAndInstallSameVersionShowsNothing() throws Exception {
        // The first launch uses unchanged seed data, so the reported version matches the app's and
        // no dialog may appear.
        launch();
        // 版本检查在串行的 AsyncTask 上：排在它后面的任务跑到时，结果已投递到主线程
        AtomicBoolean checked = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
        await(checked::get);
        // Draining the main looper runs the already-posted check result, so a dialog would exist
        // by the time of the null assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Setting version_name to 1.0.1, above the app's 1.0.0, and force_update to "1" makes the
        // next launch's check demand a forced update.
        JsonObject version = server.data.getAsJsonObject("app_version");
        version.addProperty("version_name", "1.0.1");
        version.addProperty("force_update", "1");
        LoginActivity login = launch();
        Dialog update = await(() -> ShadowDialog.getLatestDialog());
        // In a forced update, cancel is hidden and the dialog can't be dismissed, which leaves
        // update as the only way on.
        assertEquals(View.GONE, update.findViewById(R.id.appUpdate_btnCancel).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.appUpdate_btnUpdate).performClick();
        // The download runs off the main thread, so await polls until the install intent has been
        // started.
        Intent install = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cyrelio.mwplatform.file_provider", install.getData().getAuthority());
        // The install URI's last path segment names the file inside the app's external Downloads
        // directory, where the downloaded package was written.
        File file = new File(login.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(file))) {
            // The downloaded file must be a zip whose first entry is the manifest, and that
            // manifest must carry versionName 1.0.1. This ties the file to the version the server
            // announced.
            assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
            // The \A delimiter makes Scanner return the whole remaining entry as a single token.
            assertTrue(new Scanner(apk, "UTF-8").useDelimiter("\\A").next().contains("versionName=\"1.0.1\""));
        }
    }

    @Test
    public void signInChecksFieldsShowsRefusalAndRemembersAccount() throws Exception {
        LoginActivity login = launch();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        type(login, "", "");
        click(login, R.id.login_bt);
        // With both fields empty, the click produces the please-input-account toast rather than
        // moving on.
        assertEquals(login.getString(R.string.please_input_account), ShadowToast.getTextOfLatestToast());
        type(login, "zhangwei", "654321");
        click(login, R.id.login_bt);
        // A wrong password gets the server's refusal text shown as a toast; await polls because
        // the reply arrives asynchronously.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "zhangwei", "123456");
        click(login, R.id.login_bt);
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(ProjectListActivity.class.getName(), next.getComponent().getClassName());
        // A successful sign-in opens the project list and stores the account in the static
        // AppConfig.ACCOUNT.
        assertEquals("zhangwei", AppConfig.ACCOUNT);

        // A fresh LoginActivity must read back the remembered account and password.
        LoginActivity again = launch();
        assertEquals("zhangwei", text(again, R.id.login_account_et));
        assertEquals("123456", text(again, R.id.login_pwd_et));
    }

    @Test
    public void helpHotlineCallsOrDialsAndFaqLinkOpensTheServersPage() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.login_tvCommonQuestionSolution);
        // The FAQ link opens via ACTION_VIEW, with a URL built from the server's address, so the
        // page can be fetched directly below.
        Intent faq = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("http://" + server.getAddress() + "/cardv/helps/helps.html", faq.getDataString());
        // Fetching the URL checks that the server really serves that page; Scanner with \A reads
        // the whole body.
        String page = new Scanner(new URL(faq.getDataString()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("<title>常见问题解答</title>"));

        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE starts out denied, so the first loop pass takes the dial-pad path.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(login, R.id.login_tvHelpFeedback);
        // Robolectric only records started intents, so the captured one is built into
        // HelpAndFeedbackActivity by hand.
        Activity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        String number = help.getString(R.string.kaer_hot_line_number);
        // 先拒绝拨号权限：打开拨号盘；再授予：直接呼叫
        for (boolean granted : new boolean[]{false, true}) {
            click(help, R.id.helpfeedback_tvCustomService1);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(help.getString(R.string.whether_to_call, number), text(ask, R.id.messageDialog_tvMessage));
            // Confirming the dialog requests CALL_PHONE. The test then answers that request
            // itself, passing the request's own code and permissions to
            // onRequestPermissionsResult.
            ask.findViewById(R.id.messageDialog_btnRight).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(help).getLastRequestedPermission();
            // The grant is applied on the application before the callback, so any permission check
            // made inside the callback sees it.
            if (granted) shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
            help.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            Intent call = shadowOf(help).getNextStartedActivity();
            // A granted permission must lead to ACTION_CALL and a denied one to ACTION_DIAL; both
            // carry tel: plus the hotline string.
            assertEquals(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, call.getAction());
            assertEquals("tel:" + number, call.getDataString());
        }
    }

    @Test
    public void projectListShowsTheLoginsProjectsSearchesAndPickOpensHome() throws Exception {
        LoginActivity login = launch();
        type(login, "zhangwei", "123456");
        click(login, R.id.login_bt);
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class,
                await(() -> shadowOf(login).getNextStartedActivity())).setup().get();
        ListView list = projects.findViewById(R.id.listview);
        // The signed-in account has three projects in the server's seed data.
        assertEquals(3, list.getCount());
        ((EditText) projects.findViewById(R.id.search_et)).setText("唐山");
        // Setting the search text filters the adapter synchronously; filtering by the city name
        // leaves a single row.
        assertEquals(1, list.getCount());
        LoginRpe.ProjectInfo picked = (LoginRpe.ProjectInfo) list.getItemAtPosition(0);
        assertEquals("130200202311002", picked.project_id);
        // Picking a row stores the project id and city in AppConfig statics, starts
        // SelectDirectionActivity and finishes the list, as the assertions below check.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals("130200202311002", AppConfig.PROJECT_ID);
        assertEquals("唐山市", AppConfig.PROJECT_CITY);
        Intent home = shadowOf(projects).getNextStartedActivity();
        assertEquals(SelectDirectionActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(projects.isFinishing());
        Activity selected = Robolectric.buildActivity(SelectDirectionActivity.class, home).setup().get();
        // The home screen must show the name of the project that was picked.
        assertEquals(picked.project_name, text(selected, R.id.project_SelelctItem_tvProjectName));
    }

    /** 像桌面启动器一样打开登录页，勾选隐私协议 */
    private static LoginActivity launch() throws Exception {
        Host.install();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The privacy box is remembered after the first tick. A click toggles it, so clicking only
        // while the button is still disabled avoids unticking an already-ticked box.
        if (!login.findViewById(R.id.login_bt).isEnabled()) login.findViewById(R.id.checkbox_ys).performClick();
        return login;
    }

    private static void type(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_account_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
    }

    /** ButterKnife 的点击在同一帧内只认一次：先让主线程走完 */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /**
     * Two overloads are needed because Activity and Dialog share no supertype that declares
     * findViewById.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
