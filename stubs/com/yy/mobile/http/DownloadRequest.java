// Part of the stand-in for the HTTP library's downloads: a GET whose answer is written to a file; the file's path is handed on.
package com.yy.mobile.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

class DownloadRequest extends Request<String> {
    private final String path;
    private final boolean resume;
    private final DownloadProgressListener downloadProgressListener;

    DownloadRequest(String url, String path, ResponseListener successListener, ErrorListener errorListener,
            ProgressListener progressListener, DownloadProgressListener downloadProgressListener, boolean resume) {
        super(url, null, successListener, errorListener);
        this.path = path;
        this.resume = resume;
        this.downloadProgressListener = downloadProgressListener;
        setProgressListener(progressListener);
    }

    private File partFile() {
        return new File(path + ".part");
    }

    @Override
    protected ResponseData perform(OkHttpClient stack) throws RequestError {
        File part = partFile();
        headers.remove("Range");
        if (resume && part.length() > 0) {
            headers.put("Range", "bytes=" + part.length() + "-");
        } else {
            part.delete();
        }
        return super.perform(stack);
    }

    @Override
    protected byte[] readBody(int code, ResponseBody responseBody) throws IOException {
        if (code < 200 || code > 299 || responseBody == null) {
            return responseBody != null ? responseBody.bytes() : new byte[0];
        }
        File part = partFile();
        File parent = part.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        boolean append = code == 206;
        long done = append ? part.length() : 0;
        long total = responseBody.contentLength() < 0 ? -1 : done + responseBody.contentLength();
        byte[] chunk = new byte[8192];
        try (InputStream in = responseBody.byteStream(); OutputStream out = new FileOutputStream(part, append)) {
            int n;
            while ((n = in.read(chunk)) != -1) {
                if (isCanceled()) {
                    throw new IOException("download canceled");
                }
                out.write(chunk, 0, n);
                done += n;
                postDownloadProgress(done, total);
            }
        }
        File target = new File(path);
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            throw new IOException("cannot move download to " + path);
        }
        return new byte[0];
    }

    private void postDownloadProgress(final long done, final long total) {
        postProgress(done, total);
        final DownloadProgressListener listener = downloadProgressListener;
        if (listener != null) {
            HttpManager.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(new DownloadProgress(done, total));
                }
            });
        }
    }

    @Override
    protected String parse(ResponseData data) {
        return path;
    }
}
