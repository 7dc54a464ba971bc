/*
 * Prepares third-party services when the process starts. MultiDex is installed in
 * attachBaseContext, which runs before onCreate. onCreate then refreshes the network host and
 * registers a handler that passes vivo missed-order lists to OneSDK. It then pre-initializes
 * Umeng, turns on vivo push, and initializes the vivo SDK. The vivo privacy flag depends on the
 * result of the privacy-prompt check.
 */
package com.baidu.mgame.onesdk.application;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.utils.PopUpUtil;
import com.baidu.mgame.onesdk.vivo.util.VivoUnionHelper;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoConfigInfo;

import java.util.List;

public class OneApplication extends BaseApplication {
    private static final String TAG = "onesdk";
    /**
     * Static, so every instance shares it. It is set to true only when the privacy check returns
     * false, and nothing here resets it.
     */
    private static boolean isFirstAgreeGame = false;
    private final MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            Log.d(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            OneSDK.getInstance().saveVivoOrderList(orderResultInfos);
        }
    };

    @Override
    public void onCreate() {
        // Runs first so that the static instance and the lifecycle handler exist before any SDK
        // setup.
        super.onCreate();
        // 初始化时刷新host
        NConstants.refreshHost(Config.hostUrl);
        // 注册vivo掉单回调
        VivoUnionHelper.registerMissOrderEventHandler(this, mMissOrderEventHandler);

        // 预初始化
        UMConfigure.preInit(this, Config.umengAppKey, Config.channelName);
        // 初始化push
        initPush();

        // This result drives two things: the vivo privacy flag and whether isFirstAgreeGame is
        // raised.
        boolean isShowed = PopUpUtil.checkShowPrivacyProtection(this, "1");
        VivoConfigInfo configInfo = new VivoConfigInfo();
        if (isShowed) {
            configInfo.setPassPrivacy(true);
        } else {
            configInfo.setPassPrivacy(false);
            isFirstAgreeGame = true;
        }
        VivoUnionHelper.initSdk(this, configInfo);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so that classes in secondary dex files can load before onCreate touches
        // the SDKs.
        MultiDex.install(this);
    }

    public boolean getIsFirstAgreeGame() {
        return isFirstAgreeGame;
    }

    private void initPush() {
        try {
            com.vivo.push.PushClient.getInstance(getApplicationContext()).initialize();
        } catch (com.vivo.push.util.VivoPushException e) {
            e.printStackTrace();
        }
        // An initialize failure is only printed, so this check still runs. On an unsupported
        // device it logs and returns without turning push on.
        if (!com.vivo.push.PushClient.getInstance(getApplicationContext()).isSupport()) {
            Log.e(TAG, "当前设备不支持推送");
            return;
        }
        com.vivo.push.PushClient.getInstance(getApplicationContext()).turnOnPush(new com.vivo.push.IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // State 0 counts as success. Any other state is logged with its code, and no regId
                // is read.
                Log.i(TAG, "push开启" + (state == 0 ? "成功" : "失败" + state));
                if (state == 0) {
                    Log.i(TAG, "push regId " + com.vivo.push.PushClient.getInstance(getApplicationContext()).getRegId());
                }
            }
        });
    }
}
