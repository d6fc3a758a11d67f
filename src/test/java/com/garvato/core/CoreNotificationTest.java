/*
 * Checks core making and event delivery. pushCore binds the push handler interface to its
 * implementation and fetches it; the tests then register receivers with ICoreManagerBase and call
 * handlePush. Screen records every intent it gets. Broken has one receiver that throws and one
 * whose parameter type cannot take an Intent.
 */
package com.garvato.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvato.core.push.IPushClient;
import com.garvato.core.push.IPushHandlerCore;
import com.garvato.core.push.PushHandlerCoreImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreNotificationTest {

    public static class Screen {
        final List<Intent> pushes = new ArrayList<>();

        @CoreEvent(IPushClient.class)
        public void onHandlePush(Intent intent) {
            pushes.add(intent);
        }
    }

    public static class Broken {
        int wrongType;

        @CoreEvent(IPushClient.class)
        public void onHandlePush(Intent intent) {
            throw new IllegalStateException("fails");
        }

        @CoreEvent(IPushClient.class)
        public void onHandlePush(String text) {
            wrongType++;
        }
    }

    private static IPushHandlerCore pushCore() {
        // the binding CoreManager makes at start-up
        CoreFactory.registerCore(IPushHandlerCore.class, PushHandlerCoreImpl.class);
        return CoreFactory.getCore(IPushHandlerCore.class);
    }

    @Test
    public void coreIsMadeOnceAndItsNotificationReachesTheAddedClient() {
        IPushHandlerCore core = pushCore();
        assertTrue(core instanceof PushHandlerCoreImpl);
        // A second lookup must return the same instance, so the core is made only once.
        assertSame(core, CoreFactory.getCore(IPushHandlerCore.class));
        Screen screen = new Screen();
        ICoreManagerBase.addClient(screen);
        // The second add must not double delivery: exactly one push is expected below.
        ICoreManagerBase.addClient(screen);
        try {
            Intent intent = new Intent("push");
            core.handlePush(intent);
            assertEquals(1, screen.pushes.size());
            assertSame(intent, screen.pushes.get(0));
        } finally {
            // Runs even when an assertion fails, so the client does not go on receiving pushes in
            // later tests.
            ICoreManagerBase.removeClient(screen);
        }
        // After removal this push must not arrive, so the count stays 1.
        core.handlePush(new Intent("later"));
        assertEquals(1, screen.pushes.size());
    }

    @Test
    public void failingReceiverDoesNotStopTheOthersAndArgumentsMustFit() {
        Broken broken = new Broken();
        Screen screen = new Screen();
        ICoreManagerBase.addClient(broken);
        ICoreManagerBase.addClient(screen);
        try {
            pushCore().handlePush(new Intent("push"));
            // The screen must still get the push even though broken's Intent receiver throws.
            assertEquals(1, screen.pushes.size());
            // The String receiver must be skipped for an Intent argument, so its counter stays 0.
            assertEquals(0, broken.wrongType);
        } finally {
            ICoreManagerBase.removeClient(broken);
            ICoreManagerBase.removeClient(screen);
        }
    }
}
