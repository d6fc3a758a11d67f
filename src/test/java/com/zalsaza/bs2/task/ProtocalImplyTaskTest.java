package com.zalsaza.bs2.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.zalsaza.bs2.AppInfo;
import com.zalsaza.bs2.BS2TaskListener;
import com.zalsaza.bs2.Result;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The storage download task, against a web server on this machine's port 80, where its redirects go. */
@RunWith(RobolectricTestRunner.class)
public class ProtocalImplyTaskTest {

    @Test
    public void aRedirectToAnotherHostIsFollowedWithoutTheSecret() throws Exception {
        final List<String> authorizations = new ArrayList<>();
        // Port 80 is needed because the Location URL has no port, so following the redirect goes
        // to the HTTP default port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/file")) {
                exchange.getResponseHeaders().add("Location", "http://127.0.0.1/moved/file");
                // A length of -1 sends the response with no body.
                exchange.sendResponseHeaders(302, -1);
            } else {
                // getFirst returns null when the header is absent, and the final assertNull checks
                // for that null.
                authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
        try {
            AppInfo appInfo = new AppInfo();
            appInfo.setAccessKey("key");
            appInfo.setSecretKey("secret");
            ProtocalImplyTask client = new ProtocalImplyTask(appInfo, new BS2TaskListener() {
                public void onStart() { }
                public void onFinish() { }
                public void onProgress(int p) { }
                public void onResult(Result ret) { }
                public void onData(Object data) { }
            }) {
                // the storage host itself is this machine's server
                @Override
                public void ensureConnected() throws Exception {
                    // Points the task's socket field at the local server in place of the normal
                    // connection step.
                    socket = new Socket("127.0.0.1", 80);
                }
            };
            TaskParams params = new TaskParams();
            params.put("fileName", "file");
            Result result = client.new DownLoadFileTask().doTaskInBackground(params);
            assertEquals(0, result.getErrorCode());
            // Exactly one request reaches a path other than /file, so the redirect was followed
            // once.
            assertEquals(1, authorizations.size());
            assertNull(authorizations.get(0));
        } finally {
            // Stopping with a delay of 0 frees port 80 at once, even when an assertion failed.
            server.stop(0);
        }
    }
}
