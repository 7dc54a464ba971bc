/*
 * Bridges a game-facing SDK facade to the vivo union SDK. init shows a popup configuration, checks
 * permissions, and then runs permissionAfterInit, which reports init, starts analytics, signals
 * privacy consent and registers the vivo account callback that verifies each login with the
 * backend. pay first syncs an order with the backend, then starts a vivo payment keyed by the
 * returned order number and maps vivo's result code to success, cancel or failure callbacks. The
 * userId and token stored by the login callback are read later by pay and by the payment-success
 * path, so login must finish before paying.
 */
package com.baidu.mgame.onesdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mgame.onesdk.application.OneApplication;
import com.baidu.mgame.onesdk.callbacks.GameLifeListener;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.callbacks.OneSDKPopupCallBack;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.crash.CrashManager;
import com.baidu.mgame.onesdk.model.UmengModel;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.permissions.PermissionUtils;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.UtilTool;
import com.baidu.mgame.onesdk.vivo.util.OrderBean;
import com.baidu.mgame.onesdk.vivo.util.RoleInfoBean;
import com.baidu.mgame.onesdk.vivo.util.VivoSign;
import com.baidu.mgame.onesdk.vivo.util.VivoUnionHelper;
import com.vivo.push.PushClient;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDK extends OneSDKAbstract {

	private static final String TAG = OneSDK.class.getSimpleName();
	private static final String TAG_LOGIN = TAG + "-LOGIN";
	private static final String TAG_PAY = TAG + "-PAY";

	/**
	 * Lazily created by the synchronized getInstance, so concurrent first calls still get one
	 * instance.
	 */
	private static OneSDK mInstance;
	/**
	 * Static time of the last accepted login attempt, read and updated only by isFastClick.
	 */
	private static long lastClickTime;

	/**
	 * Set by pay and read when vivo's result arrives, so a second pay call before the first result
	 * overwrites the name reported for the first.
	 */
	private String productName;
	/**
	 * Taken from openLogin params and sent as "ext" during session verification; a missing key
	 * becomes the string "null" through string concatenation.
	 */
	private String extendInfo;

	public synchronized static OneSDK getInstance() {
		if (mInstance == null) {
			mInstance = new OneSDK();
		}
		return mInstance;
	}

	private OneSDK() {
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Once the popup config finishes, either proceeds straight to permissionAfterInit when
		// permissions are already granted, or requests them and lets onRequestPermissionsResult
		// call permissionAfterInit on success.
		super.initPopConfig(new OneSDKPopupCallBack() {
			@Override
			public void initPopupCallBack() {
				PermissionUtils.getInstance(activity);
				if (PermissionUtils.checkPermission(PermissionNameList.getMustList(), PermissionNameList.getNormalList())) {
					permissionAfterInit();
				} else {
					PermissionUtils.requestPermission();
				}
			}
		});
	}

	/**
	 * Reached from both init and the permission-grant callback; each call registers a new account
	 * callback and reports init again.
	 */
	public void permissionAfterInit() {
		onCallBack(OneSDKListener.INIT_SUCCESS, "");
		/**
		 * Umeng 初始化
		 */
		UmengModel.getInstance().initUmeng(activity, Config.umengAppKey, Config.channelName, Config.debugMode);
		onLifeCallBack(GameLifeListener.INIT_SUCCESS, OneSDKManager.buildEventMap("Init"));

		/**
		 * vivo 账户绑定
		 */
		LogUtils.d(TAG_LOGIN, "registerAccountCallback called.");
		//首次隐私同意
		if (((OneApplication)activity.getApplication()).getIsFirstAgreeGame()) {
			Log.e(TAG_LOGIN, "isFirstAgreeGame true.");
			VivoUnionSDK.onPrivacyAgreed(activity);
			VivoUnionSDK.setDynamicShortcuts(activity, true, new DynamicShortcutsCallback() {
				@Override
				public void onDynamicShortcutsStatus(int code) {
					Log.e(TAG_LOGIN, "registerAccountCallback called." + code);
				}
			});
		} else {
			//再次启动应用
			Log.e(TAG_LOGIN, "isFirstAgreeGame false.");
			VivoUnionSDK.onPrivacyAgreed(activity);
			VivoUnionSDK.setDynamicShortcuts(activity, true, new DynamicShortcutsCallback() {
				@Override
				public void onDynamicShortcutsStatus(int code) {
					Log.e(TAG_LOGIN, "registerAccountCallback called." + code);
				}
			});
		}
		// vivo calls this back for login, logout and login cancel after VivoUnionSDK.login is
		// triggered by openLogin.
		VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
			@Override
			public void onVivoAccountLogin(String username, String uid, String token) {
				// An empty token is treated as a channel login failure and no backend verification
				// is attempted.
				if (!TextUtils.isEmpty(token)) {
					LogUtils.d(TAG_LOGIN, "onVivoAccountLogin called.");
					HashMap<String, String> data = new HashMap<>();

					data.put("uapi_key", Config.appId);
					// Stored before verification so pay can use them, and they stay set even if
					// verification then fails.
					userId = uid;
					OneSDK.this.token = token;

					data.put("token", token);
					data.put("uid", uid);
					data.put("ext", extendInfo);

					LogUtils.d(TAG_LOGIN, "sessionVerification called. data: " + data);
					// Starts a query for this uid's unfinished vivo orders alongside session
					// verification.
					VivoUnionHelper.queryMissOrderResult(userId);
					sessionVerification(data, new OneSdkHttpListener() {
						@Override
						public void onResponse(int code, String loginData) {
							LogUtils.d(TAG_LOGIN, "sessionVerification called success. code: " + code + " msg: " + loginData);
							CrashManager.Config(userId, Config.appKey);
							onLifeCallBack(GameLifeListener.LOGIN_SUCCESS, OneSDKManager.buildLoginChannelMap("Login", userId, OneSDK.this.token));
							onCallBack(OneSDKListener.LOGIN_SUCCESS, loginData);
							loadingH5webAfterLogin();
							// Records the string "null" instead of a blank user id.
							saveHistory("login", "null", "null", TextUtils.isEmpty(userId.trim()) ? "null" : userId);
						}

						@Override
						public void onError(int code, String errorMessage) {
							LogUtils.d(TAG_LOGIN, "sessionVerification called fail. code: " + code + " errorMessage: " + errorMessage);
							loginOneSDKError(code, errorMessage);
						}
					});
				} else {
					LogUtils.d(TAG_LOGIN, "registerAccountCallback called fail.");
					String msg ="authtoken is null!";
					onCallBack(OneSDKListener.LOGIN_FAIL, msg);
					onLifeCallBack(GameLifeListener.LOGIN_ONESDK_FAIL, OneSDKManager.buildLoginChannelMap("Login_onesdk_fail", "", msg));
				}
			}
			@Override
			public void onVivoAccountLogout(int code) {
				/**
				 * 账户注销
				 */
				onCallBack(OneSDKListener.LOGOUT_SUCCESS, "");
			}

			@Override
			public void onVivoAccountLoginCancel() {
				LogUtils.d(TAG_LOGIN, "onVivoAccountLoginCancel called.");
				onCallBack(OneSDKListener.LOGIN_CANCEL, "");
				onLifeCallBack(GameLifeListener.LOGIN_CANCEL, OneSDKManager.buildEventMap("Login_cancel"));
				// Cancelling reopens login, but isFastClick suppresses the reopen if it falls
				// within 2 seconds of the last accepted attempt.
				openLogin();

			}
		});
		isOpenLogCos(Config.appId);
		//上报 Push regId
		excuPushNet();
	}
	/**
	 * 获取设备的 push regId 并上报
	 **/
	private void excuPushNet() {
		// The regId can be empty when push registration has not completed; then nothing is
		// reported.
		String pushUid = PushClient.getInstance(activity.getApplicationContext()).getRegId();
		LogUtils.i(TAG, "excuPushNet push regId " + pushUid);
		if(!TextUtils.isEmpty(pushUid)){
			reportDeviceInfo(pushUid);
		}
	}
	/**
	 * 上报角色
	 */
	public void extendInfoSubmit(Map<String, Object> params) {
		// Each value is stringified with + "", so a missing key yields "null"; an Integer
		// roleLevel 12 becomes "12".
		String level = params.get("roleLevel") + "";
		String roleId = params.get("roleId") + "";
		String roleName = params.get("roleName") + "";
		String serverId = params.get("serverId") + "";
		String serverName = params.get("serverName") + "";
		VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, level, roleName, serverId, serverName));
	}

	/**
	 * 退出
	 */
	public void exitSDK() {
		// Only a confirmed exit notifies the game; cancelling leaves the game running with no
		// callback.
		VivoUnionSDK.exit(activity, new VivoExitCallback() {
			@Override
			public void onExitConfirm() {
				onCallBack(OneSDKListener.EXIT_GAME, "");
				onLifeCallBack(GameLifeListener.EXITGAME_SUCCESS, null);
			}

			@Override
			public void onExitCancel() {
			}
		});
	}

	//支付成功通知游戏
	private void notifyPaymentSuccess(String cpOrderNumber,
									  String extendInfo,
									  String onesdkOrderNumber,
									  String channelOrderNumber,
									  String orderAmount){
		// A JSONException is only printed, and the game is still notified with whatever fields
		// were added.
		JSONObject backInfo = new JSONObject();
		try {
			backInfo.put("gameTradeNo", cpOrderNumber);
			backInfo.put("channelTradeNo", channelOrderNumber);
			backInfo.put("oneSDKTradeNo", onesdkOrderNumber);
			backInfo.put("extendInfo", extendInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onCallBack(OneSDKListener.PAYMENT_SUCCESS, backInfo.toString());
		onLifeCallBack(GameLifeListener.PAY_SUCCESS, OneSDKManager.buildPayChannelMap("shopping", userId, onesdkOrderNumber, orderAmount, productName));
		LogUtils.log_release("下行ACT=2", "PAYMENT_SUCCESS" + "通知cp： " + backInfo);
		// Completion is reported to vivo after the game has been notified.
		VivoUnionHelper.reportOrderComplete(channelOrderNumber);
		saveHistory("pay", cpOrderNumber, orderAmount, TextUtils.isEmpty(userId.trim())?"null":userId);
	}

	/**
	 * OneSDK 登录
	 */
	public void openLogin() {
		openLogin(new HashMap<String, Object>());
	}

	/**
	 * OneSDK 登录
	 */
	public void openLogin(Map<String, Object> params) {
		onLifeCallBack(GameLifeListener.LOGIN_TRIGGER, OneSDKManager.buildEventMap("Login_begin"));
		// LOGIN_TRIGGER is emitted even when a fast click suppresses the actual login.
		if (!isFastClick()) {
			extendInfo = "" + params.get("extendInfo");
			VivoUnionSDK.login(activity);
		}
	}

	/**
	 * OneSDK 支付
	 */
	public void pay(Map<String, Object> params) {
		onLifeCallBack(GameLifeListener.PAY_TRIGGER, OneSDKManager.buildPayChannelMap("shopping_begin", userId));
		// money goes to the backend and to vivo unchanged; orderAmount, produced by
		// UtilTool.fromFenToYuan, is used for analytics, history and the success notice.
		final String orderNumber = "" + params.get("orderNo");
		final String money = "" + params.get("money");
		final String orderAmount = UtilTool.fromFenToYuan(money, 0);
		// Local copy that shadows the login extendInfo field, so the pay value never changes that
		// field.
		final String extendInfo = "" + params.get("extendInfo");
		String productcode = "" + params.get("productId");
		productName = "" + params.get("productName");
		final String productDesc = "" + params.get("productDesc");
		HashMap<String, String> data = new HashMap<>();
		data.put("orderNo", orderNumber);
		data.put("gameKey", Config.appId);
		data.put("userToken", token);
		data.put("userId", userId);
		data.put("serverId", params.get("serverId") + "");
		data.put("payfee", money);
		data.put("ext", extendInfo);
		data.put("productcode", productcode);

		LogUtils.d(TAG_PAY, "pay called. data: " + data);
		// The backend creates the order first; its returned number becomes the vivo order number,
		// and an error here stops the payment before vivo is called.
		syncOrderNoNetWork(data, new OneSdkHttpListener() {
			@Override
			public void onResponse(int code, final String onesdkOrderNumber) {
				LogUtils.d(TAG_PAY, "pay called success. code: " + code + " orderNumber: " + onesdkOrderNumber);
				onCallBack(OneSDKListener.SYNCORDER_SUCCESS, onesdkOrderNumber);
				onLifeCallBack(GameLifeListener.PAY_SYNCORDER, OneSDKManager.buildPayChannelMap("shopping_sync", userId, onesdkOrderNumber, orderAmount, Config.appId, productName));
				// vivo posts its payment notification to this proxy path on the SDK server host.
				String callBackUrl = NConstants.SERVER_HOST + "proxy/payProxy/vivo";
				VivoPayInfo payInfo = VivoSign.createPayInfo(userId, new OrderBean(onesdkOrderNumber, "", callBackUrl, money, productName, productDesc, getRoleInfoBean()));
				LogUtils.d(TAG_PAY, "vivo_pay called. payinfo: " + payInfo.toString());
				VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
					@Override
					public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
						String channelOrder = orderResultInfo.getTransNo();
						LogUtils.i(TAG_PAY, "onVivoPayResult channelOrder: " + channelOrder);
						// 0 means paid, -1 means the user cancelled, and any other code is a
						// failure passed to the game in the message.
						if (resultCode == 0) {
							LogUtils.e(TAG_PAY, "vivo_pay called success. orderResultInfo: " + channelOrder + "money:" + orderResultInfo.getProductPrice() + "CpOrderNumber：" +orderResultInfo.getCpOrderNumber());
							notifyPaymentSuccess(orderNumber,extendInfo,onesdkOrderNumber,channelOrder,orderAmount);
						} else if (resultCode == -1) {
							onCallBack(OneSDKListener.PAYMENT_CANCEL, resultCode + "");
							onLifeCallBack(GameLifeListener.PAY_CANCEL, OneSDKManager.buildPayChannelMap("Pay_cancel", userId));
						}else {
							onCallBack(OneSDKListener.PAYMENT_FAIL, "支付失败:" + resultCode);
							onLifeCallBack(GameLifeListener.PAY_CHANNEL_FAIL, OneSDKManager.buildPayChannelMap("Pay_channel_fail", userId, "", "支付失败"));
						}
					}
				});
			}

			@Override
			public void onError(int code, String errorMessage) {
				//创建订单失败
				LogUtils.d(TAG_PAY, "pay called fail. code: " + code + " errorMessage: " + errorMessage);
				payOneSDKError(code, errorMessage);
			}
		});
	}

	public String getSdkChannel() {
		return Config.sdkChannel;
	}

	public String getSubSdkChannel() {
		return Config.channelName;
	}

	public String getSdkVersion() {
		return Config.sdkVersion;
	}

	public int isSupportCS() {
		return Config.isSupportCS;
	}

	/**
	 * lastClickTime moves only when a call is accepted: with last 1000 ms, a call at 2500 gives
	 * 1500 and is rejected, and one at 3100 gives 2100, is accepted and stores 3100. A gap of zero
	 * or less, such as after the clock moves back, counts as accepted.
	 */
	public boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// notifySuccess resumes init through permissionAfterInit, which init deferred while
		// permissions were missing.
		PermissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults,new PermissionUtils.OnRequestResultNotifyListener() {
			@Override
			public void notifySuccess() {
				permissionAfterInit();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PermissionUtils.onActivityResult(requestCode, resultCode, data);
	}
	/**
 	* vivo 的角色资料
	*/
	public RoleInfoBean getRoleInfoBean() {
		// Built from fixed strings on each call; the values reported by extendInfoSubmit do not
		// flow into it.
		return new RoleInfoBean(
				"用户余额",
				"用户vip等级",
				"用户角色等级",
				"工会",
				"角色ID",
				"角色名",
				"区服信息");
	}
	/**
	* 处理vivo未完成的订单
	*/
	public void saveVivoOrderList(List<OrderResultInfo> orderResultInfoList){
		// For each recovered order, the game gets REPLACEMENT_SUCCESS with the order number pay
		// sent to vivo, and then the vivo order is reported complete; an empty list does nothing.
		for(int i = 0;i < orderResultInfoList.size();i++){
			OrderResultInfo orderResultInfo = orderResultInfoList.get(i);
			//获取OneSDK的订单号
			String onesdkOrderNumber = orderResultInfo.getCpOrderNumber();

			//补单成功code=32
			onCallBack(OneSDKListener.REPLACEMENT_SUCCESS, orderResultInfo.getCpOrderNumber());
			//获取vivo渠道订单号
			String channelOrder = orderResultInfo.getTransNo();
			LogUtils.i("补单成功，渠道订单号:"+channelOrder+" , onesdkOrder:"+onesdkOrderNumber);
			VivoUnionHelper.reportOrderComplete(channelOrder,true);
		}
	}
}
