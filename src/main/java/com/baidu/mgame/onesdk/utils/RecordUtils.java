package com.baidu.mgame.onesdk.utils;

import android.content.Context;

import com.baidu.mgame.onesdk.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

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
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), HISTORY_FILE), true);
            out.write((flow + " " + json + "\n").getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LogUtils.e("RecordUtils", e.toString());
        }
    }
}
