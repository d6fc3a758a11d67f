/*
 * Keeps one process-wide manager that caches one protocol core per current app ID, creating cores
 * lazily through a pluggable factory and subscribing that app ID with SvcUtils when a core is
 * created. Switching environment tears down the core for the old app ID and creates one for the
 * new app ID. The methods that change the cache are synchronized; getCores is not.
 */
package com.yy.core.yyp.impl;

import android.util.SparseArray;

import com.yy.core.yyp.MobileServers;
import com.yy.core.yyp.SvcUtils;
import com.yy.core.yyp.base.IEntCore;
import com.yy.core.yyp.base.IEntCoreFactory;
import com.yy.core.yyp.base.IEntCoreManager;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.mobile.util.log.LogUtil;

public class EntCoreManager implements IEntCoreManager {
    private static final String TAG = "EntCoreManager";

    private static EntCoreManager instance;

    protected IEntCoreFactory coreFactory;

    protected SparseArray<IEntCore> cores = new SparseArray<>();

    /**
     * Both the method lock and the inner block lock EntCoreManager.class, so only one instance is
     * ever created.
     */
    public static synchronized EntCoreManager getInstance() {
        if (instance == null) {
            synchronized (EntCoreManager.class) {
                if (instance == null) {
                    instance = new EntCoreManager();
                }
            }
        }
        return instance;
    }

    public static synchronized IEntCore getDefaultCore() {
        return getInstance().getCore(MobileServers.DEFAULT_APP);
    }

    public synchronized void initFactory(Class<? extends IEntCoreFactory> factoryClass) {
        LogUtil.debug(TAG, "init");
        try {
            // If instantiation fails, the error is only logged and coreFactory keeps its previous
            // value.
            this.coreFactory = factoryClass.newInstance();
        } catch (Exception e) {
            LogUtil.errorWithCause(TAG, "Init error.", e);
        }
    }

    public synchronized void switchEnvironment(ServiceApp app, int emEnv) {
        // Order matters: the old core is keyed by the old environment's app ID, so it is
        // unsubscribed, destroyed and removed before the environment changes. With map {0:100,
        // 1:200}, switching from 0 to 1 drops core 100 and creates core 200.
        if (cores.get(app.getCurrentAppId()) != null) {
            SvcUtils.unsubscribe(app.getCurrentAppId());
            getCore(app).destroy();
            cores.remove(app.getCurrentAppId());
        }
        app.setCurrentEnvironment(emEnv);
        getCore(app);
    }

    @Override
    public synchronized IEntCore getCore(ServiceApp app) {
        IEntCore entCore = cores.get(app.getCurrentAppId());
        if (entCore == null) {
            LogUtil.debug(TAG, "Create new service core :" + app);
            if (coreFactory != null) {
                entCore = coreFactory.createCore(app);
                SvcUtils.subscribe(app.getCurrentAppId());
                cores.put(app.getCurrentAppId(), entCore);
            } else {
                LogUtil.error(TAG, "mEntCoreFactory is null");
                initFactory(EntCoreFactoryImpl.class);
                entCore = getCore(app);
            }
        }
        return entCore;
    }

    /**
     * Returns the live cache rather than a copy, without taking the lock.
     */
    @Override
    public SparseArray<IEntCore> getCores() {
        return cores;
    }
}
