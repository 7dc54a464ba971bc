/*
 * Holds one CosXmlService for the log bucket, made on the first call and shared after that.
 */
package com.baidu.mgame.onesdk.utils;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

/**
 * The COS storage that release logs are uploaded to.
 */
public class QServiceCfg {
    public static final String REGION = "ap-shanghai";
    public static final String BUCKET = "onesdk-log";
    private static QServiceCfg instance;
    public final CosXmlService cosXmlService;

    private QServiceCfg(Context context) {
        // The application context keeps this long-lived service from holding on to an activity.
        cosXmlService = new CosXmlService(context.getApplicationContext(), new CosXmlServiceConfig(REGION));
    }

    /**
     * Synchronized so two first calls can't build two services; the context of every later call is
     * ignored.
     */
    public static synchronized QServiceCfg instance(Context context) {
        if (instance == null) {
            instance = new QServiceCfg(context);
        }
        return instance;
    }
}
