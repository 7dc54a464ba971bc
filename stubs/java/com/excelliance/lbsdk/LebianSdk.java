/* Stand-in for the Lebian SDK (downloads the rest of the game's resources later; not available
 * here). The state of that download comes from the "resources" object ({"done": N, "total": N}) of
 * the data file named by the system property sdk.data (the start names stubs/sdk-data.json), read
 * at each query; without it nothing is pending. */
package com.excelliance.lbsdk;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LebianSdk {
    private static boolean privacyChecked;

    public static void setPrivacyChecked(Application application) {
        privacyChecked = true;
    }

    /** Reports the percentage of the resource download done. Nothing is reported before privacy is checked. */
    public static void queryDownloadProportion(Context context, IDownloadProportionCallback callback) {
        if (privacyChecked) {
            callback.onDownloadProportion(proportion());
        }
    }

    /** done * 100 / total of the pending download; 100 when nothing is pending. */
    private static int proportion() {
        String file = System.getProperty("sdk.data");
        try {
            if (file != null && new File(file).exists()) {
                JSONObject resources = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).optJSONObject("resources");
                if (resources != null && resources.optLong("total") > 0) {
                    return (int) (resources.optLong("done") * 100 / resources.optLong("total"));
                }
            }
        } catch (Exception e) {
            System.out.println("[lebian] " + file + " unreadable: " + e);
        }
        return 100;
    }
}
