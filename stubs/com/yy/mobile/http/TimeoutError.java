// Stand-in for the HTTP library's com.yy.mobile.http.TimeoutError: a request that failed with that cause.
package com.yy.mobile.http;

public class TimeoutError extends RequestError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
