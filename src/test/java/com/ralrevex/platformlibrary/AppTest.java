package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertTrue;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.OneSDKManager;
import com.baidu.mgame.onesdk.application.BaseApplication;
import com.baidu.mgame.onesdk.base.Pre;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.stubserver.StubServer;
import com.kingsoft.zmhxh.Game;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts the app as Android does, through the game's side (Game), against the stand-in
 * server. The process-wide singletons are reset first, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Game game;
    /** Every code the SDK sent to its listener (PlatformHelperSDK), once listen() ran. */
    protected final List<Integer> codes = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        set(BaseApplication.class, "mInstance", RuntimeEnvironment.getApplication());
        set(OneSDK.class, "mInstance", null);
        set(OneSDK.class, "lastClickTime", 0L);
        set(PlatformProxy.class, "proxy", null);
        set(OneSDKManager.class, "userAgree", false);
        set(EventBus.class, "defaultInstance", null);
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void endGame() {
        // also when the game failed to start, so that a failed test lets the run end
        System.setSecurityManager(null);
    }

    protected static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the app; the privacy dialog is then in front. */
    protected Game start() throws Exception {
        game = new Game();
        listen();
        return game;
    }

    /** Starts the app and answers the init dialogs and permissions, up to init callback 1. */
    protected Game started() throws Exception {
        start();
        game.tap("privacy_agree_btn");
        game.tap("privacy_agree_btn");
        game.tap("button1");
        game.permissions(true);
        assertTrue(game.await(() -> codes.contains(1)));
        return game;
    }

    /** Logs in with this vivo account; true once the game has its login answer. */
    protected boolean logIn(String account) throws Exception {
        set(OneSDK.class, "lastClickTime", 0L);
        int answers = game.messages("logIn").size();
        game.call("logIn", null);
        game.type(account);
        game.tap("button1");
        return game.await(() -> game.messages("logIn").size() > answers);
    }

    /** Puts a recorder in front of the SDK's listener, which still gets every code. */
    protected void listen() throws Exception {
        Field field = Pre.class.getDeclaredField("listener");
        field.setAccessible(true);
        final OneSDKListener platform = (OneSDKListener) field.get(OneSDK.getInstance());
        field.set(OneSDK.getInstance(), new OneSDKListener() {
            @Override
            public void onCallBack(int code, String message) {
                codes.add(code);
                platform.onCallBack(code, message);
            }
        });
    }
}
