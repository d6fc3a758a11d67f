/*
 * Starts the home web screen with a home URL, recreates it, and checks that back on the recreated
 * screen finishes the activity.
 */
package com.yy.mobile.ui.sharpgirls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yy.mobile.plugin.main.MainPluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home web page: after the screen is recreated (a rotation), back still reaches the page that
 * the fragment manager kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SharpGirlsHomeActivityTest {

    @Test
    public void backAfterRecreationClosesThePageThatIsNotReady() {
        MainPluginHost.initialize();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharpGirlsHomeActivity.class)
                .putExtra(SharpGirlsHomeActivity.EXTRA_HOME_URL, "http://localhost/home");
        ActivityController<SharpGirlsHomeActivity> controller =
                Robolectric.buildActivity(SharpGirlsHomeActivity.class, intent).setup();
        // recreate tears the activity down and builds a new one from its saved state. The fragment
        // manager restores the page fragment into the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // This is the recreated instance, not the one setup returned.
        SharpGirlsHomeActivity home = controller.get();
        // The page never finished loading, so back is expected to finish the activity instead of
        // navigating inside the page.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
