// Stand-in for the mobile framework's cache CacheGetCallback (com.yy.mobile.cache): receives a cached value.
package com.yy.mobile.cache;

/** Receives the value read from the cache; null when nothing is stored under the key. */
public interface CacheGetCallback {
    void onResult(String result) throws Exception;
}
