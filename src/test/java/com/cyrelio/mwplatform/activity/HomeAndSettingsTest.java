/*
 * Tests the home screen and settings after login against PlatformServer, which starts before each
 * test and stops after it. The first test computes the unread total from the server's own data and
 * checks the badge and the extras passed to the message center. The other tests cover a failed
 * unread fetch, the version line, switching projects and logging out. click() idles the looper,
 * clicks and returns the started intent.
 */
package com.cyrelio.mwplatform.activity;

import static com.cyrelio.mwplatform.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelio.mwplatform.AppConfig;
import com.cyrelio.mwplatform.Host;
import com.cyrelio.mwplatform.R;
import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.utils.JSONKeys;
import com.cyrelio.mwplatform.utils.SharedConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** 首页、设置：登录选项目进入首页，对着替身平台服务器。 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeAndSettingsTest {
    private static final String PROJECT = "130100202403001";
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        // Pointing the app at the server happens in setup, so every test's login reaches it.
        server = PlatformServer.start();
        server.pointApp();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void homeShowsAccountProjectUnreadBadgeAndEachMenuOpensItsScreen() throws Exception {
        SelectDirectionActivity home = Host.home("zhangwei", "123456", PROJECT);
        assertEquals("zhangwei", text(home, R.id.user_name));
        assertEquals(AppConfig.PROJECT_NAME, text(home, R.id.project_SelelctItem_tvProjectName));
        // 未读消息和未关闭的预警
        int unread = 0;
        for (String kind : new String[]{"messages", "warnings"}) {
            // An entry counts as unread only for this project and only when it has neither a
            // read_by nor a closed key. The badge must show this same total.
            for (JsonElement e : server.data.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                if (PROJECT.equals(o.get("project_id").getAsString()) && !o.has("read_by") && !o.has("closed")) unread++;
            }
        }
        TextView badge = home.findViewById(R.id.tv_message_index);
        // The badge becomes visible only after the count arrives from the background, so
        // visibility is polled first.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), badge.getText().toString());

        int[] items = {R.id.query_register_img, R.id.voice_regist_img, R.id.collect_regist_img, R.id.worker_transfer,
                R.id.create_team_img, R.id.get_message_img, R.id.user_setting, R.id.project_layout};
        Class<?>[] screens = {QueryRegisterActivity.class, QueryVoicerActivity.class, CollectRegisterActivity.class,
                CollectRegisterActivity.class, CreateTeamActivity.class, MessageCenterActivity.class,
                SettingActivity.class, ProjectListActivity.class};
        // The two arrays are parallel, so each menu item at index i must open the screen at index
        // i.
        for (int i = 0; i < items.length; i++) {
            Intent started = click(home, items[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (items[i] == R.id.get_message_img) {
                // The message center receives the total split into a warning count and a message
                // count. Their sum must equal the badge total.
                assertEquals(unread, started.getIntExtra(JSONKeys.WARNING_INDEX, 0)
                        + started.getIntExtra(JSONKeys.MESSAGE_INDEX, 0));
            }
            // 采集登记和工人转场进同一个界面，靠这个标志区分
            if (started.getComponent().getClassName().equals(CollectRegisterActivity.class.getName())) {
                // The flag is true after the transfer item and false after the collect register
                // item.
                assertEquals(items[i] == R.id.worker_transfer, AppConfig.IS_WORKER_TRANSFER);
            }
        }
        // The last item, the project entry, finishes home before the project list opens.
        assertTrue(home.isFinishing());
    }

    /** 首页打开时连不上平台，未读数没取到：点消息仍进消息中心 */
    @Test
    public void messagesOpenWhenTheUnreadCountFailed() throws Exception {
        Host.home("zhangwei", "123456", PROJECT);
        // Stopping the server after login makes the next home screen's unread request fail.
        server.stop();
        // This home screen has no intent and depends on state saved by the login above.
        SelectDirectionActivity home = Robolectric.buildActivity(SelectDirectionActivity.class).setup().get();
        await(() -> home.getString(R.string.get_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MessageCenterActivity.class.getName(), click(home, R.id.get_message_img).getComponent().getClassName());
    }

    @Test
    public void settingsShowVersionSwitchProjectAndLogOut() throws Exception {
        SelectDirectionActivity home = Host.home("lina", "Lina@2024", "130600202405003");
        Intent settings = click(home, R.id.user_setting);
        Activity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        // The version line is the label string followed by the app version name.
        assertEquals(setting.getString(R.string.version_name) + "1.0.0", text(setting, R.id.version_name));

        Intent switchProject = click(setting, R.id.relativeLayout4);
        Activity projects = Robolectric.buildActivity(ProjectListActivity.class, switchProject).setup().get();
        // This account's project list has a single project.
        assertEquals(1, ((ListView) projects.findViewById(R.id.listview)).getCount());

        // A fresh settings screen is built because the previous one left to open the project list.
        setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        Intent login = click(setting, R.id.exit_login_tv);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out finishes the open project list too, not just settings.
        assertTrue(projects.isFinishing());
        assertNull(AppConfig.ACCOUNT);
        SharedConfig config = SharedConfig.getInstance(RuntimeEnvironment.getApplication());
        // Logging out writes empty strings for the saved project keys rather than removing them,
        // so reading with a null default returns "".
        assertEquals("", config.readString("switch_project", null));
        assertEquals("", config.readString("LAST_PROJECT_ID", null));
    }

    /** 点一下（ButterKnife 的点击同一帧只认一次，先让主线程走完），返回启动的界面 */
    private static Intent click(Activity activity, int id) {
        // Idling first runs the debouncer's re-enable runnable, so clicks in a loop are not
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
