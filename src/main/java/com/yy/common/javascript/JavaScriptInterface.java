/*
 * Bridges page JavaScript to named native modules. Script calls invoke with a module name, a
 * method name, JSON parameters and a callback id, and ApiModuleManager routes the call to the
 * module. A module may answer at once through the return value, or later through the callback,
 * which posts a script back into the WebView on the main thread. release detaches the bridge and
 * releases the modules.
 */
package com.yy.common.javascript;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.common.javascript.apiModule.ApiModuleManager;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.mLog.MLog;
import com.yy.common.util.json.JsonParser;

import java.lang.ref.WeakReference;

/**
 * 提供h5 调用的接口.
 */
public class JavaScriptInterface {

    /**
     * The first placeholder takes the escaped callback id inside single quotes; the second takes
     * the module's JSON text as given, as the argument to JSON.parse. Script errors are caught and
     * logged to the page console.
     */
    private static final String INVOKE_SCRIPT_FORMAT = "javascript:try{window.YYApiCore.invokeWebMethod('%s',JSON.parse(%s))}catch(e){if(console)console.log(e)}";

    /**
     * Held weakly so this bridge does not keep the WebView reachable; each use checks for null.
     */
    private WeakReference<WebView> webViewRef = null;

    private ApiModuleManager moduleManager = new ApiModuleManager();

    /**
     * Posts to the main looper because WebView calls such as loadUrl must run on the UI thread,
     * while JavascriptInterface methods are called on another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptInterface(WebView view) {
        if (view != null) {
            this.webViewRef = new WeakReference<>(view);
        }

    }

    /**
     * 同名模块以新的模块对象替换旧的。模块名由模块对象本身指定
     *
     * @param module 接口对象
     */
    public void addApiModule(IApiModule module) {
        moduleManager.addModule(module);
    }

    public void removeApiModule(String name) {
        moduleManager.removeModule(name);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void release() {
        if (webViewRef != null) {
            WebView view = webViewRef.get();
            if (view != null) {
                // The interface name is removed only above API 11, and modules are released only
                // while the view is still reachable.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    view.removeJavascriptInterface("AndroidJSInterfaceV2");
                }
                moduleManager.removeAll();
            }
        }
    }

    @JavascriptInterface
    public String invoke(String moduleName, String methodName, String parameters, String callbackId){

        try {
            IApiModule module = moduleManager.getModule(moduleName);
            if (module != null) {
                return module.callMethod(methodName, parameters, genJSCallback(callbackId));
            }
        }catch (Throwable e){
            MLog.errorWithThrowable(this,"invoke module = " + moduleName + ", name = "
                    + methodName + ", parameters = " + parameters + ", error happen e = " + e, e);
        }
        // An unknown module or any thrown error yields the serialised ResultData with code -1.
        return JsonParser.toJson(new ResultData(-1));
    }

    private void invokeJSCallback(final String callbackId,final String json){
        if (webViewRef!= null) {
            final WebView webView = webViewRef.get();
            if (webView != null) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String script = String.format(INVOKE_SCRIPT_FORMAT, escapeJsString(callbackId), json);
                            MLog.verbose(this, script);
                            webView.loadUrl(script);
                        }catch (Exception e){
                            MLog.logThrowable(this, e);
                        }
                    }
                };
                mainHandler.post(action);
            }
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private IApiModule.IJSCallback genJSCallback(final String callbackId){
        // A null or empty callback id gives a null callback, so modules must handle a missing
        // callback.
        if (callbackId != null && callbackId.length() > 0){
            return new IApiModule.IJSCallback() {
                @Override
                public void onResult(String json) {
                    invokeJSCallback(callbackId, json);
                }
            };
        }
        return null;
    }
}
