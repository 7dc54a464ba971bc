/*
 * Device helpers: an id for the device, the network state, an OAID filled in by a callback, and
 * conversion from fen to yuan.
 */
package com.baidu.mgame.onesdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.example.oaid_tool.helpers.DevicesIDsHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

public class UtilTool {
    /**
     * Null until the helper reports a valid id; getOAID returns it as it stands, so callers see
     * null before then.
     */
    private static String oaid;

    /**
     * The IMEI where the device gives it, else the Android ID, else an id made once and kept.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // Without READ_PHONE_STATE the IMEI is not read; a SecurityException or other failure
            // is only logged, and the Android ID is tried next.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            LogUtils.e("UtilTool", "no imei: " + e);
        }
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        if (TextUtils.isEmpty(id)) {
            // As a last resort, a random id is kept in its own preferences file, so the same
            // install keeps returning it.
            SharedPreferences sp = context.getSharedPreferences("onesdk_device", Context.MODE_PRIVATE);
            id = sp.getString("uuid", null);
            if (id == null) {
                // 32 hex characters: a UUID without its four dashes.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("uuid", id).apply();
            }
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, which getDeviceId treats as having no id.
        return id == null ? "" : id;
    }

    public static String getOAID() {
        return oaid;
    }

    public static void initOAID(Context context) {
        new DevicesIDsHelper(new DevicesIDsHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String id, boolean isValid) {
                // An invalid report leaves any earlier OAID in place.
                if (isValid) {
                    oaid = id;
                }
            }
        }).getOAID(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Having no connectivity service or no active network both count as offline.
        return info != null && info.isConnected();
    }

    /**
     * Fen to yuan with the given decimals, rounded half up: ("680", 2) gives "6.80". Text that is
     * not a number gives "0".
     */
    public static String fromFenToYuan(String fen, int scale) {
        try {
            // For example, ("12345", 2) gives "123.45", and ("5", 1) is 0.05, which rounds half up
            // to "0.1"; toPlainString never uses exponent notation.
            return new BigDecimal(fen).divide(new BigDecimal(100), scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
