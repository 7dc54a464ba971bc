/*
 * Connects a game to this SDK's backend and forwards the game's lifecycle events to an
 * OneSDKManager. `init` stores the caller's parameter map in the static `data` field and creates
 * `osManager` only when an `appKey` is present. The request helpers read that `appKey` from
 * `data`, so `init` must run first. Most helpers show a progress dialog and hand parameters to
 * `NetUtil`. They cancel the dialog in both callbacks, then report to the caller's listener, using
 * status 0 on success and the `NetUtil` error number on failure. The failure handlers, the
 * log-upload chain and the compliance-popup setup build on these requests and report through
 * `onCallBack` and `osManager`.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mgame.onesdk.base.Pre;
import com.baidu.mgame.onesdk.callbacks.GameLifeListener;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.callbacks.OneSDKPopupCallBack;
import com.baidu.mgame.onesdk.callbacks.OneSdkFunListener;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.cp.point.BiActionPoint;
import com.baidu.mgame.onesdk.json.JSONManager;
import com.baidu.mgame.onesdk.model.RequestResultGetOrderId;
import com.baidu.mgame.onesdk.model.RequestResultGetOrderSign;
import com.baidu.mgame.onesdk.model.RequestResultGetParamsSign;
import com.baidu.mgame.onesdk.net.ISignChannel;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.net.NetUtil;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.notice.PopupUtil;
import com.baidu.mgame.onesdk.utils.ConfigUtils;
import com.baidu.mgame.onesdk.utils.Identifier;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.PutLogObject;
import com.baidu.mgame.onesdk.utils.QServiceCfg;
import com.baidu.mgame.onesdk.utils.RecordUtils;
import com.baidu.mgame.onesdk.utils.UtilTool;
import com.baidu.mgame.onesdk.utils.ViewUtils;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The `activity` field, `onCallBack` and the channel getters used throughout are inherited, since
 * this class does not declare them.
 */
public class OneSDKAbstract extends Pre implements GameLifeListener {

    /**
     * Stays null until `init` passes the `appKey` check, so every lifecycle hook below checks it
     * before forwarding.
     */
    private OneSDKManager osManager;
    /**
     * Static, so the map from the latest `init` is shared by every instance; most requests copy
     * `appKey` from it.
     */
    public static Map<String, Object> data;
    /**
     * Sent with payment failure reports and passed to the H5 and WeChat calls; this class reads it
     * but never assigns it.
     */
    public String userId;
    /**
     * Not read in this class; `sessionVerification` uses a local variable with the same name.
     */
    public String token;

    /**
     * 初始化接口
     *
     * @param activity 上下文
     * @param map      初始化参数，必须包含appKey
     */
    public synchronized void init(Activity activity, Map<String, Object> map) {
        // Runs before the parameter check, so the parent initialization happens even when `appKey`
        // is missing.
        super.init(activity);
        // Stored before validation, so a null or incomplete map still replaces `data`.
        data = map;
        // On failure the caller gets `PARAM_ERROR`, `osManager` stays null and the no-argument
        // `init` never runs.
        if (null == map || map.get("appKey") == null) {
            onCallBack(OneSDKListener.PARAM_ERROR, "参数不合法，请检查appKey是否设置！");
            return;
        }
        // `VERSION_CODES.P` is API level 28, so this only runs on Android 9 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewUtils.closeAndroidPDialog();
        }
        osManager = new OneSDKManager(this);
        // Called only after `osManager` exists, so anything it triggers can rely on the manager.
        init();
    }


    /**
     * Re-runs OAID setup and reloads config from the local file, both against the current
     * `activity`.
     */
    public void refreshHostAfterPermission() {
        UtilTool.initOAID(activity);
        ConfigUtils.initConfigFromLocalFile();

    }

    /**
     * 调用后台接口
     */
    protected void getSimpleDataFromServer(Map<String, String> map, String url, final OneSdkHttpListener sdkHttpListener) {
        // Writes into the caller's map, so the caller sees the added `channel` and `onesdk_appkey`
        // entries afterwards.
        map.put("channel", getSdkChannel());
        // String concatenation turns a missing `appKey` into the text "null" instead of failing.
        map.put("onesdk_appkey", data.get("appKey") + "");
        NetUtil.getInstance().requestSimpleDataFromServer(url, map, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                // The listener always gets status 0 on success, whatever HTTP status produced the
                // result.
                sdkHttpListener.onResponse(0, baseResult.getmContent());
            }

            @Override
            public void onRequestError(int statusCode, int errorNo, String msg) {
                // Only the error number and message are passed on; the HTTP `statusCode` is
                // dropped here.
                sdkHttpListener.onError(errorNo, msg);
            }
        });
    }


    /**
     * 生成一次有效的订单号
     */
    protected void syncOrderNoNetWork(final Map<String, String> params, final OneSdkHttpListener sdkHttpListener) {
        // Adds `appKey` only when it is non-empty and not the literal text "null". The cast
        // requires `appKey` to be a String, otherwise a ClassCastException is thrown.
        if (!TextUtils.isEmpty((String) data.get("appKey")) && !"null".equalsIgnoreCase((String) data.get("appKey"))) {
            params.put("appKey", (String) data.get("appKey"));
        }
        params.put("channel", getSdkChannel());
        params.put("imei", UtilTool.getDeviceId(activity));
        params.put("subchannel", getSubSdkChannel());
        params.put("androidId", UtilTool.getAndroidId(activity));
        // The dialog is cancelled in both callbacks, so it stays up until the request finishes
        // either way.
        final ProgressDialog progress = ViewUtils.showProgress(activity, null, "正在初始化，请稍等...", false, true);
        progress.show();

        NetUtil.getInstance().requestGetOrderId(NConstants.SLIENTPROMOTION_SERVER, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                // Relies on `requestGetOrderId` delivering a `RequestResultGetOrderId`; any other
                // `BaseResult` subtype would make this cast throw.
                RequestResultGetOrderId rr = (RequestResultGetOrderId) baseResult;
                // The dialog is closed before the listener runs, so a listener that opens its own
                // UI does not end up under the spinner.
                progress.cancel();
                sdkHttpListener.onResponse(0, rr.getOrderId());
                LogUtils.i("syncOrderNoNetWork OnesdkOrder is " + rr.getOrderId());
                LogUtils.log_release("下行ACT=1", "orderId=" + rr.getOrderId());
            }

            @Override
            public void onRequestError(int statusCode, int errorNo, String msg) {
                progress.cancel();
                sdkHttpListener.onError(errorNo, msg);
                LogUtils.log_release("下行ACT=1", "error: errorCode=" + errorNo + " msg=" + msg);
            }
        });
    }

    /**
     * 上报OAID,或AndroidID
     *
     * @param userToken
     */
    public void reportDeviceInfo(String userToken) {
        // Only the response is logged and no result reaches the caller; `getSimpleDataFromServer`
        // adds `channel` and `onesdk_appkey` to these keys.
        Map<String, String> map = new HashMap<String, String>();
        map.put("oaid", UtilTool.getOAID());
        map.put("subchannel", getSubSdkChannel());
        map.put("imei", UtilTool.getDeviceId(activity));
        map.put("androidid", UtilTool.getAndroidId(activity));
        map.put("user_token", userToken);
        getSimpleDataFromServer(map, NConstants.reportDeviceInfo_Url, new OneSdkHttpListener() {
            @Override
            public void onResponse(int statusCode, String response) {
                LogUtils.i("reportDeviceInfo code:" + statusCode + ",message:" + response);
            }

            @Override
            public void onError(int errorNo, String msg) {
                LogUtils.e("reportDeviceInfo onError:" + msg);
            }
        });

    }


    /**
     * 上报参数签名给服务器
     */
    protected void uploadOrderSignNetWork(String url, Map<String, String> params, final OneSdkHttpListener sdkHttpListener) {

        // Same dialog-request-callback pattern as `syncOrderNoNetWork`, but the URL comes from the
        // caller and success yields the order signature.
        final ProgressDialog pd = ViewUtils.showProgress(activity, null, "正在初始化，请稍等...", false, true);
        pd.show();
        NetUtil.getInstance().requestGetOrderSign(url, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                RequestResultGetOrderSign rr = (RequestResultGetOrderSign) baseResult;
                pd.cancel();
                sdkHttpListener.onResponse(0, rr.getOrderSign());
                LogUtils.log_release("下行ACT=5", "orderSign= &" + rr.getOrderSign());
            }

            @Override
            public void onRequestError(int statusCode, int errorNo, String msg) {
                pd.cancel();
                sdkHttpListener.onError(errorNo, msg);
                LogUtils.log_release("下行ACT=5", "error: errorCode=" + errorNo + " msg=" + msg);
            }
        });

    }

    /**
     * 向我们后台请求解码加密参数
     */
    protected void loginSignDecode(String url, Map<String, String> params, final OneSdkHttpListener sdkHttpListener) {
        // Success hands back the login parameters taken from a `RequestResultGetParamsSign`, not
        // the raw response body.
        final ProgressDialog pd = ViewUtils.showProgress(activity, null, "正在初始化，请稍等...", false, true);
        pd.show();
        NetUtil.getInstance().requestGetParamsSign(url, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                RequestResultGetParamsSign rr = (RequestResultGetParamsSign) baseResult;

                pd.cancel();
                sdkHttpListener.onResponse(0, rr.getLoginParams());
                LogUtils.log_release("下行ACT=4", "paramSign= &" + rr.getLoginParams());
            }

            @Override
            public void onRequestError(int statusCode, int errorNo, String msg) {
                pd.cancel();
                sdkHttpListener.onError(errorNo, msg);
                LogUtils.log_release("下行ACT=4", "error: errorCode=" + errorNo + " msg=" + msg);
            }
        });
    }


    /**
     * Differs from `uploadOrderSignNetWork` only in the `NetUtil` call. It shares the ACT=4 log
     * tag with `loginSignDecode`.
     */
    protected void orderSignDecode(String url, Map<String, String> params, final OneSdkHttpListener sdkHttpListener) {
        final ProgressDialog pd = ViewUtils.showProgress(activity, null, "正在初始化，请稍等...", false, true);
        pd.show();
        NetUtil.getInstance().requestGetOrderSignDecode(url, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                RequestResultGetOrderSign rr = (RequestResultGetOrderSign) baseResult;

                pd.cancel();
                sdkHttpListener.onResponse(0, rr.getOrderSign());
                LogUtils.log_release("下行ACT=4", "paramSign= &" + rr.getOrderSign());
            }

            @Override
            public void onRequestError(int statusCode, int errorNo, String msg) {
                pd.cancel();
                sdkHttpListener.onError(errorNo, msg);
                LogUtils.log_release("下行ACT=4", "error: errorCode=" + errorNo + " msg=" + msg);
            }
        });

    }

    /**
     * Object-valued variant of `orderSignDecode`, for parameters that are not all strings.
     */
    protected void orderSignDecodeByObject(String url, Map<String, Object> params, final OneSdkHttpListener sdkHttpListener) {
        final ProgressDialog pd = ViewUtils.showProgress(activity, null, "正在初始化，请稍等...", false, true);
        pd.show();
        NetUtil.getInstance().requestGetOrderSignObjectDecode(url, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                RequestResultGetOrderSign rr = (RequestResultGetOrderSign) baseResult;

                pd.cancel();
                sdkHttpListener.onResponse(0, rr.getOrderSign());
                LogUtils.log_release("下行ACT=4", "paramSign= &" + rr.getOrderSign());
            }

            @Override
            public void onRequestError(int statusCode, int errorNo, String msg) {
                pd.cancel();
                sdkHttpListener.onError(errorNo, msg);
                LogUtils.log_release("下行ACT=4", "error: errorCode=" + errorNo + " msg=" + msg);
            }
        });

    }

    /**
     * 向remote平台请求，订单信息  ACT=6
     */
    protected void sendOrderInfo2Platform(String url, Map<String, String> params, final OneSdkHttpListener sdkHttpListener) {

        // The outgoing parameters are logged as JSON before the request is sent. Success forwards
        // the raw response content rather than a parsed field.
        final ProgressDialog pd = ViewUtils.showProgress(activity, null, "正在向平台获取订单信息，请稍等...", false, true);
        pd.show();
        LogUtils.log_release("上行ACT=6", JSONManager.getJsonBuilder().buildSimpleRequest(params));
        NetUtil.getInstance().requestSimpleDataFromServer(url, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                pd.cancel();
                sdkHttpListener.onResponse(0, baseResult.getmContent());
                LogUtils.log_release("下行ACT=6", baseResult.getmContent());
            }

            @Override
            public void onRequestError(int statusCode, int errorNum, String msg) {
                pd.cancel();
                sdkHttpListener.onError(errorNum, msg);
                LogUtils.log_release("下行ACT=6", "error: errorCode=" + errorNum + " msg=" + msg);
            }
        });

    }

    /**
     * Unlike `sendOrderInfo2Platform`, success passes the parsed transaction id to the listener;
     * the order signature is only logged.
     */
    public void sendOrderInfo2PlatformByObject(String url, Map<String, Object> params, final OneSdkHttpListener sdkHttpListener) {

        final ProgressDialog pd = ViewUtils.showProgress(activity, null, "正在向平台获取订单信息，请稍等...", false, true);
        pd.show();
        LogUtils.log_release("上行ACT=6", JSONManager.getJsonBuilder().buildSimpleByObjectRequest(params));
        NetUtil.getInstance().requestGetOrderSignObjectDecode(url, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                RequestResultGetOrderSign rr = (RequestResultGetOrderSign) baseResult;
                pd.cancel();
                // This value alone reaches the listener, even though the result also carries an
                // order signature.
                String txnId = rr.getTxnId();
                sdkHttpListener.onResponse(0, txnId);
                LogUtils.i("sendOrderInfo2PlatformByObject txnId is " + txnId + ",orderSign=" + rr.getOrderSign());
                LogUtils.log_release("下行ACT=1", "txnId=" + txnId);
            }

            @Override
            public void onRequestError(int statusCode, int errorNum, String msg) {
                pd.cancel();
                sdkHttpListener.onError(errorNum, msg);
                LogUtils.log_release("下行ACT=6", "error: errorCode=" + errorNum + " msg=" + msg);
            }
        });
    }

    /**
     * The caller's `type` chooses how `NetUtil` signs the order. `params` is modified in place.
     */
    public void sendPayInfo2Sign(String url, ISignChannel.ChannelStatus type, Map<String, Object> params, final OneSdkHttpListener sdkHttpListener) {

        final ProgressDialog pd = ViewUtils.showProgress(activity, null, "正在向平台获取订单信息，请稍等...", false, true);
        pd.show();
        // Stored as the raw Object, so a missing `appKey` puts a null value rather than the text
        // "null".
        params.put("onesdkAppkey", data.get("appKey"));
        NetUtil.getInstance().requestSignOrder(url, type, params, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                pd.cancel();
                LogUtils.i("sendPayInfo2Sign code:" + baseResult.getmCode() + ",msg=" + baseResult.getmContent());
                // The listener gets the response content with status 0. The server's own code is
                // only logged.
                sdkHttpListener.onResponse(0, baseResult.getmContent());
            }

            @Override
            public void onRequestError(int statusCode, int errorNum, String msg) {
                pd.cancel();
                sdkHttpListener.onError(errorNum, msg);
                LogUtils.log_release("下行ACT=6", "error: errorCode=" + errorNum + " msg=" + msg);
            }
        });

    }

    /**
     * 向远端请求，验证session ACT=0
     */
    public void sessionVerification(final Map<String, String> map, final OneSdkHttpListener sdkHttpListener) {
        // Missing entries in `map` come back as null and, except for the three optional keys
        // below, are still put into the request.
        final String uapi_key = map.get("uapi_key");
        final String uid = map.get("uid");
        final String token = map.get("token");
        final String serverid = map.get("serverid");
        final String ext = map.get("ext");
        final String Special_json = map.get("Special_json");
        final String osversion = Build.VERSION.RELEASE;
        final String deviceid = UtilTool.getDeviceId(activity);
        final String subChannel = getSubSdkChannel();
        final String userType = map.get("userType");
        final String adId = map.get("adId");
        final String signature = map.get("sign");

        Map<String, String> param = new HashMap<String, String>();
        param.put("uapi_key", uapi_key);
        // Calls `toString` on `appKey` directly, so this request requires `init` to have stored a
        // non-null `appKey`.
        param.put("onesdk_appkey", data.get("appKey").toString());
        param.put("channel", getSdkChannel());
        param.put("subchannel", subChannel);
        // `userType`, `adId` and `signature` are sent only when non-empty; every other key is
        // always present.
        if (!TextUtils.isEmpty(userType)) {
            param.put("userType", userType);
        }
        if (!TextUtils.isEmpty(adId)) {
            param.put("adId", adId);
        }
        // The caller's `sign` entry is sent under the key `signature`, and `ext` goes out as `Ext`
        // below.
        if (!TextUtils.isEmpty(signature)) {
            param.put("signature", signature);
        }
        param.put("uid", uid);
        param.put("token", token);
        param.put("serverid", serverid);
        param.put("Ext", ext);
        param.put("Special_json", Special_json);
        param.put("osversion", osversion);
        // The same device id is written under both the `deviceid` and `devideid` keys.
        param.put("deviceid", deviceid);
        param.put("devideid", deviceid);
        NetUtil.getInstance().sessionVerification(NConstants.sessionVerification_url, param, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                // Success is reported only when both the listener and the result are non-null;
                // otherwise the response is silently dropped.
                if (sdkHttpListener != null && baseResult != null) {
                    String content = baseResult.getmContent();
                    // The listener is notified before parsing. Parsing only feeds the log, so
                    // malformed JSON just prints a stack trace.
                    sdkHttpListener.onResponse(0, content);
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        LogUtils.log_release("下行ACT=0", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestError(int statusCode, int errorNum, String msg) {
                if (sdkHttpListener != null) {
                    sdkHttpListener.onError(errorNum, msg);
                }
                // Logged even when there is no listener to notify.
                LogUtils.log_release("下行ACT=0", "error: errorCode=" + errorNum + " msg=" + msg);
            }
        });

    }

    /**
     * Asks the backend whether log upload is enabled for this key and device. A JSON reply with
     * `errno` 0 supplies `status` and `task_id`.
     */
    protected void isOpenLogCos(String uapi_key) {
        Map<String, String> map = new HashMap<>();
        map.put("uapi_key", uapi_key);
        map.put("imei", UtilTool.getDeviceId(activity));
        getSimpleDataFromServer(map, NConstants.getQuerySdkLogConfig_Url, new OneSdkHttpListener() {
            @Override
            public void onResponse(int statusCode, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    int errno = jsonObject.getInt("errno");
                    if (errno == 0) {
                        int status = jsonObject.getInt("status");
                        String task_id = jsonObject.getString("task_id");
                        // The task id is stored before the upload starts, because the upload
                        // callbacks read it back through `Identifier.getTaskid()`.
                        if (!TextUtils.isEmpty(task_id)) {
                            Identifier.setTaskid(task_id);
                        }
                        // Only `status` 1 starts the upload. Any other status leaves the log flag
                        // unchanged, while a non-empty task id is still stored.
                        if (status == 1) {
                            upLoadLogFile();
                            Identifier.setOpenLog(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                LogUtils.e("commonLog", errorMessage);
            }
        });
    }

    /**
     * Uploads the log with a `PutLogObject` built from the `QServiceCfg` for this activity. The
     * outcome is reported to the backend only when a task id has been stored.
     */
    public void upLoadLogFile() {
        QServiceCfg serviceCfg = QServiceCfg.instance(activity);
        PutLogObject putLogObject = new PutLogObject(serviceCfg);
        putLogObject.startAsync(activity, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                String accessUrl = result.accessUrl;
                // Success is reported as state 1 together with the access URL, and only when both
                // the URL and the task id are non-empty.
                if (!TextUtils.isEmpty(accessUrl) && !TextUtils.isEmpty(Identifier.getTaskid())) {
                    requestLogResult(Identifier.getTaskid(), accessUrl, 1);
                }
                LogUtils.d("commonLog", "上传成功");
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                if (!TextUtils.isEmpty(Identifier.getTaskid())) {
                    // Failure is reported as state -1 with an empty URL.
                    requestLogResult(Identifier.getTaskid(), "", -1);
                }
                LogUtils.e("commonLog", "上传失败");
            }
        });
    }

    /**
     * Reports an upload outcome to the backend. `task_state` is sent as text, so 1 becomes "1" and
     * -1 becomes "-1".
     */
    private void requestLogResult(String taskId, String log_url, int task_state) {
        Map<String, String> map = new HashMap<>();
        map.put("task_state", task_state + "");
        map.put("log_url", log_url);
        map.put("task_id", taskId);
        getSimpleDataFromServer(map, NConstants.getRecordSdkLog_Url, new OneSdkHttpListener() {
            @Override
            public void onResponse(int statusCode, String message) {
                LogUtils.d("commonLog", "requestLogResult: code=" + statusCode + "" +
                        "msg=" + message);
            }

            @Override
            public void onError(int errorNum, String msg) {
                LogUtils.e("commonLog", "requestLogResult: errorMessage=" + msg);
            }
        });


    }

    /**
     * Same as `getSimpleDataFromServer`, plus the device id, OS release and sub-channel.
     */
    public void getVerifiedDataFromServer(Map<String, String> map, String url, final OneSdkHttpListener sdkHttpListener) {
        map.put("channel", getSdkChannel());
        map.put("onesdk_appkey", data.get("appKey") + "");
        map.put("deviceid", UtilTool.getDeviceId(activity));
        map.put("osversion", android.os.Build.VERSION.RELEASE);
        map.put("subchannel", getSubSdkChannel());
        NetUtil.getInstance().requestSimpleDataFromServer(url, map, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                sdkHttpListener.onResponse(0, baseResult.getmContent());
            }

            @Override
            public void onRequestError(int statusCode, int errorNo, String msg) {
                sdkHttpListener.onError(errorNo, msg);
            }
        });
    }


    /**
     * Lifecycle calls made before a successful `init` do nothing, because `osManager` is still
     * null.
     */
    @Override
    public void onResume() {
        if (osManager != null) {
            osManager.onResume();
        }
    }

    @Override
    public void onPause() {
        if (osManager != null) {
            osManager.onPause();
        }
    }

    @Override
    public void onStop() {
        if (osManager != null) {
            osManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (osManager != null) {
            osManager.onDestroy();
        }
    }

    /**
     * Writes a local payment-flow record through `RecordUtils`, stamped with the current time in
     * milliseconds.
     */
    public void saveHistory(String flow, String cporderId, String money, String uid) {
        String channel = getSubSdkChannel();
        String deviceid = UtilTool.getDeviceId(activity);
        JSONObject jsonObject = new JSONObject();
        // Calls `trim()` on `uid` before checking it, so `uid` must be non-null. A blank value
        // such as "  " is recorded as the text "null".
        if (TextUtils.isEmpty(uid.trim())) {
            uid = "null";
        }
        try {
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("deviceId", deviceid);
            jsonObject.put("cporderId", cporderId);
            jsonObject.put("money", money);
            jsonObject.put("uid", uid);
            jsonObject.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecordUtils.start(flow, jsonObject.toString());
    }

    /**
     * 生命周期回调
     *
     * @param type 回调类型
     * @param map  参数
     */
    @Override
    public void onLifeCallBack(int type, Map<String, Object> map) {
        // A null map is replaced by an empty one, so the manager always receives a map. Unlike the
        // hooks above, `osManager` is used without a null check, so this requires a successful
        // `init`.
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        osManager.osLifeCallBack(type, map);

    }


    /**
     * Always reports the failure to the manager first, then decides what the game listener is
     * told.
     */
    public void loginOneSDKError(int errCode, String msg) {
        onLifeCallBack(GameLifeListener.LOGIN_ONESDK_FAIL, OneSDKManager.buildLoginChannelMap("Login_onesdk_fail", String.valueOf(errCode), msg));
        // The two limit codes show an error dialog, and the listener hears only what that dialog
        // reports back. Every other code becomes `LOGIN_FAIL` with a fixed message, so `msg` is
        // dropped.
        if (errCode == OneSDKListener.LOGIN_LIMIT_NEW || errCode == OneSDKListener.LOGIN_LIMIT_OLD) {
            ViewUtils.showOneSDKErrorDialog(activity, errCode, msg, ViewUtils.Errortype.LOGINTYPE, new OneSdkFunListener() {
                @Override
                public void onLoginFail(int errCode, String msg) {
                    onCallBack(errCode, msg);
                }
            });
        } else {
            onCallBack(OneSDKListener.LOGIN_FAIL, "登录验证失败！");
        }
    }

    public void payOneSDKError(int errCode, String msg) {
        // The failure map carries the current `userId` along with the code and message.
        onLifeCallBack(GameLifeListener.PAY_ONESDK_FAIL, OneSDKManager.buildPayChannelMap("Pay_onesdk_fail", userId, String.valueOf(errCode), msg));
        // For `PAYMENT_LIMIT`, `PAYMENT_FAIL` is reported immediately and the dialog may report
        // again through its callback. Every other code is reported once, with the original
        // message.
        if (errCode == OneSDKListener.PAYMENT_LIMIT) {
            onCallBack(OneSDKListener.PAYMENT_FAIL, msg);
            ViewUtils.showOneSDKErrorDialog(activity, errCode, msg, ViewUtils.Errortype.PAYTYPE, new OneSdkFunListener() {
                @Override
                public void onLoginFail(int errCode, String msg) {
                    onCallBack(errCode, msg);
                }
            });
        } else {
            onCallBack(OneSDKListener.PAYMENT_FAIL, msg);
        }

    }

    @Override
    public void gameActionStatistics(Map<String, Object> map) {
        // Delegated unchanged to `BiActionPoint`; `osManager` is not involved.
        BiActionPoint.gameActionStatistics(map);
    }

    @Override
    public void loadingH5web() {
        if (osManager != null) {
            osManager.loadingH5web(userId);
        }
    }

    /**
     * Unlike the after-login variant, no user id is passed.
     */
    public void loadingH5webBeforeLogin() {
        if (osManager != null) {
            osManager.loadingH5webBeforeLogin();
        }
    }

    public void loadingH5webAfterLogin() {
        if (osManager != null) {
            osManager.loadingH5webAfterLogin(userId);
        }
    }

    @Override
    public void openEnterpriseWeChat() {
        if (osManager != null) {
            osManager.openEnterpriseWeChat(userId);
        }
    }

    /**
     * 合规弹窗初始化接口
     */
    public void initPopConfig() {
        // With a null callback, a null result on success leaves the user-agree flag unchanged,
        // while a request error still sets it.
        initPopConfig(null);
    }

    /**
     * 合规弹窗初始化接口
     *
     * @param oneSDKPopupCallBack
     */
    public void initPopConfig(final OneSDKPopupCallBack oneSDKPopupCallBack) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenation sends "null" when `appKey` is absent.
        String onesdkAppkey = data.get("appKey") + "";
        String channel = getSdkChannel();
        map.put("onesdk_appkey", onesdkAppkey);
        map.put("channel", channel);
        NetUtil.getInstance().requestSimpleDataFromServer(NConstants.initPopConfig, map, new NetUtil.IRequestListener() {
            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                // A non-null result hands the popup config to `PopupUtil` along with the callback,
                // which may be null.
                if (baseResult != null) {
                    String popupConfig = baseResult.getmContent();
                    PopupUtil.showPopup(oneSDKPopupCallBack, activity, popupConfig);
                } else {
                    // A null result is treated as consent, but only when a callback exists to be
                    // notified.
                    if (oneSDKPopupCallBack != null) {
                        OneSDKManager.setUserAgree(true);
                        oneSDKPopupCallBack.initPopupCallBack();
                    }
                }
            }

            @Override
            public void onRequestError(int statusCode, int errorNum, String msg) {
                LogUtils.e("errorCode ：" + errorNum + " msg : " + msg);
                // Network failure counts as consent, and the callback is still invoked so the
                // caller's flow continues.
                OneSDKManager.setUserAgree(true);
                if (oneSDKPopupCallBack != null) {
                    oneSDKPopupCallBack.initPopupCallBack();
                }
            }
        });
    }

    /**
     * 获取设备号
     *
     * @return
     */
    @Override
    public String getDeviceId() {
        // Reads the device id from the current `activity` each time it is called.
        return UtilTool.getDeviceId(activity);
    }

    @Override
    public String getOAID() {
        String oaid = UtilTool.getOAID();
        // Returns the OAID when it is non-empty, otherwise the Android id. For example, an empty
        // OAID yields the Android id.
        return oaid != null && !TextUtils.isEmpty(oaid) ? oaid : UtilTool.getAndroidId(activity);
    }
}
