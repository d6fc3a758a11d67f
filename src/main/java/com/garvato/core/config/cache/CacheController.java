/*
 * getTtl gives the lifetime, and onRead and onWrite receive both the config and the cache entry
 * involved.
 */
package com.garvato.core.config.cache;

import com.garvato.core.config.Config;

/**
 * Decides how long a config's cached copy lives, and is told when one is read from or written to the cache.
 */
public interface CacheController {

    long getTtl();

    void onRead(Config config, Cache.Entry entry);

    void onWrite(Config config, Cache.Entry entry);
}
