/*
 * Lets an object hold a Cache, its current entry and a CacheController, and report a name.
 */
package com.yy.core.config.cache;

public interface CacheControllable {
    void setCache(Cache cache);

    Cache getCache();

    void setEntry(Cache.Entry entry);

    Cache.Entry getEntry();

    void setCacheController(CacheController controller);

    CacheController getCacheController();

    String getName();
}
