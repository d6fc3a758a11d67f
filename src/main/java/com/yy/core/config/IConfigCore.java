/*
 * Contract the config core offers through the NotificationCenter: registering a config class,
 * looking up its instance, and queueing a pull request for a config.
 */
package com.yy.core.config;

import com.yy.common.notification.NotificationObserver;

public interface IConfigCore extends NotificationObserver {
    /**
     * 注册配置Item
     * <p>
     * 该Item发起{@link IConfigCore#requestConfig(Config)}进行拉取
     */
    <T extends Config> T register(Class<T> configClz);

    /**
     * 获取配置实例
     */
    <T extends Config> T getConfig(Class<T> configClz);

    /**
     * 向YY派发起一个配置请求
     * <p>
     * 不论内存/磁盘中是否存在该配置项，都会发起一条请求（若当前没有连接好，则会压入队列）
     */
    void requestConfig(Config config);
}
