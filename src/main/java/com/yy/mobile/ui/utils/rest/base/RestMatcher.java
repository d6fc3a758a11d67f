/*
 * Wraps Android's UriMatcher so that each IRestApiEx's authority and path resolve to its integer
 * code.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.content.UriMatcher;
import android.net.Uri;

public class RestMatcher {

    public static final int NO_MATCH = -1;

    /**
     * The root is built with UriMatcher.NO_MATCH, which is -1, so unmatched URIs return the same
     * value as this class's NO_MATCH.
     */
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public void addRestApi(IRestApiEx restApi) {
        if (restApi != null) {
            uriMatcher.addURI(restApi.getAuthority(), restApi.getPath(), restApi.getCode());
        }
    }

    public int match(Uri uri) {
        if (uri == null) {
            return NO_MATCH;
        }
        return uriMatcher.match(uri);
    }
}
