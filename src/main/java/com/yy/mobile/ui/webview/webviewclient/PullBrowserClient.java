package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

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
                webView.loadUrl("javascript:businessAppJump('" + url + "')");
            }catch (Exception e){
            }
            loadValue = LoadValue.TRUE;
        }else{
            loadValue = super.handleUrl(webView,url);
        }
        return loadValue;
    }
}
