/*
 * Checks that PaySwitch starts enabled, asks the server that UrlConstants.SERVER names with a GET,
 * and turns itself off when the reply's data.flag is 0. A local HttpServer bound to that URL's
 * port records each request into a queue and always answers with the flag-0 body. The test then
 * pumps the main looper until the switch flips or ten seconds pass.
 */
package com.yy.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yy.core.consts.UrlConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaySwitchTest {

    @Test
    public void loadSwitchAsksTheConfiguredServerAndFlagZeroTurnsPaymentOff() throws Exception {
        // Runs only when no server is configured yet. Port 0 makes the OS pick a free loopback
        // port, and the socket is closed at the end of the try so HttpServer can bind that same
        // port below.
        if (System.getProperty("peiwan.web.server") == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("peiwan.web.server", "http://127.0.0.1:" + free.getLocalPort());
            }
        }
        // The handler runs on the HttpServer's own thread, so requests reach the test through a
        // thread-safe queue that poll can wait on.
        final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", URI.create(UrlConstants.SERVER).getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                byte[] body = "{\"data\":{\"flag\":0}}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        try {
            PaySwitch paySwitch = new PaySwitch();
            assertTrue(paySwitch.isEnabled());
            paySwitch.loadSwitch();
            assertEquals("GET /api/pay/switch", asked.poll(10, TimeUnit.SECONDS));
            // Idles the Robolectric main looper every 10 ms so work posted there by the reply can
            // run. The loop stops as soon as the switch turns off or after 10 seconds, and the
            // assertion below decides.
            for (long end = System.currentTimeMillis() + 10000; paySwitch.isEnabled() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse(paySwitch.isEnabled());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
