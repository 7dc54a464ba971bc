/* Stand-in for the AppLog SDK's game event helper (ByteDance's analytics, not available here):
 * each event goes to AppLog with its fields. */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        send("register", new Object[]{"method", method, "is_success", success});
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        send("purchase", new Object[]{"content_type", type, "content_name", name, "content_id", id,
                "content_num", num, "payment_channel", channel, "currency", currency,
                "is_success", success, "currency_amount", amount});
    }

    private static void send(String event, Object[] pairs) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                params.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            return;
        }
        AppLog.onEventV3(event, params.toString());
    }
}
