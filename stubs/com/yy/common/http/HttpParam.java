// Stand-in for the common HTTP layer's com.yy.common.http.HttpParam: screenshot values sent as form fields, written as text by their toString.
package com.yy.common.http;

import android.util.Base64;

public class HttpParam {

    /** A screenshot given by its address. */
    public static class UrlScreenshot {
        public final String url;

        public UrlScreenshot(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return url;
        }
    }

    /** A screenshot's bytes, sent as base64. */
    public static class PathScreenshot {
        public final byte[] bytes;
        public final String fileName;
        public final String contentType;
        public final String charset;

        public PathScreenshot(byte[] bytes, String fileName, String contentType, String charset) {
            this.bytes = bytes;
            this.fileName = fileName;
            this.contentType = contentType;
            this.charset = charset;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }
}
