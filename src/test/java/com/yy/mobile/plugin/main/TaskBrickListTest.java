/*
 * Drives the active-task page against a local HTTP server and checks the four bricks the page
 * builds, and that their clicks reach the page. The server answers /task/list with one task and
 * every other path with 404. The test points UriProvider.melonApiBaseUrl at the server and clears
 * TaskRequestCore's cached instance, so the page makes a core with that address. The finally block
 * restores both and stops the server, since other tests in the same JVM share them. Bricks arrive
 * asynchronously, so the test alternates sleeping and idling the main looper until the list fills.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garvato.core.UriProvider;
import com.garvato.core.server.TaskRequestCore;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.ui.task.SwipeTaskListener;
import com.yy.mobile.ui.task.SwipeTaskView;
import com.yy.mobile.ui.task.active.ActiveFragment;
import com.yy.mobile.ui.task.active.TaskBannerView;
import com.yy.mobile.ui.task.active.TaskItemView;
import com.yy.mobile.ui.task.active.TaskTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import yang.brickfw.BrickRecyclerView;

/**
 * The task screen's brick list: the plug-in's start registers the task bricks (BrickFactory.init
 * with BrickInitializer), and the active-task page turns the task list the server answers into
 * bricks whose views and event binder are the ones registered.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskBrickListTest {

    /**
     * The task's definition, sent inside the list answer rather than on its own; its taskId 1500
     * matches the status entry in TASK_LIST.
     */
    private static final String TASK_CONFIG = "{\"tasks\":[{\"taskId\":1500,\"name\":\"Watch three videos\","
            + "\"gb\":30,\"desc\":\"every day\",\"url\":\"\",\"type\":1,\"target\":3,\"event\":1}]}";
    /**
     * The list answer with ret 0. Its config field carries TASK_CONFIG as Base64 of its UTF-8
     * bytes, so editing TASK_CONFIG updates the encoded text automatically.
     */
    private static final String TASK_LIST = "{\"ret\":0,\"version\":\"v1\",\"tasks\":[{\"taskId\":1500,\"status\":0,"
            + "\"value\":0,\"modifyTime\":0}],\"config\":\""
            + Base64.getEncoder().encodeToString(TASK_CONFIG.getBytes(StandardCharsets.UTF_8)) + "\"}";

    @Test
    public void taskListFromTheServerShowsAsTheRegisteredBricksAndEventsReachThePage() throws Exception {
        MainPluginHost.initialize();
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only the exact path /task/list gets the task list; the query string plays no part in
            // the match.
            boolean list = exchange.getRequestURI().getPath().equals("/task/list");
            byte[] body = (list ? TASK_LIST : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length passed must equal the number of bytes written next, or the exchange is
            // cut short or left open.
            exchange.sendResponseHeaders(list ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The old base address is saved so the finally block can put it back.
        String melonApi = UriProvider.melonApiBaseUrl;
        UriProvider.melonApiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/melon/";
        // the task core keeps the address it was made with, and a screen opened earlier in this
        // JVM may have made it: this test's page gets one made now, the earlier one comes back after
        Field shared = TaskRequestCore.class.getDeclaredField("mTaskRequestCore");
        shared.setAccessible(true);
        Object earlier = shared.get(null);
        shared.set(null, null);
        try {
            final List<String> swipes = new ArrayList<>();
            // The listener records each swipe in order, so the later assertion checks exactly
            // which swipes the bricks raised.
            ActiveFragment page = ActiveFragment.newInstance(new SwipeTaskListener() {
                @Override
                public void onSwipeLeft() {
                    swipes.add("left");
                }

                @Override
                public void onSwipeRight() {
                    swipes.add("right");
                }
            });
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the page synchronously, so its view exists on the next line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            BrickRecyclerView bricks = (BrickRecyclerView) page.getView().findViewById(R.id.brick);
            long end = System.currentTimeMillis() + 10000;
            // Four bricks are expected: the swipe header, a title, one task item and a banner.
            // After ten seconds the loop gives up and the assertion reports the count.
            while (bricks.getCount() < 4 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("bricks of the task list", 4, bricks.getCount());
            // The list creates view holders only for laid-out positions. An exact 1080 by 10000
            // pixel size lays out all four positions, so each lookup below finds its holder.
            bricks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            bricks.layout(0, 0, 1080, 10000);

            View[] items = new View[4];
            for (int i = 0; i < items.length; i++) {
                // A position left un-laid-out would make this throw a NullPointerException.
                items[i] = bricks.findViewHolderForAdapterPosition(i).itemView;
            }
            assertTrue(items[0] instanceof SwipeTaskView);
            assertTrue(items[1] instanceof TaskTitleView);
            assertTrue(items[2] instanceof TaskItemView);
            assertTrue(items[3] instanceof TaskBannerView);
            assertEquals("新手任务", text(items[1], R.id.tv_title));
            assertEquals("Watch three videos", text(items[2], R.id.tv_task_content));

            // the page's event binder joins the bricks' events to the page
            items[0].findViewById(R.id.tv_task_master).performClick();
            // Clicking the master tab in the swipe header is recorded as a right swipe.
            assertEquals("[right]", swipes.toString());
            shadowOf(Looper.getMainLooper()).idle(); // the view binder takes one click a frame
            items[2].findViewById(R.id.tv_task_prepare).performClick(); // task 1500 is blocked here
            shadowOf(Looper.getMainLooper()).idle();
            // getLatestDialog returns the last dialog created; null means the click showed none.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("the blocked task showed no notice", dialog);
            assertTrue(dialog.isShowing());
            // The message is read from the dialog's own decor view, because the dialog has its own
            // window.
            assertEquals("版本过旧，请更新新版本", text(dialog.getWindow().getDecorView(), R.id.message_content));
        } finally {
            // Restores the shared core, then the address, then stops the server with no delay.
            shared.set(null, earlier);
            UriProvider.melonApiBaseUrl = melonApi;
            server.stop(0);
        }
    }

    /**
     * The id must exist under the item and be a TextView; otherwise a NullPointerException or
     * ClassCastException fails the test.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
