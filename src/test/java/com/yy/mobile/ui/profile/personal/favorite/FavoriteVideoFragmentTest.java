/*
 * Checks that deleting a favourite video makes the favourites list reload from page 0. Replies are
 * delivered by notifying IEntClient listeners with protocol objects. The requests are read from
 * the app service core's private contexts map. The channel is set ready first and set to an error
 * state in finally, so the ready state does not carry into other tests.
 */
package com.yy.mobile.ui.profile.personal.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.garvato.core.CoreManager;
import com.garvato.core.MobileServers;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.EntCoreV2Impl;
import com.garvato.core.favorite.FavoriteVideoProtocol;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.sdkwrapper.svc.event.ChannelStateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/**
 * The user's favourite short videos, with the service channel ready.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteVideoFragmentTest {

    @Test
    public void aDeletionReloadsTheListFromItsFirstPage() throws Exception {
        MainPluginHost.initialize();
        channel(IEntClient.SvcConnectState.STATE_READY);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FavoriteVideoFragment favorites = FavoriteVideoFragment.newInstance(new Bundle());
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favorites).commitNow();
            // First page reply: two videos, marked as the last page.
            answer("1", "2");
            assertEquals(2, favorites.getVideoCount());

            // An empty deletion reply is enough to start the reload.
            CoreManager.notifyClients(IEntClient.class, "onReceive", new FavoriteVideoProtocol.PDelMyFavorTinyVideoRsp());
            shadowOf(Looper.getMainLooper()).idle();
            // Two page-0 requests, the first load and the reload; the helper counts every page-0
            // query still held in the map.
            assertEquals(2, firstPagesAsked());
            answer("2");
            // The reload's single video replaces the earlier two, so the count is 1, not 3.
            assertEquals(1, favorites.getVideoCount());
        } finally {
            channel(IEntClient.SvcConnectState.STATE_UNKNOW_ERROR);
        }
    }

    /** The server's page of favourites, last page. */
    private static void answer(String... resids) {
        FavoriteVideoProtocol.PQueryMyFavorTinyVideoRsp page = new FavoriteVideoProtocol.PQueryMyFavorTinyVideoRsp();
        page.isEnd = true;
        for (String resid : resids) {
            // Each video is a one-entry map keyed resid.
            page.videoInfo.add(Collections.singletonMap("resid", resid));
        }
        CoreManager.notifyClients(IEntClient.class, "onReceive", page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static int firstPagesAsked() throws Exception {
        Field sent = EntCoreV2Impl.class.getDeclaredField("contexts");
        sent.setAccessible(true);
        int asked = 0;
        for (EntContextV2 request : ((Map<String, EntContextV2>) sent.get(EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP))).values()) {
            if (request.getProtocol() instanceof FavoriteVideoProtocol.PQueryMyFavorTinyVideoReq
                    && ((FavoriteVideoProtocol.PQueryMyFavorTinyVideoReq) request.getProtocol()).pageIndex.intValue() == 0) {
                asked++;
            }
        }
        return asked;
    }

    /** The signalling channel's state, as its SDK posts it. */
    private static void channel(IEntClient.SvcConnectState state) {
        ChannelStateEvent event = new ChannelStateEvent();
        // The event carries the state as its enum ordinal.
        event.state = state.ordinal();
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
