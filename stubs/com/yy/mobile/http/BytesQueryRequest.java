// Stand-in for the HTTP library's com.yy.mobile.http.BytesQueryRequest: a GET run on the given queue whose answer is handed on as bytes, with download progress.
package com.yy.mobile.http;

import java.io.IOException;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class BytesQueryRequest extends Request<BytesQueryRequest.BytesResult> {

    /** The bytes of an answer. */
    public static class BytesResult {
        public final byte[] bytes;

        public BytesResult(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public String toString() {
            return "BytesResult{" + (bytes != null ? bytes.length : 0) + " bytes}";
        }
    }

    public BytesQueryRequest(QueryManager queryManager, String url, ResponseListener successListener,
            ErrorListener errorListener, ProgressListener progressListener) {
        super(url, null, successListener, errorListener);
        this.queryManager = queryManager;
        setProgressListener(progressListener);
        setShouldCache(true);
    }

    @Override
    protected byte[] readBody(int code, ResponseBody responseBody) throws IOException {
        if (responseBody == null) {
            return new byte[0];
        }
        long total = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        Buffer buffer = new Buffer();
        long read;
        while ((read = source.read(buffer, 8192)) != -1) {
            if (total > 0) {
                postProgress(buffer.size(), total);
            }
        }
        return buffer.readByteArray();
    }

    @Override
    protected BytesResult parse(ResponseData data) {
        return new BytesResult(data.data);
    }
}
