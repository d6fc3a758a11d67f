/*
 * Registry and dispatcher for configs. getConfig creates one instance per class, files it under
 * its cache key and queues a request on a ConfigProcessor, which sends only while the service
 * connection is ready. Connection-change events pause or resume the processor. Responses arriving
 * through onReceive apply their maps to every config registered under the response's bssCode and
 * notify the listeners. Broadcasts re-request the first config under that code, possibly after a
 * random delay. One disk cache is created in init and set on every config.
 */
package com.garvato.core.config;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.DiskCache;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.yy.core.yyp.error.EntError;
import com.yy.core.yyp.error.EntNoConnectionError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigImpl extends AbstractBaseCore implements IConfigCore {

    private static final String TAG = "ConfigCore";

    /**
     * 请求处理器
     */
    private ConfigProcessor processor;
    /**
     * 配置项缓存
     */
    private Map<String, List<Config>> configsByCode = new ConcurrentHashMap<>();
    /**
     * 在代码中实例化的配置项集合
     */
    private Map<Class<? extends Config>, Config> configsByClass = new ConcurrentHashMap<>();
    /**
     * 客户端配置项硬盘缓存
     */
    private Cache diskCache;

    private Random random = new Random();

    public ConfigImpl() {
        Logger2.i(TAG, "ConfigImpl constructor");
        CoreManager.addClient(this);
        ConfigProtocol.init();
        init();
    }

    public void init() {
        diskCache = new DiskCache(AppConfig.getInstance().getCacheDir());
        diskCache.clear();
        processor = new ConfigProcessor("ConfigProcessor");
        processor.start();
        // Starts paused if the connection is not yet ready, so queued requests wait until
        // onSvcConnectChange reports STATE_READY.
        if (CoreManager.getCore(IEntCore.class).queryConnectState() != IEntClient.SvcConnectState.STATE_READY) {
            processor.pause();
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // This handler sees every IEntClient message, so null and non-config protocols return at
        // once.
        if (protocol == null || !protocol.getMaxType().equals(ConfigProtocol.MsgMaxType.CONFIG)) {
            return;
        }
        if (AppConfig.getInstance().isDebug()) {
            Logger2.d(TAG, "onReceive: " + protocol);
        }
        // Config messages with any other min type are dropped without action.
        if (protocol.getMinType().equals(ConfigProtocol.MsgMinType.RESPONSE)) {
            ConfigProtocol.MobConfigResponseMsg msg = (ConfigProtocol.MobConfigResponseMsg) protocol;
            handleConfigResponse(msg);
        } else if (protocol.getMinType().equals(ConfigProtocol.MsgMinType.BROADCAST)) {
            ConfigProtocol.MobConfigBroadcastMsg msg = (ConfigProtocol.MobConfigBroadcastMsg) protocol;
            handleConfigBroadcast(msg);
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onError(IEntProtocol protocol, EntError entError) {
        if (protocol.getMaxType().equals(ConfigProtocol.MsgMaxType.CONFIG)) {
            if (AppConfig.getInstance().isDebug()) {
                Logger2.d(TAG, "onError: " + protocol);
            }
            if (protocol.getMinType().equals(ConfigProtocol.MsgMinType.ERROR)
                    && !(entError instanceof EntNoConnectionError)) {
            }
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState svcConnectState) {
        Logger2.i(TAG, "onSvcConnectChange: " + svcConnectState);
        if (svcConnectState == IEntClient.SvcConnectState.STATE_READY) {
            processor.resume();
        } else {
            processor.pause();
        }
    }

    private void handleConfigResponse(ConfigProtocol.MobConfigResponseMsg msg) {
        // Data is applied only when resultCode is 0 and some config is registered under this
        // bssCode; otherwise nothing changes.
        List<Config> configList = configsByCode.get(msg.bssCode);
        if (msg.resultCode.intValue() == 0 && configList != null) {
            for (Config config : configList) {
                if (config != null) {
                    // Every config sharing the key gets the same maps, and then each of its
                    // listeners gets onUpdate.
                    config.applyData(msg.configs, msg.extend);
                    if (config.getListeners() != null) {
                        for (ConfigListener listener : config.getListeners()) {
                            listener.onUpdate(config);
                        }
                    }
                }
            }
        }
    }

    private void handleConfigBroadcast(ConfigProtocol.MobConfigBroadcastMsg msg) {
        List<Config> configList = configsByCode.get(msg.bssCode);
        if (configList != null && configList.size() > 0) {
            // Only the first config is re-requested. All configs in the list share one cache key,
            // so the single response updates every one of them.
            final Config config = configList.get(0);
            // The delay is in seconds. For example, a delay of 10 picks 0 to 9 via nextInt, which
            // is posted as 0 to 9000 ms; zero or less requests at once.
            int delay = msg.delay.intValue();
            if (delay > 0) {
                // 在 delay 秒内随机延迟后重新请求配置
                int mDelayTime = random.nextInt(delay);
                AsyncTaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestConfig(config);
                    }
                }, mDelayTime * 1000);
                if (AppConfig.getInstance().isDebug()) {
                    Logger2.d(TAG, "onReceiveConfigBc bssCode:" + msg.bssCode + ", request delay:" + mDelayTime);
                }
            } else {
                requestConfig(config);
            }
        }
    }

    @Override
    public <T extends Config> T getConfig(Class<T> configClass) {
        T config = null;
        if (configClass == null) {
            return config;
        }
        // Double-checked lookup: the fast path reads the concurrent map without a lock, and the
        // synchronized recheck ensures two threads asking for one class create a single instance.
        config = (T) configsByClass.get(configClass);
        if (config == null) {
            try {
                synchronized (ConfigImpl.class) {
                    config = (T) configsByClass.get(configClass);
                    if (config == null) {
                        // newInstance needs an accessible no-arg constructor; if it throws, the
                        // catch logs the error and null is returned.
                        config = configClass.newInstance();
                        configsByClass.put(configClass, config);
                        // Several classes may share a cache key, so they are grouped in one list
                        // that a single response updates.
                        List<Config> configs = configsByCode.get(config.getCacheKey());
                        if (configs == null) {
                            configs = new CopyOnWriteArrayList<>();
                            configsByCode.put(config.getCacheKey(), configs);
                        }
                        configs.add(config);
                        // The shared disk cache is set before the request is queued, so cache
                        // calls made for this config have a cache to use.
                        config.setCache(diskCache);
                        requestConfig(config);
                    }
                }
            } catch (Throwable e) {
                Logger2.e(TAG, e);
            }
        }
        return config;
    }

    @Override
    public <T extends Config> T findConfig(Class<T> configClass) {
        // Lookup only: returns null for classes not yet obtained through getConfig, and never
        // creates or requests one.
        return configClass == null ? null : (T) configsByClass.get(configClass);
    }

    @Override
    public void requestConfig(Config config) {
        // Null configs are ignored; otherwise the config is queued and its request is sent later
        // on the processor's request thread.
        if (config != null) {
            Logger2.i(TAG, "requestConfig: " + config);
            processor.enqueue(config);
        }
    }

}
