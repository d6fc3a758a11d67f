// Stand-in for the mobile framework's cache CacheClientFactory (com.yy.mobile.cache): hands out the app's cache client.
package com.yy.mobile.cache;

import com.yy.mobile.config.AppConfig;

import java.io.File;

/** The one cache client of the app, kept in the app's cache directory; null before start-up. */
public final class CacheClientFactory {

    private static CacheClient client;

    private CacheClientFactory() {
    }

    public static synchronized CacheClient getCacheClient() {
        if (client == null) {
            File dir = AppConfig.getInstance().getCacheDir();
            if (dir == null) {
                return null;
            }
            client = new CacheClient(new File(dir, "cacheclient"));
        }
        return client;
    }
}
