// Stand-in for the HTTP library's com.yy.mobile.http.FileUploadRequest: sends a file, or a byte range of it, as the request body, with a text answer.
package com.yy.mobile.http;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.RequestBody;

public class FileUploadRequest extends BaseRequest {
    protected final File file;
    protected long rangeStart;
    protected long rangeEnd = -1;

    public FileUploadRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener,
            ProgressListener progressListener, File file) {
        super(url, params, successListener, errorListener);
        this.file = file;
        setMethod(POST);
        setProgressListener(progressListener);
    }

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    @Override
    protected String getFullUrl() {
        return HttpManager.getUrl(url, params);
    }

    @Override
    protected RequestBody createBody() {
        long end = rangeEnd < 0 || rangeEnd > file.length() ? file.length() : rangeEnd;
        long start = Math.min(Math.max(rangeStart, 0), end);
        if (start == 0 && end == file.length()) {
            return RequestBody.create(contentType("application/octet-stream"), file);
        }
        byte[] part = new byte[(int) (end - start)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            in.readFully(part);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        return RequestBody.create(contentType("application/octet-stream"), part);
    }
}
