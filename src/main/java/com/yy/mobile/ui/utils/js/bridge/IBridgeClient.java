/*
 * The native side of a JavaScript bridge. It keeps native handlers by name and calls page handlers
 * by name, with optional data and an answer callback. JSBridge feeds page messages and
 * missing-handler notices into it.
 */
package com.yy.mobile.ui.utils.js.bridge;

/**
 * The native end of the bridge between a web page's JavaScript and the app: native handlers the
 * page calls by name, and JavaScript handlers the app calls.
 */
public interface IBridgeClient {

    void registerHandler(String handlerName, INativeHandler nativeHandler);

    void unregisterHandler(String handlerName);

    void callJsHandler(String handlerName);

    void callJsHandler(String handlerName, Object data);

    void callJsHandler(String handlerName, Object data, IJavascriptCallback responseCallback);

    /** Messages from the page, as a JSON array. */
    void handleJsMessages(String messages);

    void onJsHandlerNotFound(String callbackId, String handlerName);

    void reset();

    void destroy();
}
