// Stand-in for the HTTP library's com.yy.mobile.http.HttpUploadRequest: PUTs a file, or a byte range of it, with a text answer.
package com.yy.mobile.http;

import java.io.File;

public class HttpUploadRequest extends FileUploadRequest {

    public HttpUploadRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener,
            ProgressListener progressListener, File file) {
        super(url, params, successListener, errorListener, progressListener, file);
        setMethod(PUT);
    }
}
