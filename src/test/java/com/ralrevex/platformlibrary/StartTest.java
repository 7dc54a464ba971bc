package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.permissions.PermissionUtils;
import com.baidu.mgame.onesdk.utils.PopUpUtil;
import com.baidu.mgame.stubserver.StubServer;
import com.kingsoft.zmhxh.Game;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.PushClient;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** App start, SDK init, sdkInit/isInited, permissions, lifecycle. */
public class StartTest extends AppTest {

    @Test
    public void appStartReadsConfigAndStartsTheSdks() throws Exception {
        assertEquals("http://127.0.0.1:18808/onesdk/", NConstants.SERVER_HOST);
        assertEquals(NConstants.SERVER_HOST + "loginProxy", NConstants.sessionVerification_url);
        assertEquals(NConstants.SERVER_HOST + "recordSdkLog", NConstants.getRecordSdkLog_Url);
        assertEquals("http://127.0.0.1:18808/crash", NConstants.CRASH_URL);
        assertEquals(Config.appId, VivoUnionSDK.initedAppId());
        assertEquals(Config.umengAppKey, UMConfigure.preInitKey);
        assertTrue(PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId() != null);
    }

    @Test
    public void initAnswersSdkInitAskedBeforeItEnds() throws Exception {
        start();
        assertEquals(0, game.call("isInited", null));
        // Asked before the privacy dialog is answered, sdkInit must not answer yet; it must be
        // held until init ends.
        game.call("sdkInit", null);
        assertTrue(game.messages("sdkInit").isEmpty());
        // Each tap answers the next dialog, and the permission answer comes last.
        game.tap("privacy_agree_btn");
        game.tap("privacy_agree_btn");
        game.tap("button1");
        game.permissions(true);
        assertTrue(game.await(() -> game.messages("sdkInit").size() == 1));
        assertEquals(true, game.messages("sdkInit").get(0).getBoolean("result"));
        assertEquals(1, game.call("isInited", null));
        assertTrue(game.await(() -> StubServer.received("message/reportDeviceInfo").size() == 1));
        // Asked after init, sdkInit is answered straight away, so the count is 2 without awaiting.
        game.call("sdkInit", null);
        assertEquals(2, game.messages("sdkInit").size());
        // the early answer waits for callback 1 to fill the device fields
        for (String field : new String[]{"deviceid", "ver"}) {
            assertFalse(game.messages("sdkInit").get(0).getString(field).isEmpty());
            assertEquals(game.messages("sdkInit").get(1).getString(field), game.messages("sdkInit").get(0).getString(field));
        }
    }

    @Test
    public void privacyIsAskedOnceAndNoticeAndPageByFrequency() throws Exception {
        started();
        // Counted before the restart, so an equal count afterwards proves the second start showed
        // no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        game.restart();
        // agreed privacy, a notice and a page of frequency 1 already shown, permissions granted
        assertTrue(game.await(() -> ((MainActivity) game.activity).isInited() == 1));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void privacyTextWithAnUnclosedTitleStillShowsAndGoesOn() throws Exception {
        // The text opens a 《 title and never closes it; started must still get through with it.
        StubServer.data().getJSONArray("popConfig").getJSONObject(0).put("content", "请阅读《用户协议，同意后开始游戏。");
        started();
    }

    @Test
    public void disagreeingEndsTheProcess() throws Exception {
        start();
        try {
            game.tap("privacy_disagree_btn");
            fail("the process goes on");
        } catch (Game.ProcessEnded expected) {
        }
    }

    @Test
    public void popupFrequencyRules() {
        Context c = RuntimeEnvironment.getApplication();
        // Frequency 0 does not show, even with no record; each popup is then recorded as shown two
        // days ago (86400000 ms a day), the age the checks below test.
        assertFalse(PopUpUtil.checkShowPopup(c, "t", 1, 0));
        for (int frequency = 1; frequency <= 3; frequency++) {
            assertTrue(PopUpUtil.checkShowPopup(c, "t" + frequency, 1, frequency));
            PopUpUtil.pushPopup(c, "t" + frequency, 1, System.currentTimeMillis() - 86400000L * 2);
        }
        // Frequency 1 is blocked once recorded for the same third argument, but shows again for a
        // different one (2).
        assertFalse(PopUpUtil.checkShowPopup(c, "t1", 1, 1));
        assertTrue(PopUpUtil.checkShowPopup(c, "t1", 2, 1));
        // Frequency 2 allows a record two days old but not one just made; frequency 3 allows the
        // two-day-old record.
        assertTrue(PopUpUtil.checkShowPopup(c, "t2", 1, 2));
        PopUpUtil.pushPopup(c, "t2", 1, System.currentTimeMillis());
        assertFalse(PopUpUtil.checkShowPopup(c, "t2", 1, 2));
        assertTrue(PopUpUtil.checkShowPopup(c, "t3", 1, 3));
        // Privacy protection shows for "1" and not for "0", and once pushPrivacyProtectionContent
        // has stored true, it no longer shows for "1" either.
        assertTrue(PopUpUtil.checkShowPrivacyProtection(c, "1"));
        assertFalse(PopUpUtil.checkShowPrivacyProtection(c, "0"));
        PopUpUtil.pushPrivacyProtectionContent(c, true);
        assertFalse(PopUpUtil.checkShowPrivacyProtection(c, "1"));
    }

    @Test
    public void initWithoutAppKeyCallsBackMinusOne() throws Exception {
        started();
        // Cleared so that index 0 holds this init's code; a map holding only appSecret must get
        // -1.
        codes.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("appSecret", "s");
        OneSDK.getInstance().init(game.activity, map);
        assertEquals(-1, (int) codes.get(0));
    }

    @Test
    public void deniedSdkPermissionsGoToSettingsThenOnOnceGranted() throws Exception {
        start();
        game.tap("privacy_agree_btn");
        game.tap("privacy_agree_btn");
        game.tap("button1");
        game.permissions(false);
        // Denied permissions must not finish init; they must instead open the settings screen for
        // a result under SETTINGS_CODE.
        assertFalse(codes.contains(1));
        ShadowActivity.IntentForResult settings = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(PermissionUtils.SETTINGS_CODE, settings.requestCode);
        // Granting both permissions and then delivering the settings result stands for the user
        // enabling them; init then ends with code 1.
        shadowOf(game.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(game.activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(game.await(() -> codes.contains(1)));
    }

    @Test
    public void gamesStoragePermissionRequestReachesTheSdkWithoutRestartingInit() throws Exception {
        started();
        shadowOf(game.app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.call("checkPermission", null);
        assertEquals(1, shadowOf(game.activity).getLastRequestedPermission().requestCode);
        game.permissions(true);
        game.settle();
        // Code 1 appears exactly once, so the grant answered the game's request (request code 1)
        // without running init again.
        assertEquals(1, codes.stream().filter(c -> c == 1).count());
    }

    @Test
    public void lifecycleReachesStatisticsAndSdk() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ApplicationInfo info = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // Named in the package's meta-data before start, RecordingStatistics gets the app's calls;
        // the calls made during start are cleared so that only pause and resume count.
        info.metaData.putString("StatisticsClass1", RecordingStatistics.class.getName());
        started();
        RecordingStatistics.calls.clear();
        game.controller.pause().resume();
        assertEquals("[onPause, onResume]", RecordingStatistics.calls.toString());
        game.controller.pause().stop().destroy();
        // After destroy, nothing may stay subscribed to MessageEvent on the default EventBus.
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().hasSubscriberForEvent(com.baidu.mgame.onesdk.model.MessageEvent.class));
    }
}
