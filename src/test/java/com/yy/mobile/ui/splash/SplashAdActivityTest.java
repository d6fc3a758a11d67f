/*
 * Opens the splash ad activity with an intent naming an ad path and checks which screen it starts.
 * With an empty path, the main screen must start at once and not again when the countdown runs
 * out. With a video that cannot be played, bringing up the surface must start the next screen and
 * finish the splash. For that test a ShadowMediaPlayer create listener makes each player throw on
 * calls its state forbids, and it is cleared in finally so later tests get default players.
 */
package com.yy.mobile.ui.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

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
        // getNextStartedActivity pops the intent, so the later call sees only activities started
        // after this point.
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // the ad's five seconds go by
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SplashAdActivity.COUNT_DOWN_SECONDS + 1));
        // Null means running past COUNT_DOWN_SECONDS plus one second started nothing more, so the
        // main screen opened exactly once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aVideoAdThatCannotPlayOpensTheMainScreen() {
        MainPluginHost.initialize();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class)
                .putExtra(SplashAdActivity.EXTRA_IMG_PATH, "/no/such/ad.mp4")
                .putExtra(SplashAdActivity.EXTRA_IS_VIDEO, true);
        // The player throws on a call its state does not allow, as a device's does.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                // ASSERT makes a call that is not allowed in the player's current state throw
                // instead of being silently ignored.
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            }
        });
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        SurfaceView surface = (SurfaceView) splash.findViewById(R.id.fl_splash_video);
        try {
            // the video surface comes up
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                // Robolectric creates no real surface, so each callback registered on the fake
                // holder is called by hand with the view's own holder.
                callback.surfaceCreated(surface.getHolder());
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The listener is static, so leaving it set would change every player made in later
            // tests.
            ShadowMediaPlayer.setCreateListener(null);
        }

        // On the failing video path the splash must both start the next screen and be finishing.
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
