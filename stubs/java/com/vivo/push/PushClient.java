/* Stand-in for the vivo push SDK's client: no push service here. It keeps this install's push
 * state and registration id in the app's preferences; the id exists once push is turned on. */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private final SharedPreferences sp;

    private PushClient(Context context) {
        sp = context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() throws VivoPushException {
        sp.edit().putBoolean("initialized", true).apply();
    }

    public boolean isSupport() {
        return true;
    }

    /** State 0 when push is on; 1 when initialize() has not run first. */
    public void turnOnPush(IPushActionListener listener) {
        boolean initialized = sp.getBoolean("initialized", false);
        if (initialized && sp.getString("regId", null) == null) {
            sp.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        listener.onStateChanged(initialized ? 0 : 1);
    }

    public String getRegId() {
        return sp.getString("regId", null);
    }
}
