/*
 * Supplies a cache lifetime and hooks that take a config and its cache entry on read and write.
 */
package com.yy.core.config.cache;

import com.yy.core.config.Config;

/**
 *  缓存时长及缓存读写回调
 */
public interface CacheController {

    long getTtl();

    void onRead(Config config, Cache.Entry entry);

    void onWrite(Config config, Cache.Entry entry);
}
