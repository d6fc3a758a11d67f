/*
 * When a URL contains the configured host and the configured package is not installed, the URL is
 * handed to the page's businessAppJump JavaScript function and claimed; otherwise the parent chain
 * decides.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

import java.util.Locale;

import com.yy.mobile.ui.utils.PackageUtils;

/**
 * 未安装app跳浏览器
 */
public class PullBrowserClient extends CommonWebViewClient {

    @Override public LoadValue handleUrl(WebView webView, String url) {
        LoadValue loadValue;
        if(params != null && url.contains(params.host) && !PackageUtils.isPackageInstalled(webView.getContext(),params.pkgName)){
            //app没有安装，交给页面的businessAppJump处理
            try{
                // The URL is escaped before it is placed inside the single-quoted JavaScript
                // string; any exception from loadUrl is swallowed.
                webView.loadUrl("javascript:businessAppJump('" + escapeJsString(url) + "')");
            }catch (Exception e){
            }
            loadValue = LoadValue.TRUE;
        }else{
            loadValue = super.handleUrl(webView,url);
        }
        return loadValue;
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
