/* Stand-in for the vivo union SDK's thread helper: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /** Runs now when on the main thread, else posts to the main looper. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
