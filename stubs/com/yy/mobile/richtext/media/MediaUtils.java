// Stand-in for the mobile framework's rich text media MediaUtils (com.yy.mobile.richtext.media).
package com.yy.mobile.richtext.media;

/** URL helpers of the media filters. */
public final class MediaUtils {

    private MediaUtils() {
    }

    public static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
