/*
 * Checks the wallet screen's coupon row against a SecondAppServer started and stopped around each
 * test. Each test opens UserMoneyBagActivity through openWallet and answers its count and red-dot
 * requests through reply, which sends one JSON body to every request in a list. It then reads the
 * row's description text and dot visibility. Opening a further wallet without answering its
 * requests shows what state outlives a single screen: the last good count, and the dot once
 * cleared.
 */
package com.yy.peiwan.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yy.core.coupon.CouponProtocol;
import com.yy.core.yyp.EntContext;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.peiwan.accounts.UserMoneyBagActivity;
import com.yy.peiwan.order.SecondAppServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bridge apis that YLink registers when initApp runs, as the second app's screens look them
 * up through CoreApiManager: the wallet's coupon row reads the count and the red dot through
 * CouponApi and opens the coupon page through NavigationUtilApi.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeApiTest {

    private SecondAppServer server;

    @Before
    public void startApp() throws Exception {
        server = SecondAppServer.start();
    }

    @After
    public void closeScreens() {
        server.stop();
    }

    @Test
    public void walletShowsTheCouponCountTheServerGaveThroughTheCouponApi() throws Exception {
        UserMoneyBagActivity wallet = openWallet();
        // Opening the wallet is what sends this request.
        List<EntContext> asked = server.newRequests(CouponProtocol.CouponNumReq.class);
        assertFalse("the wallet asks for the coupon count", asked.isEmpty());
        // The request body is a packet whose first string is JSON; its uid must be the signed-in
        // SecondAppServer.UID.
        assertEquals(SecondAppServer.UID, new JSONObject(new PacketReader(asked.get(0).getPacket().body).readString()).getLong("uid"));
        // A count of 3 with result 0 turns into the row text "3张可用".
        reply(asked, CouponProtocol.CouponMinType.NUM_RSP, "{\"result\":0,\"data\":{\"couponNum\":3}}");
        assertEquals("3张可用", couponText(wallet));

        // This second wallet's own count request is never answered, so the 3 it shows can only
        // come from the earlier reply.
        UserMoneyBagActivity again = openWallet();
        assertEquals("a row made later reads the count through CouponApi", "3张可用", couponText(again));
    }

    @Test
    public void redDotShowsOnTheCouponRowOnlyWhenTheServerSaysSoUntilATapOpensTheCouponList() throws Exception {
        UserMoneyBagActivity plain = openWallet();
        // The dot reply is given before the count reply in both rounds of this test.
        redDotReply("0");
        countReply(2);
        assertFalse("no dot without news", dotShown(plain));

        UserMoneyBagActivity wallet = openWallet();
        // Data 1 is the only case in this test where the dot must show; data 0 above left it
        // hidden.
        redDotReply("1");
        countReply(2);
        assertTrue(dotShown(wallet));
        wallet.findViewById(R.id.couponItemView).performClick();
        // The tap starts a web page whose yyweburl extra must end with the coupon list path; the
        // URL is also the assertion's message.
        Intent page = shadowOf(wallet).getNextStartedActivity();
        assertNotNull("the coupon page is opened through NavigationUtilApi", page);
        assertTrue(page.getStringExtra("yyweburl"), page.getStringExtra("yyweburl").endsWith("/coupon/list.html"));
        assertFalse(dotShown(wallet));
        // A fresh wallet whose requests are left unanswered must still show no dot, so the tap's
        // clearing was kept beyond the tapped screen.
        assertFalse("the dot is cleared through CouponApi", dotShown(openWallet()));
    }

    @Test
    public void failedCountReplyKeepsTheCountKnown() throws Exception {
        UserMoneyBagActivity wallet = openWallet();
        // A good reply of 4 sets the known count before the failing round.
        countReply(4);
        // Only this wallet's requests matter; the reply at the next line goes to whatever
        // newRequests returns for CouponNumReq.
        openWallet();
        // Result 1 is a failed answer; neither the first wallet nor a new one may lose the 4 it
        // carried.
        reply(server.newRequests(CouponProtocol.CouponNumReq.class), CouponProtocol.CouponMinType.NUM_RSP,
                "{\"result\":1,\"msg\":\"busy\"}");
        assertEquals("4张可用", couponText(wallet));
        assertEquals("4张可用", couponText(openWallet()));
    }

    private void redDotReply(String redDot) throws Exception {
        reply(server.newRequests(CouponProtocol.CouponRedDotReq.class), CouponProtocol.CouponMinType.RED_DOT_RSP,
                "{\"result\":0,\"data\":" + redDot + "}");
    }

    private static boolean dotShown(UserMoneyBagActivity wallet) {
        // The dot and text views come from com.yy.core's R, not the plugin's, because the coupon
        // row's layout ids live there.
        return wallet.findViewById(R.id.couponItemView).findViewById(com.yy.core.R.id.coupon_reddot_iv).getVisibility() == View.VISIBLE;
    }

    private void countReply(int count) throws Exception {
        reply(server.newRequests(CouponProtocol.CouponNumReq.class), CouponProtocol.CouponMinType.NUM_RSP,
                "{\"result\":0,\"data\":{\"couponNum\":" + count + "}}");
    }

    /** The coupon server's answer to each of the requests. */
    private void reply(List<EntContext> requests, Uint32 min, String json) throws Exception {
        // An empty list sends nothing; every request gets the same JSON under the coupon max type.
        for (EntContext request : requests) {
            server.reply(request, CouponProtocol.CouponMaxType.MAX, min, json);
        }
    }

    private UserMoneyBagActivity openWallet() throws Exception {
        return server.open(new Intent(RuntimeEnvironment.getApplication(), UserMoneyBagActivity.class));
    }

    private static String couponText(UserMoneyBagActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.couponItemView).findViewById(com.yy.core.R.id.coupon_desc_tv)).getText().toString();
    }
}
