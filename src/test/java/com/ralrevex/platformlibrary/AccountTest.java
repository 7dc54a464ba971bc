/*
 * Drives the game the way a player would, through Game's call, type, tap and back, and checks four
 * things: the answers the game gets back (game.messages), the SDK codes recorded in codes, what
 * StubServer received, and the lines in the history file. Each test first reaches init code 1
 * through started(). Most tests then log in with logIn before the flow under test. Where a test
 * calls logIn by hand instead, it first resets lastClickTime to 0, as logIn itself does.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.base.Pre;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.utils.RecordUtils;
import com.baidu.mgame.stubserver.StubServer;
import com.kingsoft.zmhxh.Game;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Login, logout, pay, missed orders, role report, exit, crash, history. */
public class AccountTest extends AppTest {
    /**
     * Full pay request shared by the payment tests. Its price "6.8" must reach the order request
     * as payfee "680", that is 6.8 × 100. Its order_id and openid-independent uid end up in the
     * pay history record.
     */
    private static final String PAY = "{\"goods_des\":\"60 gems\",\"cost\":\"gem_60\",\"format_price\":\"6.80\",\"vip\":1,"
            + "\"openid\":\"o1\",\"level\":12,\"goods_id\":\"g60\",\"goods_name\":\"Gems\",\"guide_id\":0,\"cost_key\":\"k60\","
            + "\"currency\":\"CNY\",\"serverTime\":\"1700000100\",\"name\":\"gems\",\"server_name\":\"S1\",\"role_name\":\"Hero\","
            + "\"vip_level\":2,\"count\":1,\"user_own_coin\":300,\"uid\":10001,\"server_id\":1,\"guide_name\":\"none\","
            + "\"role_level\":12,\"order_id\":\"CP1001\",\"price\":\"6.8\",\"reg_ts\":\"1700000000\",\"extendInfo\":\"ext1\"}";

    /**
     * Newest answer the game got for func. It throws IndexOutOfBoundsException when there is none,
     * since get(-1) is out of range, so callers must already know an answer came.
     */
    private JSONObject last(String func) {
        List<JSONObject> list = game.messages(func);
        return list.get(list.size() - 1);
    }

    /** The records of this flow in the history file. */
    private List<JSONObject> history(String flow) throws Exception {
        // A missing file gives an empty list, so a caller's get(0) fails rather than passing
        // silently.
        List<JSONObject> list = new ArrayList<>();
        File file = new File(game.app.getFilesDir(), RecordUtils.HISTORY_FILE);
        for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
            // The trailing space keeps a flow from matching a longer name. With flow "pay", the
            // line "pay {...}" keeps the JSON from index 4 on.
            if (line.startsWith(flow + " ")) {
                list.add(new JSONObject(line.substring(flow.length() + 1)));
            }
        }
        return list;
    }

    /**
     * How many times this code reached the SDK listener, duplicates included.
     */
    private long count(int code) {
        return codes.stream().filter(c -> c == code).count();
    }

    @Test
    public void loginAnswersTheGameAndIsKept() throws Exception {
        // Before any login, isLogined answers false. After a login, both the logIn answer and the
        // history record carry the typed uid.
        started();
        game.call("isLogined", null);
        assertFalse(last("isLogined").getBoolean("result"));
        assertTrue(logIn("player"));
        assertTrue(last("logIn").getBoolean("result"));
        assertEquals("player", last("logIn").getString("uid"));
        game.call("isLogined", null);
        assertTrue(last("isLogined").getBoolean("result"));
        assertEquals("player", history("login").get(0).getString("uid"));
    }

    @Test
    public void refusedLoginsAnswerFalseOrShowTheLimitDialog() throws Exception {
        started();
        // This account gets a logIn answer, but with result false.
        assertTrue(logIn("banned_user"));
        assertFalse(last("logIn").getBoolean("result"));
        set(OneSDK.class, "lastClickTime", 0L);
        // Done by hand rather than through logIn, because this account gets no logIn answer at
        // all. The answer count stays at 1 below.
        game.call("logIn", null);
        game.type("limited_user");
        game.tap("button1");
        // Refusal shows a dialog. Tapping its button sends code 1053.
        assertTrue(game.await(() -> game.front() != null));
        game.tap("button1");
        assertTrue(game.await(() -> codes.contains(1053)));
        assertEquals(1, game.messages("logIn").size());
        game.call("isLogined", null);
        assertFalse(last("isLogined").getBoolean("result"));
    }

    @Test
    public void cancelOpensLoginAgain() throws Exception {
        started();
        game.call("logIn", null);
        Dialog first = game.front();
        set(OneSDK.class, "lastClickTime", 0L);
        // Cancelling the login dialog sends code 13 and puts a new dialog in front, not the old
        // one. Typing into that new dialog completes the login.
        game.tap("button2");
        assertTrue(codes.contains(13));
        assertNotSame(first, game.front());
        game.type("player_one");
        game.tap("button1");
        assertTrue(game.await(() -> game.messages("logIn").size() == 1));
        assertEquals("player_one", last("logIn").getString("uid"));
    }

    @Test
    public void logoutFromGameAndFromVivo() throws Exception {
        started();
        logIn("player");
        // A logout the game asks for answers once.
        game.call("logOut", "{}");
        assertEquals(1, game.messages("logOut").size());
        assertTrue(last("logOut").getBoolean("result"));
        // A sign-out coming from the platform side also answers the game, giving two logOut
        // answers. settle() lets that answer arrive before the count.
        VivoUnionSDK.signOut(0);
        game.settle();
        assertEquals(2, game.messages("logOut").size());
        assertTrue(last("logOut").getBoolean("result"));
        game.call("isLogined", null);
        assertFalse(last("isLogined").getBoolean("result"));
    }

    @Test
    public void payResultsOrderInFenAndLimit() throws Exception {
        started();
        logIn("payer");
        // Makes the next pay succeed. The next test section shows that a later pay without this
        // call answers -1.
        VivoUnionSDK.setPayResult(0, true);
        game.call("pay", PAY);
        assertTrue(game.await(() -> game.messages("pay").size() == 1));
        assertEquals(0, last("pay").getInt("result"));
        // indexOf(44) >= 0 requires code 44 to be present. If 31 never comes, indexOf(31) is -1
        // and the order check fails.
        assertTrue(codes.indexOf(44) >= 0 && codes.indexOf(44) < codes.indexOf(31));
        assertEquals("680", StubServer.received("genOnesdkOrderId").get(0).getString("payfee"));
        JSONObject record = history("pay").get(0);
        assertEquals("CP1001", record.getString("cporderId"));
        assertEquals("payer", record.getString("uid"));
        // unpaid by default, then a pay without its fields: no order asked
        game.call("pay", PAY);
        assertTrue(game.await(() -> game.messages("pay").size() == 2));
        assertEquals(-1, last("pay").getInt("result"));
        // A pay without its fields answers -1 at once, with no await. The order count staying at 2
        // shows no order was asked for.
        game.call("pay", "{\"goods_des\":\"60 gems\",\"price\":\"6.8\"}");
        assertEquals(3, game.messages("pay").size());
        assertEquals(-1, last("pay").getInt("result"));
        assertEquals(2, StubServer.received("genOnesdkOrderId").size());
        // the server limits this payer: 33, then the dialog hands on 1055
        logIn("pay_limited_user");
        game.call("pay", PAY);
        // Fourth pay answer, from the limited payer, with result -1 alongside code 33.
        assertTrue(game.await(() -> codes.contains(33) && game.messages("pay").size() == 4));
        assertEquals(-1, last("pay").getInt("result"));
        game.tap("button1");
        assertTrue(game.await(() -> codes.contains(1055)));
    }

    @Test
    public void missedOrderIsReportedOnceOnTheNextLogin() throws Exception {
        started();
        // Collects "code message" text, because codes keeps only the codes.
        final List<String> said = new ArrayList<>();
        Field field = Pre.class.getDeclaredField("listener");
        field.setAccessible(true);
        final OneSDKListener next = (OneSDKListener) field.get(OneSDK.getInstance());
        // Chains in front of the recorder that listen() installed, so codes still fills and
        // count(32) works.
        field.set(OneSDK.getInstance(), new OneSDKListener() {
            @Override
            public void onCallBack(int code, String message) {
                said.add(code + " " + message);
                next.onCallBack(code, message);
            }
        });
        logIn("missed");
        // The pay ends without a pay answer to the game. Only code 44 shows it began.
        VivoUnionSDK.setPayResult(0, false);
        game.call("pay", PAY);
        assertTrue(game.await(() -> codes.contains(44)));
        game.settle();
        assertTrue(game.messages("pay").isEmpty());
        // The order id StubServer issued. The next login must report it with code 32.
        String order = StubServer.received("genOnesdkOrderId").get(0).getString("orderid");
        assertTrue(logIn("missed"));
        assertTrue(said.contains("32 " + order));
        // A second later login does not repeat the report, so code 32 appears only once.
        assertTrue(logIn("missed"));
        assertEquals(1, count(32));
    }

    @Test
    public void roleReportReachesVivo() throws Exception {
        started();
        // The role data's uid and role_level reach the platform as the role id and role level
        // strings.
        game.call("sendInfoToPlatform", "{\"whatInfo\":\"extendInfoSubmit\",\"server_name\":\"S1\",\"role_name\":\"Hero\","
                + "\"uid\":10002,\"server_id\":1,\"role_level\":13,\"reg_ts\":\"1700000000\",\"infotype\":\"levelUp\","
                + "\"partyName\":\"Guild\",\"powerNum\":5000,\"vip_level\":2,\"user_own_coin\":300}");
        assertEquals("10002", VivoUnionSDK.lastRoleInfo().getRoleId());
        assertEquals("13", VivoUnionSDK.lastRoleInfo().getRoleLevel());
    }

    @Test
    public void exitCancelStaysConfirmEndsTheGame() throws Exception {
        started();
        // Cancelling the exit dialog leaves the activity running and sends no code 91.
        game.back();
        game.tap("button2");
        assertFalse(codes.contains(91));
        assertFalse(game.activity.isFinishing());
        // Confirming the exit makes Game throw ProcessEnded. Reaching fail means the process was
        // not ended.
        try {
            game.back();
            game.tap("button1");
            fail("the process goes on");
        } catch (Game.ProcessEnded expected) {
        }
        assertTrue(codes.contains(91));
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void crashIsKeptAndUploadedAtTheNextLogin() throws Exception {
        started();
        logIn("player");
        try {
            // the handler hands the crash on to the one before it, which may end the process
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        } catch (Throwable passedOn) {
        }
        logIn("player");
        // The crash text, containing "boom", is uploaded at the next login.
        assertTrue(game.await(() -> !StubServer.received("crash").isEmpty()));
        assertTrue(StubServer.received("crash").get(0).getString("crash").contains("boom"));
    }
}
