// Stand-in for the mobile framework's rich text media MediaRequestManager (com.yy.mobile.richtext.media): the request queue of rich text media.
package com.yy.mobile.richtext.media;

import com.yy.mobile.http.QueryManager;

/** Runs the downloads of rich text media on their own small queue. */
public final class MediaRequestManager {

    private static final MediaRequestManager INSTANCE = new MediaRequestManager();

    private QueryManager queryManager;

    private MediaRequestManager() {
    }

    public static MediaRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized QueryManager getQueryManager() {
        if (queryManager == null || queryManager.isShutdown()) {
            queryManager = new QueryManager(2);
        }
        return queryManager;
    }
}
