/*
 * Tests how MediaLiveCore treats the media SDK's readiness, which arrives as MediaSdkReadyEvent on
 * the event bus. When the SDK is ready, startLive reports a preview start to ILiveClient observers
 * at once. When it is not ready, the start is retried on the main looper, and the test moves
 * Robolectric's clock to the exact millisecond the preview fires.
 */
package com.yy.core.media.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.core.media.ILiveClient;
import com.yy.core.media.info.ILiveConfig;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.yylive.media.event.MediaSdkReadyEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaLiveCoreTest {

    public static class Screen {
        int previews;

        @CoreEvent(ILiveClient.class)
        public void onPreviewStartSuccess() {
            previews++;
        }
    }

    private final Screen screen = new Screen();
    private MediaLiveCore core;

    @Before
    public void setUp() {
        // The context is set before getInstance, in case creating the core needs it.
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        core = (MediaLiveCore) MediaLiveCore.getInstance();
        // Runs anything the core queued while it was being created, so those tasks do not fire
        // during a test's timed idles.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationCenter.INSTANCE.addObserver(screen);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(screen);
    }

    private static void sdkState(int state) {
        MediaSdkReadyEvent event = new MediaSdkReadyEvent();
        event.state = state;
        EventBus.getDefault().post(event);
    }

    @Test
    public void readyEventOnTheBusLetsTheLiveStartAtOnceAndTellsTheClients() {
        // State 0 marks the SDK as ready.
        sdkState(0);
        core.startLive(ILiveConfig.Level.LEVEL_2, 0);
        // No idling is done, so with the SDK ready the start and its notification happen within
        // the call.
        assertEquals(1, screen.previews);
    }

    @Test
    public void otherStateClearsReadinessAndTheStartWaitsFiveRetriesOfTwoSeconds() {
        sdkState(0);
        // Any other state after a ready one clears the readiness again.
        sdkState(3);
        core.startLive(ILiveConfig.Level.LEVEL_2, 0);
        // Five retries of 2000 ms take 10000 ms, so at 9999 ms the preview has not started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(0, screen.previews);
        // One more millisecond reaches 10000 ms, and the start goes ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, screen.previews);
    }
}
