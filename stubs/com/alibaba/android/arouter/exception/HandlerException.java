// Stand-in for the router's com.alibaba.android.arouter.exception.HandlerException: the router's tables could not be read or a route's class not made.
package com.alibaba.android.arouter.exception;

public class HandlerException extends RuntimeException {

    public HandlerException(String detailMessage) {
        super(detailMessage);
    }

    public HandlerException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
