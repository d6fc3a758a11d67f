/*
 * Checks that a tap on a row's select_rl, not only on its check box, ticks the order, so tapping
 * pay starts the pay screen. The test starts its own SecondAppServer, builds the select list
 * directly, and answers its order query with one order built by PatchOrderListActivityTest's
 * helpers. In finally it closes the activity and stops the server.
 */
package com.yy.peiwan.order;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.yy.core.centerorder.CenterOrderProtocol;
import com.yy.core.centerorder.CenterOrderProtocol.MsgMaxType;
import com.yy.core.centerorder.CenterOrderProtocol.MsgMinType;
import com.yy.mobile.plugin.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PatchSelectListActivityTest {

    /** Tapping anywhere on a row flips its check box (the row's select_rl holds it). */
    @Test
    public void tappingARowTicksItsOrderForPayment() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        // Built here rather than through server.open, so stop would not close it; the finally
        // block does that itself.
        ActivityController<PatchSelectListActivity> controller = Robolectric.buildActivity(PatchSelectListActivity.class).setup();
        try {
            PatchSelectListActivity select = controller.get();
            ShadowLooper.idleMainLooper();
            server.reply(PatchOrderListActivityTest.only(server.newRequests(CenterOrderProtocol.QueryOrderByUserReq.class)),
                    MsgMaxType.baseMaxType, MsgMinType.queryOrderByUserRspType,
                    "{\"result\":0,\"orders\":[" + PatchOrderListActivityTest.order("A1", 101, "1500", 2) + "]}");
            PatchOrderListActivityTest.layOut(select.findViewById(R.id.recycleView)).getChildAt(0)
                    .findViewById(R.id.select_rl).performClick();
            select.findViewById(R.id.pay_all_tv).performClick();
            assertNotNull("the row's order goes to the pay screen", shadowOf(select).getNextStartedActivity());
        } finally {
            controller.pause().stop().destroy();
            server.stop();
        }
    }
}
