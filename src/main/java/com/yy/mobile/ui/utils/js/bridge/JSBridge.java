/*
 * Forwards the two calls the page's JavaScript may make straight to its IBridgeClient.
 */
package com.yy.mobile.ui.utils.js.bridge;

import android.webkit.JavascriptInterface;

/**
 * The object the page's JavaScript sees: it hands what the page sends to the bridge client.
 */
public class JSBridge {

    private final IBridgeClient client;

    public JSBridge(IBridgeClient client) {
        this.client = client;
    }

    @JavascriptInterface
    public void handleJsMessages(String messages) {
        client.handleJsMessages(messages);
    }

    @JavascriptInterface
    public void onJsHandlerNotFound(String callbackId, String handlerName) {
        client.onJsHandlerNotFound(callbackId, handlerName);
    }
}
