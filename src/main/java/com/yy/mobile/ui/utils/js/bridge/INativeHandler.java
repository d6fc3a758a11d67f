/*
 * A native handler the page calls by name; it answers through the callback.
 */
package com.yy.mobile.ui.utils.js.bridge;

/**
 * A native handler the page's JavaScript calls by name; it answers through the callback.
 */
public interface INativeHandler {

    void handle(Object data, IJavascriptCallback callback);
}
