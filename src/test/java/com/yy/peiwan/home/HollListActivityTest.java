package com.yy.peiwan.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.module.HomeHollConfig;
import com.yy.peiwan.order.SecondAppServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The second app's channel list hands a tapped row to the host's channel plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HollListActivityTest {

    @Test
    public void tappingAChannelRowAsksTheHostToEnterThatRowsChannel() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        try {
            HollListActivity list = server.open(new Intent(RuntimeEnvironment.getApplication(), HollListActivity.class));
            HomeHollConfig.HollChannelItem room = new HomeHollConfig().new HollChannelItem();
            room.channelType = 1;
            room.channelId = 4321;
            room.channelCid = 8765;
            room.channelName = "evening room";
            list.onChannelsLoaded(Arrays.asList(room), 0);
            ShadowLooper.idleMainLooper();
            RecyclerView rows = list.findViewById(R.id.channel_listview);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            boolean asked = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NavigationChannelApi")) {
                asked |= item.msg.startsWith("enter channel type 1 sid 4321 ssid 8765");
            }
            assertTrue("the host was asked to enter the row's channel", asked);
        } finally {
            server.stop();
        }
    }
}
