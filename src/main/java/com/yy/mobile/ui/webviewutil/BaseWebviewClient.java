/*
 * A WebViewClient that takes over every navigation: shouldOverrideUrlLoading always returns true
 * and then launches an external intent for two URL prefixes, sends .mp4 links to playVideo, or
 * loads the URL itself on the UI thread. Load errors swap the page for a bundled asset page, and
 * SSL errors are put to the user in an ok/cancel dialog that proceeds or cancels the handler. The
 * WebView is held through a WeakReference so this client does not keep it alive.
 */
package com.yy.mobile.ui.webviewutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.util.log.Logger2;


import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

/**
 * 用来统一处理 WebView 相关逻辑的基类
 */
@SuppressLint({"SetJavaScriptEnabled"})
public class BaseWebviewClient extends WebViewClient {
    // Stays null when built with a null WebView; onReceivedSslError checks for that before use.
    private WeakReference<WebView> webViewRef;
    // Starts empty, so the first finished page always differs from it.
    private String lastUrl = "";
    private boolean sslAllowed = false;

    // A null WebView only logs an error; the object is still built.
    public BaseWebviewClient(WebView webView) {
        if (webView != null) {
            webViewRef = new WeakReference<WebView>(webView);
        } else {
            Logger2.error(this, "WVJSBridgeClient must create with a webview not nullable.");
        }
    }

    public void clearWebView() {
        WebView webView = webViewRef.get();
        if (webView != null) {
            webViewRef.clear();
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        if (!Logger2.isReleaseVersion()) {
            Logger2.debug(this, "jsmith load web url = " + url);
        }
        // URLs with this prefix are opened in an external app; startActivity throws if nothing can
        // handle the intent, so the failure is caught and only logged.
        if (url.startsWith("weixin://wap/pay?appid")) {
            // 如果没有安装微信的话，启动微信就崩溃了，需要处理一下
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try{
                view.getContext().startActivity(intent);
            }catch(Exception weixinE){
                if(!Logger2.isReleaseVersion()){
                    Logger2.debug(this, "start weixin error " + weixinE.toString());
                }
            }
        } else if (url.startsWith("intent://platformapi/startapp?")) {
            try {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                } catch (URISyntaxException e) {
                    // If parsing fails, intent stays null, startActivity below throws, and the
                    // outer catch logs it.
                    Logger2.error(this, e.getMessage());
                }
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Logger2.error(this, e.getMessage());
            }
        } else {
            MimeTypeMap webMap = MimeTypeMap.getSingleton();
            if ("mp4".equalsIgnoreCase(webMap.getFileExtensionFromUrl(url))) {
                if (!Logger2.isReleaseVersion()) {
                    Logger2.debug(this, "mp4 url " + url);
                }
                // Casts the context to Activity, so the WebView must have been created with an
                // Activity context.
                playVideo((Activity) view.getContext(), url);
            } else {
                loadUrlOnUiThread(view, url);
            }
        }
        // Returning true tells the WebView not to load the URL itself; the branches above do any
        // launching or loading instead.
        return true;
    }

    // A null view or URL is ignored. The load is posted through the view's Activity so it runs on
    // the UI thread, and exceptions from loadUrl are logged rather than thrown.
    private void loadUrlOnUiThread(final WebView view, final String url) {
        if (view == null || url == null) {
            return;
        }
        ((Activity) view.getContext()).runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                    Logger2.logException(this, e);
                }
            }
        });
    }

    private void playVideo(Activity activity, String realUrl) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (!Logger2.isReleaseVersion()) {
            Logger2.debug(this, "onLoadResource url = " + url);
        }

    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger2.error(this,"onReceivedError errorCode:"+errorCode+",description:"+description+",failingUrl:"+failingUrl);
        // Blanks the current content before the local error page is loaded.
        view.clearView();
        //读取本地加载失败html进行展示
        String url = "file:///android_asset/load_page_fail.html";
        loadUrlOnUiThread(view, url);
    }


    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        Logger2.info("WVJSBridgeClient", "onReceivedSslError");
        // A dialog needs a live WebView with a context; if the reference is empty the method
        // returns without calling proceed or cancel on the handler.
        if (webViewRef != null && webViewRef.get() != null && webViewRef.get()
                .getContext() != null) {
            DialogLinkManager manager = new DialogLinkManager(webViewRef.get().getContext());
            manager.showCustomDialog(new OkCancelDialog("当前网站证书非法或包含错误，是否信任并继续访问", "继续访问", "取消",
                    false, new OkCancelDialogListener() {
                @Override public void onCancel() {
                    sslAllowed = false;
                    Logger2.info("WVJSBridgeClient", "onReceivedSslError onCancel");
                    handler.cancel();
                }

                // proceed continues loading despite the certificate error, while cancel in the
                // other branch stops the load.
                @Override public void onOk() {
                    Logger2.info("WVJSBridgeClient", "onReceivedSslError onOk");
                    handler.proceed();
                }
            }));

        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        super.onPageStarted(view, url, icon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!Logger2.isReleaseVersion()) {
            Logger2.debug(this, "web onPageFinished url = " + url);
        }
        // Case-insensitive comparison: a URL differing only in letter case does not replace
        // lastUrl.
        if (!lastUrl.equalsIgnoreCase(url)) {
            lastUrl = url;
        }
    }


}
