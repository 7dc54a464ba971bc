/*
 * Wraps the "onesdk_sp" preferences file with int and string getters and setters.
 */
package com.baidu.mgame.onesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class SharedPreferencesHelperUtil {
    private final SharedPreferences sp;

    private SharedPreferencesHelperUtil(Context context) {
        sp = context.getSharedPreferences("onesdk_sp", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelperUtil getInstance(Context context) {
        // Builds a new wrapper on each call, but Android returns the same SharedPreferences object
        // for one name within a process, so every wrapper sees the same values.
        return new SharedPreferencesHelperUtil(context);
    }

    public void putIntValue(String key, int value) {
        // apply writes to disk in the background; the new value can be read at once.
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
