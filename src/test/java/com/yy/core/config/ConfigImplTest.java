/*
 * Each test asks a config to request its data, then waits until the matching request leaves over
 * the channel using nextRequest or flushRequests. It answers with reply or deliver, which posts
 * the encoded message as service data and pumps until the Replies observer has counted it. So
 * every wait ends on something the app actually did. BearMainApp.zmSwitchEnabled is static state
 * changed by a config listener, so it is reset after each test.
 */
package com.yy.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.config.cache.Cache;
import com.yy.core.config.model.ChannelPutConfig;
import com.yy.core.config.model.TestConfig;
import com.yy.core.config.model.ZmSwitchConfig;
import com.yy.core.config.protocol.ConfigProtocol;
import com.yy.core.config.protocol.ConfigProtocol.MobConfigRequestMsg;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.PacketBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.order.SecondAppServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The second app's remote configs. They come over the signalling channel (max type 3314), not over
 * HTTP, so the far end here is the channel's: SecondAppServer starts the app as its host does and
 * makes the channel ready, and the replies are delivered as the SDK delivers service data.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigImplTest {

    private SecondAppServer server;
    private final Replies replies = new Replies();

    @Before
    public void startApp() throws Exception {
        server = SecondAppServer.start();
        // Registered before any request, so deliver can tell when a reply has been handed out.
        NotificationCenter.INSTANCE.addObserver(replies);
    }

    @After
    public void stopApp() {
        NotificationCenter.INSTANCE.removeObserver(replies);
        server.stop();
        // Put back to false so the next test's assertions start from the unswitched value.
        BearMainApp.zmSwitchEnabled = false;
    }

    @Test
    public void switchTheAppRegistersIsFetchedAndItsListenerTakesTheValue() throws Exception {
        ZmSwitchConfig zm = ConfigImpl.getInstance().getConfig(ZmSwitchConfig.class);
        zm.requestData();
        // Pumps until a request for this code appears, rather than assuming it went out at once.
        EntContext request = nextRequest("peiwan-base");

        MobConfigRequestMsg sent = new MobConfigRequestMsg();
        // The packet body is decoded again, so this checks what was marshalled onto the wire and
        // not just the request object's fields.
        sent.unmarshall(new PacketBuffer(request.getPacket().body));
        assertEquals("all", sent.bssMode);
        assertEquals("android", sent.client);

        // Result 0 with ZMSwitch "1" is the case the listener applies.
        reply(request, 0, "peiwan-base", "ZMSwitch", "1");
        assertTrue(BearMainApp.zmSwitchEnabled);
    }

    @Test
    public void answerWithAFailedResultIsNotApplied() throws Exception {
        ConfigImpl.getInstance().getConfig(ZmSwitchConfig.class).requestData();
        // The same configs with result 1 must leave the flag false.
        reply(nextRequest("peiwan-base"), 1, "peiwan-base", "ZMSwitch", "1");
        assertFalse(BearMainApp.zmSwitchEnabled);
    }

    @Test
    public void savedAnswerIsReadBackByAConfigRegisteredLaterButAnExpiredEntryIsNot() throws Exception {
        ZmSwitchConfig zm = ConfigImpl.getInstance().getConfig(ZmSwitchConfig.class);
        zm.requestData();
        String channelPut = "{\"channelName\":\"store\",\"categoryIds\":[3]}";
        // One answer carries two configs under the same code, so both end up in the cache for
        // configs registered later.
        reply(nextRequest("peiwan-base"), 0, "peiwan-base", "ZMSwitch", "1", "channel_put", channelPut);

        // An entry that has run out since the cache was last cleared.
        Cache.Entry stale = new Cache.Entry();
        stale.bssCode = "mobyy-test";
        stale.configs.put("key1", "stale");
        // A negative TTL makes the entry already expired when the cache is read.
        stale.setTtl(-1000);
        zm.getCache().put("mobyy-test", stale);

        // Registered after the answer was cached, so their data can only come from the cache, not
        // from a new reply.
        final TestConfig test = ConfigImpl.getInstance().register(TestConfig.class);
        final ChannelPutConfig put = ConfigImpl.getInstance().register(ChannelPutConfig.class);
        // The cache is read on one thread in order: once the second config has its data, the first was read.
        SecondAppServer.pumpUntil(() -> ((ChannelPutConfig.Data) put.getDataHandler()).channelPut != null);
        assertEquals(channelPut, ((ChannelPutConfig.Data) put.getDataHandler()).channelPut);
        // TestConfig's code holds only the expired entry, so its value must stay null.
        assertNull(((TestConfig.Data) test.getDataHandler()).firstValue);
    }

    @Test
    public void broadcastOfAConfigsCodeFetchesItAgain() throws Exception {
        // Drains requests sent so far, so only those caused by the broadcast are counted below.
        flushRequests();
        ConfigProtocol.MobConfigBroadcastMsg broadcast = new ConfigProtocol.MobConfigBroadcastMsg();
        broadcast.bssCode = "peiwan-base";
        broadcast.bssVersion = new Int64(2);
        broadcast.interval = new Uint32(0);
        // There is no request, because a broadcast arrives without being asked for.
        deliver(null, broadcast);

        List<String> codes = new ArrayList<>();
        for (EntContext request : flushRequests()) {
            codes.add(((MobConfigRequestMsg) request.getProtocol()).bssCode);
        }
        // The flush config's own request is dropped, leaving only what the broadcast triggered.
        codes.remove("mobyy-flush");
        assertEquals(1, codes.size());
        assertEquals("peiwan-base", codes.get(0));
    }

    /** The next config request with this code that the app sent. */
    private EntContext nextRequest(String code) throws Exception {
        // A list is used because the lambda cannot assign a local variable; the first match is
        // returned.
        final List<EntContext> found = new ArrayList<>();
        SecondAppServer.pumpUntil(() -> {
            for (EntContext request : server.newRequests(MobConfigRequestMsg.class)) {
                if (code.equals(((MobConfigRequestMsg) request.getProtocol()).bssCode)) {
                    found.add(request);
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /**
     * Sends one request of a config of its own, then returns every config request sent since the
     * last look up to it: the app sends its requests one at a time in order, so those queued
     * before it have gone out by then.
     */
    private List<EntContext> flushRequests() throws Exception {
        // Queued after every earlier request, so once its request is seen, the ones before it have
        // been sent too.
        ConfigImpl.getInstance().requestConfig(new Flush());
        final List<EntContext> sent = new ArrayList<>();
        SecondAppServer.pumpUntil(() -> {
            sent.addAll(server.newRequests(MobConfigRequestMsg.class));
            // Checks everything gathered so far, since the sentinel may arrive in an earlier batch
            // than the last one.
            for (EntContext request : sent) {
                if (request.getProtocol() instanceof MobConfigRequestMsg
                        && "mobyy-flush".equals(((MobConfigRequestMsg) request.getProtocol()).bssCode)) {
                    return true;
                }
            }
            return false;
        });
        return sent;
    }

    /** Answers the request with the result and the key/value pairs as configs. */
    private void reply(EntContext request, int result, String code, String... keyValues) throws Exception {
        ConfigProtocol.MobConfigResponseMsg response = new ConfigProtocol.MobConfigResponseMsg();
        response.result = new Uint32(result);
        response.bssCode = code;
        response.bssVersion = new Int64(1);
        response.bssMode = "all";
        // Arguments are taken two at a time as key then value, so an odd count would throw on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            response.configs.put(keyValues[i], keyValues[i + 1]);
        }
        deliver(request, response);
    }

    /** Delivers the message as the signalling SDK delivers service data, and waits until it is handed out. */
    private void deliver(EntContext request, IEntProtocol message) throws Exception {
        // Taken before posting, so the wait ends on this message and not on an earlier one.
        final int before = replies.count;
        PacketBuffer body = new PacketBuffer();
        message.marshall(body);
        SecondAppServer.post(request, message.getMaxType(), message.getMinType(), body.toByteArray());
        // Pumps until the core has handed the message to its observers.
        SecondAppServer.pumpUntil(() -> replies.count > before);
    }

    /** Counts the config messages the core hands to its observers. */
    public static final class Replies {
        /**
         * Compared with a snapshot in deliver to detect that a new config message arrived.
         */
        volatile int count;

        @CoreEvent(IEntClient.class)
        public void onReceive(IEntProtocol protocol) {
            // Only messages of the config max type count, so other service data handed to
            // IEntClient observers does not end a wait.
            if (protocol.getMaxType().equals(ConfigProtocol.MsgMaxType.MAX)) {
                count++;
            }
        }
    }

    /** A config of its own code, sent only to see the request queue through. */
    public static final class Flush extends BaseConfig {
        @Override
        public BssCode.MaxEnum getBssCode() {
            // With the name "flush" this gives the request code "mobyy-flush" that flushRequests
            // looks for.
            return BssCode.Max.mobyy;
        }

        @Override
        public String getConfigName() {
            return "flush";
        }

        @Override
        public Config.Data getDataHandler() {
            // The answer is ignored; only the request matters.
            return (configs, extend) -> { };
        }
    }
}
