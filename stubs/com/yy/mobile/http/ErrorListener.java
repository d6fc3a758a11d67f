// Stand-in for the HTTP library's com.yy.mobile.http.ErrorListener: receives a failed request's error.
package com.yy.mobile.http;

public interface ErrorListener {
    void onErrorResponse(RequestError error);
}
