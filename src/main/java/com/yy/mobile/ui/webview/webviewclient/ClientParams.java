/*
 * Link-filter settings from a web page; PureWebview blocks urls that start with scheme or contain
 * host.
 */
package com.yy.mobile.ui.webview.webviewclient;

/**
 * What a web page asks of its web view's link handling: the ids of the link filters to put in
 * place, and what they match (a scheme, a host) or open (an app's package).
 */
public class ClientParams {

    public int[] filterIdList;

    public String scheme;

    public String host;

    public String pkgName;
}
