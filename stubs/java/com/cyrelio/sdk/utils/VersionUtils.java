// 替身：读卡器 SDK 的 com.cyrelio.sdk.utils.VersionUtils（取本应用的版本名与版本号）
package com.cyrelio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
