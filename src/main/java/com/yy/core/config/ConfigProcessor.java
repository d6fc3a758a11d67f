/*
 * Runs config work on two background threads. RequestThread takes configs from a blocking queue
 * and sends each one's protocol with its retry policy through the default core, waiting on
 * runningFlag while paused. A HandlerThread runs cache reads and writes one after another. start
 * must run before restoreFromCache or saveToCache, because cacheHandler is created there. pause
 * and resume switch the flag, and resume wakes the waiting thread.
 */
package com.yy.core.config;

import android.os.Handler;
import android.os.HandlerThread;

import com.yy.common.mLog.MLog;
import com.yy.core.config.cache.Cache;
import com.yy.core.config.cache.CacheController;
import com.yy.core.config.protocol.ConfigProtocol;
import com.yy.core.yyp.PeiwanServers;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.mobile.util.LooperHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigProcessor {
    protected final BlockingQueue<Config> queue = new LinkedBlockingQueue<Config>();
    private RequestThread requestThread;
    private HandlerThread cacheThread;
    private Handler cacheHandler;

    /**
     * Serves both as the running state and as the monitor that RequestThread waits on.
     */
    private final AtomicBoolean runningFlag = new AtomicBoolean(false);


    public ConfigProcessor(String name) {
        requestThread = new RequestThread(name, this, queue);
        cacheThread = new HandlerThread(name + "Cache");
    }

    public void start() {
        runningFlag.set(true);
        requestThread.start();
        cacheThread.start();
        // getLooper blocks until the handler thread has prepared its looper, so cacheThread must
        // already be started.
        cacheHandler = new LooperHandler(cacheThread.getLooper());
    }

    public void stop() {
        runningFlag.set(false);
        // The interrupt ends RequestThread only while it is blocked in take. An interrupt during
        // the pause wait is logged, and the taken config is still sent.
        requestThread.interrupt();
        cacheThread.quit();
    }

    public void resume() {
        synchronized (runningFlag) {
            // Setting and notifying under the same lock the thread checks under means the wake-up
            // cannot fall between its check and its wait.
            runningFlag.set(true);
            runningFlag.notifyAll();
        }
    }

    public void pause() {
        // No lock or notify is needed here. A config already past the check is still sent, and the
        // next one waits.
        runningFlag.set(false);
    }

    public AtomicBoolean getRunningFlag() {
        return runningFlag;
    }

    public void enqueue(Config config) {
        // The queue is unbounded, so add never blocks. Repeated requests for one config are each
        // sent.
        queue.add(config);
    }

    public void restoreFromCache(final Config config) {
        if (config.getCacheController() != null) {
            cacheHandler.post(new Runnable() {
                @Override
                public void run() {
                    CacheController controller = config.getCacheController();
                    if (controller != null) {
                        // Read by getName. A missing or expired entry is skipped, and the config
                        // keeps no data until a response arrives.
                        Cache.Entry e = config.getCache().get(config.getName());
                        if (e != null && !e.isExpired()) {
                            //fetch from mem/disk succeed
                            controller.onRead(config, e);
                            // The controller sees the entry before the data is applied to the
                            // config.
                            config.deliverData(e.configs, e.extend);
                            config.setEntry(e);
                            MLog.verbose(this, "Config init, get cache " + config);
                        }
                    }
                }
            });
        }
    }

    public void saveToCache(final ConfigProtocol.MobConfigResponseMsg msg, final Config config) {
        if (config.getCacheController() != null) {
            cacheHandler.post(new Runnable() {
                @Override
                public void run() {
                    CacheController controller = config.getCacheController();
                    if (controller != null) {
                        Cache.Entry e = new Cache.Entry();
                        e.bssCode = msg.bssCode;
                        e.bssVersion = msg.bssVersion.longValue();
                        e.configs = msg.configs;
                        e.extend = msg.extendInfo;
                        // Lifetime comes from the config's controller.
                        e.setTtl(controller.getTtl());
                        controller.onWrite(config, e);
                        config.setEntry(e);
                        // The entry is kept on the config before it is stored in the shared cache
                        // under the config's name.
                        config.getCache().put(config.getName(), e);
                    }
                }
            });
        }
    }

    private class RequestThread extends Thread {
        private BlockingQueue<Config> queue;
        private ConfigProcessor processor;

        public RequestThread(String name, ConfigProcessor processor, BlockingQueue<Config> queue) {
            super(name + "Request");
            this.processor = processor;
            this.queue = queue;
        }

        @Override
        public void run() {
            // An interruption while taking from the queue is logged and ends the loop.
            while (true) {
                Config config = null;
                try {
                    config = queue.take();
                } catch (InterruptedException e) {
                    MLog.error(this, "take from queue error! " + e);
                    return;
                }

                if (config != null) {
                    synchronized (processor.getRunningFlag()) {
                        // A config taken while running is sent at once; only a paused processor
                        // blocks here.
                        if (!processor.getRunningFlag().get()) {
                            try {
                                processor.getRunningFlag().wait();
                            } catch (InterruptedException e) {
                                MLog.error(this, "processor wait error! " + e);
                            }
                        }
                    }
                    MLog.info(this, "ConfigProcessor send " + config.getConfigId());

                    // Sends the message that BaseConfig built on first use, so repeated pulls
                    // reuse the same request fields.
                    EntCoreManager.getInstance().getCore(PeiwanServers.DEFAULT_APP).sendProtocolWithRetry(config.getProtocol(), config.getRetryPolicy());
                }
            }
        }
    }
}
