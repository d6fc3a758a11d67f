/*
 * Lazily creates a singleton that keeps one IEntCoreV2 per app id. Each core comes from a factory
 * that must be installed first with setCoreFactoryClass. getCore creates a core and subscribes its
 * app id on the first request. switchEnvironment tears down the core of the old app id before
 * moving the app to a new environment. All the mutating methods are synchronized on the manager.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.ServiceApp;
import android.util.SparseArray;

import com.yy.mobile.sdkwrapper.yylive.utils.YyLiveUtils;
import com.yy.mobile.util.log.Logger2;

public class EntCoreManagerV2 implements IEntCoreManagerV2 {
    /**
     * Keyed by app.getCurrentAppId(), so the same ServiceApp maps to a different slot after its
     * environment changes.
     */
    protected SparseArray<IEntCoreV2> cores = new SparseArray<>();
    protected IEntCoreFactory coreFactory;
    private static EntCoreManagerV2 instance = null;

    public static synchronized EntCoreManagerV2 getInstance() {
        if (instance == null) {
            synchronized (EntCoreManagerV2.class) {
                if (instance == null) {
                    instance = new EntCoreManagerV2();
                }
            }
        }
        return instance;
    }

    /**
     * 设置EntCoreManager内部对象生成工厂
     */
    public synchronized void setCoreFactoryClass(Class<? extends IEntCoreFactory> classEntCoreFactory) {
        try {
            // newInstance needs an accessible no-arg constructor. On any failure the error is
            // logged and the previous factory, possibly null, stays in place.
            coreFactory = classEntCoreFactory.newInstance();
        } catch (Exception e) {
            Logger2.error(TAG, "Init error.", e);
        }
    }

    /**
     * 注册并初始化服务，如果修改了环境，会在新的环境重新初始化服务
     */
    public synchronized void switchEnvironment(ServiceApp app, int env) {
        //如果原环境不是指定环境，先注销原始环境，然后重新初始化
        if (app.getCurrentEnvironment() != env) {
            if (!Logger2.isLogDisabled())
                Logger2.debug(TAG, "Register service:" + app + ",env:" + env);
            // Unsubscribe, unregister and remove all run before setCurrentEnvironment, because
            // getCurrentAppId still returns the old id at that point. Reordering them would tear
            // down the new id instead of the old one.
            YyLiveUtils.unsubscribe(new int[]{app.getCurrentAppId()});
            IEntCoreV2 oldCore = cores.get(app.getCurrentAppId());
            if (oldCore != null)
                oldCore.unregisterCore();
            cores.remove(app.getCurrentAppId());
            app.setCurrentEnvironment(env);
            YyLiveUtils.subscribe(new int[]{app.getCurrentAppId()});
        }
        getCore(app);
    }

    @Override
    public synchronized IEntCoreV2 getCore(ServiceApp app) {
        IEntCoreV2 core = cores.get(app.getCurrentAppId());
        if (core == null) {
            if (!Logger2.isLogDisabled())
                Logger2.debug(TAG, "Create new service core :" + app);
            // With no factory, nothing is cached, and null is returned on every call until
            // setCoreFactoryClass succeeds.
            if (coreFactory != null) {
                core = coreFactory.createEntCoreV2(app);
                YyLiveUtils.subscribe(new int[]{app.getCurrentAppId()});
                cores.put(app.getCurrentAppId(), core);
            } else {
                Logger2.error(TAG, "mEntCoreFactory is null");
            }
        }
        return core;
    }

    @Override
    public SparseArray<IEntCoreV2> getCores() {
        return cores;
    }

    private static final String TAG = "EntCoreManagerV2";
}
