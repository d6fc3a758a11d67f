/*
 * Pays orders in a batch through PatchOrderListActivity while SecondAppServer answers its
 * requests. One test starts from PatchSelectListActivity; the others open the pay screen directly
 * with payList's two orders. Each test answers the balance query, taps pay, then answers pay
 * requests one at a time. It checks how many orders stay listed, the total in the PriceView, the
 * toast, and whether the screens finish. only, order and layOut are package-visible so
 * PatchSelectListActivityTest can reuse them.
 */
package com.yy.peiwan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.common.util.AppContextHolder;
import com.yy.core.centerorder.CenterOrderProtocol;
import com.yy.core.centerorder.CenterOrderProtocol.MsgMaxType;
import com.yy.core.centerorder.CenterOrderProtocol.MsgMinType;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.pay.PayCenter;
import com.yy.core.speedorder.SOrderProtocol;
import com.yy.core.yyp.EntContext;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.widget.PriceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Batch pay: the select list hands the ticked orders to PatchOrderListActivity under "pay_list",
 * which pays them from the balance through CenterOrderCore.payOrderForm one at a time, each
 * request answered by the server over the signalling channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PatchOrderListActivityTest {

    private SecondAppServer server;

    @Before
    public void startApp() throws Exception {
        server = SecondAppServer.start();
    }

    @After
    public void closeScreens() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void ordersTickedOnTheSelectListArePaidOneAfterTheOther() throws Exception {
        PatchSelectListActivity select = server.open(new Intent(RuntimeEnvironment.getApplication(), PatchSelectListActivity.class));
        // Three orders come back: A1 at 1500 × 2 and B2 at 2500 × 1, both with status 101, plus C3
        // with status 102, which the list must leave out.
        server.reply(only(server.newRequests(CenterOrderProtocol.QueryOrderByUserReq.class)), MsgMaxType.baseMaxType,
                MsgMinType.queryOrderByUserRspType, "{\"result\":0,\"orders\":[" + order("A1", 101, "1500", 2) + ","
                        + order("B2", 101, "2500", 1) + "," + order("C3", 102, "900", 1) + "]}");
        RecyclerView rows = layOut(select.findViewById(R.id.recycleView));
        assertEquals("only orders awaiting payment are listed", 2, rows.getAdapter().getItemCount());
        // Rows exist only after layOut. Ticking both rows and tapping pay records a started
        // intent, which server.open then opens as the pay screen.
        rows.getChildAt(0).findViewById(R.id.check_box).performClick();
        rows.getChildAt(1).findViewById(R.id.check_box).performClick();
        select.findViewById(R.id.pay_all_tv).performClick();

        PatchOrderListActivity pay = server.open(shadowOf(select).getNextStartedActivity());
        assertEquals(2, listed(pay));
        // 1500 × 2 + 2500 × 1 = 5500, shown as 5.5, so the displayed total is the stored price sum
        // divided by 1000.
        assertEquals("5.5", total(pay));
        // The pay screen asks for the balance as it opens. A balance of 100 covers 5.5, so the tap
        // goes on to pay.
        answerBalance("100");
        pay.findViewById(R.id.pay_all_tv).performClick();

        // Exactly one pay request is pending, because B2 waits for A1's reply.
        EntContext first = only(server.newRequests(CenterOrderProtocol.OrderFormPayReq.class));
        JSONObject sent = sent(first);
        assertEquals("A1", sent.getString("order_id"));
        // The body carries pay type PAY_TYPE_YY, the signed-in UID, and sid 77 from the order
        // data.
        assertEquals(PayCenter.PAY_TYPE_YY, sent.getInt("pay_type"));
        assertEquals(SecondAppServer.UID, sent.getLong("uid"));
        assertEquals(77, sent.getLong("sid"));
        payReply(first, "{\"result\":0,\"order_id\":\"A1\"}");
        // A paid order leaves the list, and the total drops to 2500 / 1000 = 2.5.
        assertEquals(1, listed(pay));
        assertEquals("2.5", total(pay));

        EntContext second = only(server.newRequests(CenterOrderProtocol.OrderFormPayReq.class));
        assertEquals("B2", sent(second).getString("order_id"));
        payReply(second, "{\"result\":0,\"order_id\":\"B2\"}");
        assertTrue(pay.isFinishing());
        assertTrue("the select list closes with the paid batch", select.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedReplyKeepsItsOrderListedAndAReplyForAnotherOrderIsNotTaken() throws Exception {
        PatchOrderListActivity pay = server.open(payList("A1", "B2"));
        answerBalance("100");
        pay.findViewById(R.id.pay_all_tv).performClick();
        EntContext first = only(server.newRequests(CenterOrderProtocol.OrderFormPayReq.class));

        // A reply with no request attached, for order Z9, must neither remove an order nor start
        // the next request.
        payReply(null, "{\"result\":0,\"order_id\":\"Z9\"}");
        assertEquals(2, listed(pay));
        assertTrue("no second request before A1's reply", server.newRequests(CenterOrderProtocol.OrderFormPayReq.class).isEmpty());

        // A failed reply for A1 still moves the batch on to B2. A1 then stays listed with its 1500
        // × 2 / 1000 = 3 total, the screen stays open, and the reply's msg is toasted.
        payReply(first, "{\"result\":3,\"order_id\":\"A1\",\"msg\":\"order closed\"}");
        EntContext second = only(server.newRequests(CenterOrderProtocol.OrderFormPayReq.class));
        assertEquals("B2", sent(second).getString("order_id"));
        payReply(second, "{\"result\":0,\"order_id\":\"B2\"}");
        assertEquals(1, listed(pay));
        assertEquals("3", total(pay));
        assertFalse(pay.isFinishing());
        assertEquals("order closed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceShortOfTheTotalSendsNoPayment() throws Exception {
        PatchOrderListActivity pay = server.open(payList("A1", "B2"));
        // 5.4 is just below the 5.5 total, so the tap shows the top-up dialog instead of sending a
        // pay request.
        answerBalance("5.4");
        pay.findViewById(R.id.pay_all_tv).performClick();
        assertTrue(server.newRequests(CenterOrderProtocol.OrderFormPayReq.class).isEmpty());
        assertNotNull("the top-up dialog", ShadowDialog.getLatestDialog());
        assertEquals(2, listed(pay));
    }

    @Test
    public void paymentThatCannotBeSentEndsTheBatchWithEveryOrderListed() throws Exception {
        PatchOrderListActivity pay = server.open(payList("A1", "B2"));
        answerBalance("100");
        ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.getInstance().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the pay request cannot go out. The earlier network info is put
        // back in finally, so later tests still have one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            pay.findViewById(R.id.pay_all_tv).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
        assertEquals(2, listed(pay));
        assertFalse(pay.isFinishing());
        assertEquals("支付失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }


    /**
     * Answers every pending balance request with the same balance for UID, and fails if the screen
     * sent none.
     */
    private void answerBalance(String balance) throws Exception {
        List<EntContext> asked = server.newRequests(SOrderProtocol.UserBalanceReq.class);
        assertFalse("the screen asks for the balance", asked.isEmpty());
        for (EntContext request : asked) {
            server.reply(request, SOrderProtocol.MsgMaxType.protocolMaxType, SOrderProtocol.MsgMinType.userBalanceRspType,
                    "{\"code\":0,\"uid\":" + SecondAppServer.UID + ",\"balance\":\"" + balance + "\"}");
        }
    }

    /**
     * Parses the JSON text held in the pay request's reqContent so the test can read its fields
     * one by one.
     */
    private static JSONObject sent(EntContext payRequest) throws Exception {
        return new JSONObject(((CenterOrderProtocol.OrderFormPayReq) payRequest.getProtocol()).reqContent);
    }

    /** The server's answer to the pay request; with none, an answer to another screen's payment. */
    private void payReply(EntContext request, String json) throws Exception {
        server.reply(request, MsgMaxType.baseMaxType, MsgMinType.orderFormPayRspType, json);
    }

    /**
     * Fails, listing the requests, unless exactly one was sent, and returns that one.
     */
    static EntContext only(List<EntContext> requests) {
        assertEquals("requests sent " + requests, 1, requests.size());
        return requests.get(0);
    }

    /**
     * Builds one order's JSON. Price and amount are strings, sid is always 77, and the nickname is
     * n followed by the id.
     */
    static String order(String id, int status, String price, int amount) {
        return "{\"order_id\":\"" + id + "\",\"status\":\"" + status + "\",\"price\":\"" + price + "\",\"amount\":\""
                + amount + "\",\"sid\":\"77\",\"nickname\":\"n" + id + "\",\"category_name\":\"game\"}";
    }

    /** The intent the select list starts the pay screen with, for orders of 1.5 × 2 and 2.5 × 1. */
    private static Intent payList(String first, String second) {
        ArrayList<QueryOrderResp.QueryOrderItem> items = new ArrayList<>();
        // Each row is id, price, amount. Status 101 below matches the orders the select list keeps
        // for payment.
        String[][] rows = {{first, "1500", "2"}, {second, "2500", "1"}};
        for (String[] row : rows) {
            QueryOrderResp.QueryOrderItem item = new QueryOrderResp.QueryOrderItem();
            item.order_id = row[0];
            item.price = row[1];
            item.amount = row[2];
            item.sid = 77;
            item.status = 101;
            items.add(item);
        }
        Intent intent = new Intent(AppContextHolder.getInstance().getAppContext(), PatchOrderListActivity.class);
        intent.putExtra(PatchOrderListActivity.EXTRA_PAY_LIST, items);
        return intent;
    }

    /**
     * Measures and lays out the view at 1080 by 4000, so the rows exist as children and can be
     * clicked.
     */
    static RecyclerView layOut(View view) {
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static int listed(PatchOrderListActivity pay) {
        return ((RecyclerView) pay.findViewById(R.id.recycleView)).getAdapter().getItemCount();
    }

    private static String total(PatchOrderListActivity pay) {
        // The total as the PriceView's text, compared with strings such as 5.5, 2.5 and 3.
        return ((PriceView) pay.findViewById(R.id.mNeedPayMoneyView)).getPrice();
    }
}
