// Stand-in for the common HTTP layer's com.yy.common.http.HttpObserver: the request observer under its other name.
package com.yy.common.http;

public abstract class HttpObserver<T> extends HttpResponseCallback<T> {
}
