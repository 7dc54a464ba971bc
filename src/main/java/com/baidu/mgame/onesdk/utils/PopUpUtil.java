package com.baidu.mgame.onesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Remembers the privacy agreement and when each popup was last shown.
 * Popup frequency: 1 once for each id, 2 once a day, 3 at every start; anything else never.
 * A popup whose id differs from the last one shown of its type counts as new.
 */
public class PopUpUtil {
    public static final String NOTICEPOPUP_TYPE = "notice";
    public static final String H5BEFOREPOPUP_TYPE = "h5before";
    private static final String PRIVACY_AGREED = "privacy_agreed";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("onesdk_popup", Context.MODE_PRIVATE);
    }

    /**
     * True when the privacy dialog is to show: it is open ("1") and not agreed yet.
     */
    public static boolean checkShowPrivacyProtection(Context context, String is_open) {
        return "1".equals(is_open) && !sp(context).getBoolean(PRIVACY_AGREED, false);
    }

    public static void pushPrivacyProtectionContent(Context context, boolean agreed) {
        sp(context).edit().putBoolean(PRIVACY_AGREED, agreed).apply();
    }

    public static boolean checkShowPopup(Context context, String type, int id, int frequency) {
        if (frequency < 1 || frequency > 3) {
            return false;
        }
        SharedPreferences sp = sp(context);
        if (!sp.contains(type + "_time") || sp.getInt(type + "_id", 0) != id) {
            return true;
        }
        return frequency == 3 || (frequency == 2 && day(sp.getLong(type + "_time", 0)) != day(System.currentTimeMillis()));
    }

    private static int day(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static void pushNoticePopup(Context context, int id, long time, int frequency) {
        pushPopup(context, NOTICEPOPUP_TYPE, id, time);
    }

    public static void pushH5BeforePopup(Context context, int id, long time, int frequency) {
        pushPopup(context, H5BEFOREPOPUP_TYPE, id, time);
    }

    public static void pushPopup(Context context, String type, int id, long time) {
        sp(context).edit().putInt(type + "_id", id).putLong(type + "_time", time).apply();
    }
}
