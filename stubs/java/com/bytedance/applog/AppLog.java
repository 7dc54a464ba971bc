/* Stand-in for the AppLog SDK (ByteDance's analytics, not available here): it keeps the events it
 * is given, as "name {json}" lines, and prints each. */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final List<String> events = new ArrayList<>();
    private static InitConfig config;

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
    }

    /** Events before init are dropped, as the SDK has no app id yet. */
    public static synchronized void onEventV3(String name, String params) {
        if (config == null) {
            return;
        }
        events.add(name + " " + params);
        System.out.println("[applog] " + config.appId + " " + name + " " + params);
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }
}
