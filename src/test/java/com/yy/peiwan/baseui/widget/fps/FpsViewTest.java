/*
 * Shows the FpsView overlay, removes it, then fetches and shows it again through getInstance, and
 * checks that the second overlay's text child fills with a line starting with "cpu:". The teardown
 * clears the static instance holder so that each test starts without a cached overlay.
 */
package com.yy.peiwan.baseui.widget.fps;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The cpu and memory overlay that the settings' switch removes and shows again. */
@RunWith(RobolectricTestRunner.class)
public class FpsViewTest {

    /**
     * Removes any overlay still reachable through the static instance field and then nulls the
     * field, so a later getInstance call cannot hand back this test's view.
     */
    @After
    public void dropOverlay() {
        if (FpsView.instance != null && FpsView.instance.get() != null) {
            FpsView.instance.get().remove();
        }
        FpsView.instance = null;
    }

    @Test
    public void anOverlayShownAgainKeepsShowingItsSamples() throws Exception {
        FpsView view = FpsView.getInstance(RuntimeEnvironment.getApplication(), "com.duowan.mobile");
        view.showAt(0, 50, 100, 50);
        // Drains work posted to the main looper so the first overlay gets to run before it is
        // removed.
        ShadowLooper.idleMainLooper();
        view.remove();

        FpsView again = FpsView.getInstance(RuntimeEnvironment.getApplication(), "com.duowan.mobile");
        again.showAt(0, 50, 100, 50);
        TextView text = (TextView) again.getChildAt(0);
        // Clearing the text means only output written after the second showAt can make it
        // non-empty.
        text.setText("");
        // Polls for up to five seconds, sleeping 50 ms and draining the main looper each round; it
        // stops at the first non-empty text.
        long end = System.currentTimeMillis() + 5000;
        while (text.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("text: " + text.getText(), text.getText().toString().startsWith("cpu:"));
    }
}
