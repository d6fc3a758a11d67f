// Stand-in for the mobile framework's file request data: UrlFileRequest (com.yy.mobile.file.data), saves what a URL points at to a file.
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL (http, https, file, or a plain local path) into the destination file,
 * replacing what was there. Succeeds with the written file.
 */
public class UrlFileRequest extends FileRequest<FileResult> {

    private final FileRequestParams params;
    private final String url;

    public UrlFileRequest(Context context, FileRequestParams params, String url) throws FileRequestException {
        super(context);
        if (url == null || url.length() == 0) {
            throw new FileRequestException("no url to save");
        }
        this.params = params;
        this.url = url;
    }

    /** The file to write; by default the destination's file in destFileDir. */
    public File resolveDestFile(String destFileDir) throws FileRequestException {
        return params.resolveFile();
    }

    @Override
    protected FileResult perform() throws FileRequestException {
        File dest = resolveDestFile(params.getDir());
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() / 100 != 2) {
                    throw new FileRequestException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
            }
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            dest.delete();
            throw new FileRequestException("cannot save " + url, e);
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new FileWriteResult(dest);
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
