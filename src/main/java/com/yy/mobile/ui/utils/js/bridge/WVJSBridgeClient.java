/*
 * Connects a WebView page with native code through a JSON message bridge. Native calls to
 * sendMessage or callJsHandler build a message in sendInternal, which is then either held in
 * pendingMessages until onPageFinished injects the bridge script, or escaped and run at once
 * through executeScript. The page talks back through the JSBridge object registered as a
 * JavascriptInterface, or asks for a queue fetch by navigating to the wvjbscheme URL.
 * handleJsMessages splits each batch, passes replies to stored callbacks and routes requests to
 * registered INativeHandler instances. The class also filters navigations, asks the user about SSL
 * errors and holds a WebChromeClient that forwards page events; reset turns buffering on and
 * destroy drops all state.
 */
package com.yy.mobile.ui.utils.js.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.util.AssetUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;


import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WVJSBridgeClient extends WebViewClient implements IBridgeClient {

    private static final String TAG = "WVJSBridgeClient";
    //js接口暴露给js的接口的名字
    private static final String JS_INTERFACE_NAME = "wvJSBridgeObject";

    /**
     * Read once when the class loads, as UTF-8 text from the app's assets, and shared by every
     * instance; each onPageFinished runs the whole text again.
     */
    private static String bridgeScript;
    static {
        bridgeScript = AssetUtils.readAssetText(AppConfig.getInstance().getAppContext().getAssets(), "WebViewJavascriptBridge.js", "UTF-8");
    }
    //js通过拦截 wvjbscheme://__WVJB_QUEUE_MESSAGE__ 通知native取队列中的消息
    public static final String MESSAGE_SEPARATOR = "__WVJB_MESSAGE_SEPERATOR__";
    public static final String SCHEME = "wvjbscheme";
    /**
     * shouldOverrideUrlLoading compares both the scheme and this host case-insensitively before
     * fetching the queue.
     */
    public static final String QUEUE_MESSAGE_HOST = "__WVJB_QUEUE_MESSAGE__";


    /**
     * An outgoing message carries data plus an optional callbackId and handlerName; a reply from
     * the page carries responseId and responseData.
     */
    public static final String KEY_RESPONSE_DATA = "responseData";
    public static final String KEY_RESPONSE_ID = "responseId";
    public static final String KEY_HANDLER_NAME = "handlerName";
    public static final String KEY_CALLBACK_ID = "callbackId";
    public static final String KEY_DATA = "data";
    /**
     * Name of the page handler that notifyUnsupportedApi calls; the string is sent exactly as
     * spelled here.
     */
    public static final String BRIDGE_EVENT_HANDLER = "brdigeEventHandler";
    public static final String API_UNSUPPORTED_EVENT = "ApiUnSupportedEvent";


    /**
     * Starts empty so the first onPageFinished always counts as a URL change; the comparison
     * ignores case.
     */
    private String currentUrl = "";
    /**
     * Source of callback ids: the first message with a callback gets java_CB_1, the next
     * java_CB_2; reset sets it back to 1.
     */
    private long callbackCounter = 1L;
    /**
     * Holds native callbacks by id until a reply with the same responseId arrives; reset and
     * destroy clear it.
     */
    private HashMap<String, IJavascriptCallback> callbacks = new HashMap<String, IJavascriptCallback>();
    /**
     * One handler per name; registering a name again replaces the earlier handler.
     */
    private HashMap<String, INativeHandler> nativeHandlers = new HashMap<String, INativeHandler>();
    /**
     * Null means messages are dispatched at once; a list means they are buffered until
     * onPageFinished flushes them and sets this back to null.
     */
    private ArrayList<JSONObject> pendingMessages = null;
    /**
     * Cleared by http and https page starts; only setPageReady sets it true.
     */
    private boolean pageReady = false;
    /**
     * Remembers the last "continue" choice in the SSL dialog, so later errors for the same host
     * proceed without asking again.
     */
    private boolean sslErrorAccepted = false;
    private String sslErrorAcceptedHost = null;
    /**
     * Weak, so the client does not keep the WebView alive; get() returns null after collection or
     * destroy, and dispatchMessage then drops messages.
     */
    private WeakReference<WebView> webViewRef;

    /**
     * @param webView  WebView需要显示js类库的WebView
     * @param schemeInitUrl 初始url，仅用于日志输出
     */
    public WVJSBridgeClient(WebView webView, String schemeInitUrl) {

        // With no WebView, nothing is registered and webViewRef stays null.
        if (webView == null) {
            Logger2.w(this, "WVJSBridgeClient must create with a webview not nullable.");
            return;
        }

        webViewRef = new WeakReference<WebView>(webView);

        //init api for js
        JSBridge jsBridge = new JSBridge(this);
        // The page sees the JSBridge object under the name wvJSBridgeObject; it is built with this
        // client so its calls can reach the IBridgeClient methods.
        webView.addJavascriptInterface(jsBridge, JS_INTERFACE_NAME);

        if (!Logger2.isDisabled()) {
            Logger2.d(this, "WVJSBridgeClient addJavascriptInterface " + JS_INTERFACE_NAME + ", webView=" + webView + ",----bridge=" + jsBridge + ",----url=" + schemeInitUrl);
        }
    }

    /**
     * A fixed string, the same on every device.
     */
    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
    }

    public static String getClientInfo() {
        VersionUtils.VersionInfo versionInfo = VersionUtils.getVersionInfo(AppConfig.getInstance().getAppContext());
        // Uses the app id from HostStore only when both the instance and its state exist;
        // otherwise the fixed fallback is used.
        String appId = HostStore.INSTANCE != null && HostStore.INSTANCE.getState() != null
                ? HostStore.INSTANCE.getState().getAppId() : "yymand";
        // Builds " YY(ClientVersion:<name>,ClientVerCode:<versionInfo
        // text>，ClientEdition:<appId>)"; the result starts with a space.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" YY(");
        stringBuilder.append("ClientVersion:").append(versionInfo.getVersionName());
        stringBuilder.append(",ClientVerCode:").append(versionInfo.toString());
        stringBuilder.append("，ClientEdition:").append(appId).append(")");
        return stringBuilder.toString();
    }

    public void sendMessage(Object data) {
        this.sendMessage(data, null);
    }

    /**
     * Sent with no handler name; a non-null callback gets a callbackId and waits in callbacks for
     * the page's reply.
     */
    public void sendMessage(Object data, IJavascriptCallback responseCallback) {
        sendInternal(data, responseCallback, null);
    }


    @Override
    public void registerHandler(String handlerName, INativeHandler nativeHandler) {
        nativeHandlers.put(handlerName, nativeHandler);
    }

    @Override
    public void unregisterHandler(String handlerName) {
        nativeHandlers.remove(handlerName);
    }

    /**
     * Detaches the interface from the page, then empties handlers, callbacks and the buffer, so
     * later replies find nothing and dispatchMessage returns early.
     */
    @Override
    public void destroy() {
        WebView webView = webViewRef.get();

        if (webView != null) {

            if (!Logger2.isDisabled()) {
                Logger2.d(this, "WVJSBridgeClient removeJavascriptInterface. view=" + webView);
            }

            removeInterface(webView, JS_INTERFACE_NAME);

            webViewRef.clear();
        }

        nativeHandlers.clear();
        callbacks.clear();

        if (pendingMessages != null) {
            pendingMessages.clear();
        }
    }

    /**
     * 以下是给js调用的接口
     */
    @Override
    public void onJsHandlerNotFound(String callbackId, String jsHandlerNotFound) {

        // Forwards only when the id is still stored; the entry stays in callbacks afterwards.
        if (!Logger2.isDisabled()) {
            Logger2.d(this, "jdoe, jsHandlerNotFound callbackId =  " + callbackId + ", handlerName = " + jsHandlerNotFound);
        }

        if (callbacks.containsKey(callbackId)) {
            callbacks.get(callbackId).onHandlerNotFound(callbackId, jsHandlerNotFound);
        }
    }

    @Override
    public void callJsHandler(String handlerName) {
        callJsHandler(handlerName, null);
    }

    @Override
    public void callJsHandler(String handlerName, Object data) {
        callJsHandler(handlerName, data, null);
    }

    /**
     * All callJsHandler overloads end here; a null callback means the message carries no
     * callbackId.
     */
    @Override
    public void callJsHandler(String handlerName, Object data, IJavascriptCallback responseCallback) {
        sendInternal(data, responseCallback, handlerName);
    }

    @Override
    public void reset() {
        if (pendingMessages != null) {
            pendingMessages.clear();
        }

        // A fresh list turns buffering on, so messages sent during the next load wait for
        // onPageFinished.
        pendingMessages = new ArrayList<JSONObject>();

        // Ids issued before the reset are no longer found when the page replies to them.
        callbacks.clear();

        callbackCounter = 1L;
    }

    @Override
    public void handleJsMessages(String msgs) {

        // Null or empty input does nothing.
        if (TextUtils.isEmpty(msgs)) return;

        if (!Logger2.isDisabled()) {
            Logger2.d(this, "jdoe, returnValueFromJavaScript msgs = " + msgs);
        }
        // Splits the batch, so "{...}__WVJB_MESSAGE_SEPERATOR__{...}" gives two slices; each is
        // parsed alone, and a bad slice is logged by the outer catch while the loop goes on.
        String[] msgSlices = msgs.split(MESSAGE_SEPARATOR);
        for (String msgSlice : msgSlices) {
            try {
                JSONObject resultObj = new JSONObject(msgSlice);

                // optString gives "" when the key is absent, so a non-empty responseId marks a
                // reply to a message native code sent.
                String responseId = resultObj.optString(KEY_RESPONSE_ID);
                if (!StringUtils2.isEmpty(responseId)) {
                    IJavascriptCallback responseCallback = callbacks.get(responseId);
                    if (responseCallback == null) {
                        // An unknown responseId ends the whole method, so slices after it in the
                        // same batch are not handled.
                        return;
                    }
                    // get throws when responseData is absent; the outer catch logs it and the
                    // callback stays registered.
                    Object responseData = resultObj.get(KEY_RESPONSE_DATA);
                    responseCallback.onResult(responseData);
                    // Removed after onResult, so each id is answered once.
                    callbacks.remove(responseId);
                } else {

                    final String callbackId = resultObj.optString(KEY_CALLBACK_ID);
                    IJavascriptCallback responseCallback;

                    // The page wants an answer: the handler's result goes back as a message whose
                    // responseId is the page's callbackId, and goes through queueMessage, so it is
                    // buffered during a load.
                    if (callbackId != null && !callbackId.equals("")) {
                        responseCallback = new IJavascriptCallback() {
                            @Override
                            public void onResult(Object returnValue) {
                                try {
                                    JSONObject msg = new JSONObject();
                                    msg.put(KEY_RESPONSE_ID, callbackId);
                                    msg.put(KEY_RESPONSE_DATA, returnValue);
                                    queueMessage(msg);
                                } catch (Throwable t) {
                                    Logger2.e(TAG, t);
                                }
                            }

                            @Override
                            public void onHandlerNotFound(String callbackId, String jsHandler) {
                            }
                        };
                    } else {
                        // No callbackId from the page, so any result the handler gives is dropped.
                        responseCallback = new IJavascriptCallback() {
                            @Override
                            public void onResult(Object returnValue) {
                                //nothing to do here...
                            }

                            @Override
                            public void onHandlerNotFound(String callbackId, String jsHandler) {
                            }
                        };
                    }

                    String handlerName = resultObj.optString(KEY_HANDLER_NAME);
                    // A slice with neither responseId nor handlerName is skipped.
                    if (handlerName == null || handlerName.equals("")) {
                        continue;
                    }
                    INativeHandler nativeHandler = nativeHandlers.get(handlerName);
                    if (nativeHandler == null) {
                        Logger2.w(TAG + " returnValueFromJavaScript", "no such handler " + handlerName);
                        // The page is told about the unknown name through its bridge event
                        // handler.
                        notifyUnsupportedApi(handlerName);
                        continue;
                    }
                    try {
                        // The data is always read as text and then re-parsed by its first
                        // character: {"a":1} gives a JSONObject, [1,2] a JSONArray, abc stays a
                        // String, and a missing value becomes null.
                        String stringData = resultObj.optString(KEY_DATA);

                        if (stringData.startsWith("{")) {
                            JSONObject jsData = new JSONObject(stringData);
                            nativeHandler.handle(jsData, responseCallback);
                        } else if (stringData.startsWith("[")) {
                            JSONArray jsArr = new JSONArray(stringData);
                            nativeHandler.handle(jsArr, responseCallback);
                        } else {
                            if (stringData.equals("")) {
                                stringData = null;
                            }
                            nativeHandler.handle(stringData, responseCallback);
                        }
                    } catch (Throwable t) {
                        // A handler that throws is logged here, so later slices are still handled.
                        Logger2.e(TAG, t);
                    }
                }
            } catch (Throwable t) {
                Logger2.e(TAG, t);
            }
        }
    }

    /**
     * Routes every outgoing message: buffered while pendingMessages exists, otherwise sent now.
     */
    private void queueMessage(JSONObject message) {
        if (pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {

        WebView webView = webViewRef.get();

        if (webView == null) {
            return;
        }

        if (message == null) {
            return;
        }

        // Escapes the JSON so it fits in a single-quoted JavaScript string. Backslashes go first;
        // otherwise the backslashes added for quotes would be doubled. For example {"k":"a'b"}
        // becomes {\"k\":\"a\'b\"}.
        String messageJSON = message.toString().replace("\\", "\\\\")
                .replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\f", "\\f");

        if (messageJSON == null) {
            return;
        }

        if (!Logger2.isDisabled()) {
            Logger2.d(this, "jdoe, dispathMessage msg = " + messageJSON);
        }

        // Hands the escaped text to the page function dispatchMsgToJs.
        executeScript(webView, "javascript:dispatchMsgToJs('" + messageJSON + "')");
    }

    private void injectBridge(WebView webView) {

        if (!Logger2.isDisabled()) {
            Logger2.d(this, "jdoe dispatchJSBridgeReadyEvent");
        }

        // Runs the whole asset text as a javascript: script on the current page.
        executeScript(webView, "javascript:" + bridgeScript);
    }

    private void fetchQueue(WebView webView) {
        // The native side of the queue notification: runs _fetchQueue on the page's
        // WebViewJavascriptBridge object.
        executeScript(webView, "javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    /**
     * 组装消息并发送给js
     *
     * @param data
     * @param responseCallBack 有值时为消息生成callbackId
     * @param handlerName      目标js处理器名
     */
    private void sendInternal(Object data, IJavascriptCallback responseCallBack, String handlerName) {

        try {
            JSONObject message = new JSONObject();

            // org.json drops the key when the value is null, so null data gives a message with no
            // data field.
            message.put(KEY_DATA, data);

            if (responseCallBack != null) {
                // Post-increment: this message gets the current count and the next one gets count
                // + 1.
                String callbackStr = "java_CB_" + (callbackCounter++);
                message.put(KEY_CALLBACK_ID, callbackStr);
                callbacks.put(callbackStr, responseCallBack);
            }

            if (handlerName != null) {
                message.put(KEY_HANDLER_NAME, handlerName);
            }

            queueMessage(message);
        } catch (Throwable t) {
            Logger2.e(TAG, t);
        }
    }

    /**
     * @api 以下是几个生命周期的拦截
     */

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!Logger2.isDisabled()) {
            Logger2.d(this, "msmith load web url = " + url);
        }

        // 微信支付链接交给系统打开

        final Uri uri = Uri.parse(url);
        // Branches are tried in order and every one returns true, so the WebView never loads a URL
        // itself; ordinary URLs are reloaded through loadUrl. This payment-app URL is handed to
        // the system as a VIEW intent, and a failure to start it is only logged.
        if (url.startsWith("weixin://wap/pay?appid")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                if (!Logger2.isDisabled()) {
                    Logger2.d(this, "start weixin error " + e.toString());
                }
            }
        } else if (url.startsWith("intent://platformapi/startapp?")) {
            try {
                Intent intent = null;
                try {
                    // intent: URLs are parsed into an Intent; the BROWSABLE category is added and
                    // component and selector are cleared, so resolution goes through intent
                    // filters. A parse failure leaves intent null, and the outer catch logs
                    // whatever startActivity then throws.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                } catch (URISyntaxException e) {
                    Logger2.w(this, e.getMessage());
                }
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Logger2.w(this, e.getMessage());
            }

        } else if ("mp4".equalsIgnoreCase(MimeTypeMap.getSingleton().getFileExtensionFromUrl(url))) {
            if (!Logger2.isDisabled()) {
                Logger2.d(this, "mp4 url " + url);
            }
            // mp4 URLs go to playVideo and are not loaded; the cast requires the WebView's context
            // to be an Activity.
            playVideo((Activity) view.getContext(), url);
        } else if (uri.getScheme().equalsIgnoreCase(SCHEME)) {

            // Bridge URLs are never loaded; only the queue host starts a fetch, and any other host
            // is ignored.
            if (uri.getHost().equalsIgnoreCase(QUEUE_MESSAGE_HOST)) {
                fetchQueue(view);
            }
        } else {
            loadUrl(view, url);
        }

        return true;
    }

    private void loadUrl(final WebView webView, final String url) {

        // Null view or URL does nothing; the load is posted to the UI thread of the Activity that
        // owns the WebView, and a non-Activity context fails the cast.
        if (webView == null || url == null) {
            return;
        }

        ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl(url);
                } catch (Exception e) {
                    Logger2.e(this, e);
                }
            }
        });
    }

    private void executeScript(final WebView webView, final String script) {

        // API 18 and below have no evaluateJavascript, so the javascript: text is loaded as a URL
        // instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            loadUrl(webView, script);
        } else {
            if (webView == null || StringUtils2.isEmpty(script)) {
                return;
            }

            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {

                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            try {
                                // The result is not read (null callback); if evaluation throws,
                                // the same text is loaded as a URL instead.
                                webView.evaluateJavascript(script, null);
                            } catch (Exception e) {
                                Logger2.e(this, e);
                                Logger2.i(this, "switch to call loadUrl");
                                webView.loadUrl(script);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });
        }
    }

    /**
     * Sends {"type":"ApiUnSupportedEvent","apiUri":<name>} to the page's bridge event handler,
     * with no callback.
     */
    private void notifyUnsupportedApi(String apiUri) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", API_UNSUPPORTED_EVENT);
            jsonObject.put("apiUri", apiUri);
            callJsHandler(BRIDGE_EVENT_HANDLER, jsonObject);
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (!Logger2.isDisabled()) {
            Logger2.d(this, "onLoadResource url = " + url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger2.w(this, "onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);

        // Blanks the failed content, then shows the bundled failure page; the load goes through
        // loadUrl, so it runs on the UI thread.
        view.clearView();
        loadUrl(view, "file:///android_asset/load_page_fail.html");
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
        Logger2.i(TAG, "onReceivedSslError");
        // Null when the error has no URL or the URL has no host, and then the remembered choice
        // never applies.
        final String errorHost = hostOf(error != null ? error.getUrl() : null);
        // Proceeds silently only after an earlier "continue" for the same host, compared without
        // case.
        if (sslErrorAccepted && errorHost != null && errorHost.equalsIgnoreCase(sslErrorAcceptedHost)) {
            sslHandler.proceed();
            return;
        }

        // The dialog needs a live WebView context; without one, no dialog is shown and the handler
        // is not answered here.
        if (webViewRef != null && webViewRef.get() != null && webViewRef.get().getContext() != null) {
            final String message = "当前网站证书非法或包含错误，是否信任并继续访问";
            DialogLinkManager manager = new DialogLinkManager(webViewRef.get().getContext());
            manager.showCustomDialog(new OkCancelDialog(message, "继续访问", "取消", false, new OkCancelDialogListener() {
                @Override
                public void onCancel() {
                    // Cancel forgets any remembered host, so the next error asks again.
                    sslErrorAccepted = false;
                    sslErrorAcceptedHost = null;
                    Logger2.i(TAG, "onReceivedSslError onCancel");
                    sslHandler.cancel();
                }

                @Override
                public void onOk() {
                    Logger2.i(TAG, "onReceivedSslError onOk");
                    // Remembers only this host and replaces any host accepted before.
                    sslErrorAccepted = true;
                    sslErrorAcceptedHost = errorHost;
                    sslHandler.proceed();
                }
            }));
        }
    }

    /**
     * Returns null for a null URL, a URL with no host, or a parse that throws.
     */
    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Only http and https starts clear pageReady; other schemes leave it as it was.
        if (!StringUtils2.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            pageReady = false;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (!Logger2.isDisabled()) {
            Logger2.d(this, "web onPageFinished url = " + url);
        }

        boolean isUrlChanged = !currentUrl.equalsIgnoreCase(url);
        if (isUrlChanged) {
            currentUrl = url;
        }

        // Injected on every finish, even for a repeat of the same URL; the injection is queued on
        // the UI thread ahead of the buffered messages.
        injectBridge(view);

        if (pendingMessages != null) {
            if (!pendingMessages.isEmpty()) {
                for (JSONObject msg : pendingMessages) {
                    dispatchMessage(msg);
                }
                pendingMessages.clear();
            }
        }

        // Buffering stops here; later messages go straight to the page until reset is called
        // again.
        pendingMessages = null;
    }

    /**
     * mp4 链接的处理入口，目前不做处理
     */
    private void playVideo(Activity context, String url) {
    }

    /**
     * Only this setter sets the flag true; onPageStarted clears it.
     */
    public void setPageReady(final boolean isReady) {
        this.pageReady = isReady;
    }

    public boolean getPageReady() {
        return this.pageReady;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void removeInterface(WebView webView, String interfaceName) {
        // removeJavascriptInterface exists only from API 11; on older systems the interface stays
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webView.removeJavascriptInterface(interfaceName);
    }

    /**
     * Runs the default WebChromeClient behaviour and also passes titles, custom views and
     * file-chooser requests to one AppearanceCallback.
     */
    public static class BridgeWebChromeClient extends WebChromeClient {

        /**
         * Null means the events are only logged and given their default handling.
         */
        private AppearanceCallback mAppearanceCallack;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Logs console output, then lets the default handling decide the return value.
            if (!Logger2.isDisabled()) {
                Logger2.d(this, "javascript console:" + consoleMessage.message()
                        + ",lineNumber=" + consoleMessage.lineNumber()
                        + ",messageLevel=" + consoleMessage.messageLevel());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            if (!Logger2.isDisabled()) {
                Logger2.d(this, "jdoe, title = " + title + ", mAppearanceCallack = " + mAppearanceCallack);
            }
            super.onReceivedTitle(view, title);

            // Forwarded after the default handling, and only when a callback is set.
            if (mAppearanceCallack != null) {
                mAppearanceCallack.onTitleChanged(view, title);
            }
        }

        // file upload callback (Android 3.0 (API level 11)-)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Logger2.i(this, "call openFileChooser GTE HoneyComb.");
            doOpenFileChooser(uploadMsg);
        }

        // file upload callback (Android 4.1 (API level 16)-)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger2.i(this, "call openFileChooser GTE JellyBean.");
            doOpenFileChooser(uploadMsg);
        }


        // file upload callback (Android 2.2)
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger2.i(this, "call openFileChooser LT HoneyComb.");
            doOpenFileChooser(uploadMsg);
        }

        /**
         * All three openFileChooser overloads end here, ignoring acceptType and capture; with no
         * callback set, uploadMsg is never answered.
         */
        private void doOpenFileChooser(ValueCallback<Uri> uploadMsg) {
            if (!Logger2.isDisabled()) {
                Logger2.d(this, "jdoe, uploadFile = " + uploadMsg);
            }
            if (mAppearanceCallack != null) {
                mAppearanceCallack.onFileChooserRequested(uploadMsg);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Both onShowCustomView forms call the same callback method; the requestedOrientation
            // of the other form is not passed on.
            super.onShowCustomView(view, callback);
            if (!Logger2.isDisabled()) {
                Logger2.d(this, "jdoe, onShowCustomView1 view = " + view);
            }
            if (mAppearanceCallack != null) {
                mAppearanceCallack.onCustomViewShown(view, callback);
            }

        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            // The orientation form is handled only on API 14 and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                super.onShowCustomView(view, requestedOrientation, callback);
                if (mAppearanceCallack != null) {
                    mAppearanceCallack.onCustomViewShown(view, callback);
                }
                if (!Logger2.isDisabled()) {
                    Logger2.d(this, "jdoe, onShowCustomView2 view = " + view);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (!Logger2.isDisabled()) {
                Logger2.d(this, "jdoe, onHideCustomView");
            }
            // Pairs with onCustomViewShown so the callback owner can undo the full-screen view.
            if (mAppearanceCallack != null) {
                mAppearanceCallack.onCustomViewHidden();
            }
        }

        /**
         * Replaces any earlier callback; passing null stops the forwarding.
         */
        public void setAppearanceCallack(AppearanceCallback appearanceCallack) {
            mAppearanceCallack = appearanceCallack;
        }

        /**
         * Implemented by the screen that owns the WebView to react to page title changes,
         * full-screen video views and file upload requests.
         */
        public interface AppearanceCallback {
            void onTitleChanged(WebView view, String title);

            void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback);

            void onCustomViewHidden();

            void onFileChooserRequested(ValueCallback<Uri> uploadMsg);
        }
    }
}
