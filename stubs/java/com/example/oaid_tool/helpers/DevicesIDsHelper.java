/* Stand-in for the OAID helper (the device's advertising-id service is not available here): this
 * device's OAID is made once and kept in the app's preferences. */
package com.example.oaid_tool.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DevicesIDsHelper {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, boolean isValid);
    }

    private final AppIdsUpdater updater;

    public DevicesIDsHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getOAID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid_stand_in", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString().toUpperCase();
            sp.edit().putString("oaid", oaid).apply();
        }
        if (updater != null) {
            updater.OnIdsAvalid(oaid, true);
        }
    }
}
