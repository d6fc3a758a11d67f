/*
 * A CacheController with a fixed lifetime, three days unless one is passed in, and read and write
 * hooks that do nothing.
 */
package com.yy.core.config.cache;

import com.yy.core.config.Config;
import com.yy.core.im.utils.TimeUtils;

/**
 *  配置缓存策略
 */
public class DefaultCacheController implements CacheController {
    /**
     * Set only in a constructor and never changed afterwards.
     */
    private long ttl;

    private static final long DEFAULT_TTL = TimeUtils.DAYS.toMillis(3);

    public DefaultCacheController() {
        this(DEFAULT_TTL);
    }

    public DefaultCacheController(long ttl) {
        this.ttl = ttl;
    }

    /***
     * @return 缓存时间
     */
    @Override
    public long getTtl() {
        return ttl;
    }

    /**
     * Empty, so an entry is used as read with no changes.
     */
    @Override
    public void onRead(Config config, Cache.Entry entry) {

    }

    /**
     * Empty, so nothing is added to an entry when it is written.
     */
    @Override
    public void onWrite(Config config, Cache.Entry entry) {

    }
}
