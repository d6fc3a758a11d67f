/*
 * Drives UpdateCoreImpl's update check against a local HTTP server and records what its
 * IUpdateClient listeners receive. setUp points updateCheckUrl at the server, gives the cores an
 * application context through Host, binds the cores in CoreFactory and adds the Screen client.
 * tearDown undoes all three. check queues one canned status and body, starts a check and idles the
 * main looper until two results arrive or ten seconds pass.
 */
package com.garvato.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.HiidoStatisticImpl;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCoreImplTest {

    /** Does CoreManager.init's part: the cores' context. */
    static class Host extends ICoreManagerBase {
        /**
         * Writes the inherited static appContext; tearDown passes null so the next test starts
         * without one.
         */
        static void start(Context context) {
            appContext = context;
        }
    }

    /**
     * Records each result by name, with " forced" appended when isForceUpdate is set, so whole
     * sequences can be compared as strings; progress is ignored.
     */
    public static class Screen implements IUpdateClient {
        final List<String> results = new ArrayList<>();

        @Override
        public void onUpdateResult(UpdateResult result, boolean isForceUpdate) {
            results.add(result + (isForceUpdate ? " forced" : ""));
        }

        @Override
        public void onUpdateProgress(long recv, long total) {
        }
    }

    /**
     * Requests the server saw, as method and path without the query.
     */
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /**
     * Canned answers as {status, body}, taken one per request in the order they were queued.
     */
    private final BlockingQueue<String[]> answers = new LinkedBlockingQueue<>();
    private final Screen screen = new Screen();
    private HttpServer server;
    private IUpdateCore core;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                String[] answer = answers.poll();
                byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Set before the core is obtained so that its check goes to this server.
        UpdateCoreImpl.updateCheckUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update/check";
        Host.start(RuntimeEnvironment.getApplication());
        // the bindings CoreManager makes at start-up
        CoreFactory.registerCore(IUpdateCore.class, UpdateCoreImpl.class);
        CoreFactory.registerCore(IHiidoStatisticCore.class, HiidoStatisticImpl.class);
        core = CoreFactory.getCore(IUpdateCore.class);
        ICoreManagerBase.addClient(screen);
    }

    @After
    public void tearDown() {
        ICoreManagerBase.removeClient(screen);
        Host.start(null);
        server.stop(0);
    }

    /**
     * Clearing first matters because one test runs several checks against the same Screen. Each
     * check is expected to yield exactly two results: Updating, then the outcome.
     */
    private List<String> check(String status, String body) throws InterruptedException {
        screen.results.clear();
        answers.add(new String[] {status, body});
        core.handleRequest(UpdateRequest.Check, false);
        for (long end = System.currentTimeMillis() + 10000;
                screen.results.size() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen.results;
    }

    @Test
    public void checkAsksTheConfiguredServerAndANewerVersionNeedsADownload() throws Exception {
        List<String> results = check("200", "{\"ver\":\"999.0.0\",\"updateInfo\":\"/i\",\"cdnList\":[\"cdn\"],\"apkUrl\":\"/a.apk\"}");
        assertEquals("GET /update/check", asked.poll(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("Updating", "NeedDownload"), results);
        assertEquals("http://cdn/a.apk", core.getUpdateInfo().getApkDownloadUrl());
    }

    @Test
    public void serverAnswerDecidesTheResultAndAForcedUpdateIsFlagged() throws Exception {
        // Version "0" is not newer, so the result is Recent and no update info is kept.
        assertEquals(Arrays.asList("Updating", "Recent"), check("200", "{\"ver\":\"0\"}"));
        assertEquals(null, core.getUpdateInfo());
        // A truncated JSON body gives Error while an HTTP 500 gives NetworkError, so parse
        // failures and transport failures are reported differently.
        assertEquals(Arrays.asList("Updating", "Error"), check("200", "{\"ver\":"));
        assertEquals(Arrays.asList("Updating", "NetworkError"), check("500", "down"));
        // forceUpdate true in the body reaches the listener as the isForceUpdate flag and is also
        // kept in getUpdateInfo.
        List<String> forced = check("200", "{\"ver\":\"999\",\"forceUpdate\":true}");
        assertEquals(Arrays.asList("Updating", "NeedDownload forced"), forced);
        assertTrue(core.getUpdateInfo().isForceUpdate());
    }
}
