/*
 * Holds request parameter names, JSON field keys, a debug flag and the server endpoint URLs, most
 * of them built by appending a path to SERVER_HOST. Those URLs are computed once when the class
 * initializes, so writing SERVER_HOST alone does not move them; refreshHost stores the new host
 * and then rebuilds each derived URL from it. The certification, identity, game-state, duration
 * and pop-up URLs are rebuilt only when the new host differs from OLD_SERVER_HOST. With that host
 * they keep whatever host they were last built with. The URL fields are public, static and
 * non-final, so any caller can read or overwrite them between refreshes.
 */
package com.baidu.mgame.onesdk.net;

import com.baidu.mgame.onesdk.utils.LogUtils;

/**
 * Only static members; the WEB_ and JSON_ keys are final, while DEBUG and every URL field can be
 * reassigned at runtime.
 */
public class NConstants {

    //网页上传参数
    public final static String WEB_OPEN = "authenticate";
    public static final String WEB_TIME_LIMIT = "timelimit";
    public static final String WEB_TIME_LIMIT_TYPE = "interval";
    public static final String WEB_PAY_LIMIT = "paylimit";
    public static final String WEB_PAY_TYPE_SINGLE = "single";
    public static final String WEB_PAY_TYPE_MONTH = "month";

    //json 解析通用字段
    public static final String JSON_APPID = "appid";
    public static final String JSON_APPKEY = "appkey";
    public static final String JSON_ERROR_CODE = "errno";
    public static final String JSON_SERVERID = "cpsid";
    public static final String JSON_ORDERID = "orderid";
    public static final String JSON_ERROR_MSG = "errmsg";
    public static final String JSON_IMEI = "imei";
    public static final String JSON_EXT = "ext";
    //打印日志的开关
    public static boolean DEBUG = false;
    /**
     * Absolute addresses not built from SERVER_HOST; refreshHost never touches these or
     * certificationWebH5Url.
     */
    public static String CRASH_URL = "http://mlog.crash.example";
    /**
     * Carries two %s placeholders, filled in order with the ac value and then the data value.
     */
    public static String POINT_URL = "http://state.stats.example/bilog?ac=%s&data=%s";
    public static String POINT_GAME_URL = "http://state.stats.example/alonedudailog";
    /**
     * Must end with a slash: each derived URL appends its path directly, so a host without one
     * runs straight into the path text.
     */
    public static String SERVER_HOST = "https://api.sdk.example/onesdk/";
    /**
     * Compared with the host passed to refreshHost; a match skips rebuilding the certification,
     * identity, game-state, duration and pop-up URLs.
     */
    public static String OLD_SERVER_HOST = "https://old-api.sdk.example/onesdk/";
    //应用盒子登录接口
    public static String sessionVerification_url = SERVER_HOST + "loginProxy";
    public static String SLIENTPROMOTION_SERVER = SERVER_HOST + "genOnesdkOrderId";
    //VIVO支付
    public static String sendOrderForVivo_Url = SERVER_HOST + "notifyVivo";
    //金立支付
    public static String sendOrderForAmigo_Url = SERVER_HOST + "notifyGionee";
    //魅族支付回调
    public static String sendOrderForFlyme_Url = SERVER_HOST + "notifyMeizu";
    //D9支付
    public static String sendOrderForDownjoy_Url = SERVER_HOST + "downjoyOrderSign";
    //UC支付
    public static String sendOrderForUc_Url = SERVER_HOST + "ucSign";
    public static String sendOrderForNubia_Url = SERVER_HOST + "nubiaSign";
    public static String sendOrderForBs_Url = SERVER_HOST + "bsOrder";
    public static String sendOrderForKuaikan_Url = SERVER_HOST + "kuaikanOrder";
    //checkVersion
    public static String checkVersion = SERVER_HOST + "checkVersion";
    public static String sendOrderForVivo_Single_Url = SERVER_HOST + "vivoOrder";
    public static String sendOrderForAmigo_Single_Url = SERVER_HOST + "amigoOrder";
    //公用单机支付通知接口
    public static String notifyPaymentForCommon_single_Url = SERVER_HOST + "proxy/payProxy/recordSingleOrder";
    //哔哩哔哩支付接口
    public static String getOrderSign_Url = SERVER_HOST + "biliOrderSign";
    //美图支付接口
    public static String sendOrderForMeitu_Url = SERVER_HOST + "meituSign";
    //头条支付
    public static String sendOrderForTT_Url = SERVER_HOST + "ttSign";
    //检查游客权限接口
    public static String checkPrivacyProtection_url = SERVER_HOST + "checkPrivacyProtection";
    public static String getLenovoOrder_Url = SERVER_HOST + "lenovoOrder";
    //游戏平台相关开关更新
    public static String initPopConfig = SERVER_HOST + "pop/initPopConfig";
    public static String getShowH5BeforeLogin_Url = SERVER_HOST + "pop/showH5BeforeWindow";
    public static String getShowH5AfterLogin_Url = SERVER_HOST + "pop/showH5AfterWindow";
    public static String getShowH5ForCP_Url = SERVER_HOST + "pop/getGameRecommend";
    public static String reportDeviceInfo_Url = SERVER_HOST + "message/reportDeviceInfo";
    public static String getX7syOrderSign_Url = SERVER_HOST + "x7syOrderSign";
    //OTAP支付
    public static String sendOrderForOtap_Url = SERVER_HOST + "otapOrder";
    //OTAP获取国家列表接口
    public static String getCountryList = SERVER_HOST + "otap/getCountryList";
    public static String getChannelInfo = SERVER_HOST + "otap/getChannelInfo";
    //抖音支付
    public static String sendOrderForToutiao_Url = SERVER_HOST + "douYinSign";
    //抖音通知发货
    public static String sendDeliveryNotifyInfo = SERVER_HOST + "deliveryNotify";
    public static String getSignForKS_Url = SERVER_HOST + "kSSign";
    public static String getSignForYXFan_Url = SERVER_HOST + "yxFanSign";
    public static String sendQueryOrderStatus = SERVER_HOST + "pay/query";

    //日志开关接口
    public static String getQuerySdkLogConfig_Url = SERVER_HOST + "querySdkLogConfig";

    public static String getRecordSdkLog_Url = SERVER_HOST + "recordSdkLog";
    //实名制认证H5地址
    public static String certificationWebH5Url = "https://passport.sdk.example/a/toCertificationPage";
    //获取用户实名认证状态
    public static String getCertificationState_Url = SERVER_HOST + "getCertificationState";
    //获取用户身份信息
    public static String getIdentityInfo_Url = SERVER_HOST + "getIdentityInfo";
    //查询游戏状态
    public static String getGameState_Url = SERVER_HOST + "getGameState";
    //上传游戏时长
    public static String reportGameDuration_Url = SERVER_HOST + "reportGameDuration";

    /**
     * Path segment placed between SERVER_HOST and the four endpoint names below; GET_ONLINE_TIME,
     * for example, is SERVER_HOST, then certification/, then getOnlineTime.
     */
    public static String CERTIFICATION = "certification/";
    public static String GET_VERIFIEDISOPEN = SERVER_HOST + CERTIFICATION + "verifiedIsOpen";
    public static String GET_CERTIFICATIONINFO = SERVER_HOST + CERTIFICATION + "getCertificationInfo";
    public static String GET_ONLINE_TIME = SERVER_HOST + CERTIFICATION + "getOnlineTime";
    public static String ONLINE_TIME = SERVER_HOST + CERTIFICATION + "onlineTime";

    /**
     * Rebuilds the endpoint fields against host by plain reassignment. Any URL string a caller
     * read before this call still holds the earlier host, so code that keeps URLs should read them
     * again after a refresh.
     */
    public static void refreshHost(String host) {
        // Set first because every following line reads SERVER_HOST, not host; a null host makes
        // each rebuilt URL start with the text null.
        SERVER_HOST = host;
        // These ordering, payment, version, logging and device URLs are rebuilt on every call,
        // whatever host is passed.
        SLIENTPROMOTION_SERVER = SERVER_HOST + "genOnesdkOrderId";
        sessionVerification_url = SERVER_HOST + "loginProxy";
        sendOrderForVivo_Url = SERVER_HOST + "notifyVivo";
        sendOrderForAmigo_Url = SERVER_HOST + "notifyGionee";
        sendOrderForFlyme_Url = SERVER_HOST + "notifyMeizu";
        sendOrderForDownjoy_Url = SERVER_HOST + "downjoyOrderSign";
        sendOrderForUc_Url = SERVER_HOST + "ucSign";
        sendOrderForNubia_Url = SERVER_HOST + "nubiaSign";
        sendOrderForBs_Url = SERVER_HOST + "bsOrder";
        sendOrderForKuaikan_Url = SERVER_HOST + "kuaikanOrder";
        checkVersion = SERVER_HOST + "checkVersion";
        sendOrderForVivo_Single_Url = SERVER_HOST + "vivoOrder";
        sendOrderForAmigo_Single_Url = SERVER_HOST + "amigoOrder";
        notifyPaymentForCommon_single_Url = SERVER_HOST + "proxy/payProxy/recordSingleOrder";
        getOrderSign_Url = SERVER_HOST + "biliOrderSign";
        sendOrderForMeitu_Url = SERVER_HOST + "meituSign";
        checkPrivacyProtection_url = SERVER_HOST + "checkPrivacyProtection";
        getLenovoOrder_Url = SERVER_HOST + "lenovoOrder";
        sendOrderForTT_Url = SERVER_HOST + "ttSign";
        reportDeviceInfo_Url = SERVER_HOST + "message/reportDeviceInfo";
        sendOrderForOtap_Url = SERVER_HOST + "otapOrder";
        sendOrderForToutiao_Url = SERVER_HOST + "douYinSign";
        getCountryList = SERVER_HOST + "otap/getCountryList";
        getChannelInfo = SERVER_HOST + "otap/getChannelInfo";
        sendDeliveryNotifyInfo = SERVER_HOST + "deliveryNotify";
        getSignForKS_Url = SERVER_HOST + "kSSign";
        getSignForYXFan_Url = SERVER_HOST + "yxFanSign";
        getX7syOrderSign_Url = SERVER_HOST + "x7syOrderSign";
        sendQueryOrderStatus = SERVER_HOST + "pay/query";
        getQuerySdkLogConfig_Url = SERVER_HOST + "querySdkLogConfig";
        getRecordSdkLog_Url = SERVER_HOST + "recordSdkLog";

        // If host equals OLD_SERVER_HOST, these fields keep the host of the previous non-old
        // refresh, or the initial SERVER_HOST. The two groups can then point at different servers.
        // A null host fails this equals check, so the block runs.
        if (!OLD_SERVER_HOST.equals(host)) {//非旧服务器地址时才更新实名制及弹窗相关接口地址
            getCertificationState_Url = SERVER_HOST + "getCertificationState";
            getIdentityInfo_Url = SERVER_HOST + "getIdentityInfo";
            getGameState_Url = SERVER_HOST + "getGameState";
            reportGameDuration_Url = SERVER_HOST + "reportGameDuration";
            GET_VERIFIEDISOPEN = SERVER_HOST + CERTIFICATION + "verifiedIsOpen";
            GET_CERTIFICATIONINFO = SERVER_HOST + CERTIFICATION + "getCertificationInfo";
            GET_ONLINE_TIME = SERVER_HOST + CERTIFICATION + "getOnlineTime";
            ONLINE_TIME = SERVER_HOST + CERTIFICATION + "onlineTime";

            // The pop-up URLs share the same condition as the certification URLs above.
            initPopConfig = SERVER_HOST + "pop/initPopConfig";
            getShowH5BeforeLogin_Url = SERVER_HOST + "pop/showH5BeforeWindow";
            getShowH5AfterLogin_Url = SERVER_HOST + "pop/showH5AfterWindow";
            getShowH5ForCP_Url = SERVER_HOST + "pop/getGameRecommend";
        }
        // Logged once all reassignments finish, whichever branch was taken.
        LogUtils.e("refresh success");
    }

}
