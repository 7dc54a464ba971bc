/*
 * Checks when play is stopped and which page or prompt is shown, depending on the account, the
 * local hour and the network. friday() moves the local clock by replacing the default time zone,
 * so restoreZone puts the zone back after each test. logInAndCheck waits for the login's
 * certification query. game.pass then advances play time, and certPage reads the certification URL
 * from a shown dialog's web view.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mgame.onesdk.certification.PromptCertDialog;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdklib.R;
import com.baidu.mgame.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Single-player anti-addiction after login, by play time, hours and network. */
public class AntiAddictionTest extends AppTest {
    /**
     * Captured when the test instance is built, before friday() changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes local now a Friday at hour:30 (minors may play only Fri-Sun 20:00-20:59). */
    private static void friday(int hour) {
        // target is Friday hour:30 counted from the epoch, and offset puts local time at target
        // modulo whole weeks. For hour 20, target = 86,400,000 + 72,000,000 + 1,800,000 =
        // 160,200,000 ms. floorMod keeps offset in [0, 604,800,000), which fits an int.
        // SimpleTimeZone with no DST rules keeps that offset fixed.
        long week = 7 * 86400000L;
        // 1970-01-02 was a Friday
        long target = 86400000L + hour * 3600000L + 1800000L;
        long offset = Math.floorMod(target - Calendar.getInstance().getTimeInMillis(), week);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        Calendar c = Calendar.getInstance();
        assertEquals(Calendar.FRIDAY, c.get(Calendar.DAY_OF_WEEK));
        assertEquals(hour, c.get(Calendar.HOUR_OF_DAY));
    }

    /** The verification page showing, or null. */
    private static Uri certPage() {
        // Looks through every dialog ever shown but skips those no longer showing. The last match
        // wins, and the result is null when no match is found.
        Uri page = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            WebView web = d.isShowing() ? web(d.getWindow().getDecorView()) : null;
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith(NConstants.certificationWebH5Url)) {
                page = Uri.parse(url);
            }
        }
        return page;
    }

    private static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // Depth-first search. It returns the first WebView found under v, or null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView web = web(((ViewGroup) v).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    private void logInAndCheck(String uid) throws Exception {
        // The count before login, so the wait is for the query this login makes.
        int checks = StubServer.received("certification/getCertificationInfo").size();
        assertTrue(logIn(uid));
        assertTrue(game.await(() -> StubServer.received("certification/getCertificationInfo").size() > checks));
        // Lets the query's result reach the UI before the test looks for pages.
        game.settle();
    }

    @Test
    public void heartbeatAddsPlayTimeUpToTheLimit() throws Exception {
        friday(20);
        started();
        logInAndCheck("minor_near_limit");
        // Friday 20:30 is inside the allowed hours. The minor account plays until game.pass(180)
        // reaches its limit.
        assertNull(certPage());
        game.pass(180);
        Uri page = certPage();
        assertEquals("timelimit", page.getQueryParameter("state"));
        assertEquals("", page.getQueryParameter("limittype"));
    }

    @Test
    public void outsideTheHoursMinorsAreStoppedAndAdultsPlay() throws Exception {
        friday(10);
        started();
        logInAndCheck("adult_user");
        // The adult account plays through pass(400) with no page. The minor account at 10:30 is
        // stopped with limittype "interval".
        game.pass(400);
        assertNull(certPage());
        logInAndCheck("minor_near_limit");
        assertEquals("interval", certPage().getQueryParameter("limittype"));
    }

    @Test
    public void offlineUnverifiedIsPromptedThenCounted() throws Exception {
        friday(20);
        StubServer.data().getJSONObject("h5After").put("frequency", 0);
        // off before start: the manager reads the network once, in MainActivity.onCreate
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        started();
        logInAndCheck("unverified_user");
        // Offline, the unverified account gets a prompt that can be closed. Confirming it leaves
        // nothing in front.
        assertNotNull(game.front().findViewById(R.id.img_close));
        game.tap("tv_confirm");
        assertNull(game.front());
        // After pass(180 * 19) a prompt without a close button appears. No web certification page
        // is shown while offline.
        game.pass(180 * 19);
        assertTrue(game.front() instanceof PromptCertDialog);
        assertNull(game.front().findViewById(R.id.img_close));
        assertNull(certPage());
    }
}
