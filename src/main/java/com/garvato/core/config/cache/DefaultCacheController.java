/*
 * Supplies a fixed time-to-live for cached config entries, taken from the constructor or a
 * default, and leaves the read and write hooks empty.
 */
package com.garvato.core.config.cache;

import com.yy.mobile.util.TimeUtils;
import com.garvato.core.config.Config;

public class DefaultCacheController implements CacheController {
    private static final long defaultTtl = TimeUtils.Unit.toMillis(3L);

    private long ttl;

    public DefaultCacheController() {
        this(defaultTtl);
    }

    public DefaultCacheController(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public long getTtl() {
        return ttl;
    }

    /**
     * Both hooks here do nothing.
     */
    @Override
    public void onRead(Config config, Cache.Entry entry) {
    }

    @Override
    public void onWrite(Config config, Cache.Entry entry) {

    }
}
