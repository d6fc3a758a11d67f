// Stand-in for the HTTP library's com.yy.mobile.http.ServerError: the server answered with an error status.
package com.yy.mobile.http;

public class ServerError extends RequestError {
    public ServerError(ResponseData responseData) {
        super(responseData);
    }
}
