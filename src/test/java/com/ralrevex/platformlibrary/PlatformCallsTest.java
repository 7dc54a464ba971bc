/*
 * Covers the game calls that neither log in nor pay. Each test calls the game as a player would
 * and checks the answer, the outgoing intent, the StubServer request, the AppLog events, the calls
 * recorded by RecordingStatistics, the UnityPlayer messages, or the page loaded in the front
 * dialog's web view. Some tests use only start(), because these calls need no init. Others need
 * the full init through started(), and the H5 test also needs a login.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.stubserver.StubServer;
import com.bytedance.applog.AppLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Platform info, reports (all but extendInfoSubmit), BI statistics, OAID, links, download progress, H5 pages. */
public class PlatformCallsTest extends AppTest {

    @Test
    public void platformNotchOaidAndLinks() throws Exception {
        start();
        game.call("getPlatform", null);
        JSONObject p = game.messages("getPlatform").get(0);
        assertEquals("vivo", p.getString("platform"));
        assertEquals("1.0.30", p.getString("version_name"));
        // The device name has its spaces replaced by underscores.
        assertEquals(Build.MODEL.replace(" ", "_"), p.getString("device"));
        assertTrue(p.get("notch") instanceof Boolean);
        game.call("isNotch", null);
        assertTrue(game.messages("isNotch").get(0).get("result") instanceof Boolean);
        game.call("getOaid", null);
        assertFalse(game.messages("getOaid").get(0).getString("oaid").isEmpty());
        String url = "http://127.0.0.1/page";
        // openSchemeUrl starts an ACTION_VIEW intent for the URL. openUrl on the activity starts
        // no activity at all.
        assertTrue(MainActivity.openSchemeUrl(url));
        Intent view = shadowOf(game.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        ((MainActivity) game.activity).openUrl(url);
        assertNull(shadowOf(game.app).getNextStartedActivity());
    }

    @Test
    public void reportsReachBiServerAndAppLog() throws Exception {
        started();
        bi("{\"level\":2}");
        // Each biSubmit call sends one request to alonedudailog, and the test waits for it.
        assertTrue(game.await(() -> StubServer.received("alonedudailog").size() == 1));
        bi("not json");
        assertTrue(game.await(() -> StubServer.received("alonedudailog").size() == 2));
        JSONObject a = StubServer.received("alonedudailog").get(0), b = StubServer.received("alonedudailog").get(1);
        assertEquals("level_up", a.getString("action"));
        assertEquals(2, a.getJSONObject("action_result").getInt("level"));
        // an action_result that isn't JSON is left out; the rest still goes
        assertFalse(b.has("action_result"));
        assertEquals("r1", b.getString("roleid"));
        // Counted first, so earlier events are not taken as this call's.
        int seen = AppLog.events().size();
        game.call("sendInfoToPlatform", "{\"whatInfo\":\"onEventRegister\"}");
        game.call("sendInfoToPlatform", "{\"whatInfo\":\"onEventPurchase\",\"goods_name\":\"gem\",\"goods_id\":\"g1\","
                + "\"count\":1,\"success\":true,\"price\":\"6.8\"}");
        List<String> events = AppLog.events().subList(seen, AppLog.events().size());
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("register "));
        assertTrue(events.get(1).startsWith("purchase "));
        // Index 9 skips "purchase " to reach the JSON. getInt reads 6 from the price "6.8".
        JSONObject purchase = new JSONObject(events.get(1).substring(9));
        assertEquals(6, purchase.getInt("currency_amount"));
        assertEquals("g1", purchase.getString("content_id"));
    }

    /**
     * Sends a complete biSubmit report. Only action_result changes between the calls.
     */
    private void bi(String result) throws Exception {
        game.call("sendInfoToPlatform", new JSONObject().put("whatInfo", "biSubmit").put("uid", "u1").put("roleid", "r1")
                .put("role_info", "{}").put("action", "level_up").put("action_name", "升级").put("action_result", result)
                .put("server", "s1").put("resVer", "1").put("dt", "2024-01-01").put("gameName", "zmhxh").toString());
    }

    @Test
    public void biCallsReachEveryStatisticsComponent() throws Exception {
        // Registers RecordingStatistics through application meta-data before start(), so it is
        // loaded with the other statistics components.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        info.metaData.putString("StatisticsClass1", RecordingStatistics.class.getName());
        start();
        // Cleared after start(), so only the calls below are recorded.
        RecordingStatistics.calls.clear();
        List<String> names = Arrays.asList("onCreateRoleToBi", "onUserLevelChangeToBi", "logToBI", "payBeginToBi",
                "paySuccessToBi", "onEnterGameToBi");
        for (String name : names) {
            game.call(name, "{\"m\":\"" + name + "\"}");
        }
        for (int i = 0; i < names.size(); i++) {
            // Each call is recorded in order as "name payload".
            assertEquals(names.get(i) + " {\"m\":\"" + names.get(i) + "\"}", RecordingStatistics.calls.get(i));
        }
        // PangolinStatistics comes first; a text that isn't JSON must not stop the call there
        game.call("onCreateRoleToBi", "not json");
        assertEquals("onCreateRoleToBi not json", RecordingStatistics.calls.get(names.size()));
    }

    @Test
    public void downloadProportionAndItsBroadcast() throws Exception {
        started();
        game.call("getDownloadProportion", null);
        // Each shown download proportion is 100.
        assertEquals(100, game.messages("getDownloadProportion").get(0).getInt("result"));
        int seen = Collections.frequency(UnityPlayer.messages(), "lb4GDownload");
        // A bwbx broadcast without the extras sends no lb4GDownload. Sent with
        // showDownloadAllLater in both, it sends exactly one.
        game.broadcast("bwbx", null, null);
        assertEquals(seen, Collections.frequency(UnityPlayer.messages(), "lb4GDownload"));
        game.broadcast("bwbx", "showDownloadAllLater", "showDownloadAllLater");
        assertEquals(seen + 1, Collections.frequency(UnityPlayer.messages(), "lb4GDownload"));
    }

    @Test
    public void h5PagesByFrequencyAndCustomerService() throws Exception {
        started();
        assertTrue(logIn("u1"));
        // The first login shows the after-login page with code 109.
        assertTrue(game.await(() -> codes.contains(109)));
        assertEquals(StubServer.data().getJSONObject("h5After").getString("url"), page(game.front()));
        game.tap("button1");
        assertTrue(logIn("u1"));
        // The second login queries the page again, but nothing is shown, and code 109 stays at
        // one.
        assertTrue(game.await(() -> StubServer.received("pop/showH5AfterWindow").size() == 2));
        game.settle();
        assertNull(game.front());
        assertEquals(1, Collections.frequency(codes, 109));
        game.call("sendInfoToPlatform", "{\"whatInfo\":\"enterPriseWeChat\"}");
        // Customer service opens the configured URL formatted with the logged-in uid.
        assertEquals(String.format(Config.enterpriseWeChatUrl, "u1"), page(game.front()));
        game.tap("button1");
        // Shows the recommended page with a second code 109.
        OneSDK.getInstance().loadingH5web();
        assertTrue(game.await(() -> Collections.frequency(codes, 109) == 2));
        assertEquals(StubServer.data().getJSONObject("h5Recommend").getString("url"), page(game.front()));
    }

    /** The page loaded in the dialog's web view. */
    private static String page(Dialog dialog) {
        // Throws NullPointerException when the dialog has no web view.
        return shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search. It returns the first WebView found under v, or null.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
