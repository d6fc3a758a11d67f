/*
 * Checks that a method marked for the UI thread runs on the main looper even when the event is
 * raised on a worker thread, and that registering one observer twice still gives one call. The
 * proxy from getObserver is called on the worker. The call is only queued, so nothing runs until
 * the test idles the main looper, and then it runs exactly once on the main thread.
 */
package com.yy.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.media.ILiveClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    public static class Screen {
        /**
         * Counts deliveries; it must be 1, not 2, after the double registration.
         */
        int calls;
        boolean front;
        /**
         * The thread the method ran on, compared with the main looper's thread.
         */
        Thread thread;

        @CoreEvent(value = ILiveClient.class, threadMode = ThreadMode.UI)
        public void onSwitchCamera(boolean isFront) {
            calls++;
            front = isFront;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void uiMarkedMethodCalledFromAWorkerRunsOnTheMainThreadOnce() throws Exception {
        Screen screen = new Screen();
        NotificationCenter.INSTANCE.addObserver(screen);
        // The same instance is registered a second time, and the single-call assertion expects the
        // duplicate to collapse into one.
        NotificationCenter.INSTANCE.addObserver(screen);
        try {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    NotificationCenter.INSTANCE.getObserver(ILiveClient.class).onSwitchCamera(true);
                }
            });
            worker.start();
            // The timeout bounds the wait; by now the worker has returned, yet the count must
            // still be 0 because the call was queued on the main looper rather than run on the
            // worker.
            worker.join(5000);
            assertEquals(0, screen.calls);
            // Robolectric's main looper runs queued work only when idled, so the delivery happens
            // here.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, screen.calls);
            assertTrue(screen.front);
            assertEquals(Looper.getMainLooper().getThread(), screen.thread);
        } finally {
            // The center is a shared singleton, so the screen is removed even when an assertion
            // fails, which keeps it out of later tests.
            NotificationCenter.INSTANCE.removeObserver(screen);
        }
    }
}
