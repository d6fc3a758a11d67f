/*
 * Sends URLs starting with the configured scheme to the system as an ACTION_VIEW intent and claims
 * them; other URLs go to the parent chain.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.yy.mobile.util.log.Logger2;

public class PullAppClient extends CommonWebViewClient {
    @Override public LoadValue handleUrl(WebView webView, String url) {
        LoadValue loadValue;
        if(params != null && url.startsWith(params.scheme)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // If no activity can take the intent the exception is only logged, and the URL is
            // still claimed as TRUE, so the WebView does not load it.
            try{
                webView.getContext().startActivity(intent);
            }catch(Exception weixinE){
                if(!Logger2.isReleaseVersion()){
                    Logger2.debug(this, "start weixin error " + weixinE.toString());
                }
            }
            loadValue = LoadValue.TRUE;
        }else{
            loadValue = super.handleUrl(webView,url);
        }
        return loadValue;

    }
}
