// Stand-in for the HTTP library's com.yy.mobile.http.httpsparser.HttpsParser: the https rewrite of ImageUrlHelper for web pages.
package com.yy.mobile.http.httpsparser;

public class HttpsParser {

    public static String parse(String url) {
        return ImageUrlHelper.parseUrl(url);
    }
}
