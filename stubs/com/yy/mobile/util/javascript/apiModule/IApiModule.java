// Stands in for the mobile web bridge's IApiModule: a named group of native methods that a web page calls.
package com.yy.mobile.util.javascript.apiModule;

import android.content.Context;

public interface IApiModule {

    /** The name the page calls the module by. */
    String getModuleName();

    /** Runs the named method with the page's parameters; the answer goes back at once or through the callback. */
    default String callMethod(String methodName, String param, JsCallback callback) {
        return "";
    }

    /** Called when the module is taken off the bridge; a module frees what it holds in any of the three. */
    default void onUnregister() {
        release();
    }

    default void release() {
        onDestroy();
    }

    default void onDestroy() {
    }

    /** One native method of a module. */
    interface IApiMethod {
        String methodName();

        String invoke(String param, JsCallback callback, Context context);
    }

    /** Hands a result (a JavaScript expression, usually a quoted JSON text) back to the page. */
    interface JsCallback {
        void invokeCallback(String result);

        default void call(String result) { invokeCallback(result); }
        default void invoke(String result) { invokeCallback(result); }
        default void evaluateJs(String result) { invokeCallback(result); }
        default void respond(String result) { invokeCallback(result); }
        default void onJsResult(String result) { invokeCallback(result); }
    }
}
