package com.yy.core.config;

/**
 * Called after deliverData for each successful server response, but not when data is restored from
 * the cache.
 */
public interface ConfigListener {
    /**
     * 所监听配置内容发生变化时回调
     *
     * @param config The item has changed
     */
    void onConfigChanged(Config config);
}
