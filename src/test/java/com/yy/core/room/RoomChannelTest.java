/*
 * Drives the room core end to end against SecondAppServer. Joins go through the link core, enter
 * requests are picked out of the server's new smart requests and answered, and seat or
 * waiting-boss lists are posted on the EventBus as service data. Replies run on background threads
 * and then on the main looper. So every check that follows an answer waits through
 * SecondAppServer.pumpUntil, or through settle when the expected outcome is that nothing changes.
 * Observer methods record left channels and reconnections in fields that the tests read.
 */
package com.yy.core.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garvato.core.CoreFactory;
import com.yy.android.sniper.apt.darts.UserCoreImpl$$$DartsFactory$$$1522643580657;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.ent.peiwan.protocols.UriConstants;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore.ConnectivityState;
import com.yy.core.room.protocol.RoomDetailRspInfo;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.MobileServers;
import com.yy.core.yyp.smart.SmartReq;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.svc.event.SvcDataEvent;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.order.SecondAppServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The second app's room core (RoomV2CoreImpl, bound to IRoomV2Core in the app's darts table),
 * entered as its callers enter it: the link core's join (LinkChannelCoreImpl), the enter request
 * that goes to the server as a smart request (101.360, answered by 101.361), and the seat lists
 * that the peiwan service sends as service data; MainActivity's channel bar follows the room
 * core's events.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChannelTest {

    private static final Uint32 SKILL_MAX = new Uint32(101);
    private static final int ENTER_REQ = 360;
    private static final Uint32 ENTER_RSP = new Uint32(361);

    private SecondAppServer server;
    private ActivityController<MainActivity> main;
    private IRoomV2Core room;
    /**
     * Filled in arrival order by the leave notifications below, so left.get(0) is the first
     * channel left during a test.
     */
    private final List<ChannelInfo> left = new ArrayList<>();
    private int reconnected;

    @Before
    public void startApp() throws Exception {
        server = SecondAppServer.start();
        room = CoreFactory.getCore(IRoomV2Core.class);
        // Registers this instance so its CoreEvent methods below receive room and channel-status
        // notifications.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @After
    public void leave() {
        // The observer is removed first, so the teardown's own leave is not recorded. main is null
        // in tests that never built the activity, and the server is stopped only after the room
        // and the activity are done with it.
        NotificationCenter.INSTANCE.removeObserver(this);
        room.leaveCurrentChannel();
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @CoreEvent(IRoomClient.class)
    public void leaveCurrentChannel(ChannelInfo channel) {
        left.add(channel);
    }

    @CoreEvent(IChannelStatusClient.class)
    public void onChannelReconnected() {
        reconnected++;
    }

    @Test
    public void joiningThroughTheLinkCoreEntersTheRoomAndTheBarFollowsUntilItsCloseIsTapped() throws Exception {
        // The activity is set up before joining so its channel bar exists to react to the join.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        join(3001, 3002, null);

        View bar = main.get().findViewById(R.id.channelliving_relativelayout);
        assertNotNull("the channel bar is shown on joining", bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(room.isInChannel());
        assertEquals(3001, room.getTopSid());
        assertEquals(3002, room.getSubSid());
        EntContext enter = enterRequest();
        // The enter request's body is a single string holding JSON with the user's uid and the
        // joined top channel id.
        JSONObject sent = new JSONObject(new PacketReader(enter.getPacket().body).readString());
        assertEquals(SecondAppServer.UID, sent.getLong("uid"));
        assertEquals(3001, sent.getLong("channelId"));
        // Joining alone does not activate the room; only a successful enter reply does.
        assertFalse(room.isRoomV2Active());

        server.reply(enter, SKILL_MAX, ENTER_RSP, "{\"result\":0}");
        // The reply is handled off the test thread, so the check polls until the room reports
        // itself active.
        SecondAppServer.pumpUntil(() -> room.isRoomV2Active());
        assertEquals(IRoomCore.VersionType.Version_New.mType, room.getVersionType());

        // Tapping the bar's close view leaves the channel: the bar hides, the channel info is
        // dropped, the room goes inactive, and one leave notification carries 3001.
        bar.findViewById(R.id.channelliving_colse_view).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(room.isInChannel());
        assertNull(room.getChannelInfo());
        assertFalse(room.isRoomV2Active());
        assertEquals(3001, left.get(0).topSid);
    }

    @Test
    public void seatListsNameTheBossTheReceiverAndTheWaitingBoss() throws Exception {
        join(4001, 0, null);
        // The first list seats this user as boss and uid 7 as the receiving clerk; seats then
        // waits until the core holds a new detail object.
        seats("{\"boss\":{\"uid\":" + SecondAppServer.UID + ",\"nickname\":\"me\",\"avatar\":\"a.png\"},"
                + "\"clerk\":{\"uid\":7,\"nickname\":\"clerk\",\"avatar\":\"c.png\"}}");
        assertTrue(room.isBoss());
        assertFalse("a seat gives no admin power", room.isRoomAdmin(SecondAppServer.UID));
        RoomDetailRspInfo detail = room.getRoomDetail();
        assertEquals("clerk", detail.channelDetail.receiveDetail.nick);
        assertEquals("c.png", detail.channelDetail.receiveDetail.imgUrl);
        assertEquals("me", detail.channelDetail.bossDetail.nick);
        // The boss room core hands out the very same detail object, so both cores read one seat
        // list.
        assertSame(detail, CoreFactory.getCore(IBossRoomCore.class).getBossRoomDetail());
        assertTrue(room.isRoomV2Open());

        // A later list replaces the whole seating. With uid 8 as boss and no clerk, the receiver
        // is null, the room is not open, and 7 is no longer seated.
        seats("{\"boss\":{\"uid\":8,\"nickname\":\"other\"}}");
        assertFalse("the next list takes my seat away", room.isBoss());
        assertNull(room.getRoomDetail().channelDetail.receiveDetail);
        assertFalse("no receiver: the room is not open", room.isRoomV2Open());
        assertFalse(room.isRoomSeated(7));

        // A waiting-boss list naming this user switches the version type to Version_Boss_Wait; the
        // call pumps until that happens.
        svc(UriConstants.QUERY_WAITING_BOSS_LIST_RESP, "{\"total\":1,\"bosses\":[{\"uid\":" + SecondAppServer.UID + ",\"nickname\":\"me\"}]}",
                () -> room.getVersionType() == IRoomCore.VersionType.Version_Boss_Wait.mType);
        assertTrue("a waiting boss is a boss", room.isBoss());
        assertFalse(room.isRoomSeated(SecondAppServer.UID));
    }

    @Test
    public void enterRepliesThatFailOrAreEmptyLeaveTheRoomInactive() throws Exception {
        join(5001, 0, null);
        // A reply with result 1 leaves the room inactive on the old version, while the channel
        // itself stays joined.
        server.reply(enterRequest(), SKILL_MAX, ENTER_RSP, "{\"result\":1,\"msg\":\"closed\"}");
        settle();
        assertFalse(room.isRoomV2Active());
        assertEquals(IRoomCore.VersionType.Version_Old.mType, room.getVersionType());
        assertTrue("the channel itself is kept", room.isInChannel());

        // Joining 5002 from 5001 needs no leave call. An empty reply body also leaves the room
        // inactive, while the top sid follows the new join.
        join(5002, 0, null);
        server.reply(enterRequest(), SKILL_MAX, ENTER_RSP, "");
        settle();
        assertFalse(room.isRoomV2Active());
        assertEquals(5002, room.getTopSid());
    }

    @Test
    public void repliesForAChannelLeftBehindAreNotTaken() throws Exception {
        join(6001, 0, null);
        EntContext first = enterRequest();
        // The second join leaves 6001 first, so two enter requests are outstanding, one per
        // channel.
        join(6002, 0, null);
        assertEquals("joining another channel leaves the first", 6001, left.get(0).topSid);
        EntContext second = enterRequest();
        assertEquals(6002, new JSONObject(new PacketReader(second.getPacket().body).readString()).getLong("channelId"));

        // Answering the older request first must not activate the room; only the reply to the
        // current channel's request does.
        server.reply(first, SKILL_MAX, ENTER_RSP, "{\"result\":0}");
        settle();
        assertFalse("6001's answer does not open 6002's room", room.isRoomV2Active());
        server.reply(second, SKILL_MAX, ENTER_RSP, "{\"result\":0}");
        SecondAppServer.pumpUntil(() -> room.isRoomV2Active());

        // After leaving, a seat list that arrives is dropped, so the room detail stays null.
        room.leaveCurrentChannel();
        String seats = "{\"clerk\":{\"uid\":7,\"nickname\":\"clerk\"}}";
        svc(UriConstants.GET_CLERK_SEATS_RESP, seats, null);
        settle();
        assertNull("seats sent after leaving are not kept", room.getRoomDetail());
    }

    @Test
    public void joinWithoutAChannelIdEntersNoChannel() throws Exception {
        join(0, 0, null);
        // A channel id of 0 joins nothing, with or without a password; the failure message shows
        // the top sid the room reports.
        assertFalse("in channel " + room.getTopSid(), room.isInChannel());
        join(0, 0, "1234");
        assertFalse("in channel " + room.getTopSid(), room.isInChannel());
    }

    @Test
    public void channelIsNotReadyWhileTheNetworkIsLostAndReconnectsWhenItIsBack() throws Exception {
        join(7001, 0, null);
        assertTrue(room.isChannelReady());
        // Losing wifi makes the channel not ready and reconnecting. A return over mobile data
        // makes it ready again, raises exactly one reconnect notification and keeps the same top
        // channel.
        connectivity(ConnectivityState.ConnectedViaWifi, ConnectivityState.NetworkUnavailable);
        assertFalse(room.isChannelReady());
        assertTrue(room.isReconnecting());
        connectivity(ConnectivityState.NetworkUnavailable, ConnectivityState.ConnectedViaMobile);
        assertTrue(room.isChannelReady());
        assertEquals(1, reconnected);
        assertEquals(7001, room.getTopSid());
    }

    /** What the connectivity core tells its clients on a change of the device's connection. */
    private static void connectivity(ConnectivityState from, ConnectivityState to) {
        NotificationCenter.INSTANCE.getObserver(IConnectivityClient.class).onConnectivityChange(from, to);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The link core's join (LinkChannelCoreImpl, the instance of the app's darts table; taken from
     * the table itself, as other tests in this JVM bind IChannelLinkCore to stand-ins of their own).
     */
    private static void join(long topSid, long subSid, String password) {
        UserCoreImpl$$$DartsFactory$$$1522643580657.getLinkChannelCoreImplInstance()
                .joinChannel(topSid, subSid, false, null, null, null, password, null);
    }

    /** The one enter request sent since the last call (sent from a background thread). */
    private EntContext enterRequest() throws Exception {
        final List<EntContext> found = new ArrayList<>();
        // Each round adds the new smart requests whose min type is the enter request's and skips
        // other smart requests. Polling stops at the first round that finds one, and the size
        // check then fails if that round held two.
        SecondAppServer.pumpUntil(() -> {
            for (EntContext c : server.newRequests(SmartReq.class)) {
                if (c.getProtocol().getMinType().intValue() == ENTER_REQ) {
                    found.add(c);
                }
            }
            return !found.isEmpty();
        });
        assertEquals(1, found.size());
        return found.get(0);
    }

    private void seats(String data) throws Exception {
        // Waits on a reference change, not on content: the wait ends only when the core stores a
        // RoomDetailRspInfo object different from the one held before the list.
        final RoomDetailRspInfo before = room.getRoomDetail();
        svc(UriConstants.GET_CLERK_SEATS_RESP, data, () -> room.getRoomDetail() != before);
    }

    /** The peiwan service's reply uri with the data, as the SDK hands service data to the app. */
    private static void svc(long uri, String data, Callable<Boolean> done) throws Exception {
        JSONObject body = new JSONObject();
        // The envelope carries the reply uri, a seq of "0", a zero result and an empty reason. The
        // list itself goes in data as a JSON string, not as a nested object.
        body.put("uri", uri);
        body.put("seq", "0");
        body.put("result", 0);
        body.put("reason", "");
        body.put("data", data);
        SvcDataEvent event = new SvcDataEvent();
        event.svcType = MobileServers.DEFAULT_APP.getCurrentAppId();
        event.data = body.toString().getBytes(StandardCharsets.UTF_8);
        EventBus.getDefault().post(event);
        // With no condition the call returns right after posting; callers then settle or check
        // nothing.
        if (done != null) {
            SecondAppServer.pumpUntil(done);
        }
    }

    /** Gives the replies' background and main-thread steps time to run. */
    private static void settle() throws Exception {
        // A fixed 300 ms window pumped through pumpUntil, for checks where nothing is expected to
        // change.
        long end = System.currentTimeMillis() + 300;
        SecondAppServer.pumpUntil(() -> System.currentTimeMillis() > end);
    }
}
