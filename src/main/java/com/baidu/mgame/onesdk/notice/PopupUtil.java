/*
 * Drives a start-up popup sequence from one server JSON string whose "list" array carries the
 * privacy entry at index 0, the notice at index 1 and an H5 page at index 2. showPopup parses all
 * three first and then chains callbacks. The privacy check, once agreed or skipped, marks the user
 * as agreed and runs the notice check. When the notice check completes, it decides whether to open
 * the H5 page. The caller's initPopupCallBack runs last, either when the H5 dialog is cancelled or
 * at once if that dialog is not shown. parsePrivacyPop also stores the privacy and user-rules URLs
 * in the two static fields.
 */
package com.baidu.mgame.onesdk.notice;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mgame.onesdk.OneSDKManager;
import com.baidu.mgame.onesdk.callbacks.OneSDKPopupCallBack;
import com.baidu.mgame.onesdk.model.RequestResultGetNoticePopup;
import com.baidu.mgame.onesdk.model.RequestResultGetPrivacyMsg;
import com.baidu.mgame.onesdk.model.RequestResultH5BeforePopup;
import com.baidu.mgame.onesdk.utils.PopUpUtil;
import com.baidu.mgame.onesdk.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupUtil {
    /**
     * Set by parsePrivacyPop from the privacy entry's url and user_rules_url; they stay empty
     * until a parse reaches those keys.
     */
    public static String privacyMsgUrl = "";
    public static String userRulesUrl = "";

    /**
     * Continuation passed to the two check methods, which call it once the user has agreed or the
     * popup is skipped.
     */
    interface CallBack {
        void onCallBack();

    }

    public interface H5ShowCallBack {
        void onCancelShow();
    }

    /**
     * callback may be null; the chain still runs but no one is told at the end. The three parse
     * results are never null, so missing entries only yield default values.
     */
    public static void showPopup(final OneSDKPopupCallBack callback, final Activity activity, String params) {

        final RequestResultGetPrivacyMsg pop = parsePrivacyPop(params);
        final RequestResultGetNoticePopup notice = parseNoticePop(params);
        final RequestResultH5BeforePopup h5Before = parseH5BeforePop(params);
        checkPrivacyProtectionVersion(activity, pop, new CallBack() {
            @Override
            public void onCallBack() {
                OneSDKManager.setUserAgree(true);
                checkNoticePopup(activity, notice, new CallBack() {
                    @Override
                    public void onCallBack() {
                        // An empty H5 url skips the page without consulting the frequency check.
                        // When the page is shown, its display is recorded with the current time
                        // before the web view opens.
                        if (!TextUtils.isEmpty(h5Before.getUrl()) && PopUpUtil.checkShowPopup(activity,
                                PopUpUtil.H5BEFOREPOPUP_TYPE,
                                h5Before.getId(), h5Before.getFrequency())) {
                            PopUpUtil.pushH5BeforePopup(activity, h5Before.getId(), System.currentTimeMillis(),
                                    h5Before.getFrequency());
                            ViewUtils.showH5WebViewDialog(activity, h5Before.getUrl(), new H5ShowCallBack() {
                                @Override
                                public void onCancelShow() {
                                    if (callback != null) {
                                        callback.initPopupCallBack();
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.initPopupCallBack();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Any failure is swallowed, such as invalid JSON, a missing "list" (null array) or an empty
     * array. The object is then returned with whatever fields were set before the failure, and
     * missing keys become empty strings through optString.
     */
    public static RequestResultGetPrivacyMsg parsePrivacyPop(String params) {
        Log.i("onesdk", "privacy msg is " + params);
        final RequestResultGetPrivacyMsg privacyMsg = new RequestResultGetPrivacyMsg();
        try {
            JSONObject object = new JSONObject(params);
            final JSONArray array = object.optJSONArray("list");
            final JSONObject policyMsg = array.getJSONObject(0);
            privacyMsg.setIs_open(policyMsg.optString("is_open"));
            privacyMsg.setTitle(policyMsg.optString("title"));
            privacyMsg.setContent(policyMsg.optString("content"));
            privacyMsgUrl = policyMsg.optString("url");
            userRulesUrl = policyMsg.optString("user_rules_url");
            privacyMsg.setUrl(privacyMsgUrl);
            privacyMsg.setUserRulesUrl(userRulesUrl);
            // show_disagree defaults to "0", which keeps the disagree button hidden.
            String showDisagreeBtn = policyMsg.optString("show_disagree", "0");
            privacyMsg.setDisagreeBtn(showDisagreeBtn);
        } catch (Exception e) {

        }
        return privacyMsg;
    }

    /**
     * Reads list[1]. A missing id becomes -1 and a missing frequency 0, and any failure leaves the
     * remaining fields at their defaults.
     */
    public static RequestResultGetNoticePopup parseNoticePop(String params) {
        RequestResultGetNoticePopup pop = new RequestResultGetNoticePopup();
        try {
            final JSONObject object = new JSONObject(params);
            final JSONArray array = object.optJSONArray("list");
            JSONObject noticeMsg = array.getJSONObject(1);
            pop.setId(noticeMsg.optInt("id", -1));
            pop.setTitle(noticeMsg.optString("title"));
            pop.setText(noticeMsg.optString("text"));
            pop.setUrl(noticeMsg.optString("url"));
            pop.setFrequency(noticeMsg.optInt("frequency"));
        } catch (Exception e) {

        }
        return pop;
    }

    public static RequestResultH5BeforePopup parseH5BeforePop(String params) {
        RequestResultH5BeforePopup pop = new RequestResultH5BeforePopup();
        try {
            final JSONObject object = new JSONObject(params);
            final JSONArray array = object.optJSONArray("list");
            // Reads list[2]; a list with fewer than three entries throws here and returns the
            // empty result, whose empty url makes showPopup skip the H5 page.
            JSONObject h5Msg = array.getJSONObject(2);
            pop.setId(h5Msg.optInt("id"));
            pop.setFrequency(h5Msg.optInt("frequency"));
            pop.setUrl(h5Msg.optString("url"));
        } catch (Exception e) {

        }

        return pop;
    }

    /**
     * When PopUpUtil reports the privacy dialog is due, it is shown non-cancelable, so only the
     * agree button (or the process-ending disagree button) moves on; otherwise the continuation
     * runs at once. Both paths record the privacy content as accepted after calling the
     * continuation.
     */
    public static void checkPrivacyProtectionVersion(final Activity activity, final RequestResultGetPrivacyMsg privacyMsg, final
    CallBack callBack) {
        if (PopUpUtil.checkShowPrivacyProtection(activity, privacyMsg.getIs_open())) {
            final PopupCustomDialog dialog = new PopupCustomDialog(activity);
            dialog.setCancelable(false);
            Log.i("onesdk", "privacyMsg: " + privacyMsg);
            dialog.setContentView(dialog.setRootView(PopupCustomDialog.PRIVACY, privacyMsg.getTitle(), privacyMsg.getContent(),
                    privacyMsg.getUrl(), privacyMsg.getUserRulesUrl(), privacyMsg.getDisagreeBtn()));
            Log.i("onesdk", "privacyMsg_URL: " + privacyMsg.getUrl());
            dialog.setDialogCallBack(new PopupCustomDialog.DialogCallBack() {
                @Override
                public void onCallBack() {
                    Log.i("onesdk", "private policy");
                    callBack.onCallBack();
                    PopUpUtil.pushPrivacyProtectionContent(activity, true);
                }
            });
            dialog.show();
        } else {
            callBack.onCallBack();
            Log.i("onesdk", "agree or skip private policy");
            PopUpUtil.pushPrivacyProtectionContent(activity, true);
        }
    }

    /**
     * Records the notice id, current time and frequency before showing the non-cancelable dialog.
     * The notice's url becomes the link target of its first 《…》 title, and agreeing runs the
     * continuation.
     */
    public static void checkNoticePopup(final Activity activity, final RequestResultGetNoticePopup popUp, final CallBack callBack) {

        if (PopUpUtil.checkShowPopup(activity
                , PopUpUtil.NOTICEPOPUP_TYPE, popUp.getId(), popUp.getFrequency())) {
            PopUpUtil.pushNoticePopup(activity, popUp.getId(), System.currentTimeMillis(), popUp.getFrequency());
            final PopupCustomDialog dialog = new PopupCustomDialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(dialog.setRootView(PopupCustomDialog.NOTICEPOPUP, popUp.getTitle(), popUp.getText(), popUp.getUrl
                    ()));
            dialog.setDialogCallBack(new PopupCustomDialog.DialogCallBack() {
                @Override
                public void onCallBack() {
                    callBack.onCallBack();
                }
            });
            dialog.show();
        } else {
            callBack.onCallBack();
        }

    }
}
