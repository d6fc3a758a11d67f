// Stand-in for the HTTP library's com.yy.mobile.http.RequestError: why a request failed, with the answer if one came.
package com.yy.mobile.http;

public class RequestError extends Exception {
    public final ResponseData responseData;

    public RequestError(String message) {
        super(message);
        responseData = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        responseData = null;
    }

    public RequestError(ResponseData responseData) {
        super("HTTP " + (responseData != null ? responseData.statusCode : -1));
        this.responseData = responseData;
    }
}
