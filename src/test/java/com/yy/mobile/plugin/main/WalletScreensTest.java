/*
 * Robolectric tests of the wallet screens, opened by their ARouter routes from a plain host
 * activity after SignedInHost.start has run. open() navigates from the host, takes the intent the
 * host started and builds the matching screen from it. It idles SignedInHost after each of those
 * steps so that startup work finishes. The tests check amount buttons against a withdraw limit,
 * intercept bind-state requests to check their scheme, and point the API at a local HTTP server
 * that always answers 500 to check paging.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvato.core.UriProvider;
import com.garvato.core.CoreManager;
import com.garvato.core.bean.WithdrawStatusResult;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.server.DataRepository;
import com.garvato.core.server.Singleton;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestInterceptor;
import com.yy.mobile.ui.task.wallet.CashWithdrawActivity;
import com.yy.mobile.ui.task.wallet.WithdrawRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The wallet's screens, opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletScreensTest {

    /**
     * Runs before each test, so each one opens its screens in the signed-in setup.
     */
    @Before
    public void startSignedIn() {
        SignedInHost.start();
    }

    /**
     * MainPluginHost.screenOf picks the activity class for the started intent, which the screen is
     * then built with.
     */
    private static Activity open(Consumer<Activity> caller) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        SignedInHost.idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MainPluginHost.screenOf(started), started).setup().get();
        SignedInHost.idle();
        return screen;
    }

    @Test
    public void aLowerWithdrawLimitTurnsOffTheAmountsItNoLongerCovers() throws Exception {
        CashWithdrawActivity select = (CashWithdrawActivity) open(a -> ARouter.getInstance()
                .build("/TinyVideo/TASK/Cash/WithDrawSelect").withFloat("balance", 100f).navigation(a));
        // With a balance of 100 the 100 amount starts out enabled.
        assertTrue(select.findViewById(R.id.tv_amount100).isEnabled());
        WithdrawStatusResult status = new WithdrawStatusResult();
        // After this limit is shown, the 10 amount stays enabled while 50 and 100 are turned off.
        status.limit = 1500;
        select.showWithdrawStatus(status);
        assertTrue(select.findViewById(R.id.tv_amount10).isEnabled());
        assertFalse(select.findViewById(R.id.tv_amount50).isEnabled());
        assertFalse(select.findViewById(R.id.tv_amount100).isEnabled());
    }

    /**
     * Volatile because the interceptor can read it from whichever thread sends a request. While it
     * is null, the interceptor returns true for every request.
     */
    private static volatile List<String> bindStateAsks;

    @Test
    public void theWebPagesBindAnswerAsksTheBindStateOverHttps() throws Exception {
        final List<String> asked = new ArrayList<>();
        HttpManager.getInstance().addInterceptors(new RequestInterceptor[] {new RequestInterceptor() {
            @Override
            public boolean intercept(Request request) {
                List<String> into = bindStateAsks;
                // Only bind-state requests are recorded; every other request, and every request
                // while no test is listening, gets true.
                if (into == null || !request.getUrl().contains("getAuthApplyCapable")) {
                    return true;
                }
                // The list is locked because requests may be recorded from another thread while
                // the test reads it.
                synchronized (into) {
                    into.add(request.getUrl());
                }
                return false;
            }
        }});
        // Set only after the interceptor is added, and cleared in finally so recording stops with
        // the test.
        bindStateAsks = asked;
        try {
            open(a -> ARouter.getInstance().build("/TinyVideo/TASK/Cash/WithDrawSelect").withFloat("balance", 100f).navigation(a));
            // Delivers the web page's bind answer the way a profile client event would.
            CoreManager.notifyClients(IProfileClient.class, "onJsCallBackPhoneBindState", "0", "");
            // Polls every 20 ms, for up to 10 seconds, until the first bind-state request is
            // recorded.
            for (long end = System.currentTimeMillis() + 10000; asked.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // a select screen opened earlier in this JVM may ask too
            synchronized (asked) {
                assertFalse(asked.isEmpty());
                for (String url : asked) {
                    assertTrue(url, url.startsWith("https://"));
                }
            }
        } finally {
            bindStateAsks = null;
        }
    }

    @Test
    public void pullingUpAfterAFailedFirstLoadAsksForTheFirstPage() throws Exception {
        final List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port. Each request records its query string and gets
        // a 500 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (asked) {
                asked.add(exchange.getRequestURI().getQuery());
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String melonApi = UriProvider.melonApiBaseUrl;
        // Every melon API call now reaches the local server; the old base URL is restored in
        // finally.
        UriProvider.melonApiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/melon/";
        // the shared repository keeps the address it was made with, and a screen opened earlier in
        // this JVM may have made it: this test's list gets one made now, the earlier one comes back after
        Field holder = DataRepository.class.getDeclaredField("sInstance");
        // DataRepository.sInstance holds the Singleton whose instance field stores the shared
        // repository.
        holder.setAccessible(true);
        Object singleton = holder.get(null);
        Field shared = Singleton.class.getDeclaredField("instance");
        shared.setAccessible(true);
        Object earlier = shared.get(singleton);
        shared.set(singleton, null);
        try {
            WithdrawRecordActivity records = (WithdrawRecordActivity) open(a -> ARouter.getInstance()
                    .build("/TinyVideo/TASK/WithdrawRecord").navigation(a));
            // The first page load has been sent and has failed with a 500.
            waitForRequests(asked, 1);
            SignedInHost.idle();
            // Pulling up to load more is what is under test; a null argument is passed.
            records.onPullUpToRefresh(null);
            waitForRequests(asked, 2);
            // Both requests ask for page 0: after a failed first load, pulling up must not move on
            // to page 1.
            assertTrue(asked.get(0), asked.get(0).contains("pageIndex=0"));
            assertTrue(asked.get(1), asked.get(1).contains("pageIndex=0"));
        } finally {
            shared.set(singleton, earlier);
            UriProvider.melonApiBaseUrl = melonApi;
            server.stop(0);
        }
    }

    /**
     * Polls for up to 10 seconds while idling SignedInHost, then waits 100 ms more and idles
     * again. The assertion that follows requires exactly count requests, so an extra request also
     * fails.
     */
    private static void waitForRequests(List<String> asked, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            synchronized (asked) {
                if (asked.size() >= count) {
                    break;
                }
            }
            Thread.sleep(20);
            SignedInHost.idle();
        }
        // the error answer has reached the screen before the next step
        Thread.sleep(100);
        SignedInHost.idle();
        synchronized (asked) {
            assertEquals(count, asked.size());
        }
    }
}
