/*
 * Lazily creates one shared wrapper around the preference file mwplatform_config and exposes typed
 * reads and writes. The synchronized getInstance builds it on first use and ignores the context
 * passed on later calls.
 */
package com.cyrelio.mwplatform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，使用 Application 的 Context
 */
public class SharedConfig {

    private static SharedConfig instance;
    private SharedPreferences sp;

    private SharedConfig(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("mwplatform_config", Context.MODE_PRIVATE);
    }

    public static synchronized SharedConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SharedConfig(context);
        }
        return instance;
    }

    public void writeData(String key, String value) {
        // commit writes to disk synchronously on the calling thread before returning; its boolean
        // result is not checked.
        sp.edit().putString(key, value).commit();
    }

    public void writeData(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void writeData(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void writeData(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public String readString(String key, String def) {
        // def comes back when the key is absent; a key stored with another type makes the read
        // throw ClassCastException.
        return sp.getString(key, def);
    }

    public int readInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public boolean readBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public long readLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void deleteItem(String key) {
        sp.edit().remove(key).commit();
    }
}
