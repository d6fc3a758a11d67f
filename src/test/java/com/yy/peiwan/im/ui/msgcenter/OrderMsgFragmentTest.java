/*
 * Opens the message center on its order tab through SecondAppServer and answers the single
 * order-list query it sends with one order that has no time field. It then lays the list out and
 * checks the first row's state text and that its time view is hidden. A SecondAppServer is started
 * before each test and stopped after, which also closes the screens it opened.
 */
package com.yy.peiwan.im.ui.msgcenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.core.speedorder.SOrderProtocol;
import com.yy.core.yyp.EntContext;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.order.SecondAppServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message center's order messages: the orders SOrderCore.queryOrderList answers, one row each. */
@RunWith(RobolectricTestRunner.class)
public class OrderMsgFragmentTest {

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
    public void orderWithoutADateIsListedWithoutItsTime() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class);
        // The extra key is spelled as it stands; with 1 the screen sends the order-list query
        // checked below.
        intent.putExtra("EXTRA_MSG_TPYE", 1);
        MsgCenterActivity screen = server.open(intent);
        List<EntContext> asked = server.newRequests(SOrderProtocol.QueryOrderListReq.class);
        assertEquals("requests sent " + asked, 1, asked.size());
        // The reply goes out as protocolMaxType.queryOrderListRspType and carries the request's
        // app data, so the core matches it to this query.
        server.reply(asked.get(0), SOrderProtocol.MsgMaxType.protocolMaxType, SOrderProtocol.MsgMinType.queryOrderListRspType,
                "{\"result\":0,\"hasMore\":1,\"orders\":[{\"order_id\":\"5\",\"orderType\":\"100\",\"status\":\"203\",\"nickname\":\"boss\"}]}");

        ListView list = screen.findViewById(R.id.order_listview);
        // A ListView creates no rows until it is measured and laid out, so getChildAt(0) would
        // return null without this 1080 by 1920 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // Compares against the state text the row is expected to show for status 203.
        assertEquals("服务中", ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.order_time_tv).getVisibility());
    }
}
