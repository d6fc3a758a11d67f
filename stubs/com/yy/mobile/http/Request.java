// Stand-in for the HTTP library's com.yy.mobile.http.Request: one HTTP exchange, sent with okhttp, its answer parsed and handed to its listeners.
package com.yy.mobile.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class Request<T> {

    public enum Priority { LOW, NORMAL, HIGH, IMMEDIATE }

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    protected String url;
    protected int method = GET;
    protected RequestParam params;
    protected ResponseListener successListener;
    protected ErrorListener errorListener;
    protected ProgressListener progressListener;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected RetryPolicy retryPolicy = new DefaultRetryPolicy();
    protected Priority priority = Priority.NORMAL;
    protected Cache cache;
    protected boolean shouldCache;
    protected String body;
    protected QueryManager queryManager;
    protected OkHttpClient stack;
    private volatile boolean canceled;
    private Response<T> response;

    /** The answer a finished request got: its raw data and its parsed result. */
    public static class Response<T> {
        public final ResponseData data;
        public final T result;

        public Response(ResponseData data, T result) {
            this.data = data;
            this.result = result;
        }
    }

    protected Request(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener) {
        this.url = url;
        this.params = params;
        this.successListener = successListener;
        this.errorListener = errorListener;
        if (params instanceof RequestParams) {
            RequestParams p = (RequestParams) params;
            headers.putAll(p.getHeaders());
            if (p.getRetryPolicy() != null) {
                retryPolicy = p.getRetryPolicy();
            }
            if (p.getOption() != null) {
                shouldCache = p.getOption().shouldCache;
            }
        }
    }

    /** Turns the raw answer into what the response listener gets. */
    protected abstract T parse(ResponseData data) throws RequestError;

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return getFullUrl();
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public RequestParam getParam() {
        return params;
    }

    public void setParam(RequestParam params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        headers.put("Content-Type", contentType);
    }

    public void setTimeout(int timeoutMs) {
        this.retryPolicy = new RetryPolicy(timeoutMs, RetryPolicy.DEFAULT_MAX_RETRIES, RetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public ResponseListener getResponseListener() {
        return successListener;
    }

    public void setResponseListener(ResponseListener listener) {
        this.successListener = listener;
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void setRetryCount(int count) {
        this.retryPolicy = new RetryPolicy(retryPolicy.getCurrentTimeout(), count, RetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public Response<T> getResponse() {
        return response;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The URL with the plain fields as its query, for requests that send no body. */
    protected String getFullUrl() {
        if (method == GET || method == DELETE || body != null) {
            return HttpManager.getUrl(url, params);
        }
        return url;
    }

    /** Sends the request, trying again as its retry policy allows, and parses the answer. */
    Response<T> performWithRetry(OkHttpClient defaultStack) throws RequestError {
        while (true) {
            try {
                ResponseData data = perform(stack != null ? stack : defaultStack);
                T result = parse(data);
                if (cache != null && shouldCache) {
                    cache.put(getCacheKey(), data.data);
                }
                response = new Response<>(data, result);
                return response;
            } catch (TimeoutError | NoConnectionError e) {
                try {
                    retryPolicy.retry(e);
                } catch (RequestError last) {
                    Response<T> cached = fromCache();
                    if (cached != null) {
                        return cached;
                    }
                    throw last;
                }
            }
        }
    }

    private Response<T> fromCache() {
        if (cache == null || !shouldCache) {
            return null;
        }
        byte[] bytes = cache.get(getCacheKey());
        if (bytes == null) {
            return null;
        }
        try {
            ResponseData data = new ResponseData(200, bytes, null);
            response = new Response<>(data, parse(data));
            return response;
        } catch (RequestError e) {
            return null;
        }
    }

    protected ResponseData perform(OkHttpClient stack) throws RequestError {
        int timeout = retryPolicy.getCurrentTimeout();
        OkHttpClient client = stack.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        try {
            builder.url(getFullUrl());
        } catch (IllegalArgumentException e) {
            throw new RequestError(e);
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey() != null && h.getValue() != null) {
                builder.header(h.getKey(), h.getValue());
            }
        }
        RequestBody requestBody = createBody();
        if (requestBody != null && progressListener != null) {
            requestBody = new ProgressBody(requestBody, this);
        }
        switch (method) {
            case POST:
                builder.post(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case DELETE:
                builder.delete();
                break;
            default:
                builder.get();
                break;
        }
        try (okhttp3.Response okResponse = client.newCall(builder.build()).execute()) {
            Map<String, String> responseHeaders = new LinkedHashMap<>();
            for (String name : okResponse.headers().names()) {
                responseHeaders.put(name, okResponse.header(name));
            }
            ResponseBody responseBody = okResponse.body();
            byte[] bytes = readBody(okResponse.code(), responseBody);
            ResponseData data = new ResponseData(okResponse.code(), bytes, responseHeaders);
            if (okResponse.code() < 200 || okResponse.code() > 299) {
                throw new ServerError(data);
            }
            return data;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (UnknownHostException | ConnectException e) {
            throw new NoConnectionError(e);
        } catch (IOException e) {
            throw new RequestError(e);
        }
    }

    /** Reads the answer's body; a download writes it to its file instead. */
    protected byte[] readBody(int code, ResponseBody responseBody) throws IOException {
        return responseBody != null ? responseBody.bytes() : new byte[0];
    }

    protected MediaType contentType(String fallback) {
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(h.getKey()) && h.getValue() != null) {
                return MediaType.parse(h.getValue());
            }
        }
        return fallback != null ? MediaType.parse(fallback) : null;
    }

    /** The body sent with POST and PUT: the set body, else the files as multipart, else a form. */
    protected RequestBody createBody() {
        if (body != null) {
            byte[] bytes = body.getBytes(Charset.forName("UTF-8"));
            if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                bytes = gzip(bytes);
            }
            return RequestBody.create(contentType("application/json; charset=utf-8"), bytes);
        }
        if (params == null) {
            return null;
        }
        if (params.getFileParams().isEmpty() && params.getByteParams().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, RequestParam.FileWrapper> e : params.getFileParams().entrySet()) {
            RequestParam.FileWrapper f = e.getValue();
            String type = f.contentType != null ? f.contentType : "application/octet-stream";
            multipart.addFormDataPart(e.getKey(), f.fileName != null ? f.fileName : f.file.getName(),
                    RequestBody.create(MediaType.parse(type), f.file));
        }
        for (Map.Entry<String, RequestParam.ByteParam> e : params.getByteParams().entrySet()) {
            RequestParam.ByteParam b = e.getValue();
            String type = b.contentType != null ? b.contentType : "application/octet-stream";
            multipart.addFormDataPart(e.getKey(), b.fileName, RequestBody.create(MediaType.parse(type), b.bytes));
        }
        return multipart.build();
    }

    private static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    void postProgress(final long done, final long total) {
        final ProgressListener listener = progressListener;
        if (listener != null) {
            HttpManager.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(new ProgressInfo(done, total));
                }
            });
        }
    }

    /** Hands the result, or the error, to the listeners; a params interceptor may change it first. */
    @SuppressWarnings("unchecked")
    void deliver(T result, RequestError error) {
        if (canceled) {
            return;
        }
        if (params instanceof RequestParams && ((RequestParams) params).getInterceptor() != null
                && (result == null || result instanceof String)) {
            InterceptResult.Result changed = ((RequestParams) params).getInterceptor()
                    .intercept(this, new InterceptResult.Result((String) result, error));
            if (changed != null) {
                result = (T) changed.response;
                error = changed.error;
            }
        }
        if (error != null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        } else if (successListener != null) {
            successListener.onResponse(result);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + "}";
    }

    /** Counts the bytes of a body as they are written and reports them to the progress listener. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Request<?> request;

        ProgressBody(RequestBody delegate, Request<?> request) {
            this.delegate = delegate;
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    request.postProgress(written, total);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

}
