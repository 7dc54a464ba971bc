/*
 * All state is static and shared. getInstance stores the activity that every check and request
 * uses, and checkPermission stores the lists that requestPermission and both result handlers read,
 * so both must run before the rest. The host activity has to forward its permission results and
 * activity results here. The flow then moves between the system dialog, the settings screen and a
 * new request until the must permissions are granted.
 */
package com.baidu.mgame.onesdk.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the SDK's runtime permissions. Once every must permission is granted the listener's
 * notifySuccess runs; a must permission that is denied sends the player to the app's settings,
 * and coming back from there checks again.
 */
public class PermissionUtils {
    /**
     * Matched against the incoming requestCode; results with other codes are ignored, so the host
     * can forward all of them.
     */
    public static final int REQUEST_CODE = 10086;
    public static final int SETTINGS_CODE = 10087;

    public interface OnRequestResultNotifyListener {
        void notifySuccess();
    }

    private static final PermissionUtils instance = new PermissionUtils();
    private static Activity activity;
    /**
     * Empty until checkPermission runs, so a check before then finds nothing missing.
     */
    private static String[] mustList = new String[0];
    private static String[] normalList = new String[0];
    private static OnRequestResultNotifyListener listener;

    public static PermissionUtils getInstance(Activity act) {
        activity = act;
        return instance;
    }

    /**
     * Keeps both lists for the request and tells whether all of them are granted.
     */
    public static boolean checkPermission(String[] must, String[] normal) {
        mustList = must;
        normalList = normal;
        return missing(must).isEmpty() && missing(normal).isEmpty();
    }

    public static void requestPermission() {
        // Only permissions still missing are asked for, must ones first.
        List<String> asked = missing(mustList);
        asked.addAll(missing(normalList));
        ActivityCompat.requestPermissions(activity, asked.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, OnRequestResultNotifyListener notifyListener) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        listener = notifyListener;
        // The grantResults passed in are not read; the must list is checked again against the
        // activity, so denied normal permissions still lead to notifySuccess.
        if (missing(mustList).isEmpty()) {
            listener.notifySuccess();
        } else {
            // Opens this app's details page in system settings; leaving it comes back through
            // onActivityResult with SETTINGS_CODE.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, SETTINGS_CODE);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // listener is only set once a permission result has arrived, so a settings return before
        // that is ignored.
        if (requestCode != SETTINGS_CODE || listener == null) {
            return;
        }
        if (missing(mustList).isEmpty()) {
            listener.notifySuccess();
        } else {
            // Still missing after settings, so the system dialog is shown again, and its result
            // re-enters onRequestPermissionsResult.
            requestPermission();
        }
    }

    /**
     * Returns a new list each time, so callers may add to it.
     */
    private static List<String> missing(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }
}
