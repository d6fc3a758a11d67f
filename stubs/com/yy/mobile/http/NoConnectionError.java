// Stand-in for the HTTP library's com.yy.mobile.http.NoConnectionError: a request that failed with that cause.
package com.yy.mobile.http;

public class NoConnectionError extends RequestError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
