/*
 * Small helpers: JSON reads that fall back to a default instead of throwing, and a check that
 * compares the class name of the top activity of the most recent running task with the given
 * activity's class.
 */
package com.cyrelio.mwplatform.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public class CommonUtil {

    // 取字符串值，不存在时返回 ""
    public static String GetJsonStringValue(JSONObject jsonObject, String key) {
        return jsonObject.optString(key, "");
    }

    public static int GetJsonIntValue(JSONObject jsonObject, String key, int def) {
        return jsonObject.optInt(key, def);
    }

    // 判断 Activity 是否在前台
    public static boolean isForeground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only one task, the most recent, is requested.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }
}
