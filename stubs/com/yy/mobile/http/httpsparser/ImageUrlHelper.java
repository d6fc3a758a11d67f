// Stand-in for the HTTP library's com.yy.mobile.http.httpsparser.ImageUrlHelper: turns http URLs into https ones for the hosts the https config names, or for all when "force" is 1.
package com.yy.mobile.http.httpsparser;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageUrlHelper {
    private static final Map<String, Integer> CONFIG = new ConcurrentHashMap<>();

    /** The https config: "force" and per-host entries, 1 meaning https. */
    public static Map<String, Integer> getHttpsConfigMap() {
        return CONFIG;
    }

    public static Map<String, Integer> getConfigMap() {
        return CONFIG;
    }

    public static String parseUrl(String url) {
        if (url == null || !url.regionMatches(true, 0, "http://", 0, 7)) {
            return url;
        }
        Integer force = CONFIG.get("force");
        String host = Uri.parse(url).getHost();
        Integer special = host != null ? CONFIG.get(host) : null;
        boolean https = special != null ? special == 1 : force != null && force == 1;
        return https ? "https://" + url.substring(7) : url;
    }

    public static String fixUrl(String url) {
        return parseUrl(url);
    }

    public static String buildUrl(String url) {
        return parseUrl(url);
    }
}
