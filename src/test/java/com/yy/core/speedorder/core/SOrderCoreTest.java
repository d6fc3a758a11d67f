/*
 * Checks that SOrderCore.submitOrder sends one ASubmitOrderReq carrying the given JSON. It also
 * checks that every reply to that request, with content or empty, reaches SOrderClient observers
 * as aSubmitOrderRsp and never as a game-list event. A registered Listener records what arrives.
 * Replies are made through SecondAppServer and checked straight after, with no pumping.
 */
package com.yy.core.speedorder.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderProtocol;
import com.yy.core.speedorder.SOrderProtocol.MsgMaxType;
import com.yy.core.speedorder.SOrderProtocol.MsgMinType;
import com.yy.core.speedorder.bean.ASubmitOrderBean;
import com.yy.core.speedorder.bean.BGameListBean;
import com.yy.core.yyp.EntContext;
import com.yy.peiwan.order.SecondAppServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOrderCoreTest {

    /** What the speed order's pay page and game list hear of the core. */
    public static class Listener {
        /**
         * Each submit answer in arrival order; an empty reply adds a null entry.
         */
        final List<ASubmitOrderBean> submitted = new ArrayList<>();
        /**
         * Counts game-list notifications; the test expects none.
         */
        int gameLists;

        @CoreEvent(SOrderClient.class)
        public void aSubmitOrderRsp(ASubmitOrderBean bean) {
            submitted.add(bean);
        }

        @CoreEvent(SOrderClient.class)
        public void BGameList(BGameListBean bean) {
            gameLists++;
        }
    }

    /**
     * The pay page waits, spinner shown, for the submit's answer: an answer with content or without
     * must reach it (the latter as null), and not the game list's listeners.
     */
    @Test
    public void everySubmitAnswerReachesTheSubmitListenersOnly() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        Listener listener = new Listener();
        NotificationCenter.INSTANCE.addObserver(listener);
        try {
            // A first submit with round 2; the server should hold exactly that one request, with
            // the passed JSON as its reqParams.
            SOrderCore.getInstance().submitOrder(new JSONObject().put("orderId", 384).put("round", 2));
            List<EntContext> sent = server.newRequests(SOrderProtocol.ASubmitOrderReq.class);
            assertEquals(1, sent.size());
            assertEquals(2, new JSONObject(((SOrderProtocol.ASubmitOrderReq) sent.get(0).getProtocol()).reqParams).getInt("round"));
            // Checked right after reply with no waiting, so the answer reaches the listener before
            // reply returns; orderId 9001 comes from the reply's JSON.
            server.reply(sent.get(0), MsgMaxType.protocolMaxType, MsgMinType.submitOrderRspType, "{\"result\":0,\"orderId\":9001}");
            assertEquals(9001, listener.submitted.get(0).orderId);

            SOrderCore.getInstance().submitOrder(new JSONObject().put("orderId", 384).put("round", 1));
            // An empty reply body still produces a submit callback, with a null bean, and no
            // game-list callback.
            server.reply(server.newRequests(SOrderProtocol.ASubmitOrderReq.class).get(0), MsgMaxType.protocolMaxType,
                    MsgMinType.submitOrderRspType, "");
            assertEquals(0, listener.gameLists);
            assertEquals(2, listener.submitted.size());
            assertNull(listener.submitted.get(1));
        } finally {
            // The listener is removed and the server stopped even when an assertion fails, so
            // neither carries into later tests.
            NotificationCenter.INSTANCE.removeObserver(listener);
            server.stop();
        }
    }
}
