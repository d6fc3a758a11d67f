/*
 * Lets tests answer the app's signalling requests. start brings the app up, signs a user in and
 * readies the channel. open builds screens that stop later closes. newRequests reads the core's
 * table of requests still awaiting replies and reports each one once. reply posts a packet
 * carrying the request's app data as service data, then waits until onReceive has counted one more
 * unpacked reply. pumpUntil drives the main looper between these steps.
 */
package com.yy.peiwan.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garvato.core.ent.protos.PMobcli.MobHead.KeyEnum;
import com.yy.android.sniper.api.darts.DartsInitializer;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.action.SetAppIdAction;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntCore;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.core.yyp.protos.PMobcli;
import com.yy.mobile.EventBus;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;
import com.yy.mobile.sdkwrapper.svc.event.ChannelStateEvent;
import com.yy.mobile.sdkwrapper.svc.event.SvcDataEvent;
import com.yy.mobile.yyprotocol.core.PacketBuffer;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.app.SecondAppHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The far end of the second app's signalling channel for tests: starts the app as its host does,
 * signs a user in through the sign-in stand-in, reports the channel ready, and answers
 * the requests the app's core has sent (and still waits for) with reply packets carrying the
 * request's app data, delivered as the SDK delivers service data.
 */
public final class SecondAppServer {

    /** The signed-in user's uid, as the sign-in stand-in gave it; set by start. */
    public static long UID;

    /**
     * Keys already reported by newRequests or pending at start. Set.add returning false keeps a
     * request from being reported twice.
     */
    private final Set<String> seen = new HashSet<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Counts replies seen by onReceive. It is volatile because reply's wait loop reads it while
     * the core's unpacking thread may be the one counting.
     */
    private volatile int received;

    /**
     * Starts the second app as the host does, once in this process (the plug-in's entry point,
     * then its init chain, which cannot run twice); signs a user in (UID is then its uid), waits
     * for its record from the user SDK's stand-in, and makes the channel ready.
     * Requests sent before this returns are left unanswered.
     */
    public static SecondAppServer start() throws Exception {
        // Runs on every start, while the init below runs only until BearMainApp reports it
        // finished.
        SecondAppHost.registerOtherPluginsApis();
        if (!BearMainApp.isInitFinished()) {
            MainPluginHost.initialize();
            Application application = RuntimeEnvironment.getApplication();
            DartsInitializer.initialize(application, SecondAppServer.class.getClassLoader(), "com.yy.peiwan.app.BearMainApp");
            pumpUntil(() -> BearMainApp.isInitFinished());
        }
        // The host's part: its application names the app to the server.
        HostStore.INSTANCE.dispatch(new SetAppIdAction("yymand", "yym"));

        StandInAccounts.keep("buyer", "secret");
        AuthCore.getInstance().login2("buyer", "secret", IAuthCore.LoginType.Passport, OnlineState.Online);
        pumpUntil(() -> AuthCore.getInstance().isLoggedIn());
        // Read once the login completes, so tests can compare it with the uid in request bodies.
        UID = AuthCore.getInstance().getUid();

        final IEntCore core = EntCoreManager.getInstance().getCore(PeiwanServers.DEFAULT_APP);
        ChannelStateEvent ready = new ChannelStateEvent();
        ready.state = IEntClient.SvcConnectState.STATE_READY.ordinal();
        EventBus.getDefault().post(ready);
        // Returns only once the current user's info exists and the core reports READY, failing
        // after 20 seconds otherwise.
        pumpUntil(() -> UserCore.getInstance().getCurrentUserInfo() != null && core.getSvcConnectState() == IEntClient.SvcConnectState.STATE_READY);
        SecondAppServer server = new SecondAppServer();
        // Marking the already pending keys as seen is what keeps newRequests from ever returning
        // them.
        server.seen.addAll(pending().keySet());
        // Added last, so replies that arrive before this point are not counted.
        NotificationCenter.INSTANCE.addObserver(server);
        return server;
    }

    /** Stops watching the replies and closes the screens opened through open. */
    public void stop() {
        NotificationCenter.INSTANCE.removeObserver(this);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Opens the screen the intent names, as the system does, until stop closes it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so the intent must name its
        // class explicitly.
        ActivityController<T> screen = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        screens.add(screen);
        // Idles so the work the screen posted while starting runs before the caller looks for
        // requests.
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** Told of each reply the core unpacked, after or before the core's other observers. */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        received++;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, EntContext> pending() throws Exception {
        IEntCore core = EntCoreManager.getInstance().getCore(PeiwanServers.DEFAULT_APP);
        // Walks from the core's class up its superclasses for a field named contextMap and returns
        // the map object itself, so later reads see newly added requests.
        for (Class<?> c = core.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("contextMap");
                field.setAccessible(true);
                return (Map<String, EntContext>) field.get(core);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no request table in " + core.getClass());
    }

    /** The requests of this type sent since the last call (or the start) and still awaiting a reply. */
    public <T extends IEntProtocol> List<EntContext> newRequests(Class<T> type) throws Exception {
        ShadowLooper.idleMainLooper();
        List<EntContext> found = new ArrayList<>();
        for (Map.Entry<String, EntContext> entry : pending().entrySet()) {
            // The type test runs first, so a request of another type is not marked seen and a
            // later call for its type still returns it.
            if (type.isInstance(entry.getValue().getProtocol()) && seen.add(entry.getKey())) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    /**
     * Sends the reply max.min with the JSON text as its body for the request (null: a push, which
     * answers no request), and returns once the core has handed it to its observers.
     */
    public void reply(EntContext request, Uint32 max, Uint32 min, String json) throws Exception {
        final int before = received;
        // received is read before posting, so a reply counted quickly is still noticed by the wait
        // below.
        post(request, max, min, new PacketWriter().writeString(json).toBytes());
        pumpUntil(() -> received > before);
    }

    /**
     * Posts the message max.min with the body as the SDK posts service data, keyed to the request
     * (null: a push); it does not wait.
     */
    public static void post(EntContext request, Uint32 max, Uint32 min, byte[] body) {
        PMobcli.MobPacket packet = new PMobcli.MobPacket();
        packet.head.maxType = new Uint16(max.intValue());
        packet.head.minType = new Uint16(min.intValue());
        if (request != null) {
            // Copies the request's app data into the reply head. With a null request the packet
            // carries none.
            packet.head.putParam(KeyEnum.AppData_Key.getValue(), request.getPacket().head.getAppData());
        }
        packet.body = body;
        PacketBuffer buffer = new PacketBuffer();
        packet.writeTo(buffer);
        SvcDataEvent event = new SvcDataEvent();
        // svcType is the default app's current id, which selects the core the data is for.
        event.svcType = PeiwanServers.DEFAULT_APP.getCurrentAppId();
        event.data = buffer.toByteArray();
        EventBus.getDefault().post(event);
    }

    /** Runs the main thread's work, and waits for the core's unpacking thread, until done is true. */
    public static void pumpUntil(Callable<Boolean> done) throws Exception {
        // Sets a deadline 20000 ms ahead. Each loop idles the main looper, then sleeps 5 ms so
        // other threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        // One last idle runs the main-thread work queued by whatever made done true.
        ShadowLooper.idleMainLooper();
    }
}
