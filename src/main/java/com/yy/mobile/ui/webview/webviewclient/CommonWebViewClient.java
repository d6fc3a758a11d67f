/*
 * Base of a chain of URL handlers for a WebView: each client may hold a parent, and handleUrl
 * returns TRUE or FALSE when some client in the chain claims the URL, else NOT_CATCH. Subclasses
 * test their own ClientParams first and fall back to super, which asks the parent.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

public class CommonWebViewClient {
    /**
     * NOT_CATCH means no client in the chain took the URL.
     */
    public static enum LoadValue {
        TRUE, FALSE, NOT_CATCH;
    }

    public static enum ClientType {
        APP(1), //app机制
        BROWSER(2), //浏览器
        HOSTNOTHING(3), //域名不处理
        SCHEMENOTHING(4); //scheme不处理

        private int value = 0;

        private ClientType(int value){
            this.value = value;
        }

        /**
         * Overloads the generated valueOf(String); any code other than 1, 2 or 3, including 4, 0
         * and negatives, maps to SCHEMENOTHING.
         */
        public static ClientType valueOf(int value){
            ClientType clientType;
            switch (value){
                case 1:
                    clientType = APP;
                    break;
                case 2:
                    clientType = BROWSER;
                    break;
                case 3:
                    clientType = HOSTNOTHING;
                    break;
                default:
                    clientType = SCHEMENOTHING;
            }
            return clientType;
        }

        public int value() {
            return value;
        }
    }

    private CommonWebViewClient parentClient;

    protected ClientParams params;

    public CommonWebViewClient() {}

    public CommonWebViewClient(CommonWebViewClient parentClient) {
        this.parentClient = parentClient;
    }

    public void setParentClient(CommonWebViewClient parentClient) {
        this.parentClient = parentClient;
    }

    public void setParams(ClientParams params) {
        this.params = params;
    }

    /**
     * Walks up the parents: e.g. a DoNothingClient whose parent is a PullAppClient returns TRUE
     * for its host, else the PullAppClient's answer; a client with no parent returns NOT_CATCH.
     */
    public LoadValue handleUrl(WebView webView, String url) {
        LoadValue loadValue = LoadValue.NOT_CATCH;
        if(parentClient != null){
            loadValue = parentClient.handleUrl(webView, url);
            if(LoadValue.TRUE.equals(loadValue) || LoadValue.FALSE.equals(loadValue)){
                return loadValue;
            }
        }
        return LoadValue.NOT_CATCH;
    }
}
