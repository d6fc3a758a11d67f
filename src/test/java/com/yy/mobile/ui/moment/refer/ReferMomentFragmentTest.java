/*
 * Opens the forward screen with only a moment id in its intent and presses the publish control. It
 * then looks through the app service core's pending requests for a publish request whose referId
 * is that id. The channel helper posts a ChannelStateEvent on the EventBus: the ready state is
 * posted before the screen opens. An error state is posted in finally so the ready state does not
 * carry into other tests.
 */
package com.yy.mobile.ui.moment.refer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garvato.core.MobileServers;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.EntCoreV2Impl;
import com.garvato.core.moment.MomentProtocol;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.sdkwrapper.svc.event.ChannelStateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The forward screen opened with only a moment's id forwards that moment.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferMomentFragmentTest {

    @Test
    @SuppressWarnings("unchecked")
    public void openedByIdThePublishButtonForwardsThatMoment() throws Exception {
        MainPluginHost.initialize();
        channel(IEntClient.SvcConnectState.STATE_READY);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReferMomentActivity.class)
                    .putExtra(ReferMomentActivity.MOMENT_ID_KEY, 1001L);
            ReferMomentActivity activity = Robolectric.buildActivity(ReferMomentActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found,
                    activity.getString(com.ixnofen.R.string.moment_publish_moment), View.FIND_VIEWS_WITH_TEXT);
            // The publish control is found by its visible text; get(0) throws if nothing shows it.
            found.get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // contexts is a private map on EntCoreV2Impl holding request contexts; reading it by
            // reflection shows what the screen asked for without any server.
            Field sent = EntCoreV2Impl.class.getDeclaredField("contexts");
            sent.setAccessible(true);
            List<String> forwarded = new ArrayList<>();
            for (EntContextV2 request : ((Map<String, EntContextV2>) sent.get(EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP))).values()) {
                // Other request types in the map are skipped; only publish requests contribute a
                // referId.
                if (request.getProtocol() instanceof MomentProtocol.PublishMomentReq) {
                    forwarded.add(((MomentProtocol.PublishMomentReq) request.getProtocol()).referId);
                }
            }
            // The message lists every referId found, so a failure shows what was forwarded
            // instead.
            assertTrue(forwarded.toString(), forwarded.contains("1001"));
        } finally {
            channel(IEntClient.SvcConnectState.STATE_UNKNOW_ERROR);
        }
    }

    /** The signalling channel's state, as its SDK posts it. */
    private static void channel(IEntClient.SvcConnectState state) {
        ChannelStateEvent event = new ChannelStateEvent();
        // The event carries the state as its enum ordinal, not the enum itself.
        event.state = state.ordinal();
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
