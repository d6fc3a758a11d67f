// Stands in for the video player SDK's cache manager: the stand-in player streams through MediaPlayer and caches nothing.
package com.yy.mobile.sdkwrapper.player;

import java.io.File;

public enum CacheManagerWrapper {
    INSTANCE;

    /** No player cache is ever written, so its size is 0. */
    public long getCacheFileSize() {
        return 0;
    }

    /** No player cache is ever written under the folder, so there is nothing to delete. */
    public void deleteCache(File dir) {
    }
}
