/*
 * Base for a server-fetched configuration item. Subclasses supply a business code, a suffix and a
 * Data holder, and this class builds the request and keeps listeners and cache settings.
 * requestLoad hands the config to IConfigCore, which sends getRequest() with getRetryPolicy(),
 * later passes the server maps to applyData and then notifies getListeners(). The request, retry
 * policy and cache controller are created lazily on first access and reused afterwards, so request
 * fields such as device, network and app version keep the values they had on the first call.
 */
package com.garvato.core.config;

import com.yy.core.config.BssCode;
import android.os.Build;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Int64;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.CacheController;
import com.garvato.core.config.cache.DefaultCacheController;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.core.yyp.base.EntRetryPolicy;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseConfig implements Config {
    private ConfigProtocol.MobConfigRequestMsg request;
    private CacheController cacheController;
    @Deprecated
    private ConfigListener listener;
    /**
     * A copy-on-write list lets ConfigImpl iterate listeners while other threads add or remove
     * them, without ConcurrentModificationException.
     */
    private List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private EntRetryPolicy retryPolicy;
    private Cache cache;
    private Cache.Entry cacheEntry;

    @Override
    public final String getCacheKey() {
        // Example: a code named X with suffix "home" gives "X-home". ConfigImpl groups configs
        // under this key and looks it up by a response's bssCode, so the two must match for data
        // to be applied.
        return getBssCode().name() + "-" + getSuffix();
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    @Override
    public void applyData(Map<String, String> data, Map<String, String> extend) {
        // Throws a clear error when a subclass has no data holder; getData is called again for the
        // load, so it should return the same object each time.
        if (getData() == null) {
            throw new IllegalStateException("Config.getData must not return null!");
        }
        getData().load(data, extend);
    }

    @Override
    public void requestLoad() {
        ICoreManagerBase.getCore(IConfigCore.class).requestConfig(this);
    }

    @Deprecated
    @Override
    public void setListener(ConfigListener configListener) {
        // Stores the single listener and also adds it to the list, so it receives updates. A later
        // call replaces the stored one, but the earlier listener stays in the list.
        listener = configListener;
        addListener(configListener);
    }

    @Deprecated
    @Override
    public ConfigListener getListener() {
        return listener;
    }

    @Override
    public void addListener(ConfigListener configListener) {
        listeners.add(configListener);
    }

    @Override
    public void removeListener(ConfigListener configListener) {
        listeners.remove(configListener);
    }

    @Override
    public List<ConfigListener> getListeners() {
        return listeners;
    }

    @Override
    public IEntProtocol getRequest() {
        // Built once and cached, so later changes to getExtraParams or device state do not reach
        // the request.
        if (request == null) {
            request = buildRequest();
        }
        Logger2.i("BaseConfig", "mRequest = " + request);
        return request;
    }

    @Override
    public EntRetryPolicy getRetryPolicy() {
        if (retryPolicy == null) {
            retryPolicy = new DefaultEntRetryPolicy();
        }
        return retryPolicy;
    }

    @Override
    public void setCache(Cache iCache) {
        cache = iCache;
    }

    @Override
    public Cache getCache() {
        return cache;
    }

    @Override
    public void setCacheEntry(Cache.Entry entry) {
        cacheEntry = entry;
    }

    @Override
    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    @Override
    public void setCacheController(CacheController controller) {
        cacheController = controller;
    }

    @Override
    public CacheController getCacheController() {
        // Falls back to a DefaultCacheController even after setCacheController(null), so this
        // getter never returns null.
        if (cacheController == null) {
            cacheController = new DefaultCacheController();
        }
        return cacheController;
    }

    @Override
    public String getStorageKey() {
        // Same string as getCacheKey; ConfigProcessor uses it as the disk cache key.
        return getBssCode().name() + "-" + getSuffix();
    }

    private ConfigProtocol.MobConfigRequestMsg buildRequest() {
        ConfigProtocol.MobConfigRequestMsg request = new ConfigProtocol.MobConfigRequestMsg();
        request.cacheKey = getCacheKey();
        // Every config sends uid 0 and configType "all"; only cacheKey and extraParams vary per
        // subclass.
        request.uid = new Int64(0);
        request.configType = "all";
        request.appVersion = VersionUtils.getVersionInfo(AppConfig.getInstance().getContext()).getVersionName();
        request.platform = "android";
        request.osVersion = Build.VERSION.RELEASE;
        request.deviceId = DeviceUtils.getDeviceId(AppConfig.getInstance().getContext());
        // The network type is sent as its decimal string form.
        request.networkType = String.valueOf(NetworkUtils.getNetworkType(AppConfig.getInstance().getContext()));
        request.operator = NetworkUtils.getOperator(AppConfig.getInstance().getContext());
        request.model = Build.MODEL;
        // getExtraParams is called up to three times, so it should return the same map each time;
        // the default null skips the copy.
        if (getExtraParams() != null && getExtraParams().size() > 0) {
            request.extraParams.putAll(getExtraParams());
        }
        return request;
    }

    @Override
    public abstract BssCode.MaxEnum getBssCode();

    @Override
    public abstract String getSuffix();

    @Override
    public abstract Config.Data getData();
}
