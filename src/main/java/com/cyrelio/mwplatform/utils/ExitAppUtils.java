/*
 * Keeps an eagerly created singleton list of activities that callers add and remove. clean
 * finishes them all and empties the list, and exit does the same and then kills the current
 * process.
 */
package com.cyrelio.mwplatform.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理类，用于清空页面栈和退出应用
 */
public class ExitAppUtils {

    private static ExitAppUtils instance = new ExitAppUtils();
    private List<Activity> activityList = new ArrayList<>();

    private ExitAppUtils() {
    }

    public static ExitAppUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void delActivity(Activity activity) {
        activityList.remove(activity);
    }

    // 关闭所有页面
    public void clean() {
        // Finishing works on a copy so removals from the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    // 退出应用
    public void exit() {
        clean();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
