/*
 * Concrete subclass that supplies the required initChannel as a no-op and overrides only
 * onCreateRoleToBi, inheriting empty bodies for every other call.
 */
package com.ralrevex.statistcs;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class PangolinStatistics extends ComponentStatistics
{
    @Override
    public void onCreateRoleToBi(final Activity activity, final String jsonStr) {
        try {
            // Parsed only; the result is not used
            new JSONObject(jsonStr);
        }
        catch (JSONException e) {
            // Malformed JSON is only printed here, so callers never see the exception.
            e.printStackTrace();
        }
    }
    
    @Override
    public void initChannel(final Activity activity, final String channel) {
    }
}
