package com.baidu.mgame.onesdk.utils;

import android.content.Context;

import com.baidu.mgame.onesdk.application.BaseApplication;

import java.io.File;

/**
 * Keeps the history of logins and payments: one line "flow json" per record, in the app's files.
 */
public class RecordUtils {
    public static final String HISTORY_FILE = "onesdk_history.log";

    public static synchronized void start(String flow, String json) {
        Context context = BaseApplication.getAppInstance();
        if (context == null) {
            return;
        }
        LogUtils.append(new File(context.getFilesDir(), HISTORY_FILE), flow + " " + json + "\n");
    }
}
