/*
 * Abstract base for config items that turns a business code and config name into a config ID. It
 * lazily builds and keeps the request message, retry policy and cache controller that the config
 * core uses to send and cache the item. requestData hands the item to whichever IConfigCore the
 * NotificationCenter holds. deliverData passes received values to the subclass's data handler.
 * Subclasses supply getBssCode, getConfigName and getDataHandler, while the core fills in the
 * cache and cache entry.
 */
package com.yy.core.config;

import android.os.Build;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.config.cache.Cache;
import com.yy.core.config.cache.CacheController;
import com.yy.core.config.cache.DefaultCacheController;
import com.yy.core.config.protocol.ConfigProtocol;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.mobile.yyprotocol.core.Int64;

import java.util.Map;

public abstract class BaseConfig implements Config {
    /**
     * Built once, on the first getProtocol call, and reused for every later send. The version,
     * channel, network and operator fields therefore hold the values read at that first call.
     */
    private ConfigProtocol.MobConfigRequestMsg requestMsg;
    private EntRetryPolicy retryPolicy;

    private ConfigListener listener;

    private Cache cache;
    private Cache.Entry cacheEntry;
    private CacheController cacheController;

    @Override
    public final String getConfigId() {
        // For example, Max.social with config name "banner" gives "social-banner". This string is
        // sent as the request's bssCode and is the key ConfigImpl groups instances under.
        return getBssCode().name() + "-" + getConfigName();
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Returning null adds nothing to the request, because createRequestMsg checks for null
        // before copying.
        return null;
    }

    @Override
    public void deliverData(Map<String, String> data, Map<String, String> extendInfo) {
        // A subclass without a handler throws here, on the thread that delivers the response or
        // the cache entry.
        if (getDataHandler() != null) {
            getDataHandler().apply(data, extendInfo);
        } else {
            throw new IllegalStateException("Config.getData must not return null!");
        }
    }

    @Override
    public void requestData() {
        // With ConfigImpl as the observer, this only queues the item; it is sent once the service
        // connection is ready.
        IConfigCore core = NotificationCenter.INSTANCE.getObserver(IConfigCore.class);
        core.requestConfig(this);
    }

    @Override
    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public ConfigListener getListener() {
        return this.listener;
    }

    @Override
    public IEntProtocol getProtocol() {
        if (requestMsg == null) {
            requestMsg = createRequestMsg();
        }
        return requestMsg;
    }

    @Override
    public EntRetryPolicy getRetryPolicy() {
        // A single default policy is created on first use and passed along with every send of this
        // config.
        if (retryPolicy == null) {
            retryPolicy = new DefaultEntRetryPolicy();
        }
        return retryPolicy;
    }

    @Override
    public void setCache(Cache cache) {
        this.cache = cache;
    }

    @Override
    public Cache getCache() {
        return this.cache;
    }

    @Override
    public void setEntry(Cache.Entry entry) {
        this.cacheEntry = entry;
    }

    @Override
    public Cache.Entry getEntry() {
        return this.cacheEntry;
    }

    @Override
    public void setCacheController(CacheController cacheController) {
        this.cacheController = cacheController;
    }

    @Override
    public CacheController getCacheController() {
        // Never returns null, even after setCacheController(null). Because of that,
        // ConfigProcessor's null checks always pass and caching stays on unless a subclass
        // overrides this getter.
        if (cacheController == null) {
            cacheController = new DefaultCacheController();
        }
        return cacheController;
    }

    @Override
    public String getName() {
        // Same string as getConfigId. ConfigProcessor uses it as the key when reading and writing
        // the Cache.
        return getBssCode().name() + "-" + getConfigName();
    }

    private ConfigProtocol.MobConfigRequestMsg createRequestMsg() {
        ConfigProtocol.MobConfigRequestMsg msg = new ConfigProtocol.MobConfigRequestMsg();
        msg.bssCode = getConfigId();
        // Every request carries version 0 and mode "all", as described for the default request on
        // Config#getConfigId.
        msg.bssVersion = new Int64(0);
        msg.bssMode = "all";
        msg.version = VersionUtil.getVersion(AppContextHolder.getInstance().getContext()).getVersionName();
        msg.client = "android";
        msg.osVersion = Build.VERSION.RELEASE;
        msg.market = AppMetaDataUtil.getChannelName(AppContextHolder.getInstance().getContext());
        // The network type number is sent as its decimal string.
        msg.net = String.valueOf(NetworkUtils.getNetworkType(AppContextHolder.getInstance().getContext()));
        msg.isp = NetworkUtils.getOperator(AppContextHolder.getInstance().getContext());
        msg.model = Build.MODEL;
        // getExtraParams is called up to three times here, so an override should return the same
        // map each time.
        if (getExtraParams() != null && getExtraParams().size() > 0) {
            msg.extendInfo.putAll(getExtraParams());
        }
        return msg;
    }
}
