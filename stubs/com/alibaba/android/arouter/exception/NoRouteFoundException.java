// Stand-in for the router's com.alibaba.android.arouter.exception.NoRouteFoundException: no route answers a path.
package com.alibaba.android.arouter.exception;

public class NoRouteFoundException extends RuntimeException {

    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
