/*
 * Checks how the main plug-in turns a START_MAIN intent that carries a link into started screens.
 * @Before runs MainPluginHost.initialize. open then builds a fresh host activity, calls mainEntry
 * with the link, runs the main looper and collects the intents the host started, in start order.
 * The host field ties open to started, so started always reads from the most recently built host;
 * the redirect test depends on this when it polls after open returns. The cases are a route with a
 * typed query, a fragment route, two fallbacks, a server-answered redirect against a local
 * HttpServer, and the main-screen interceptor.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.core.UriProvider;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.ui.activity.GlobalActivityManager;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.task.master.FillInviteCodeActivity;
import com.yy.mobile.ui.task.wallet.CashActivity;
import com.yy.mobile.ui.task.wallet.CashWithdrawResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Links handed to the main plug-in (START_MAIN with a data URI) open the screen they name through
 * SchemeLaunchHandler and the plug-in's own route tables, which GarvaToApp.onCreate hands to the
 * router.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkNavigationTest {

    /**
     * Replaced by every call to open; started() reads only from the host built last.
     */
    private Activity host;

    @Before
    public void startPlugin() {
        MainPluginHost.initialize();
    }

    /** Enters the plug-in with the link from a new host activity; returns the screens it started. */
    private List<Intent> open(String link) {
        // A new host for each link keeps the intents started for one link apart from those of the
        // previous one.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent("START_MAIN").setData(Uri.parse(link));
        PluginEntryPoint.INSTANCE.mainEntry(intent, host, (ViewGroup) host.findViewById(android.R.id.content));
        // Running the main looper lets any start the entry posted happen before the started
        // intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /** The screens started since the last call, first started first. */
    private List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
            // Adding each intent at index 0 reverses the order in which getNextStartedActivity
            // hands them out, which gives the first-started-first order the tests assert on. Each
            // call also removes the intent, so a later call sees only new starts.
            started.add(0, next);
        }
        return started;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void linkOpensItsScreenWithTheQueryTypedAsTheScreenReadsIt() {
        // The query values arrive as strings in the URI; the assertions below check that the
        // screen receives them as a boolean and a float.
        List<Intent> started = open("garvato://TinyVideo/TASK/CASH/WithdrawResult?isSuccess=true&balance=12.5");

        assertEquals(1, started.size());
        assertEquals(CashWithdrawResultActivity.class.getName(), screen(started.get(0)));
        CashWithdrawResultActivity result = Robolectric.buildActivity(CashWithdrawResultActivity.class, started.get(0))
                .setup().get();
        assertTrue(result.isSuccess);
        // A delta of 0 works because 12.5 is exactly representable as a float.
        assertEquals(12.5f, result.balance, 0f);
        TextView status = (TextView) result.findViewById(R.id.tv_status);
        assertEquals(result.getString(R.string.cash_withdraw_success), status.getText().toString());
    }

    @Test
    public void linkToAFragmentRouteOpensTheMainScreenWithTheLinksExtras() {
        List<Intent> started = open("garvato://Web/Features?url=http%3A%2F%2F127.0.0.1%2Fpage");

        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
        assertEquals("http://127.0.0.1/page", started.get(0).getStringExtra("url"));
    }

    @Test
    public void linkWithoutARouteFallsBackToTheMainScreenAndTheRestApis() {
        // No route matches this link, so the only start expected is the main screen.
        List<Intent> unknown = open("garvato://Nowhere/Page");
        assertEquals(1, unknown.size());
        assertEquals(MainActivity.class.getName(), screen(unknown.get(0)));

        // no route either, but a rest api of the plug-in answers it after the main screen
        List<Intent> invite = open("yymelon://MainTab/Task/ApprenticeTask/Invite/ABC123");
        // The yymelon link starts two screens: the main screen first and the invite-code screen
        // second, with the code taken from the link's last path segment.
        assertEquals(2, invite.size());
        assertEquals(MainActivity.class.getName(), screen(invite.get(0)));
        assertEquals(FillInviteCodeActivity.class.getName(), screen(invite.get(1)));
        assertEquals("ABC123", invite.get(1).getStringExtra(FillInviteCodeActivity.EXTRA_INVITE_CODE));
    }

    @Test
    public void redirectLinkAsksTheServerAndOpensTheLinkItAnswers() throws Exception {
        final AtomicReference<String> asked = new AtomicReference<>();
        // Port 0 lets the system choose a free loopback port; the real port is read back from
        // getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/route/redirect", exchange -> {
            // The raw query is kept undecoded, so the assertion can compare it with the link's own
            // query text.
            asked.set(exchange.getRequestURI().getRawQuery());
            // The server answers with a link to the wallet cash screen, which is what the plug-in
            // should open in the end.
            byte[] body = "{\"code\":0,\"data\":{\"cmd\":\"garvato://TinyVideo/TASK/Cash\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The static URL is saved here and restored in finally, so other tests see the original
        // value even when an assertion fails.
        String redirectUrl = UriProvider.ROUTE_REDIRECT_URL;
        UriProvider.ROUTE_REDIRECT_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/route/redirect";
        try {
            List<Intent> started = open("garvato://Entrance/Redirect?from=push&id=7");
            // The redirect waits on an HTTP answer, so nothing has started by the time open
            // returns.
            assertTrue(started.isEmpty());
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to 10 seconds. Every 20 ms it runs the main looper, so the answer's
            // main-thread work can start the screen, then reads any new starts; the loop ends as
            // soon as one appears.
            while (started.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                started = started();
            }
            assertNotNull("the server was not asked", asked.get());
            // startsWith lets the request carry parameters after the link's own from=push&id=7.
            assertTrue(asked.get(), asked.get().startsWith("from=push&id=7"));
            assertEquals(1, started.size());
            assertEquals(CashActivity.class.getName(), screen(started.get(0)));
        } finally {
            UriProvider.ROUTE_REDIRECT_URL = redirectUrl;
            server.stop(0);
        }
    }

    @Test
    public void mainScreenInterceptorStopsALiveIndexJumpFromAnotherScreen() {
        // the activity tracker of the plug-in's start, on this test's Application
        GlobalActivityManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        // The parameter name is used as it stands; its value is the target link, encoded.
        String entrance = "garvato://Entrance/MainActivity?NTeRQWvye18AkPd6G=";

        // Uri.encode keeps the inner link's ://, ? and = inside the single parameter value.
        List<Intent> other = open(entrance + Uri.encode("garvato://Me/Home"));
        assertEquals(1, other.size());
        assertEquals(MainActivity.class.getName(), screen(other.get(0)));
        // The main screen receives the inner link, decoded, under an extra named like the
        // parameter.
        assertEquals("garvato://Me/Home", other.get(0).getStringExtra("NTeRQWvye18AkPd6G"));

        List<Intent> live = open(entrance + Uri.encode("garvato://YY5LiveIndex/Home?sid=1"));
        // the screen before the one the link came from (here the previous host) is not the main one
        assertEquals(Activity.class, GlobalActivityManager.INSTANCE.getLastActivityClass());
        assertTrue("the live index jump was not stopped: " + live, live.isEmpty());
    }
}
