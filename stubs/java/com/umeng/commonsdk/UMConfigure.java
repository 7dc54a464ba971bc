/* Stand-in for the Umeng statistics SDK's UMConfigure (an analytics service not available here):
 * it records what the app configured. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String preInitKey;
    public static String initKey;
    public static String channel;
    public static boolean logEnabled;

    public static void preInit(Context context, String appKey, String channel) {
        preInitKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
