/*
 * Connects one game activity to the server-side OneSDK features. The constructor sets up a
 * CertSingleManager with app and channel values from Config and registers on the default EventBus.
 * onDestroy stops the anti-addiction and unregisters, so each instance needs exactly one
 * onDestroy. osLifeCallBack turns each life event into a JSON map for the BI point; a login
 * success there also starts checkCertification, which chains two server calls before starting the
 * single-player anti-addiction. Heartbeat events from the bus drive certManager. The three H5
 * loaders share showH5Page, which applies PopUpUtil's frequency check before opening a page and
 * reporting through oneSDK.onCallBack.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mgame.onesdk.callbacks.GameLifeListener;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.certification.CertSingleBean;
import com.baidu.mgame.onesdk.certification.CertSingleManager;
import com.baidu.mgame.onesdk.json.JSONManager;
import com.baidu.mgame.onesdk.model.MessageEvent;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.net.NetUtil;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.notice.PopupUtil;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.PopUpUtil;
import com.baidu.mgame.onesdk.utils.UtilTool;
import com.baidu.mgame.onesdk.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Works beside OneSDK for one activity: reports life events to the BI point, shows the server's H5
 * pages and the customer-service page, and runs the single-player anti-addiction after login.
 */
public class OneSDKManager {
    /**
     * Type keys given to PopUpUtil so each kind of page keeps its own show record; the
     * before-login kind uses PopUpUtil's own constant.
     */
    private static final String H5AFTER_TYPE = "h5after";
    private static final String H5CP_TYPE = "h5cp";
    /**
     * MessageEvent type that onMessageEvent compares against; only this type reaches certManager.
     */
    private static final String HEARTBEAT = "start_single_game";
    // life events are reported only once the user has agreed to the privacy terms
    private static boolean userAgree = false;

    /**
     * Source of the activity and of the server request and callback methods used below.
     */
    private final OneSDKAbstract oneSDK;
    private final Activity activity;
    /**
     * Holds the anti-addiction state for this activity until onDestroy stops it.
     */
    private final CertSingleManager certManager;

    public OneSDKManager(OneSDKAbstract oneSDK) {
        this.oneSDK = oneSDK;
        this.activity = oneSDK.activity;
        certManager = new CertSingleManager(activity);
        // The values are read from Config now, so later reassignments of Config fields don't
        // change this map.
        Map<String, String> webParams = new HashMap<>();
        webParams.put("appId", Config.appId);
        webParams.put("channel", Config.sdkChannel);
        webParams.put("subchannel", Config.channelName);
        webParams.put("sdkver", Config.sdkVersion);
        certManager.setWebDialogParams(webParams);
        certManager.initData("android");
        // Without registration onMessageEvent gets no heartbeats; onDestroy unregisters, otherwise
        // the default bus keeps this manager and its activity referenced.
        EventBus.getDefault().register(this);
    }

    /**
     * Static, so one agreement covers every manager; until it is true, osLifeCallBack stops after
     * the login check.
     */
    public static void setUserAgree(boolean agree) {
        userAgree = agree;
    }

    /**
     * Every map builder below starts here, so each map carries the event key and adds its own keys
     * on top; for example, buildPayChannelMap("pay", "u1", "0", "ok") yields event, uid, code and
     * msg.
     */
    public static Map<String, Object> buildEventMap(String event) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        return map;
    }

    public static Map<String, Object> buildLoginChannelMap(String event, String uid, String msg) {
        Map<String, Object> map = buildEventMap(event);
        map.put("uid", uid);
        map.put("msg", msg);
        return map;
    }

    public static Map<String, Object> buildPayChannelMap(String event, String uid) {
        Map<String, Object> map = buildEventMap(event);
        map.put("uid", uid);
        return map;
    }

    public static Map<String, Object> buildPayChannelMap(String event, String uid, String code, String msg) {
        Map<String, Object> map = buildPayChannelMap(event, uid);
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    public static Map<String, Object> buildPayChannelMap(String event, String uid, String orderId, String amount, String productName) {
        // Fills appid from Config.appId at call time and delegates to the six-argument form.
        return buildPayChannelMap(event, uid, orderId, amount, Config.appId, productName);
    }

    public static Map<String, Object> buildPayChannelMap(String event, String uid, String orderId, String amount, String appId, String productName) {
        Map<String, Object> map = buildPayChannelMap(event, uid);
        map.put("orderid", orderId);
        map.put("amount", amount);
        map.put("appid", appId);
        map.put("product", productName);
        return map;
    }

    /**
     * Sends a life event (a GameLifeListener type) with its map to the BI point; a login also
     * starts the anti-addiction check for the user.
     */
    public void osLifeCallBack(int type, Map<String, Object> map) {
        // The check runs before the consent test, so anti-addiction starts on login even when life
        // events are not reported; a map without uid passes null as the uid.
        if (type == GameLifeListener.LOGIN_SUCCESS) {
            checkCertification((String) map.get("uid"));
        }
        if (!userAgree) {
            return;
        }
        // Copies the caller's map so the added keys don't change it; keys set here replace caller
        // keys of the same name, such as a caller's time.
        Map<String, Object> data = new HashMap<>(map);
        data.put("appid", Config.appId);
        data.put("channel", Config.sdkChannel);
        data.put("subchannel", Config.channelName);
        data.put("deviceid", UtilTool.getDeviceId(activity));
        data.put("time", System.currentTimeMillis());
        String json = JSONManager.getJsonBuilder().buildSimpleByObjectRequest(data);
        try {
            // The event type and the URL-encoded JSON fill POINT_URL's format slots in that order;
            // Java requires UTF-8 support, so the catch is not expected to run.
            String url = String.format(NConstants.POINT_URL, type, URLEncoder.encode(json, "UTF-8"));
            // The answer is not used; only a failure is logged.
            NetUtil.getInstance().dataStatistics(url, new NetUtil.IRequestListener() {
                @Override
                public void onRequestSuccess(BaseResult baseResult) {
                }

                @Override
                public void onRequestError(int requestCode, int errorCode, String responseString) {
                    LogUtils.e("osLifeCallBack error " + errorCode + " " + responseString);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the server has anti-addiction open for the user, it starts with the user's
     * certification info; when the server can't be reached, as an unverified player offline.
     */
    private void checkCertification(final String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // First asks whether anti-addiction is open for this uid; only when it is does the nested
        // request fetch certification info.
        oneSDK.getSimpleDataFromServer(map, NConstants.GET_VERIFIEDISOPEN, new OneSdkHttpListener() {
            @Override
            public void onResponse(int errno, String message) {
                // Unparsable text or a missing is_open counts as 0 and leaves anti-addiction off;
                // only exactly 1 goes on.
                if (json(message).optInt("is_open") != 1) {
                    return;
                }
                // Set before the second request, so the tag is on whether that request succeeds or
                // fails.
                certManager.setOpenTag(true);
                Map<String, String> info = new HashMap<>();
                info.put("uid", uid);
                oneSDK.getSimpleDataFromServer(info, NConstants.GET_CERTIFICATIONINFO, new OneSdkHttpListener() {
                    @Override
                    public void onResponse(int errno, String message) {
                        JSONObject json = json(message);
                        CertSingleBean bean = new CertSingleBean();
                        bean.setAdult(json.optInt("adult"));
                        bean.setAlreadyTime(json.optInt("already_time"));
                        // total_time falls back to the bean's own default when the server omits
                        // it, while adult and already_time fall back to 0.
                        bean.setTotalTime(json.optInt("total_time", bean.getTotalTime()));
                        certManager.startCertSingle(bean);
                    }

                    @Override
                    public void onError(int errno, String message) {
                        // A failed info request starts the flow with the -1 bean, the same as a
                        // failed open check below.
                        certManager.startCertSingle(new CertSingleBean(-1));
                    }
                });
            }

            @Override
            public void onError(int errno, String message) {
                // A failed open check still starts anti-addiction, with the -1 bean, instead of
                // leaving it off.
                certManager.startCertSingle(new CertSingleBean(-1));
            }
        });
    }

    /**
     * Bad JSON becomes an empty object, so each opt call on the result returns its default instead
     * of throwing.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * EventBus delivers this on the main thread; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (HEARTBEAT.equals(event.getType())) {
            certManager.onSingleGameHeart();
        }
    }

    /**
     * The three loaders differ only in server address, whether uid is sent, and the type key that
     * separates their show records.
     */
    public void loadingH5web(String uid) {
        showH5Page(NConstants.getShowH5ForCP_Url, uid, H5CP_TYPE);
    }

    public void loadingH5webBeforeLogin() {
        showH5Page(NConstants.getShowH5BeforeLogin_Url, null, PopUpUtil.H5BEFOREPOPUP_TYPE);
    }

    public void loadingH5webAfterLogin(String uid) {
        showH5Page(NConstants.getShowH5AfterLogin_Url, uid, H5AFTER_TYPE);
    }

    /**
     * Asks the server for its page and shows it in the web dialog when its frequency allows.
     */
    private void showH5Page(String url, String uid, final String type) {
        Map<String, String> map = new HashMap<>();
        // The before-login loader passes null, so its request carries no uid key.
        if (uid != null) {
            map.put("uid", uid);
        }
        oneSDK.getSimpleDataFromServer(map, url, new OneSdkHttpListener() {
            @Override
            public void onResponse(int errno, String message) {
                JSONObject page = json(message);
                String pageUrl = page.optString("url");
                int id = page.optInt("id");
                // With no url, or when PopUpUtil rules out this id and frequency now, it returns
                // without any callback, neither success nor failure.
                if (TextUtils.isEmpty(pageUrl) || !PopUpUtil.checkShowPopup(activity, type, id, page.optInt("frequency"))) {
                    return;
                }
                // Recorded before opening, so the next frequency check counts this showing.
                PopUpUtil.pushPopup(activity, type, id, System.currentTimeMillis());
                ViewUtils.showH5WebViewDialog(activity, pageUrl, new PopupUtil.H5ShowCallBack() {
                    @Override
                    public void onCancelShow() {
                    }
                });
                // Reports success, with the page address as the message, once the dialog has been
                // asked to show.
                oneSDK.onCallBack(OneSDKListener.LOADING_H5WEB_SUCCESS, pageUrl);
            }

            @Override
            public void onError(int errno, String message) {
                // Only a failed request reports LOADING_H5WEB_FAIL, passing on its message.
                oneSDK.onCallBack(OneSDKListener.LOADING_H5WEB_FAIL, message);
            }
        });
    }

    public void openEnterpriseWeChat(String uid) {
        // Without a configured address nothing opens and nothing is reported.
        if (TextUtils.isEmpty(Config.enterpriseWeChatUrl)) {
            return;
        }
        // The uid fills the %s slot; an address without %s is used unchanged, since String.format
        // ignores extra arguments.
        ViewUtils.showH5WebViewDialogNothing(activity, String.format(Config.enterpriseWeChatUrl, uid), new PopupUtil.H5ShowCallBack() {
            @Override
            public void onCancelShow() {
            }
        });
    }

    // The heartbeat goes on while the app is hidden and skips its events then, so pausing,
    // resuming and stopping need nothing here.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Stops anti-addiction before leaving the bus; after this no heartbeats reach the manager.
        certManager.stopAntiAddiction();
        EventBus.getDefault().unregister(this);
    }
}
