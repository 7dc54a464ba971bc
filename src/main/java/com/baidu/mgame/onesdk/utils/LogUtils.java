package com.baidu.mgame.onesdk.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.mgame.onesdk.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat under the tag "onesdk" unless a tag is given. log_release lines are also kept in
 * the local release log, the file that the log upload sends.
 */
public class LogUtils {
    private static final String TAG = "onesdk";
    public static final String RELEASE_LOG = "onesdk_release.log";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static File releaseLogFile(Context context) {
        return new File(context.getFilesDir(), RELEASE_LOG);
    }

    public static synchronized void log_release(String tag, String msg) {
        Log.i(tag, msg);
        Context context = BaseApplication.getAppInstance();
        if (context == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        append(releaseLogFile(context), time + " " + tag + " " + msg + "\n");
    }

    /**
     * Adds text at the end of the file; a failure is only logged.
     */
    public static void append(File file, String text) {
        try {
            FileOutputStream out = new FileOutputStream(file, true);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.e(TAG, file + ": " + e);
        }
    }
}
