// Stand-in for the HTTP library's com.yy.mobile.http.UploadRequest: a multipart POST of the params' fields and files, with a text answer.
package com.yy.mobile.http;

public class UploadRequest extends BaseRequest {

    public UploadRequest(String url, RequestParam params, ResponseListener successListener, ErrorListener errorListener) {
        super(url, params, successListener, errorListener);
        setMethod(POST);
    }
}
