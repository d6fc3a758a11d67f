// Stand-in for the free-data SDK's com.tm.sdk.c.HttpExecutor: runs the SDK's HTTP tasks on background threads, and sends one HTTP request for them.
package com.tm.sdk.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpExecutor {
    private static final int TIMEOUT_MS = 15000;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final ExecutorService executor;

    /** threads below 1 means one thread; the second value is unused here. */
    public HttpExecutor(int threads, int unused) {
        executor = Executors.newFixedThreadPool(Math.max(1, threads));
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Sends the request and returns the body of a 2xx answer; anything else throws. */
    public static String request(String method, String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(UTF8));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    data.write(chunk, 0, n);
                }
                return new String(data.toByteArray(), UTF8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
