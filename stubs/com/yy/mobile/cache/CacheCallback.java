// Stand-in for the mobile framework's cache CacheCallback (com.yy.mobile.cache): receives a cached value.
package com.yy.mobile.cache;

/** A cache read callback, as the channel cores name it. */
public interface CacheCallback extends CacheGetCallback {
}
