/*
 * Connects a Unity game to OneSDK on Android and reports every result back to Unity as a JSON
 * string whose "func" key names the request. init registers one listener with OneSDK, and every
 * SDK event goes through onOneSDKCallBack. On INIT_SUCCESS that method sets up AppLog and fills
 * the device, channel, version and IP fields, which sdkInit, loginOk and the BI submission later
 * put into their payloads. init must run before sdkInit, logIn, pay or sendInfoToPlatform. The
 * lifecycle overrides pass each Activity event to OneSDK after the base class has handled it.
 */
package com.ralrevex.platformlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.excelliance.lbsdk.IDownloadProportionCallback;
import com.excelliance.lbsdk.LebianSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds all SDK state in plain fields. The OneSDK callback writes them, and later
 * requests read them, so their values depend on which callbacks have already arrived.
 */
public class PlatformHelperSDK extends PlatformApi {
    private String TAG = "PlatformHelperMISdk";

    private boolean isLogined = false;
    public boolean mRepeatCreate = false;
    /**
     * Set before OneSDK.init is called, so a later initOneSDK call is skipped even if INIT_FAIL
     * comes back; no code here resets it.
     */
    private boolean OneSDKInited = false;//是否已经开始初始化SDK
    /**
     * Becomes true only on INIT_SUCCESS and is never cleared; sdkInit and isInited read it.
     */
    private boolean OneSDKInitedOk = false;//是否已经sdk初始化成功
    private OneSDK _oneSDK = OneSDK.getInstance();
    private String loginData = ""; //用户登录返回的数据
    /**
     * Becomes true on LOGIN_SUCCESS or when the SDK's isLogined query answers true, and false only
     * on LOGOUT_SUCCESS.
     */
    boolean _isSDKLogined = false; //是否登录成功
    /**
     * These device fields stay empty until INIT_SUCCESS fills them; and_id is set as a copy of
     * device_id, not read from the system.
     */
    String and_id = "";  //androidid
    String device_id = "";  //deviceid
    String imei = "" ;
    String  oa_id = "";
    static final String ONEKey = "YOUR_ONESDK_APP_KEY" ;
    static final String ONESecret = "YOUR_ONESDK_APP_SECRET";

    String versionName = "";
    String ip_addr = "";
    /**
     * Stored as text because it is sent as the string form of the SDK's isSupportCS result; it
     * stays "0" when the SDK does not offer that function.
     */
    String is_CS = "0";
    /**
     * Filled from the uid in the login reply, so an sdkInit report sent before any login carries
     * it empty.
     */
    String userUID = "";
    private AlertDialog alertUserAgreementAlertDialog = null;



    public PlatformHelperSDK() {

    }


    @Override
    public void init(Context context, String msgObjName, String msgFunName) {
        super.init(context, msgObjName, msgFunName);
        _oneSDK = OneSDK.getInstance();
        // The context passed in must be an Activity, because initOneSDK casts it for OneSDK.init.
        initOneSDK(context);

    }


    public void showMessage(final String message) {
        Toast.makeText(unityContext, message, Toast.LENGTH_LONG).show();
    }


/********************SDK相关***************************/

    private void initOneSDK(Context context) {
        if (OneSDKInited == false) {
            // The flag is set first, so repeated init calls never register a second listener or
            // start a second SDK init.
            OneSDKInited = true;
            Log.i(TAG, "PlatformHelperSDK init ");
            // 将AppKey 和 AppSecret 配置在Map中
            Map<String, Object> configs = new HashMap<>();
            configs.put("appKey", ONEKey);
            configs.put("appSecret", ONESecret);
            // 设置sdk的回调
            _oneSDK.setListener(new OneSDKListener() {
                @Override
                public void onCallBack(int responseCode, String msg) {
                    Log.d(TAG, "onCallBack: " + responseCode + " msg:" + msg);
                    onOneSDKCallBack(responseCode,msg);
                }
            });
            // 执行初始化操作
            _oneSDK.init((Activity) context,configs);
        }
    }



    /**
     * Turns OneSDK response codes into state changes and Unity messages. Success, failure and
     * cancel codes for login, logout, payment and account switch each produce a message. Codes
     * that are neither handled nor listed fall through the switch with no effect.
     */
    private void onOneSDKCallBack(int responseCode, String msg)
    {
        switch (responseCode) {
            case OneSDKListener.INIT_SUCCESS:
                // 初始化成功
                LebianSdk.setPrivacyChecked(unityActivity.getApplication());

                OneSDKInitedOk = true;

                //初始化
                InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "{DuoKu}");
                config.setUriConfig(0);
                config.setImeiEnable(false);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(true);
                config.setAndroidIdEnabled(false);
                config.setEnablePlay(true);

                AppLog.setEncryptAndCompress(true);
                AppLog.init(unityContext, config,MainActivity.currentActivity);
                // The device ID is picked in order: the SDK's device ID if offered, otherwise an
                // ID kept in local storage. For example, when getDeviceId is not supported, imei
                // stays "" and device_id becomes the saved 10-character ID.
                if(_oneSDK.isSupportFunction("getDeviceId"))
                    imei = _oneSDK.getDeviceId();

                // device_id is still "" at this point on the first success, so it takes imei
                // whenever imei is not empty.
                if(device_id.equals(""))
                    device_id = imei;
                if (device_id.equals("")) {
                    device_id = getSavedDevID();
                }

                getSavedDevID();
                // Upper-casing leaves a saved ID as it is, because that ID is built only from A–Z
                // and 0–9.
                device_id = device_id.toUpperCase();

                // and_id gets the same value as device_id, so both the sdkInit and the login
                // payloads report the same ID twice.
                and_id = device_id;
                if(_oneSDK.isSupportFunction("getOAID")){
                    oa_id = _oneSDK.getOAID();
                }
                if(_oneSDK.isSupportFunction("isSupportCS")){
                    // The integer answer is stored as text; for example, 1 becomes "1".
                    int result = _oneSDK.callIntFunction("isSupportCS");
                    is_CS = Integer.toString(result);
                }
                Log.d(TAG,"isSupportCS "+is_CS);
                PackageManager packageManager = unityActivity.getPackageManager();
                // If the package lookup fails, versionName stays "" and that empty value is
                // reported.
                try {
                    versionName = packageManager.getPackageInfo(unityActivity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                ip_addr = ipHelper.getOneIP(unityActivity);
                break;

            // msg carries the SDK's login JSON, which loginOk parses and forwards.
            case OneSDKListener.LOGIN_SUCCESS:
                loginOk(msg);
                break;
            case OneSDKListener.LOGIN_FAIL:
                loginFailed(msg);
                break;
            // The flag is cleared before the logOut message is posted to Unity.
            case OneSDKListener.LOGOUT_SUCCESS:
                _isSDKLogined = false;
                _SDKLogInOutOK();
                break;
            case OneSDKListener.PAYMENT_SUCCESS:
                handleBuyResult(0,"支付成功");
                break;
            case OneSDKListener.PAYMENT_FAIL:
                handleBuyResult(-1,msg);
                break;
            case OneSDKListener.PAYMENT_CANCEL:
                handleBuyResult(1,"取消支付");
                break;
            case OneSDKListener.ACCOUNTSWITCH_SUCCESS:
                //切换用户
                switchedAccount();
                break;
            // The game exits through killGame with no message sent to Unity first.
            case OneSDKListener.EXIT_GAME:
                killGame();
                break;

            // 错误码只记录日志
            case OneSDKListener.PARAM_ERROR:
            case OneSDKListener.INIT_FAIL:
            case OneSDKListener.LOGIN_CANCEL:
            case OneSDKListener.LOGOUT_FAIL:
            case OneSDKListener.LOGOUT_CANCEL:
            case OneSDKListener.REPLACEMENT_SUCCESS:
            case 34:
            case 35:
            case 36:
            case OneSDKListener.REPLACEMENT_FAIL:
            case OneSDKListener.SYNCORDER_SUCCESS:
            case OneSDKListener.PAYMENT_PRODUCTDETAIL_SUCCESS:
            case OneSDKListener.PAYMENT_SUBS_PRODUCT_STATUS_SUCCESS:
            case OneSDKListener.PAYMENT_SUBS_PRODUCT_STATUS_FAILED:
            case OneSDKListener.ACCOUNTSWITCH_FAIL:
            case OneSDKListener.ACCOUNTSWITCH_CANCEL:
            case OneSDKListener.LOADING_H5WEB_SUCCESS:
            case OneSDKListener.LOADING_H5WEB_FAIL:
                Log.e(TAG, msg + " code:" + responseCode);
                break;
        }
    }

    @Override
    public void sdkInit() {
        // If init has already succeeded, the reply is sent at once on the calling thread.
        if(OneSDKInitedOk)
        {
            sdkInitSuccessCallBack();
        }
        else
        {
            // Polls on its own thread, so the init callback and the dialogs on the UI thread go on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 最多等待10秒，初始化成功后回调
                    int try_init_times = 10;
                    // The pre-decrement runs the body ten times, with try_init_times going from 9
                    // down to 0. That is about ten seconds; if init has not succeeded by then, the
                    // thread ends and Unity hears nothing.
                    while (--try_init_times>=0) {
                        try {
                            Thread.sleep(1000);
                            if (OneSDKInitedOk)
                            {
                                // Sent from the main thread, after callback 1 has filled the fields.
                                unityActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sdkInitSuccessCallBack();
                                    }
                                });
                                break;
                            }
                        } catch (Exception e) {
                            // An interrupted sleep still uses up one of the ten tries.
                            continue;
                        }
                    }
                }
            }).start();
        }

    }
    @Override
    public void sdkInitSuccessCallBack()
    {
        Log.i("TAG", "sdkInitSuccessCallBack");
        JSONObject object = new JSONObject();
        try {
            object.put("func", "sdkInit");
            object.put("result", true);
            object.put("noplatform", false);
            object.put("platform","android");
            object.put("sdkver","1.2.5.1");
            // deviceid, androidid, oaid, imei, user_ip and ver are empty unless INIT_SUCCESS has
            // filled them, and uid is empty before login.
            object.put("deviceid",device_id);  //设备id
            object.put("androidid",and_id);
            object.put("oaid",oa_id);
            object.put("imei",imei);
            object.put("fchannel", _oneSDK.getSdkChannel()); //sdk 渠道
            object.put("subChannel", _oneSDK.getSubSdkChannel()); //sdk 子渠道
            object.put("user_ip", ip_addr);  //IP
            object.put("uid", userUID);       //用户id
            object.put("ver", versionName);  //game version


            // A JSON build error is swallowed, so in that case Unity receives no sdkInit reply.
            UnitySendMessage(object.toString());
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Posted to the UI thread. The outcome comes back later as LOGIN_SUCCESS or LOGIN_FAIL. If the
     * SDK does not offer openLogin, nothing happens and Unity gets no reply.
     */
    public void _SDKLogIn() {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (_oneSDK.isSupportFunction("openLogin")) {
                    _oneSDK.callFunction("openLogin");
                }
            }
        });
    }

    @Override
    public void sendInfoToPlatform(final String params)
    {
        Log.d("INFO-SEND", params);

        // Parsing and dispatch run on the UI thread. A missing or mistyped key throws
        // JSONException, which is printed, and the rest of that branch is skipped. An unknown
        // whatInfo, or one whose SDK function is not supported, is ignored.
        unityActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                JSONObject _params =  null;
                try
                {
                    _params = new JSONObject(params);

                    String whatInfo = _params.getString("whatInfo");
                    if(whatInfo.equals("extendInfoSubmit") && _oneSDK.isSupportFunction("extendInfoSubmit"))
                    {
                        String serverName = _params.getString("server_name");

                        String roleName = _params.getString("role_name");
                        long playerId = _params.getLong("uid");

                        int serverId = _params.getInt("server_id");
                        int roleLevel = _params.getInt("role_level");
                        String regTime = _params.getString("reg_ts");
                        String infoType = _params.getString("infotype");
                        String partyName = _params.getString("partyName");
                        long powerNum = _params.getLong("powerNum");

                        int vipLevel = _params.getInt("vip_level");
                        long gameMoney = _params.getLong("user_own_coin");

                        // The SDK takes this map as strings only, so each number is turned into
                        // text with "" + value.
                        Map<String, String> extendData = new HashMap<String, String>();
                        extendData.put("type", infoType);
                        extendData.put("roleId", "" + playerId);
                        extendData.put("roleName", roleName);
                        extendData.put("roleLevel", "" + roleLevel);
                        extendData.put("roleCTimeroleCTime", regTime);
                        extendData.put("serverId", "" + serverId);
                        extendData.put("serverName", serverName);
                        extendData.put("roleType", "无");
                        extendData.put("partyName", partyName);
                        extendData.put("powerNum", "" + powerNum);
                        extendData.put("vipLevel", "" + vipLevel);
                        extendData.put("gameMoney", "" + gameMoney);
                        _oneSDK.callFunction("extendInfoSubmit", extendData);
                    }
                    else if(whatInfo.equals("biSubmit") && _oneSDK.isSupportFunction("gameActionStatistics"))
                    {
                        String uid = _params.getString("uid");
                        String roleid = _params.getString("roleid");
                        String role_info = _params.getString("role_info");
                        String action = _params.getString("action");
                        String action_name = _params.getString("action_name");

                        String action_result = _params.getString("action_result");
                        String server = _params.getString("server");
                        String resVer = _params.getString("resVer");
                        String dt = _params.getString("dt");
                        String game = _params.getString("gameName");
                        // From here on, params names this map, not the JSON string passed to the
                        // method. The map holds Object values so that action_result can be a
                        // nested JSONObject.
                        Map<String, Object> params = new HashMap<>();
                        params.put("platform", "android");
                        params.put("sdkver", "1.2.5.0");
                        params.put("deviceid", device_id);
                        params.put("androidid", and_id);
                        params.put("oaid",oa_id);
                        // fchannel carries the main SDK channel and channel carries the
                        // sub-channel.
                        params.put("fchannel",  _oneSDK.getSdkChannel());
                        params.put("channel",  _oneSDK.getSubSdkChannel());
                        params.put("uid", uid);
                        params.put("action", action);
                        params.put("dt", dt);
                        params.put("game", game);
                        params.put("ver", versionName);
                        params.put("resVer", resVer);
                        params.put("server", server);
                        params.put("user_ip", ip_addr);

                        params.put("roleid", roleid);
                        params.put("role_info", role_info);
                        params.put("action_name", action_name);

                        // action_result 为json串，解析失败时不上传该字段
                        try {
                            params.put("action_result", new JSONObject(action_result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        _oneSDK.callFunction("gameActionStatistics", params);
                    }
                    else if(whatInfo.equals("onEventRegister"))
                    {
                        GameReportHelper.onEventRegister("OneSdk", true);
                    }
                    else if(whatInfo.equals("onEventPurchase"))
                    {
                        String goodsName = _params.getString("goods_name");
                        String goodsId = _params.getString("goods_id");
                        int  goodsCount = _params.getInt("count");
                        boolean success = _params.getBoolean("success");
                        // Purchases are always reported in yuan, with a fixed source tag.
                        String currencyType = "¥";
                        String formatPrice = _params.getString("price");
                        float fPrice = Float.parseFloat(formatPrice);
                        // The cast drops the fraction; for example, price "6.8" is reported as 6.
                        int intPrice = (int) fPrice;

                        GameReportHelper.onEventPurchase(
                                goodsName,
                                goodsName,
                                goodsId,
                                goodsCount,
                                "OneSdkPay",
                                currencyType,
                                success,
                                intPrice);

                    }else if (whatInfo.equals("enterPriseWeChat"))
                    {
                        // Does nothing if the SDK lacks this function.
                        if (_oneSDK.isSupportFunction("openEnterpriseWeChat"))
                            _oneSDK.callFunction("openEnterpriseWeChat");
                    }
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }

            }
        });

    }


    @Override
    public void logIn() {
        //登陆
        _SDKLogIn();
    }

    /**
     * Posted to the UI thread; both the SDK logout callback and the fallback in _SDKLogout lead
     * here.
     */
    private void _SDKLogInOutOK() {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("func", "logOut");
                    object.put("result", true);
                    Log.d(TAG, "send game login out " + object.toString());
                    UnitySendMessage(object.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void logOut(String json_str) {
        _SDKLogout();
    }


    /**
     * err carries the SDK's message text unchanged.
     */
    public void loginFailed(String msg) {
        //登陆失败
        JSONObject object = new JSONObject();
        try {
            object.put("func", "logIn");
            object.put("result", false);
            object.put("err", msg);
            Log.d(TAG, "send game login data is " + object.toString());
            UnitySendMessage(object.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Adds fields to the SDK's own login JSON and sends it on, so every key the SDK returned also
     * reaches Unity.
     */
    public void loginOk(String json_str) {
        //登陆成功

        try {

            _isSDKLogined = true;
            // The login flag and raw data are stored before parsing. If the JSON lacks "uid",
            // getString throws, and Unity gets no logIn message even though the flag is already
            // true.
            loginData = json_str;
            String configChannel = _oneSDK.callStringFunction("getSdkChannel");
            String subChannel = _oneSDK.callStringFunction("getSubSdkChannel");

            JSONObject object = new JSONObject(json_str);
            userUID = object.getString("uid");  //user unique
            object.put("func", "logIn");
            object.put("result", true);
            object.put("regChannelDis", "onesdk");
            object.put("subChannel", subChannel);
            String sdkChannel = configChannel;
            // An empty channel, null, any letter case of "null", or "TEST" all become "TEST"; for
            // example, "NULL" is sent as "TEST". A null value skips toLowerCase because the ||
            // stops at the first true test.
            if (sdkChannel == null || sdkChannel.equals("") || sdkChannel.equals("TEST") || sdkChannel.toLowerCase().equals("null"))
                sdkChannel = "TEST";

            object.put("sdkChannel", sdkChannel);
            // configChannel keeps the raw SDK value even when sdkChannel has been replaced by
            // "TEST".
            object.put("configChannel", configChannel);
            if (subChannel == null || subChannel.equals("") || subChannel.equals("TEST") || subChannel.toLowerCase().equals("null"))
                subChannel = "TEST";

            object.put("subSdkChannel", subChannel);
            object.put("platform", "onesdk");
            object.put("android_id", and_id);
            object.put("device_id", device_id);
            object.put("oa_id", oa_id);
            object.put("is_CS", is_CS);
            Log.d(TAG, "send game login data is " + object.toString());

            UnitySendMessage(object.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * The SDK can only set the flag to true here; when the SDK says the user is not logged in, the
     * cached value is kept.
     */
    private boolean _isSDKLogined() {
        if (_oneSDK.isSupportFunction("isLogined")) {
            if (_oneSDK.callBooleanFunction("isLogined"))
                _isSDKLogined = true;
        }
        return _isSDKLogined;
    }

    /**
     * When the SDK offers logout, Unity hears about it later through LOGOUT_SUCCESS. Otherwise the
     * logOut message is sent straight away and _isSDKLogined is left unchanged.
     */
    private void _SDKLogout() {


        if (_oneSDK.isSupportFunction("logout")) {
            _oneSDK.callFunction("logout");
        } else
        {
            _SDKLogInOutOK();
        }

    }

    /**
     * Only tells Unity that the account changed; login state and userUID are not touched here.
     */
    protected void switchedAccount() {
        unityActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                JSONObject object = new JSONObject();
                try {
                    object.put("func", "switchedAccount");
                    object.put("result", true);
                    Log.d(TAG, "send game login out " + object.toString());
                    UnitySendMessage(object.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    @Override
    public void isLogined()
    {
        JSONObject object = new JSONObject();
        try {
            object.put("func", "isLogined");
            // The answer comes from the SDK query when available, otherwise from the cached flag.
            object.put("result", this._isSDKLogined());
            UnitySendMessage(object.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
	}

    @Override
    public int isInited() {
        // Unity gets 1 once INIT_SUCCESS has arrived and 0 before that.
        if(OneSDKInitedOk)
            return 1;
        else
            return 0;
    }



    @Override
    public void onStart() {
        // Each lifecycle hook runs the base class first and then passes the same call to OneSDK;
        // mRepeatCreate only adds a log line.
        super.onStart();

        _oneSDK.onStart();

        if (mRepeatCreate) {
            Log.i(TAG, "onStart is repeat activity!");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        _oneSDK.onRestart();
        if (mRepeatCreate) {
            Log.i(TAG, "onRestart is repeat activity!");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        _oneSDK.onStop();

        if (mRepeatCreate) {
            Log.i(TAG, "onStop is repeat activity!");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _oneSDK.onNewIntent(intent);
        if (mRepeatCreate) {
            Log.i(TAG, "onNewIntent is repeat activity!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        _oneSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        _oneSDK.onResume();

        if (mRepeatCreate)
            Log.i("onResume", "is repeat activity!");
    }

    @Override
    public void onPause() {
        super.onPause();
        _oneSDK.onPause();

        if (mRepeatCreate) {
            Log.i(TAG, "AppActivity:onPause is repeat activity!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        _oneSDK.onDestroy();

        if (mRepeatCreate) {
            Log.i(TAG, "onDestroy is repeat activity!");
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After passing the back press to OneSDK, exitSDK is also called when the SDK offers it.
        _oneSDK.onBackPressed();
        if (_oneSDK.isSupportFunction("exitSDK"))
        {
            _oneSDK.callFunction("exitSDK");
        }


    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        _oneSDK.onConfigurationChanged(config);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        _oneSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public Boolean onKeyUp(int keyCode, KeyEvent event) {

        // Returns false for every key.
        return false;
    }

    /***********游戏内，在支付客户端调用***********/
    @Override
    public void pay(String json_str)
    {
        // Every key read below must be present with the right type, even where the value is not
        // used. Any failed read jumps to the catch, and Unity is then sent a -1 pay result.
        try
        {
            JSONObject xobject = new JSONObject(json_str);
            String cost_des = xobject.getString("goods_des");			//订单内容
            // The product ID sent to the SDK comes from the "cost" field, not from "goods_id".
            String productId = xobject.getString("cost");
            xobject.getString("format_price");
            xobject.getInt("vip");
            xobject.getString("openid");
            xobject.getInt("level");
            xobject.getString("goods_id");
            String cost_name = xobject.getString("goods_name");		//订单名称
            xobject.getInt("guide_id");
            xobject.getString("cost_key");
            // The "currency" value is passed on as the productUnit field.
            String currencyAmount = xobject.getString("currency");
            xobject.getString("serverTime");
            xobject.getString("name");
            String serverName = xobject.getString("server_name");
            String roleName = xobject.getString("role_name");
            xobject.getInt("vip_level");
            int goodsCount = xobject.getInt("count");
            xobject.getInt("user_own_coin");
            long playerId = xobject.getLong("uid");
            int serverId = xobject.getInt("server_id");

            xobject.getString("guide_name");
            int roleLevel = xobject.getInt("role_level");
            String orderNo = xobject.getString("order_id");

            String price = xobject.getString("price");

            String regTime = xobject.getString("reg_ts");


            String extendInfo = xobject.getString("extendInfo");
            Log.d("extendInfo", "" + extendInfo);

            Map<String, String> extendData = new HashMap<String, String>();
            // The role snapshot is tagged userPay and is submitted before the pay call, but only
            // when the SDK supports extendInfoSubmit.
            extendData.put("type", "userPay");
            if(_oneSDK.isSupportFunction("extendInfoSubmit")) {
                extendData.put("roleId", "" + playerId);
                extendData.put("roleName", roleName);
                extendData.put("roleLevel", "" + roleLevel);
                extendData.put("roleCTimeroleCTime", regTime);
                extendData.put("serverId", "" + serverId);
                extendData.put("serverName", serverName);
                _oneSDK.callFunction("extendInfoSubmit", extendData);
            }


            // 设置支付参数
            // 将支付参数配置在map中
            Map<String, String> payParams = new HashMap<String, String>();

            // money 单位是分
            float fPrice = Float.parseFloat(price);
            // "money" is in fen (1/100 yuan): "6" gives 600 and "6.8" gives 680.
            int formatPriceInt = Math.round(fPrice * 100);
            Log.d("ItemPrice", "" + formatPriceInt);
            payParams.put("money", "" + formatPriceInt);
            payParams.put("orderNo", orderNo);

            this._oneSDK.callStringFunction("getSdkChannel");
            Map<String, String> params = new HashMap<String, String>();
            params.put("productId", productId);
            params.put("productName", cost_name);
            params.put("productDesc", cost_des);
            params.put("count", "" + goodsCount);
            params.put("productUnit", currencyAmount);
            params.put("extendInfo", extendInfo);

            // The two maps share no keys, so the merged map holds money, orderNo, the six product
            // fields and serverId.
            payParams.putAll(params);
            payParams.put("serverId", ""+serverId);

            // When pay is not supported, no payment starts and Unity gets no result.
            if (_oneSDK.isSupportFunction("pay"))
                _oneSDK.callFunction("pay", payParams);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // This also catches a non-numeric price, such as "abc", which fails in
            // Float.parseFloat and is reported here as -1.
            handleBuyResult(-1, "支付异常 " + e.getMessage());
        }
    }

    /**
     * result is 0 for success, -1 for error, 1 for cancel. A JSON build failure sends nothing.
     */
    private void handleBuyResult(int result, String pay_msg) {
        JSONObject object = new JSONObject();
        try
        {
            object.put("func", "pay");
            object.put("result", result);
            object.put("errmsg", pay_msg);
            Log.d("handleBuyResult", object.toString());
            UnitySendMessage(object.toString());

        } catch (JSONException ek)
        {
        }
    }


    @Override
    public void getDownloadProportion()
    {
        Log.e(TAG,"-----------getDownloadProportion   is coming !!!!");
        // The query reports back asynchronously through the shared callback field, possibly more
        // than once.
        LebianSdk.queryDownloadProportion(unityActivity, callBack);
    }
    /**
     * The progress value is forwarded to Unity unchanged as the result; a JSON build error means
     * that update is dropped.
     */
    final IDownloadProportionCallback callBack = new IDownloadProportionCallback() {
        @Override
        public void onDownloadProportion(int proportion) {
            Log.d(TAG, "-----------getDownloadProportion    progress----------" + proportion);
            JSONObject object = new JSONObject();
            try {
                object.put("func", "getDownloadProportion");
                object.put("result", proportion);
                UnitySendMessage(object.toString());
            } catch (JSONException ex) {
            }
        }
    };


    @Override
    public void fireBaseEvent(String  json_str)
    {
        try
        {
            final JSONObject obj = new JSONObject(json_str);
            if(obj.has("name")) {
                final Bundle bn = new Bundle();
                obj.getString("name");
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Level and price keys are read as int, value and af_revenue as float, and all
                    // other keys as strings. A value that cannot be read as that type throws, and
                    // the error is logged.
                    if( key.equals("level") || key.equals("af_level")
                            || key.equals("vng_ge_vip_level") || key.equals("vng_ge_item_price")) bn.putInt(key, obj.getInt(key));
                    else if(key.equals("value") || key.equals("af_revenue"))bn.putFloat(key, (float) obj.getDouble(key));
                    else  bn.putString(key, obj.getString(key));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("fireBaseEvent ERROR",e.getMessage());
        }
    }


    @Override
    public void agreeUserAgreement() {

    }

    public static String generateRandomString(int length) {
        // With CHAR_LIST holding 36 characters, each position is drawn uniformly from A–Z and 0–9.
        // A length of 0 gives "", and a negative length makes the StringBuilder constructor throw.
        StringBuilder sb = new StringBuilder(length);
        Random random = new Random();
        String CHAR_LIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        for (int i = 0; i < length; i++) {
            sb.append(CHAR_LIST.charAt(random.nextInt(CHAR_LIST.length())));
        }
        return sb.toString();
    }

    public String getSavedDevID() {
        String localID = "";
        // Keeps a random ID under key "rdid" in private preferences, so the same ID comes back on
        // every launch until the app's data is cleared.
        SharedPreferences sp = unityContext.getSharedPreferences("UDATA_JX", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        localID = sp.getString("rdid", "");
        if (localID.equals("")) {
            localID = generateRandomString(10);
            editor.putString("rdid", localID);
            // commit writes the value synchronously, so the ID is stored before the method
            // returns.
            editor.commit();
        }
        return localID;
    }

    @Override
    public boolean isOpenUserAgreement() {
        // Always returns true.
        return true;
    }


    @Override
    public void openUrl(String url) {
    }



    private void alertUserAgreement(){
    }

    @Override
    public void exitGame()
    {
    }


}
