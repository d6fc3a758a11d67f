/*
 * Attaches a BarrageView to a set-up activity, lets the main looper run for 100 ms, hands the view
 * one bullet and then draws a single frame into an off-screen 480 by 320 bitmap. The bullet's x is
 * read just before and just after that one draw, so the draw alone must move it.
 */
package com.yy.mobile.ui.widget.barrage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * A running barrage view moves its bullets to the left on each drawn frame.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrageViewTest {

    @Test
    public void aRunningViewMovesItsBulletsOnEachFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarrageView view = new BarrageView(activity);
        activity.setContentView(view);
        // Runs whatever the main looper has due in the next 100 ms, so the work queued by
        // attaching the view is done before the bullet arrives.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        BarrageInfo.BarrageData data = new BarrageInfo.BarrageData();
        data.time = "0";
        data.text = "你好";
        BarrageView.Bullet bullet = new BarrageView.Bullet(data);
        view.addActiveBullet(bullet);
        // Read after addActiveBullet and before any draw, so the value is the bullet's starting
        // position in the view.
        int start = bullet.getX();

        view.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
        assertTrue(bullet.getX() < start);
    }
}
