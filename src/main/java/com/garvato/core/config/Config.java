/*
 * Ties one configuration to everything its loading needs. That covers the request and retry policy
 * to send, the bss code and suffix that name it, the cache, entry and controller that keep it, and
 * the listeners told on update.
 */
package com.garvato.core.config;

import com.yy.core.config.BssCode;
import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.CacheController;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;
import java.util.List;
import java.util.Map;

/**
 * A remote configuration: what to request from the config service (its bss code and suffix), how
 * its data is applied, who listens for it and where it is cached.
 */
public interface Config {

    String getCacheKey();

    Map<String, String> getExtraParams();

    /**
     * Takes two string maps, the same shape as the configs and extend maps in ConfigProtocol's
     * response.
     */
    void applyData(Map<String, String> data, Map<String, String> extend);

    void requestLoad();

    void setListener(ConfigListener configListener);

    ConfigListener getListener();

    void addListener(ConfigListener configListener);

    void removeListener(ConfigListener configListener);

    List<ConfigListener> getListeners();

    IEntProtocol getRequest();

    EntRetryPolicy getRetryPolicy();

    void setCache(Cache iCache);

    Cache getCache();

    void setCacheEntry(Cache.Entry entry);

    Cache.Entry getCacheEntry();

    void setCacheController(CacheController controller);

    CacheController getCacheController();

    String getStorageKey();

    BssCode.MaxEnum getBssCode();

    String getSuffix();

    Config.Data getData();

    /** Takes the values of a loaded configuration. */
    interface Data {
        /**
         * basic and extend match the two maps that applyData takes.
         */
        void load(Map<String, String> basic, Map<String, String> extend);
    }
}
