/*
 * Application subclass that adds nothing to OneApplication; onCreate only runs the base setup.
 */
package com.ralrevex.platformlibrary;

import com.baidu.mgame.onesdk.application.OneApplication;

public class MiPlatformApplication extends OneApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
