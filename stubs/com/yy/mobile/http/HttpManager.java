// Stand-in for the HTTP library's com.yy.mobile.http.HttpManager: builds GET, POST, upload and download requests and sends them over okhttp to the URLs given.
package com.yy.mobile.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.dnsparser.HttpDnsManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class HttpManager {
    private static final long CACHE_BYTES = 10 * 1024 * 1024;

    private final CopyOnWriteArrayList<RequestInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient httpStack;
    private QueryManager queue;
    private DiskCache cache;

    protected HttpManager() {
    }

    public static HttpManager getInstance() {
        return RequestManager.instance();
    }

    public static HttpManager instance() {
        return RequestManager.instance();
    }

    public synchronized OkHttpClient getHttpStack() {
        if (httpStack == null) {
            httpStack = new OkHttpClient.Builder().dns(HttpDnsManager.getDns()).build();
        }
        return httpStack;
    }

    /** The disk cache of answers, in the app's cache folder. */
    public synchronized Cache getCache() {
        return getDiskCache();
    }

    private synchronized DiskCache getDiskCache() {
        if (cache == null) {
            File dir = new File(AppConfig.getInstance().getAppContext().getCacheDir(), "http");
            cache = new DiskCache(dir, CACHE_BYTES);
        }
        return cache;
    }

    /** The URL with the params' plain fields added to its query. */
    public static String getUrl(String url, RequestParam params) {
        if (url == null || params == null || params.getParams().isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        synchronized (params.getParams()) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    public static String buildUrl(String url, RequestParam params) {
        return getUrl(url, params);
    }

    public static String buildRequestUrl(String url, RequestParam params) {
        return getUrl(url, params);
    }

    public void addInterceptors(RequestInterceptor[] added) {
        for (RequestInterceptor interceptor : added) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
        }
    }

    boolean intercept(Request<?> request) {
        for (RequestInterceptor interceptor : interceptors) {
            if (!interceptor.intercept(request)) {
                return false;
            }
        }
        return true;
    }

    void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private synchronized QueryManager getQueue() {
        if (queue == null || queue.isShutdown()) {
            queue = new QueryManager();
        }
        return queue;
    }

    /** Queues the request on its own queue, or on the shared one. */
    public void submitRequest(Request<?> request) {
        QueryManager target = request.queryManager != null ? request.queryManager : getQueue();
        target.submit(request);
    }

    public void addRequest(Request<?> request) {
        submitRequest(request);
    }

    public void submit(Request<?> request) {
        submitRequest(request);
    }

    /** Sends the request on the calling thread; its listeners are called there. */
    public void execute(Request<?> request) {
        QueryManager.execute(request);
    }

    public void shutdown() {
        QueryManager old;
        synchronized (this) {
            old = queue;
            queue = null;
        }
        if (old != null) {
            old.shutdown();
        }
    }

    // GET with a text answer

    public Request<String> get(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return get(url, params, false, listener, errorListener);
    }

    /** With shouldCache, the answer is kept and is delivered again when the network fails. */
    public Request<String> get(String url, RequestParam params, boolean shouldCache, ResponseListener<String> listener,
            ErrorListener errorListener) {
        BaseRequest request = new BaseRequest(url, params, listener, errorListener) {
        };
        if (shouldCache) {
            request.setCache(getDiskCache());
            request.setShouldCache(true);
        }
        submitRequest(request);
        return request;
    }

    public Request<String> request(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return get(url, params, listener, errorListener);
    }

    public Request<String> submitRequest(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return get(url, params, listener, errorListener);
    }

    public Request<String> submitGetRequest(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return get(url, params, listener, errorListener);
    }

    public Request<String> submitStringRequest(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return get(url, params, listener, errorListener);
    }

    public Request<String> submitStringQueryRequest(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return get(url, params, listener, errorListener);
    }

    public Request<String> submitQueryRequest(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return get(url, params, listener, errorListener);
    }

    // POST with a text answer

    public Request<String> post(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        PostRequest request = new PostRequest(url, params, listener, errorListener);
        submitRequest(request);
        return request;
    }

    public Request<String> submitPostRequest(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener) {
        return post(url, params, listener, errorListener);
    }

    // multipart upload with progress

    public Request<String> uploadWithRetry(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener,
            ProgressListener progressListener, RetryPolicy retryPolicy) {
        UploadRequest request = new UploadRequest(url, params, listener, errorListener);
        request.setProgressListener(progressListener);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        submitRequest(request);
        return request;
    }

    public Request<String> submitUploadRequest(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener,
            ProgressListener progressListener) {
        return uploadWithRetry(url, params, listener, errorListener, progressListener, null);
    }

    public Request<String> uploadWithProgress(String url, RequestParam params, ResponseListener<String> listener, ErrorListener errorListener,
            ProgressListener progressListener) {
        return uploadWithRetry(url, params, listener, errorListener, progressListener, null);
    }

    public Request<String> submitMultipartPostRequest(String url, RequestParam params, ResponseListener<String> listener,
            ErrorListener errorListener, ProgressListener progressListener) {
        return uploadWithRetry(url, params, listener, errorListener, progressListener, null);
    }

    // download to a file; the listener gets the file's path

    public Request<String> submitDownloadRequest(String url, String path, ResponseListener listener, ErrorListener errorListener,
            ProgressListener progressListener) {
        return submitDownloadRequest(url, path, listener, errorListener, progressListener, false);
    }

    /** With resume, a part left by an earlier try is continued from where it stopped. */
    public Request<String> submitDownloadRequest(String url, String path, ResponseListener listener, ErrorListener errorListener,
            ProgressListener progressListener, boolean resume) {
        DownloadRequest request = new DownloadRequest(url, path, listener, errorListener, progressListener, null, resume);
        submitRequest(request);
        return request;
    }

    public Request<String> download(String url, String path, ResponseListener listener, ErrorListener errorListener,
            DownloadProgressListener progressListener, boolean resume) {
        DownloadRequest request = new DownloadRequest(url, path, listener, errorListener, null, progressListener, resume);
        submitRequest(request);
        return request;
    }

    // cache upkeep, on a worker thread; the listener gets null when done

    public void clearCache(final ResponseListener<Object> listener, final ErrorListener errorListener) {
        runCacheJob(true, listener, errorListener);
    }

    public void shrinkCache(final ResponseListener<Object> listener, final ErrorListener errorListener) {
        runCacheJob(false, listener, errorListener);
    }

    private void runCacheJob(final boolean clear, final ResponseListener<Object> listener, final ErrorListener errorListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestError error = null;
                try {
                    if (clear) {
                        getDiskCache().clear();
                    } else {
                        getDiskCache().shrink();
                    }
                } catch (RuntimeException e) {
                    error = new RequestError(e);
                }
                final RequestError finalError = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(finalError);
                            }
                        } else if (listener != null) {
                            listener.onResponse(null);
                        }
                    }
                });
            }
        }, "http-cache").start();
    }
}
