/*
 * Sends queued config requests on a dedicated thread and runs cache reads and writes on a second,
 * looper-based thread. enqueue adds to a blocking queue; RequestThread takes each config, waits
 * while the running flag is false, then sends the config's request with its retry policy through
 * IEntCore. pause clears the flag; resume sets it and wakes the waiting thread under the flag's
 * monitor. start must run before loadCache or saveCache, because it creates the handler they post
 * to.
 */
package com.garvato.core.config;

import android.os.Handler;
import android.os.HandlerThread;

import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.CacheController;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.garvato.core.ent.IEntCore;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigProcessor {

    /**
     * 请求发送队列
     */
    protected final BlockingQueue<Config> requestQueue = new LinkedBlockingQueue<>();
    /**
     * 缓存读写线程
     */
    private HandlerThread cacheThread;
    private Handler handler;
    /**
     * True while sending is allowed; it also serves as the monitor that RequestThread waits on and
     * resume notifies.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    private RequestThread requestThread;

    public ConfigProcessor(String name) {
        requestThread = new RequestThread(name, this, requestQueue);
        cacheThread = new HandlerThread(name + "Cache");
    }

    public void start() {
        running.set(true);
        requestThread.start();
        cacheThread.start();
        // getLooper returns a looper only after cacheThread has started, so this must follow
        // start(); posted cache work then runs on that thread.
        handler = new MainThreadHandler(cacheThread.getLooper());
    }

    public void stop() {
        running.set(false);
        // The interrupt makes take() throw, so RequestThread returns; configs still in the queue
        // stay unsent.
        requestThread.interrupt();
        cacheThread.quit();
    }

    public void resume() {
        // Setting and notifying under the same monitor the request thread waits on means a wake-up
        // sent between its check and its wait is not lost.
        synchronized (running) {
            running.set(true);
            running.notifyAll();
        }
    }

    public void pause() {
        // Not synchronized: a request already past the flag check is still sent, and only later
        // ones wait.
        running.set(false);
    }

    public AtomicBoolean getRunningFlag() {
        return running;
    }

    public void enqueue(Config config) {
        requestQueue.add(config);
    }

    public void loadCache(final Config config) {
        if (config.getCacheController() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CacheController controller = config.getCacheController();
                    if (controller != null) {
                        Cache.Entry entry = config.getCache().get(config.getStorageKey());
                        // Missing or expired entries leave the config's data as it is. Otherwise
                        // the controller sees the entry first, then its maps are applied and the
                        // entry is stored on the config.
                        if (entry != null && !entry.isExpired()) {
                            controller.onRead(config, entry);
                            config.applyData(entry.configs, entry.extend);
                            config.setCacheEntry(entry);
                            if (!Logger2.isRelease()) {
                                Logger2.v(this, "Config init, get cache " + String.valueOf(config));
                            }
                        }
                    }
                }
            });
        }
    }

    public void saveCache(final ConfigProtocol.MobConfigResponseMsg response, final Config config) {
        if (config.getCacheController() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CacheController controller = config.getCacheController();
                    if (controller != null) {
                        // Builds the entry from the response with the controller's TTL; the
                        // controller gets it in onWrite before it is stored under getStorageKey.
                        Cache.Entry entry = new Cache.Entry();
                        entry.bssCode = response.bssCode;
                        entry.bssVersion = response.bssVersion.longValue();
                        entry.configs = response.configs;
                        entry.extend = response.extend;
                        entry.setTtl(controller.getTtl());
                        controller.onWrite(config, entry);
                        config.setCacheEntry(entry);
                        config.getCache().put(config.getStorageKey(), entry);
                    }
                }
            });
        }
    }

    /**
     * 请求发送线程
     */
    private class RequestThread extends Thread {

        private BlockingQueue<Config> queue;
        private ConfigProcessor processor;

        public RequestThread(String name, ConfigProcessor processor, BlockingQueue<Config> queue) {
            super(name + "Request");
            this.processor = processor;
            this.queue = queue;
        }

        @SuppressWarnings("InfiniteLoopStatement")
        @Override
        public void run() {
            Config config = null;
            while (true) {
                try {
                    // Blocks until a config is queued; an interrupt here ends the thread.
                    config = queue.take();
                } catch (InterruptedException e) {
                    Logger2.w(this, "take from queue error! " + e);
                    return;
                }
                if (config != null) {
                    // 处理器暂停时等待恢复后再发送
                    synchronized (processor.getRunningFlag()) {
                        // The wait happens once. After waking, whether by resume or by an
                        // interrupt that is only logged, the config is sent.
                        if (processor.getRunningFlag().get() == false) {
                            try {
                                processor.getRunningFlag().wait();
                            } catch (InterruptedException e) {
                                Logger2.w(this, "processor wait error! " + e);
                            }
                        }
                    }
                    Logger2.i(this, "ConfigProcessor send " + config.getCacheKey());
                    // getRequest returns the message built once for this config; the retry policy
                    // decides how IEntCore resends it.
                    CoreManager.getCore(IEntCore.class).sendWithPolicy(config.getRequest(), config.getRetryPolicy());
                }
            }
        }

    }

}
