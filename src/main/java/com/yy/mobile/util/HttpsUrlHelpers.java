package com.yy.mobile.util;

/**
 * Rewrites web addresses to be fetched over HTTPS.
 */
public class HttpsUrlHelpers {

    /** "http://host/a.png" becomes "https://host/a.png"; other texts stay as they are. */
    public static String formatUrl(String url) {
        if (url != null && url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }
}
