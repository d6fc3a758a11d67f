// Stand-in for the HTTP library's com.yy.mobile.http.UploadInitRequest: the POST that opens a multipart upload, with a text answer.
package com.yy.mobile.http;

public class UploadInitRequest extends BaseRequest {

    public UploadInitRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener,
            ProgressListener progressListener) {
        super(url, params, successListener, errorListener);
        setMethod(POST);
        setProgressListener(progressListener);
    }
}
