/*
 * Registry and dispatcher for config items. register makes one instance per class, groups
 * instances by config ID, attaches the shared disk cache, queues a request and posts a cache
 * restore. Replies arrive through the @CoreEvent onReceive. A response is delivered to every
 * config under its bssCode and then written to cache. A broadcast triggers a new request,
 * optionally delayed at random. Connection-state events pause and resume the ConfigProcessor, so
 * queued requests wait for a ready connection.
 */
package com.yy.core.config;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.config.cache.Cache;
import com.yy.core.config.cache.DiskCache;
import com.yy.core.config.protocol.ConfigProtocol;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.error.EntError;
import com.yy.core.yyp.error.EntNoConnectionError;
import com.yy.core.yyp.impl.EntCoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigImpl extends BaseApiImpl implements IConfigCore {
    private static final String TAG = "ConfigCore";
    private ConfigProcessor processor;
    private Cache diskCache;
    /**
     * Keyed by getConfigId, which is also the bssCode carried in each request. A response's
     * bssCode therefore finds the list, and several classes sharing one ID all receive the same
     * response.
     */
    private Map<String, List<Config>> configListsByCode = new ConcurrentHashMap<String, List<Config>>();
    private Map<Class<? extends Config>, Config> configInstances = new ConcurrentHashMap<Class<? extends Config>, Config>();
    private Random random = new Random();

    public ConfigImpl() {
        MLog.info(TAG, "ConfigImpl constructor");
        // Protocol types are registered before the processor starts, so nothing is sent or
        // received before registration.
        ConfigProtocol.registerProtocols();
        init();
    }

    public static ConfigImpl getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        diskCache = new DiskCache(AppContextHolder.getInstance().getCacheDir());
        diskCache.clear();

        processor = new ConfigProcessor("ConfigProcessor");
        processor.start();

        // The processor starts in the running state. It is paused at once if the default service
        // connection is not ready, and resumes only when onSvcConnectChange reports STATE_READY.
        if (EntCoreManager.getInstance().getCore(PeiwanServers.DEFAULT_APP).getSvcConnectState() != IEntClient.SvcConnectState.STATE_READY) {
            processor.pause();
        }
    }

    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Only messages of the config max type are handled. Null and other modules' protocols
        // return here.
        if (protocol == null || !protocol.getMaxType().equals(ConfigProtocol.MsgMaxType.MAX)) {
            return;
        }

        MLog.debug(TAG, "onReceive: " + protocol);

        // The casts rely on each min type arriving as its matching message class.
        if (protocol.getMinType().equals(ConfigProtocol.MsgMinType.RESPONSE)) {
            handleConfigResponse((ConfigProtocol.MobConfigResponseMsg) protocol);
        } else if (protocol.getMinType().equals(ConfigProtocol.MsgMinType.BROADCAST)) {
            handleConfigBroadcast((ConfigProtocol.MobConfigBroadcastMsg) protocol);
        }
    }


    @CoreEvent(IEntClient.class)
    public void onError(IEntProtocol protocol, EntError e) {
        if (!protocol.getMaxType().equals(ConfigProtocol.MsgMaxType.MAX)) {
            return;
        }

        MLog.debug(TAG, "onError: " + protocol);

        if (protocol.getMinType().equals(ConfigProtocol.MsgMinType.REQUEST)) {
            if (e instanceof EntNoConnectionError) {
            } else {
            }
        }
    }


    @CoreEvent(IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        MLog.info(TAG, "onSvcConnectChange: " + state);
        // Any state other than STATE_READY pauses the processor. The request thread then blocks
        // before sending its next taken config.
        if (state == IEntClient.SvcConnectState.STATE_READY) {
            processor.resume();
        } else {
            processor.pause();
        }
    }


    private void handleConfigResponse(ConfigProtocol.MobConfigResponseMsg msg) {
        List<Config> configs = configListsByCode.get(msg.bssCode);
        // Only a result of 0 is delivered. Other results, and bssCodes with no registered config,
        // are dropped here.
        if (msg.result.intValue() == 0 && configs != null) {
            for (final Config config : configs) {
                if (config != null) {
                    // Data is applied before the listener fires, so onConfigChanged sees the new
                    // values. The cache write is then posted to the cache thread.
                    config.deliverData(msg.configs, msg.extendInfo);
                    if (config.getListener() != null) {
                        config.getListener().onConfigChanged(config);
                    }
                    processor.saveToCache(msg, config);
                }
            }
        }
    }

    private void handleConfigBroadcast(ConfigProtocol.MobConfigBroadcastMsg msg) {
        final List<Config> list = configListsByCode.get(msg.bssCode);

        if (list != null && list.size() > 0) {
            // Every config in the list has the same ID, and so sends the same request. One request
            // is enough, and handleConfigResponse delivers the reply to all of them.
            final Config first = list.get(0);
            // 随机延时请求，以均匀拉取配置项
            int interval = msg.interval.intValue();
            if (interval > 0) {
                // With an interval of 60, the delay is between 0 and 59 seconds, then multiplied
                // by 1000 for milliseconds. This spreads clients' pulls over the interval.
                int delay = random.nextInt(interval);
                ScheduledTask.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestConfig(first); // 发起其中一个请求，其余配置都一样
                    }
                }, delay * 1000);
                MLog.debug(TAG, "onReceiveConfigBc bssCode:" + msg.bssCode + ", request delay:" + delay);
            } else {
                requestConfig(first);
            }
        }
    }


    @Override
    public <T extends Config> T register(Class<T> clazz) {
        if (clazz == null) {
            return null;
        } else {
            T config = (T) configInstances.get(clazz);
            try {
                if (config == null) {
                    // The second lookup under the ConfigImpl.class lock means concurrent registers
                    // of one class create a single instance and add it to its list once.
                    synchronized (ConfigImpl.class) { // 双重检查机制
                        config = (T) configInstances.get(clazz);
                        if (config == null) {
                            // Needs an accessible no-argument constructor. If it throws, the catch
                            // below logs the error and null is returned.
                            config = clazz.newInstance();
                            configInstances.put(clazz, config);

                            List<Config> list = configListsByCode.get(config.getConfigId());
                            if (list == null) {
                                list = new ArrayList<Config>();
                                configListsByCode.put(config.getConfigId(), list);
                            }

                            list.add(config);
                            config.setCache(diskCache);
                            // The request and the cache restore run on different threads, so
                            // either the network reply or the cached entry may reach deliverData
                            // first.
                            requestConfig(config);
                            processor.restoreFromCache(config);
                        }
                    }
                }
            } catch (Throwable e) {
                MLog.exception(TAG, e);
            }
            return config;
        }
    }

    @Override
    public <T extends Config> T getConfig(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // Does not register. Returns null for a class that was never registered or failed to
        // instantiate.
        return (T) configInstances.get(clazz);
    }

    @Override
    public void requestConfig(Config config) {
        if (config != null) {
            MLog.info(TAG, "requestConfig: " + config);
            // Enqueued even while paused. The request thread holds it until resume.
            processor.enqueue(config);
        }
    }


    public static class Holder {
        /**
         * Created when Holder is first touched, which happens on the first getInstance call.
         */
        public static ConfigImpl INSTANCE = new ConfigImpl();
    }
}
