package com.yy.core.config;

import com.yy.core.config.cache.Cache;
import com.yy.core.config.cache.CacheControllable;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.Map;

/**
 * One remotely fetched configuration item, identified by business code plus name. It carries its
 * own cache, listener and request settings.
 */
public interface Config extends CacheControllable {
    /**
     * 所有配置项都有一个业务标识
     *
     * @see BssCode.Max
     */
    BssCode.MaxEnum getBssCode();

    /**
     * 所有配置项都有一个名字
     */
    String getConfigName();

    /**
     * 所有配置项都是以业务+配置项确定一个唯一的值,此值可以不和{@link BssCode.Max}挂钩,由服务端约定格式(当前为业务标识-配置名)
     * <p>若发起请求则默认bssCode传{@link BaseConfig#getConfigId()}, bssVersion = 0
     */
    String getConfigId();

    /**
     * @return 请求参数的键值对，会放入请求消息的 extendInfo 中
     */
    Map<String, String> getExtraParams();

    /**
     * 返回配置信息处理类
     */
    Data getDataHandler();

    /**
     * 通知接收到了配置信息的回调
     */
    void deliverData(Map<String, String> configs, Map<String, String> extendInfo);

    /**
     * 发起一个拉取配置的请求
     */
    void requestData();

    /**
     * Monitor listener
     */
    void setListener(ConfigListener listener);

    /**
     * @return listener
     */
    ConfigListener getListener();

    /**
     * @return Request Protocol
     */
    IEntProtocol getProtocol();

    /**
     * @return 独立于缓存机制的一套重试机制
     */
    EntRetryPolicy getRetryPolicy();

    /**
     * @return Cache
     */
    @Override
    Cache getCache();

    /**
     * Receives data from the cache thread when restoring and from the response handler on fresh
     * data.
     */
    interface Data {
        /**
         * @param configs    YY派响应回来的原始配置信息
         * @param extendInfo YY派响应回来的扩展信息
         */
        void apply(Map<String, String> configs, Map<String, String> extendInfo);
    }
}
