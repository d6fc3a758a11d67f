// Stand-in for the common HTTP layer's com.yy.common.http.HttpFileDownloader: downloads a URL to a file over okhttp; the listener gets the file's path.
package com.yy.common.http;

import android.os.Handler;
import android.os.Looper;

import com.yy.common.http.base.ProgressListener;
import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpFileDownloader {
    private static final HttpFileDownloader INSTANCE = new HttpFileDownloader();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpFileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String path, final ResponseListener<String> listener,
            final ResponseErrorListener errorListener, final ProgressListener progressListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, path, progressListener, mainHandler);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResponse(path);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Downloads on the calling thread into a part file, then moves it to path; progress is posted to the handler. */
    static void fetch(String url, String path, final ProgressListener progressListener, Handler handler) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpApiFactory.getInstance().getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File target = new File(path);
            File part = new File(path + ".part");
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            final long total = body.contentLength();
            long done = 0;
            byte[] chunk = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                    done += n;
                    postProgress(handler, progressListener, total, done, false);
                }
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot move download to " + path);
            }
            postProgress(handler, progressListener, total, done, true);
        }
    }

    private static void postProgress(Handler handler, final ProgressListener listener, final long total, final long done,
            final boolean finished) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(total, done, finished);
                }
            });
        }
    }
}
