/*
 * Checks how YYImHandlerMgr routes IM proto events to callbacks registered on a YYIMHandler. setUp
 * repeats the wiring that YYimImpl.init makes: the manager joins the chat manager's handlers, and
 * a YYIMHandler on the main looper becomes its IM handler. Tests register Screen callbacks by
 * posting a message with what 60001 and unregister them with 60002. They then feed marshalled
 * packets through the proto implementation's onEvent and idle the main looper so delivery happens
 * before the asserts.
 */
package com.yy.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.im.outlet.IImProtoMgr;
import com.im.protobase.ProtoPacket;
import com.yy.im.buddy.BuddyEvent;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YYIMHandlerTest {

    /**
     * Static because every Screen writes to it; setUp clears it so each test starts from an empty
     * log.
     */
    static final List<String> log = new ArrayList<>();

    public static class Screen {
        final String name;
        BuddyEvent.AddBuddyPeerEvent peer;

        Screen(String name) {
            this.name = name;
        }

        public void onAddBuddyPeer(BuddyEvent.AddBuddyPeerEvent event) {
            peer = event;
            log.add(name + " peer");
        }

        public void onDelBuddy(BuddyEvent.DelBuddyEvent event) {
            log.add(name + " del " + event.result + " " + event.uid);
        }
    }

    private YYIMHandler handler;

    @Before
    public void setUp() {
        log.clear();
        // the joins YYimImpl.init makes
        YYImHandlerMgr mgr = YYImHandlerMgr.getInstance();
        IImProtoMgr.getInstance().getChatMgr().addHandler(mgr);
        handler = new YYIMHandler(Looper.getMainLooper());
        mgr.setImHandler(handler);
    }

    @After
    public void tearDown() {
        YYImHandlerMgr.getInstance().clearImHandler(handler);
    }

    private void post(int what, Object callback) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        // The callback travels wrapped in a one-element Object array. Idling afterwards lets the
        // registration take effect before the caller goes on.
        msg.obj = new Object[] {callback};
        handler.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fromServer(int eventType, ProtoPacket packet) {
        IImProtoMgr.getInstance().getImpl().onEvent(100, eventType, packet.marshall());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProtoPacket deleted(int result, int uid) {
        ProtoPacket packet = new ProtoPacket();
        // Pushed in the order result, uid, then 3; the delete event exposes result and uid.
        packet.pushInt(result);
        packet.pushInt(uid);
        packet.pushInt(3);
        return packet;
    }

    @Test
    public void addBuddyAnswerBecomesTheEventOfItsIdForTheRegisteredCallback() {
        Screen screen = new Screen("a");
        post(60001, screen);
        ProtoPacket packet = new ProtoPacket();
        packet.pushInt(77);
        packet.pushByte((byte) 2);
        packet.pushString("ok");
        // With event type 8, the values 77, status byte 2 and "ok" become the peer event's uid,
        // status and leftMsg. A log size of 1 shows that no other callback fired.
        fromServer(8, packet);
        assertEquals(77L, screen.peer.uid);
        assertEquals(2, screen.peer.status);
        assertEquals("ok", screen.peer.leftMsg);
        assertEquals(1, log.size());
    }

    @Test
    public void callbacksGetOnlyTheirEventTypeOnceInRegistrationOrderUntilUnregistered() {
        Screen first = new Screen("a");
        Screen second = new Screen("b");
        post(60001, first);
        post(60001, second);
        // Registering first again does not duplicate it: the delete reaches a then b, once each.
        // The uid -2, pushed as an int, comes back unsigned: 2^32 - 2 = 4294967294.
        post(60001, first);
        fromServer(33, deleted(0, -2));
        assertEquals(java.util.Arrays.asList("a del 0 4294967294", "b del 0 4294967294"), log);

        // Once first is unregistered, only b logs the next delete. The last post unregisters b
        // too, so the shared manager keeps no callback from this test.
        post(60002, first);
        fromServer(33, deleted(1, 5));
        assertEquals("b del 1 5", log.get(2));
        assertEquals(3, log.size());
        post(60002, second);
    }

    @Test
    public void onlyAnImHandlerIsTakenAndOnlyItsOwnerClearsIt() {
        YYImHandlerMgr mgr = YYImHandlerMgr.getInstance();
        // A plain YYHandler is not taken, and clearing with a YYIMHandler other than the one set
        // leaves it in place, so sendMessage still returns true. Only clearing the registered
        // handler makes it return false.
        mgr.setImHandler(new YYHandler(Looper.getMainLooper()));
        mgr.clearImHandler(new YYIMHandler(Looper.getMainLooper()));
        assertTrue(mgr.sendMessage(42024));
        mgr.clearImHandler(handler);
        assertFalse(mgr.sendMessage(42024));
    }
}
