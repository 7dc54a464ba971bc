/*
 * Builds the SDK's dialogs on a given activity: a progress dialog, a blocking error notice, and
 * web pages shown in dialogs. The two H5 dialogs report their end through the callback's
 * onCancelShow, which fires on every dismissal. The verification dialog has no button and no
 * callback. closeAndroidPDialog stands apart and changes no dialog of its own. As with any Android
 * view, these methods must be called on the UI thread.
 */
package com.baidu.mgame.onesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mgame.onesdk.callbacks.OneSdkFunListener;
import com.baidu.mgame.onesdk.notice.PopupUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Chooses the error dialog's title: login limited or payment limited.
     */
    public enum Errortype {
        LOGINTYPE, PAYTYPE
    }

    /**
     * Stops Android 9's warning dialog about hidden API use; nothing happens where it can't.
     */
    public static void closeAndroidPDialog() {
        try {
            // Uses reflection to reach the process's ActivityThread and mark its hidden-API
            // warning as already shown, so the warning dialog doesn't appear.
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Method current = thread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = thread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // currentActivityThread is static, so invoke takes null as its target.
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception e) {
            LogUtils.i("closeAndroidPDialog: " + e);
        }
    }

    /**
     * A progress dialog set up but not shown; the caller shows and cancels it.
     */
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Tells the player why login or payment is limited; confirming hands the code on to the listener.
     */
    public static void showOneSDKErrorDialog(Activity activity, final int code, final String msg, Errortype type, final OneSdkFunListener listener) {
        // Not cancelable, so the player can leave only through the button; for both types the
        // listener's onLoginFail receives the same code and message that the dialog showed.
        new AlertDialog.Builder(activity)
                .setTitle(type == Errortype.LOGINTYPE ? "登录受限" : "支付受限")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLoginFail(code, msg);
                    }
                })
                .show();
    }

    /**
     * The H5 page in a web dialog that only its close button ends; closing calls onCancelShow.
     */
    public static void showH5WebViewDialog(Activity activity, String url, PopupUtil.H5ShowCallBack callBack) {
        // With cancelable false, back presses and touches outside are ignored, so the close button
        // is the only way out.
        showWebDialog(activity, url, false, callBack);
    }

    /**
     * The same page dialog, which back also closes.
     */
    public static void showH5WebViewDialogNothing(Activity activity, String url, PopupUtil.H5ShowCallBack callBack) {
        // Back or a touch outside also dismisses this one, and the dismiss listener still calls
        // onCancelShow.
        showWebDialog(activity, url, true, callBack);
    }

    /**
     * The real-name verification page, with the given values as its query. It has no close button:
     * the page itself leads on.
     */
    public static void showVerWebViewDialog(Activity activity, String url, String uid, String appId, String deviceId, String channel,
                                            String subChannel, String sdkVer, String gameState, String payType, String timeLimit, String amount) {
        // appendQueryParameter encodes each value, so a value such as "a b" reaches the page as
        // "a%20b".
        String page = Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("appid", appId)
                .appendQueryParameter("deviceid", deviceId)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("subchannel", subChannel)
                .appendQueryParameter("sdkver", sdkVer)
                .appendQueryParameter("state", gameState)
                .appendQueryParameter("paytype", payType)
                .appendQueryParameter("limittype", timeLimit)
                .appendQueryParameter("amount", amount)
                .build().toString();
        // Not cancelable and without a button, so nothing in this method dismisses the dialog.
        new AlertDialog.Builder(activity).setView(webView(activity, page)).setCancelable(false).show();
    }

    private static void showWebDialog(Activity activity, String url, boolean cancelable, final PopupUtil.H5ShowCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(webView(activity, url))
                .setCancelable(cancelable)
                .setPositiveButton("关闭", null)
                .create();
        // Set on the dialog rather than on the button, so both the button and back reach
        // onCancelShow.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.onCancelShow();
            }
        });
        dialog.show();
    }

    private static WebView webView(Activity activity, String url) {
        WebView webView = new WebView(activity);
        // JavaScript is enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return webView;
    }
}
