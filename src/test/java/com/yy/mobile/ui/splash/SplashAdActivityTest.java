package com.yy.mobile.ui.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yy.mobile.plugin.main.MainPluginHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash ad screen as the start opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Test
    public void withNoAdItOpensTheMainScreenOnce() {
        MainPluginHost.initialize();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)
                .putExtra(SplashAdActivity.EXTRA_IMG_PATH, "");
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // the ad's five seconds go by
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SplashAdActivity.COUNT_DOWN_SECONDS + 1));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
