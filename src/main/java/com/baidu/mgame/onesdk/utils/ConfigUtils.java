/*
 * Runs only once the application instance exists and returns quietly otherwise. Each property
 * falls back to the field's current value, so defaults in Config and NConstants survive a file
 * that sets only some keys. A file that can't be opened or read leaves every field untouched. The
 * debug flag is copied into NConstants last, after debugMode holds its final value.
 */
package com.baidu.mgame.onesdk.utils;

import android.app.Application;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.application.BaseApplication;
import com.baidu.mgame.onesdk.net.NConstants;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads Config from the app's assets file onesdk_config.properties. A key that the file lacks
 * keeps its current value. pointUrl, pointGameUrl and crashUrl set the NConstants addresses that
 * lie outside the host that NConstants.refreshHost moves.
 */
public class ConfigUtils {
    public static final String CONFIG_FILE = "onesdk_config.properties";

    public static void initConfigFromLocalFile() {
        Application app = BaseApplication.getAppInstance();
        if (app == null) {
            return;
        }
        Properties p = new Properties();
        try {
            InputStream in = app.getAssets().open(CONFIG_FILE);
            // Loading through a UTF-8 reader keeps non-Latin text intact, which a raw stream load
            // would read as ISO-8859-1.
            p.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
            LogUtils.e("ConfigUtils", "no " + CONFIG_FILE + ": " + e);
            return;
        }
        Config.appId = p.getProperty("appId", Config.appId);
        Config.appKey = p.getProperty("appKey", Config.appKey);
        Config.umengAppKey = p.getProperty("umengAppKey", Config.umengAppKey);
        Config.channelName = p.getProperty("channelName", Config.channelName);
        // Only "true", in any letter case, gives true; any other text gives false.
        Config.debugMode = Boolean.parseBoolean(p.getProperty("debugMode", "" + Config.debugMode));
        Config.sdkChannel = p.getProperty("sdkChannel", Config.sdkChannel);
        Config.sdkVersion = p.getProperty("sdkVersion", Config.sdkVersion);
        // A value that is not an integer makes parseInt throw NumberFormatException, which this
        // method does not catch.
        Config.isSupportCS = Integer.parseInt(p.getProperty("isSupportCS", "" + Config.isSupportCS));
        Config.hostUrl = p.getProperty("hostUrl", Config.hostUrl);
        Config.enterpriseWeChatUrl = p.getProperty("enterpriseWeChatUrl", Config.enterpriseWeChatUrl);
        NConstants.POINT_URL = p.getProperty("pointUrl", NConstants.POINT_URL);
        NConstants.POINT_GAME_URL = p.getProperty("pointGameUrl", NConstants.POINT_GAME_URL);
        NConstants.CRASH_URL = p.getProperty("crashUrl", NConstants.CRASH_URL);
        NConstants.DEBUG = Config.debugMode;
    }
}
