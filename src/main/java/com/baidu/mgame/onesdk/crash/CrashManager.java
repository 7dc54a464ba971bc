/*
 * Installs itself once as the default uncaught exception handler, chaining to the one it replaced,
 * and writes each crash trace to a file in the app's files directory. The static Config method
 * stores the ids sent with uploads and uploads any kept crash; JSONManager.buildUploadCrash reads
 * the ids and the file back through getUid, getAppKey and readCrash.
 */
package com.baidu.mgame.onesdk.crash;

import android.content.Context;

import com.baidu.mgame.onesdk.application.BaseApplication;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.net.NetUtil;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.utils.LogUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;

/**
 * Keeps an uncaught crash in the app's files, then hands it on to the handler before it. Once the
 * user and app ids are known (Config, after login) a kept crash is uploaded to CRASH_URL and, when
 * the server took it, deleted.
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_FILE = "onesdk_crash.log";
    /**
     * Empty until Config runs; buildUploadCrash reads it from there.
     */
    private static String uid = "";
    private static String appKey = "";
    private static CrashManager handler;
    /**
     * The handler installed before this one; when null, handling ends after the file write.
     */
    private final Thread.UncaughtExceptionHandler previous;

    private CrashManager(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void Config(String userId, String key) {
        uid = userId;
        appKey = key;
        // The null check makes later calls only update the ids, so the handler is never chained to
        // itself.
        if (handler == null) {
            handler = new CrashManager(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        final Context context = BaseApplication.getAppInstance();
        // No upload without an application context, or when the file is missing, unreadable or
        // empty.
        if (context == null || readCrash(context).isEmpty()) {
            return;
        }
        // The request body is not built here; only a success deletes the file, so after a failed
        // upload it stays for the next Config call.
        NetUtil.getInstance().uploadData(context, NConstants.CRASH_URL, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                crashFile(context).delete();
            }

            @Override
            public void onRequestError(int requestCode, int errorCode, String responseString) {
                LogUtils.e("CrashManager", "upload failed " + errorCode + " " + responseString);
            }
        });
    }

    public static String getUid() {
        return uid;
    }

    public static String getAppKey() {
        return appKey;
    }

    private static File crashFile(Context context) {
        return new File(context.getFilesDir(), CRASH_FILE);
    }

    public static String readCrash(Context context) {
        try {
            // Any read failure, a missing file included, yields an empty string, which Config
            // treats as no crash.
            return new String(Files.readAllBytes(crashFile(context).toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Context context = BaseApplication.getAppInstance();
        if (context != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            // Each record starts with the time in milliseconds and the thread name, followed by
            // the stack trace.
            LogUtils.append(crashFile(context), System.currentTimeMillis() + " " + thread.getName() + "\n" + trace + "\n");
        }
        if (previous != null) {
            // Passing it on lets the earlier handler still see the crash after it is written.
            previous.uncaughtException(thread, throwable);
        }
    }
}
