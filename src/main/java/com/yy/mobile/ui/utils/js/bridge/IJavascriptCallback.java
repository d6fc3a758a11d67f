/*
 * Receives the page's answer to a call, or notice that no handler has that name.
 */
package com.yy.mobile.ui.utils.js.bridge;

/**
 * The answer of the page's JavaScript to a message sent to it.
 */
public interface IJavascriptCallback {

    void onResult(Object returnValue);

    /** The page has no handler of that name. */
    void onHandlerNotFound(String callbackId, String handlerName);
}
