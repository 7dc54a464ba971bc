/* Stand-in for the Lebian SDK (downloads the rest of the game's resources later; not available
 * here). The whole game is in the package here, so no resource download is pending. */
package com.excelliance.lbsdk;

import android.app.Application;
import android.content.Context;

public class LebianSdk {
    private static boolean privacyChecked;

    public static void setPrivacyChecked(Application application) {
        privacyChecked = true;
    }

    /** Reports the percentage of the resource download done: all of it, as nothing is pending here.
     * Nothing is reported before privacy is checked. */
    public static void queryDownloadProportion(Context context, IDownloadProportionCallback callback) {
        if (privacyChecked) {
            callback.onDownloadProportion(100);
        }
    }
}
