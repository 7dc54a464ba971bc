/* Stand-in for the vivo union SDK's entry point: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.vivo.unionsdk.p.g;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class VivoUnionSDK {
    /** Pay result when nothing was paid (the default answer). */
    public static final int PAY_UNPAID = -2;
    /** Pay result for a pay info without order number or amount. */
    public static final int PAY_BAD_INFO = -3;

    private static String initedAppId;
    private static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;
    private static VivoRoleInfo lastRoleInfo;
    private static MissOrderEventHandler missOrderHandler;
    // Paid orders not yet reported complete.
    private static final List<OrderResultInfo> paidOrders = new ArrayList<>();
    private static int nextPayResult = PAY_UNPAID;
    private static boolean nextTellApp = true;

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo info) {
        initedAppId = appId;
        if (info != null && info.isPassPrivacy()) {
            privacyAgreed = true;
        }
    }

    /** The app id the SDK was initialised with, or null. */
    public static String initedAppId() {
        return initedAppId;
    }

    public static void onPrivacyAgreed(Activity activity) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("vivo_stand_in", Context.MODE_PRIVATE);
        String name = sp.getString("account", null);
        if (name == null) {
            name = "vivo" + (100000 + new Random().nextInt(900000));
            sp.edit().putString("account", name).apply();
        }
        final EditText input = new EditText(activity);
        input.setText(name);
        // Unlike the vivo SDK, which shows its own account login screen and gets the token from
        // vivo's account service, this stub asks in a plain dialog, offers a random name kept in
        // shared preferences, and passes a random UUID as the token.
        new AlertDialog.Builder(activity)
                .setTitle("vivo 账号登录")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is both name and uid, so another account can be typed.
                        String uid = input.getText().toString();
                        if (accountCallback != null) {
                            accountCallback.onVivoAccountLogin(uid, uid, UUID.randomUUID().toString());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (accountCallback != null) {
                            accountCallback.onVivoAccountLoginCancel();
                        }
                    }
                })
                .show();
    }

    /** Test hook: the user logs out in vivo's own UI. */
    public static void signOut(int code) {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogout(code);
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        lastRoleInfo = roleInfo;
        System.out.println("[vivo] role id=" + roleInfo.getRoleId() + " level=" + roleInfo.getRoleLevel() + " name="
                + roleInfo.getRoleName() + " area=" + roleInfo.getServiceAreaId() + " " + roleInfo.getServiceAreaName());
    }

    /** Test hook: the last reported role. */
    public static VivoRoleInfo lastRoleInfo() {
        return lastRoleInfo;
    }

    /**
     * Test hook: the answer to the next payment only. 0 = paid, -1 = cancelled, other = failure.
     * With tellApp false a paid order is kept but the app is not told (a missed order).
     */
    public static void setPayResult(int result, boolean tellApp) {
        nextPayResult = result;
        nextTellApp = tellApp;
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        // Unlike the vivo SDK, which opens its payment screen, this stub shows nothing and answers
        // with the result set by setPayResult, read and reset here; it makes a transaction number
        // only when the order counts as paid.
        int result = nextPayResult;
        boolean tellApp = nextTellApp;
        nextPayResult = PAY_UNPAID;
        nextTellApp = true;
        String transNo = null;
        if (TextUtils.isEmpty(payInfo.getCpOrderNumber()) || TextUtils.isEmpty(payInfo.getOrderAmount())) {
            result = PAY_BAD_INFO;
            tellApp = true;
        } else if (result == 0) {
            transNo = UUID.randomUUID().toString().replace("-", "");
        }
        final OrderResultInfo info = new OrderResultInfo(transNo, payInfo.getCpOrderNumber(), payInfo.getOrderAmount(), payInfo.getVivoUid());
        if (transNo != null) {
            paidOrders.add(info);
        }
        if (!tellApp) {
            return;
        }
        final int code = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, info);
            }
        });
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void queryMissOrderResult(String uid) {
        final List<OrderResultInfo> missed = new ArrayList<>();
        for (OrderResultInfo info : paidOrders) {
            if (TextUtils.equals(uid, info.uid)) {
                missed.add(info);
            }
        }
        if (missed.isEmpty() || missOrderHandler == null) {
            return;
        }
        final MissOrderEventHandler handler = missOrderHandler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.process(missed);
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean autoReport) {
        for (Iterator<OrderResultInfo> it = paidOrders.iterator(); it.hasNext(); ) {
            if (transNos.contains(it.next().transNo)) {
                it.remove();
            }
        }
    }

    public static void setDynamicShortcuts(Activity activity, boolean show, DynamicShortcutsCallback callback) {
        g.getInstance().setDynamicShortcuts(activity, callback);
    }
}
