/*
 * One shared instance that sets Umeng's logging from the debug flag, then initializes Umeng with
 * the app key and channel.
 */
package com.baidu.mgame.onesdk.model;

import android.app.Activity;

import com.umeng.commonsdk.UMConfigure;

public class UmengModel {
    private static final UmengModel instance = new UmengModel();

    public static UmengModel getInstance() {
        return instance;
    }

    public void initUmeng(Activity activity, String appKey, String channel, boolean debug) {
        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(activity, appKey, channel, 1, null);
    }
}
