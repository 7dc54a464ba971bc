/*
 * Calls NetUtil directly after start(), without the init dialogs, and records each listener
 * callback as a string in arrival order. Each callback also asserts that it runs on the main
 * looper. The tests settle() and then compare the whole list, so a repeated or extra callback
 * would fail the check.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.model.RequestResultGetOrderId;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.net.NetUtil;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The network layer: NetUtil's requests to the stand-in server, each answer once, on the main thread. */
public class NetTest extends AppTest {
    private final List<String> got = new ArrayList<>();

    private final NetUtil.IRequestListener listener = new NetUtil.IRequestListener() {
        @Override
        public void onRequestSuccess(BaseResult result) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            // Only order-id results carry an order. Other results record an empty string.
            String order = result instanceof RequestResultGetOrderId ? ((RequestResultGetOrderId) result).getOrderId() : "";
            got.add("ok " + result.getRequestID() + " " + order);
        }

        @Override
        public void onRequestError(int requestCode, int errorCode, String message) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            got.add("error " + requestCode + " " + errorCode);
        }
    };

    @Test
    public void anOrderIdReachesItsListenerOnce() throws Exception {
        start();
        Map<String, String> order = new HashMap<>();
        order.put("payfee", "600");
        order.put("userId", "u1");
        // The returned id must match the result's getRequestID.
        int id = NetUtil.getInstance().requestGetOrderId(NConstants.SLIENTPROMOTION_SERVER, order, listener);
        assertTrue(game.await(() -> got.size() == 1));
        game.settle();
        String orderId = StubServer.received("genOnesdkOrderId").get(0).getString("orderid");
        assertFalse(orderId.isEmpty());
        assertEquals("[ok " + id + " " + orderId + "]", got.toString());
    }

    @Test
    public void serverErrorsAndDeadHostsReachOnRequestError() throws Exception {
        start();
        Map<String, String> session = new HashMap<>();
        session.put("uid", "u1");
        session.put("token", "");
        // The empty token is refused by the server, which reaches onRequestError as error 1002.
        int refused = NetUtil.getInstance().sessionVerification(NConstants.sessionVerification_url, session, listener);
        assertTrue(game.await(() -> got.size() == 1));
        // Nothing accepts connections on port 1 of the loopback address, so this call reaches
        // onRequestError as ONESDK_NO_NET.
        int dead = NetUtil.getInstance().requestSimpleDataFromServer("http://127.0.0.1:1/x", new HashMap<String, String>(), listener);
        assertTrue(game.await(() -> got.size() == 2));
        game.settle();
        assertEquals("[error " + refused + " 1002, error " + dead + " " + OneSDKListener.ONESDK_NO_NET + "]", got.toString());
    }
}
