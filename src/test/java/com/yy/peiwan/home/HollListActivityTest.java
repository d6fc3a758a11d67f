/*
 * Two checks on HollListActivity, opened through SecondAppServer. The first feeds one channel row
 * straight into onChannelsLoaded, taps it and searches Robolectric's log under the
 * NavigationChannelApi tag for the entry request. The second runs a local HTTP server on the port
 * of UrlConstants.SERVER that answers every path with a page of 20 rows and records each request
 * URI. It then scrolls the list to its end and expects the second request to ask for page 2.
 */
package com.yy.peiwan.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.yy.core.consts.UrlConstants;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.module.HomeHollConfig;
import com.yy.peiwan.order.SecondAppServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The second app's channel list hands a tapped row to the host's channel plug-in, and pages on
 * while the server says there is more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HollListActivityTest {

    @Test
    public void tappingAChannelRowAsksTheHostToEnterThatRowsChannel() throws Exception {
        SecondAppServer server = SecondAppServer.start();
        try {
            HollListActivity list = server.open(new Intent(RuntimeEnvironment.getApplication(), HollListActivity.class));
            // HollChannelItem is an inner class, so it is built through a HomeHollConfig instance.
            HomeHollConfig.HollChannelItem room = new HomeHollConfig().new HollChannelItem();
            room.channelType = 1;
            room.channelId = 4321;
            room.channelCid = 8765;
            room.channelName = "evening room";
            // The rows are handed in directly, with 0 as the second argument, instead of being
            // fetched from a server.
            list.onChannelsLoaded(Arrays.asList(room), 0);
            ShadowLooper.idleMainLooper();
            RecyclerView rows = list.findViewById(R.id.channel_listview);
            // The idle above lets the list lay out and bind row 0; without it, the holder at
            // position 0 would be null.
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            boolean asked = false;
            // The row's type, channelId and channelCid must appear in a log line as type 1, sid
            // 4321 and ssid 8765.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NavigationChannelApi")) {
                asked |= item.msg.startsWith("enter channel type 1 sid 4321 ssid 8765");
            }
            assertTrue("the host was asked to enter the row's channel", asked);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFirstPageThatHasMoreLetsScrollingAskForTheSecond() throws Exception {
        if (System.getProperty("peiwan.web.server") == null) {
            // Port 0 lets the system choose a free port, and the socket closes at the end of the
            // try so that port is free again. A property that is already set is left as it is.
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("peiwan.web.server", "http://127.0.0.1:" + free.getLocalPort());
            }
        }
        SecondAppServer app = SecondAppServer.start();
        final List<String> asked = new CopyOnWriteArrayList<>();
        int port = URI.create(UrlConstants.SERVER).getPort();
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path gets the same answer and is recorded, so asked holds each request URI in
        // order. The list is a CopyOnWriteArrayList because the handler runs on the server's
        // thread while the test reads it.
        web.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            StringBuilder rows = new StringBuilder();
            // Builds 20 comma-separated rows with channelId 1 to 20.
            for (int i = 1; i <= 20; i++) {
                rows.append(i > 1 ? "," : "").append("{\"channelId\":").append(i).append('}');
            }
            // Every page carries endFlag 1 and the same 20 rows, and the test expects a second
            // request after the first, so the list must read this answer as having more.
            String page = "{\"data\":{\"endFlag\":1,\"channelList\":[" + rows + "]}}";
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count of the body, not the string's character
            // count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        web.start();
        try {
            HollListActivity list =
                    app.open(new Intent(RuntimeEnvironment.getApplication(), HollListActivity.class));
            final RecyclerView rows = list.findViewById(R.id.channel_listview);
            // Keeps pumping until the first page's 20 rows are in the adapter, so the scroll below
            // has rows to move through.
            SecondAppServer.pumpUntil(() -> rows.getAdapter().getItemCount() >= 20);
            // A scroll far past the end reaches the last row, which must lead the list to ask for
            // the next page.
            rows.scrollBy(0, 100000);
            SecondAppServer.pumpUntil(() -> asked.size() >= 2);
            // Index 1 is the second request, the one the scroll caused; the full list of requests
            // is the failure message.
            assertTrue(asked.toString(), asked.get(1).contains("page=2"));
        } finally {
            // Stopped with no delay and before the app's server, even when an assertion fails.
            web.stop(0);
            app.stop();
        }
    }
}
