/*
 * Acts as the app's host in tests: it resets static process state, installs a signature and grants
 * permissions, and drives a login to the home screen. home() calls install(), which calls
 * restart(), so each test starts from the same fresh state. await() is the polling helper that all
 * these flows use to collect results from background threads.
 */
package com.cyrelio.mwplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrelio.mwplatform.activity.LoginActivity;
import com.cyrelio.mwplatform.activity.ProjectListActivity;
import com.cyrelio.mwplatform.activity.SelectDirectionActivity;
import com.cyrelio.mwplatform.bean.response.LoginRpe;
import com.cyrelio.mwplatform.utils.RxBus;
import com.cyrelio.mwplatform.utils.SharedConfig;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 测试里扮演宿主：安装包的签名证书和权限，等待后台任务，从启动页登录进入首页。 */
public final class Host {

    private Host() {
    }

    /** 像刚启动的已安装应用一样：进程状态重新开始，安装包带签名证书（SelectDirectionActivity.sHA1 读它），清单里的权限都已授予 */
    public static void install() throws Exception {
        restart();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The signature holds placeholder certificate bytes, so code that reads the package
        // signature finds one instead of null.
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // Every permission the manifest requests is granted at once, so no runtime permission
        // prompt blocks a flow.
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** 后台任务在真线程上跑，结果投递到主线程：反复推进主线程直到有结果 */
    public static <T> T await(Callable<T> result) throws Exception {
        // Polls up to 100 times with a 100 ms sleep, about ten seconds plus idle time, before
        // failing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = result.call();
            // Both null and Boolean.FALSE mean "not yet", so a lambda can return either an object
            // or a boolean condition.
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** 从启动入口登录，在项目列表里选 projectId，回到首页（SelectDirectionActivity） */
    public static SelectDirectionActivity home(String account, String password, String projectId) throws Exception {
        install();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        // If the login button starts disabled, the consent checkbox is ticked first to enable it.
        // A second click would untick it, which is why it is conditional.
        if (!login.findViewById(R.id.login_bt).isEnabled()) login.findViewById(R.id.checkbox_ys).performClick();
        login.findViewById(R.id.login_bt).performClick();
        // Login finishes on a background thread, so the started project list intent is awaited
        // rather than read immediately.
        ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class,
                await(() -> shadowOf(login).getNextStartedActivity())).setup().get();
        ListView list = projects.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by project id, and only the first match is clicked. If no id
            // matches, nothing is clicked and no home intent follows.
            if (projectId.equals(((LoginRpe.ProjectInfo) list.getItemAtPosition(i)).project_id)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                break;
            }
        }
        // Selecting a project starts the home screen, which is built from that intent.
        Intent home = shadowOf(projects).getNextStartedActivity();
        return Robolectric.buildActivity(SelectDirectionActivity.class, home).setup().get();
    }

    /** 像重新启动了进程：清掉上个测试留在静态状态里的东西（SharedConfig 的首选项、RxBus 上旧页面的订阅、FileProvider 的目录缓存、ButterKnife 的防连点开关） */
    public static void restart() throws Exception {
        // Nulling the singleton makes the next getInstance build a new one, so preferences from an
        // earlier test are not reused.
        Field f = SharedConfig.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = RxBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
        // The debouncer disables clicks until a posted runnable re-enables them. Forcing it back
        // to true keeps a leftover state from swallowing the first click.
        f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        // The provider caches path strategies per authority, and clearing the map rebuilds them
        // against this test's application.
        f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }
}
