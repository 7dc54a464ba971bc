package com.baidu.mgame.onesdk;

import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.utils.ConfigUtils;

/**
 * OneSDK settings. They are filled from the config file shipped with the app the first time this
 * class is used, which is before OneApplication refreshes the host with hostUrl.
 */
public class Config {
    public static String appId = "";
    public static String appKey = "";
    public static String umengAppKey = "";
    public static String channelName = "";
    public static boolean debugMode = false;
    public static String sdkChannel = "";
    public static String sdkVersion = "";
    public static int isSupportCS = 0;
    public static String hostUrl = NConstants.SERVER_HOST;
    // customer-service page; %s is the user id
    public static String enterpriseWeChatUrl = "";

    static {
        ConfigUtils.initConfigFromLocalFile();
    }
}
