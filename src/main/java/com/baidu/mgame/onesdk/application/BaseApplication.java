/*
 * Keeps the first Application instance created in a static field for global access, and registers
 * a lifecycle callback handler whenever onCreate runs.
 */
package com.baidu.mgame.onesdk.application;

import android.app.Application;

public class BaseApplication extends Application {
    private static Application mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        if (null == mInstance) {
            mInstance = this;
        }
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }

    public static Application getAppInstance() {
        return mInstance;
    }
}
