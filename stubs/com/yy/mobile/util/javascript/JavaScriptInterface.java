// Stands in for the mobile web bridge's JavaScriptInterface: hands a page's calls to the registered modules and their results back.
package com.yy.mobile.util.javascript;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.common.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JavaScriptInterface {

    /** The page's callback function, given the callback id and the result. */
    private static final String INVOKE_SCRIPT_FORMAT = "javascript:try{window.YYApiCore.invokeWebMethod('%s',JSON.parse(%s))}catch(e){if(console)console.log(e)}";

    private final WeakReference<WebView> webViewRef;
    private final Map<String, IApiModule> modules = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptInterface(WebView view) {
        webViewRef = new WeakReference<>(view);
    }

    /** A module of the same name is replaced. */
    public void addApiModule(IApiModule module) {
        if (module != null && module.getModuleName() != null) {
            IApiModule old = modules.put(module.getModuleName(), module);
            if (old != null && old != module) {
                old.onUnregister();
            }
        }
    }

    public void removeApiModule(String name) {
        IApiModule old = name == null ? null : modules.remove(name);
        if (old != null) {
            old.onUnregister();
        }
    }

    /** Takes every module off the bridge. */
    public void release() {
        for (String name : modules.keySet()) {
            removeApiModule(name);
        }
    }

    @JavascriptInterface
    public String invoke(String moduleName, String methodName, String parameters, String callbackId) {
        try {
            IApiModule module = moduleName == null ? null : modules.get(moduleName);
            if (module != null) {
                return module.callMethod(methodName, parameters, callback(callbackId));
            }
        } catch (Throwable e) {
            Logger2.error(this, "invoke module = %s, name = %s failed", moduleName, methodName, e);
        }
        return JsonUtils.toJson(new ResultData(-1));
    }

    /** Null when the page gave no callback id. */
    private IApiModule.JsCallback callback(final String callbackId) {
        if (callbackId == null || callbackId.length() == 0) {
            return null;
        }
        return new IApiModule.JsCallback() {
            @Override
            public void invokeCallback(final String result) {
                final WebView webView = webViewRef.get();
                if (webView == null) {
                    return;
                }
                // a module may answer from any thread; the WebView is touched on the main thread
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(String.format(INVOKE_SCRIPT_FORMAT, escape(callbackId), result));
                    }
                });
            }
        };
    }

    private static String escape(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) && c < 128 || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
