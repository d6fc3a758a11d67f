// Stand-in for the HTTP library's com.yy.mobile.http.ResponseErrorListener: the error listener under its other name.
package com.yy.mobile.http;

public interface ResponseErrorListener extends ErrorListener {
}
