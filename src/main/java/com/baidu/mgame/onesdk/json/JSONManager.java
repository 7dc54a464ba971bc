package com.baidu.mgame.onesdk.json;

import android.content.Context;
import android.os.Build;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.crash.CrashManager;
import com.baidu.mgame.onesdk.utils.UtilTool;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the JSON request bodies sent to the OneSDK server.
 */
public class JSONManager {
    private static final JSONManager builder = new JSONManager();

    public static JSONManager getJsonBuilder() {
        return builder;
    }

    public static JSONManager getJsonBuilder2() {
        return builder;
    }

    public String buildSimpleRequest(Map<String, String> params) {
        return new JSONObject(params).toString();
    }

    /**
     * Values may be JSON objects or other values; a null value leaves its key out.
     */
    public String buildSimpleByObjectRequest(Map<String, Object> params) {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    public String buildGetOrderId(Map<String, String> params) {
        return buildSimpleRequest(params);
    }

    /**
     * The crash kept by CrashManager, with the ids it was kept for and the device.
     */
    public String buildUploadCrash(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", CrashManager.getUid());
            object.put("appkey", CrashManager.getAppKey());
            object.put("channel", Config.sdkChannel);
            object.put("sdkver", Config.sdkVersion);
            object.put("deviceid", UtilTool.getDeviceId(context));
            object.put("model", Build.MODEL);
            object.put("osversion", Build.VERSION.RELEASE);
            object.put("crash", CrashManager.readCrash(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
