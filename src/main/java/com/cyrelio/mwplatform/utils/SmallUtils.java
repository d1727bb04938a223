/*
 * Holds the Application passed to init for utilities in this package, such as BmpUtil.writeFile.
 */
package com.cyrelio.mwplatform.utils;

import android.app.Application;

/**
 * 保存 Application，供工具类取得 Context
 */
public class SmallUtils {

    static Application app;

    public static void init(Application application) {
        app = application;
    }
}
