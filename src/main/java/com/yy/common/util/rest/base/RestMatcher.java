package com.yy.common.util.rest.base;

import android.content.UriMatcher;
import android.net.Uri;

import com.yy.mobile.ui.utils.rest.base.IRestApiEx;

public class RestMatcher {

    public static final int NO_MATCH = UriMatcher.NO_MATCH;

    private UriMatcher matcher;

    public RestMatcher() {
        // The root code is NO_MATCH, so a uri that no registered api covers yields NO_MATCH.
        matcher = new UriMatcher(NO_MATCH);
    }

    /**
     * Registers the api's authority and path with the code to return when it is matched.
     *
     * @param apiEx apiEx
     */
    public void addApi(IRestApiEx apiEx) {
        // Null apis are skipped rather than registered.
        if (apiEx != null) {
            matcher.addURI(apiEx.getAuthority(), apiEx.getPath(), apiEx.getCode());
        }
    }

    /**
     * Try to match against the path in a url.
     *
     * @param uri The url whose path we will match against.
     * @return The code for the first matching URL, or NO_MATCH
     */
    public int match(Uri uri) {
        // A null uri returns NO_MATCH without reaching UriMatcher.
        if (uri == null) {
            return NO_MATCH;
        }
        return matcher.match(uri);
    }
}
