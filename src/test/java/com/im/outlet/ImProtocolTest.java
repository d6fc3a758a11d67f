/*
 * Checks the IM protocol manager in both directions. Requests are encoded and handed to the native
 * layer's send list, and packets from the native side are decoded and dispatched by message id to
 * annotated handler methods. setUp initialises ImModule and adds the Screen handler, and tearDown
 * removes it. fromServer feeds a packet in and runs the main looper so the handler has run before
 * the test asserts.
 */
package com.im.outlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.im.jni.ImSdk;
import com.im.protobase.ProtoPacket;
import com.im.protocol.base.ImAppChannelProtocol;
import com.im.protocol.channel.sysmsg.ImSysMsgRequest;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImProtocolTest {

    /**
     * Each annotated method records its arguments in arrival order; the message ids choose which
     * decoded packet calls which method.
     */
    public static class Screen extends YYHandler {
        final List<Object> got = new ArrayList<>();

        @MessageHandler(message = 44001)
        public void onSysMsg(int code, int a, int b, int c, String text) {
            got.add(Arrays.asList(code, a, b, c, text));
        }

        @MessageHandler(message = 42009)
        public void onAddBuddyPeer(long uid, byte resCode, String msg) {
            got.add(Arrays.asList(uid, resCode, msg));
        }

        @MessageHandler(message = 45001)
        public void onPhotos(Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> photos) {
            got.add(photos);
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        ImModule.init();
        ImModule.addHandler(screen);
    }

    @After
    public void tearDown() {
        ImModule.removeHandler(screen);
    }

    /** As the native library hands a channel-module packet to the protocol manager. */
    private static void fromServer(int eventType, ProtoPacket packet) {
        IImProtoMgr.getInstance().getImpl().onEvent(100, eventType, packet.marshall());
        // Dispatch to the handler is posted to the main looper, so idling it here makes delivery
        // finish before the caller checks got.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestGoesToTheChannelModuleWithItsFieldsInWrittenOrder() {
        // Two ints, 7 then 1, each as four little-endian bytes, in constructor order.
        assertArrayEquals(new byte[] {7, 0, 0, 0, 1, 0, 0, 0},
                new ImSysMsgRequest.ImReqSetSysMsgCloseType(7, 1).encode());

        IImProtoMgr.getInstance().getChannel().sendRequest(new ImSysMsgRequest.ImReqSetSysMsgCloseType(7, 1));
        List<int[]> sent = ImSdk.getSentRequests();
        // The newest sent entry is expected to hold 100, the module id fromServer also uses, then
        // 101, then 8, the length of the payload encoded above.
        assertArrayEquals(new int[] {100, 101, 8}, sent.get(sent.size() - 1));
    }

    @Test
    public void systemMessagePacketReachesTheHandlerOfItsCodeInReadOrder() {
        ProtoPacket packet = new ProtoPacket();
        packet.pushInt(5);
        packet.pushInt(6);
        packet.pushInt(7);
        packet.pushInt(8);
        packet.pushString("通知");
        // Event 401 is expected to reach the 44001 handler with the four ints and the string in
        // the order they were pushed.
        fromServer(401, packet);
        assertEquals(Arrays.<Object>asList(Arrays.asList(5, 6, 7, 8, "通知")), screen.got);
    }

    @Test
    public void uidsArriveUnsignedAndPhotoIdsWidenedInAscendingOrder() {
        ProtoPacket peer = new ProtoPacket();
        // -1 as a signed int has all 32 bits set, and the handler is expected to receive it as the
        // long 4294967295.
        peer.pushInt(-1);
        peer.pushByte((byte) 2);
        peer.pushString("hi");
        fromServer(8, peer);
        assertEquals(Arrays.asList(4294967295L, (byte) 2, "hi"), screen.got.get(0));

        ProtoPacket photos = new ProtoPacket();
        // Photo packet: count 2, then for each entry an id and two URLs. The ids are pushed as 9
        // then 3, so the key order 3, 9 shows they come out sorted.
        photos.pushInt(2);
        photos.pushInt(9);
        photos.pushString("s9");
        photos.pushString("b9");
        photos.pushInt(3);
        photos.pushString("s3");
        photos.pushString("b3");
        fromServer(501, photos);
        @SuppressWarnings("unchecked")
        Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> map =
                (Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls>) screen.got.get(1);
        assertEquals(Arrays.asList(3L, 9L), new ArrayList<>(map.keySet()));
        // The second string of each entry is expected as bigUrl.
        assertEquals("b9", map.get(9L).bigUrl);
    }

    @Test
    public void truncatedUnknownOrForeignPacketsAreDroppedAndLaterOnesStillArrive() {
        ProtoPacket truncated = new ProtoPacket();
        truncated.pushInt(5);
        // A 401 packet holding one int, where four ints and a string are read, is expected to be
        // dropped. So are the unknown event 9999 and a packet from module 10001.
        fromServer(401, truncated);
        fromServer(9999, truncated);
        IImProtoMgr.getInstance().getImpl().onEvent(10001, 401, truncated.marshall());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.got.isEmpty());

        ProtoPacket whole = new ProtoPacket();
        whole.pushInt(1);
        whole.pushInt(0);
        whole.pushInt(0);
        whole.pushInt(0);
        whole.pushString("");
        // A complete 401 packet afterwards still arrives, so the dropped packets left dispatch
        // working.
        fromServer(401, whole);
        assertEquals(1, screen.got.size());
    }
}
