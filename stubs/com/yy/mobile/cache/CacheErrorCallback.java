// Stand-in for the mobile framework's cache CacheErrorCallback (com.yy.mobile.cache): told when a cache read fails.
package com.yy.mobile.cache;

/** Told when a read finds nothing usable under the key or the cache cannot be read. */
public interface CacheErrorCallback {
    void onError(CacheException e) throws Exception;
}
