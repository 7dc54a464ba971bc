/*
 * Passes calls on to VivoUnionSDK, adding the configured app id at init and wrapping a single
 * transaction number in a list when an order is reported.
 */
package com.baidu.mgame.onesdk.vivo.util;

import android.content.Context;

import com.baidu.mgame.onesdk.Config;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;

/**
 * Thin helpers over VivoUnionSDK for init and missed-order handling.
 */
public class VivoUnionHelper {

    public static void initSdk(Context context, VivoConfigInfo info) {
        // Reads Config.appId at call time, so the config must be loaded first.
        VivoUnionSDK.initSdk(context, Config.appId, false, info);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String uid) {
        VivoUnionSDK.queryMissOrderResult(uid);
    }

    public static void reportOrderComplete(String transNo) {
        // The one-argument form passes false for autoReport.
        reportOrderComplete(transNo, false);
    }

    public static void reportOrderComplete(String transNo, boolean autoReport) {
        // Reports one transaction per call; singletonList makes an immutable one-element list.
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), autoReport);
    }
}
