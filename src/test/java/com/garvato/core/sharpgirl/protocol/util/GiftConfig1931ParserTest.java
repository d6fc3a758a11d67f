/*
 * Checks that GiftConfig1931Parser downloads an XML props list from a URL, parses its items and
 * notifies IGift1931Client listeners. Each test starts a local HTTP server on a free port, adds a
 * Screen client, calls loadGiftConfig, then idles the Robolectric main looper until the client's
 * count moves or ten seconds pass. The parser is the shared singleton, so each load replaces what
 * it holds. finally removes the client and stops the server even when an assertion fails.
 */
package com.garvato.core.sharpgirl.protocol.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.sharpgirl.protocol.IGift1931Client;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.config.AppConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftConfig1931ParserTest {

    /**
     * Counts on1931GiftConfigGet calls so that a test can wait for a notification and then check
     * that exactly one arrived.
     */
    public static class Screen {
        int configs;

        @CoreEvent(IGift1931Client.class)
        public void on1931GiftConfigGet() {
            configs++;
        }
    }

    /**
     * Item 20 is a priced gift with grade 2 whose name carries a trailing "5.0" the test expects
     * stripped; item 21 is flagged as an umbrella.
     */
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><props>"
            + "<item PAID_PROPS_TYPE=\"20\" PAID_PROPS_NAME=\"玫瑰5.0\" DWB_PROPS_PRICE=\"100\" PAID_PROPS_GRADE=\"2\" PAID_PROPS_IS_UMBRELLA=\"0\"/>"
            + "<item PAID_PROPS_TYPE=\"21\" PAID_PROPS_NAME=\"伞\" DWB_PROPS_PRICE=\"5\" PAID_PROPS_IS_UMBRELLA=\"1\"/>"
            + "</props>";

    @Test
    public void configDownloadedFromTheGivenUrlIsParsedAndTheClientsAreTold() throws Exception {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, read back through getAddress().getPort() to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Records the method and URI so the test can check which path the parser fetched.
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                byte[] body = XML.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        Screen screen = new Screen();
        ICoreManagerBase.addClient(screen);
        try {
            GiftConfig1931Parser parser = GiftConfig1931Parser.getInstance();
            parser.loadGiftConfig("http://127.0.0.1:" + server.getAddress().getPort() + "/gift/props1931.xml");
            // poll waits up to ten seconds because the request may reach the server after
            // loadGiftConfig has returned.
            assertEquals("GET /gift/props1931.xml", asked.poll(10, TimeUnit.SECONDS));
            // Each pass runs whatever has been posted to the main looper, and the short sleep
            // gives the download time to finish; the loop ends on the first notification or after
            // ten seconds.
            for (long end = System.currentTimeMillis() + 10000; screen.configs == 0 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(1, screen.configs);
            // Only item 20 is expected in the paid list; the umbrella item 21 is left out and its
            // price reads as 0.
            assertEquals(1, parser.getPaidGiftList().size());
            assertEquals("玫瑰", parser.getGiftItem(20).name);
            assertEquals(100, parser.getPrice(20));
            assertEquals(2, parser.getGrade(20));
            assertEquals(0, parser.getPrice(21));
        } finally {
            ICoreManagerBase.removeClient(screen);
            server.stop(0);
        }
    }

    @Test
    public void itemWithoutUmbrellaOrGradeIsKeptAndItsGradeIsZero() throws Exception {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // This item has neither an umbrella nor a grade attribute, yet it is expected in the paid
        // list with price 7 and grade 0.
        final byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><props>"
                + "<item PAID_PROPS_TYPE=\"30\" PAID_PROPS_NAME=\"星星\" DWB_PROPS_PRICE=\"7\"/>"
                + "</props>").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        Screen screen = new Screen();
        ICoreManagerBase.addClient(screen);
        try {
            GiftConfig1931Parser parser = GiftConfig1931Parser.getInstance();
            parser.loadGiftConfig("http://127.0.0.1:" + server.getAddress().getPort() + "/gift/plain1931.xml");
            for (long end = System.currentTimeMillis() + 10000; screen.configs == 0 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The new Screen starts at zero, so this counts only the notification from this load.
            assertEquals(1, screen.configs);
            assertEquals(1, parser.getPaidGiftList().size());
            assertEquals(7, parser.getPrice(30));
            assertEquals(0, parser.getGrade(30));
        } finally {
            ICoreManagerBase.removeClient(screen);
            server.stop(0);
        }
    }
}
