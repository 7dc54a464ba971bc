/* Stand-in for the vivo union SDK's logger: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.utils;

import android.util.Log;

public class LOG {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
