/*
 * Drives the speed order entry and process screens against a SecondAppServer that is started
 * before each test and stopped after it. Screens are opened through the server, their requests are
 * read back with newRequests, and answers or pushes are fed in with reply. The first test follows
 * one order id, 9001, from the waiting-order reply on the entry screen, through the ORDER_ID
 * extra, to the status pushes the process screen reacts to. The second stores a last game position
 * before the entry screen opens and checks which game the fragment selects.
 */
package com.yy.peiwan.order.speedorder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.SOrderProtocol;
import com.yy.core.speedorder.SOrderProtocol.MsgMaxType;
import com.yy.core.speedorder.SOrderProtocol.MsgMinType;
import com.yy.core.yyp.EntContext;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.order.SecondAppServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The speed order: its entry screen asks for the user's unfinished order and hands it to the
 * process screen, which follows the order through the status the server pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedOrderProcessActivityTest {

    private SecondAppServer server;

    @Before
    public void startApp() throws Exception {
        server = SecondAppServer.start();
    }

    @After
    public void closeScreens() {
        // If SecondAppServer.start threw in startApp, the field is still null, so the check keeps
        // a NullPointerException from hiding that first failure.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void unfinishedOrderOpensTheProcessScreenWhichEndsOnItsCancelledStatus() throws Exception {
        // Opening the entry screen is what sends the waiting-order query that the next line
        // collects.
        SpeedOrderActivity entry = server.open(new Intent(RuntimeEnvironment.getApplication(), SpeedOrderActivity.class));
        List<EntContext> asked = server.newRequests(SOrderProtocol.AWatingOrderQueryReq.class);
        assertEquals(1, asked.size());
        JSONObject query = new JSONObject(((SOrderProtocol.AWatingOrderQueryReq) asked.get(0).getProtocol()).reqParams);
        assertEquals(SecondAppServer.UID, query.getLong("uid"));
        // The query asks with type 0, and the reply below echoes type 0 along with the one order
        // it lists.
        assertEquals(0, query.getInt("type"));
        // The content lists one order, 9001 with status 203. The entry screen must finish, show
        // the unfinished-order toast and start the process screen rather than let the user place a
        // new order.
        server.reply(asked.get(0), MsgMaxType.protocolMaxType, MsgMinType.awatingOrderQueryRspType,
                "{\"result\":0,\"type\":0,\"operaTime\":5,\"content\":[{\"orderId\":9001,\"status\":203,\"gameId\":384,"
                        + "\"round\":1,\"uid\":7,\"thumbnail\":\"file:///android_asset/none.png\"}]}");
        assertTrue("a second order cannot be placed", entry.isFinishing());
        assertEquals("有未完成订单，请先处理", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The default of -1 makes a missing extra fail the comparison instead of passing silently.
        assertEquals(9001, next.getLongExtra("ORDER_ID", -1));

        // Robolectric only records the started intent, so the process screen is built here from
        // that same intent.
        SpeedOrderProcessActivity process = server.open(next);
        // Same order and status as the cancel push below, but type 200, so the screen must stay
        // open.
        push("{\"result\":0,\"content\":[{\"orderId\":9001,\"type\":200,\"status\":305}]}");
        assertFalse("another kind of order's status is not this screen's", process.isFinishing());
        // Differs from the previous push in type (100, not 200) and in carrying peipeiUid 7, the
        // uid listed for the order in the first reply. This push must close the screen with the
        // cancel toast.
        push("{\"result\":0,\"content\":[{\"orderId\":9001,\"type\":100,\"status\":305,\"peipeiUid\":7}]}");
        assertTrue(process.isFinishing());
        assertEquals("小伙伴太忙，取消订单了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredGameIndexPastTheEndOfAShorterGameListOpensOnTheFirstGame() throws Exception {
        // Written before the screen opens so the entry screen reads it as it starts. The reply
        // below lists a single game, id 384 at index 0, so a stored index of 3 lies past the end.
        SOrderPref.getInstance().setLastGamePosition(0, 3);
        SpeedOrderActivity entry = server.open(new Intent(RuntimeEnvironment.getApplication(), SpeedOrderActivity.class));
        List<EntContext> asked = server.newRequests(SOrderProtocol.AGameListReq.class);
        // Only the latest game list request is answered.
        server.reply(asked.get(asked.size() - 1), MsgMaxType.protocolMaxType, MsgMinType.gameListRspType,
                "{\"result\":0,\"content\":[{\"id\":384,\"name\":\"game\",\"count\":2,\"commodityOptionVOs\":[]}]}");
        // The game list lives in the fragment placed in the speed_order_root container.
        SpeedOrderFragment games = (SpeedOrderFragment) entry.getSupportFragmentManager().findFragmentById(R.id.speed_order_root);
        // 384 is the id of the only game, so the fallback went to index 0.
        assertEquals(384, games.getSelectedGame().id);
    }

    /** The server's push of the user's speed order status. */
    private void push(String json) throws Exception {
        // A push answers no request, so the reply gets a null context.
        server.reply(null, MsgMaxType.protocolMaxType, MsgMinType.orderStatusRspType, json);
    }
}
