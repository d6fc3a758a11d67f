/*
 * Puts a DanmakuView on a plain activity once the plug-in host and GlobalActivityManager are set
 * up, starts it, and waits for its first line-status report. The same comment is then added with
 * no finger down, with one down, and after it is lifted. The reported map tells, per line, whether
 * it is free (true) or taken (false).
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.yy.mobile.ui.activity.GlobalActivityManager;
import com.yy.mobile.ui.basicgunview.danmuopengl.DanmakuView;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The bullet comments of a screen wait while the user's finger is on it: the touch core sees the
 * screen's touches before its views do.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuTouchTest {

    private static void touch(Activity screen, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at 50,50, sent through the decor view, the window's entry point for
        // touches, and recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, 50, 0);
        screen.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void commentsWaitWhileAFingerIsOnTheScreenAndFlowOnceItIsLifted() throws Exception {
        MainPluginHost.initialize();
        // the activity tracker of the plug-in's start, on this test's Application
        GlobalActivityManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DanmakuView danmaku = new DanmakuView(screen);
        screen.setContentView(danmaku);
        final AtomicReference<HashMap<Integer, Boolean>> lines = new AtomicReference<>();
        danmaku.setOpenStatusListener(new IDanmuOpenStatus() {
            @Override
            public void onLineStatus(HashMap<Integer, Boolean> lineStatus) {
                lines.set(lineStatus);
            }
        });
        danmaku.start();
        long end = System.currentTimeMillis() + 5000;
        // The first report is awaited by sleeping in 10 ms steps for up to 5 seconds, not by
        // idling the main looper.
        while (lines.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull("no line status reported", lines.get());
        GunNewPower comment = new GunNewPower(1, "hi", false);
        // The comment is given a 40 by 20 bitmap before it is added, and the same object is reused
        // for all three adds.
        comment.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

        danmaku.addDanmu(comment, 0);
        assertEquals(Boolean.FALSE, lines.get().get(0)); // no finger: the comment took its line

        touch(screen, MotionEvent.ACTION_DOWN);
        danmaku.addDanmu(comment, 1);
        assertEquals(Boolean.TRUE, lines.get().get(1)); // the line stays free

        touch(screen, MotionEvent.ACTION_UP);
        danmaku.addDanmu(comment, 1);
        assertEquals(Boolean.FALSE, lines.get().get(1));
    }
}
