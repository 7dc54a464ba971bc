/*
 * Base adapter whose lifecycle, feature and query hooks are empty defaults that subclasses can
 * override. The defaults return null for string queries, 0 for isSupportCS and false for
 * dispatchKeyEvent. It converts raw Activity results into a map before forwarding them. It also
 * delivers SDK callbacks to the registered listener on the UI thread, using the activity that
 * Ref.init(Activity) stores.
 */
package com.baidu.mgame.onesdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.mgame.onesdk.callbacks.OneSDKListener;

import java.util.HashMap;
import java.util.Map;

public class Pre extends Ref {
    /**
     * Null until setListener is called. While it is null, onCallBack drops messages without any
     * log.
     */
    protected OneSDKListener listener;

    public void init() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onBackPressed() {

    }

    public void openEnterpriseWeChat() {

    }

    /**
     * The base adapter reports 0 unless a subclass overrides this.
     */
    public int isSupportCS() {
        return 0;
    }

    public void loadingH5web() {

    }

    public void showAddictionDialog() {

    }

    public void getAddictionInfo() {

    }

    public void getAddictionLastTime() {

    }

    public void gameActionStatistics(Map<String, Object> params) {

    }

    /**
     * In the base adapter, the OAID, device id, SDK version and channel queries all return null.
     */
    public String getOAID() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    public String getSdkVersion() {
        return null;
    }

    public String getSdkChannel() {
        return null;
    }

    public String getSubSdkChannel() {
        return null;
    }

    /**
     * By default this adapter handles no key event and returns false.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }


    public void onActivityResult(Map<String, Object> params) {

    }

    /**
     * 将Activity结果打包为Map后转交给onActivityResult(Map)
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的值
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An override of onActivityResult(Map) receives both codes boxed as Integer, and the
        // Intent under "data", which may be null.
        final Map<String, Object> params = new HashMap<>();
        params.put("requestCode", requestCode);
        params.put("resultCode", resultCode);
        params.put("data", data);
        onActivityResult(params);
    }

    /**
     * OneSDK消息回调
     *
     * @param code    message code
     * @param message message content
     */
    public void onCallBack(final int code, final String message) {
        if (listener != null) {
            // Only reached when a listener is set. activity must already be set through
            // init(Activity), or this line throws a NullPointerException.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCallBack(code, message);
                    // The log is written after the listener returns, so it is skipped if the
                    // listener throws.
                    Log.e("callback", "code:" + code + ";msg:" + message);
                }
            });
        }
    }

    public void setListener(OneSDKListener listener) {
        this.listener = listener;
    }
}
