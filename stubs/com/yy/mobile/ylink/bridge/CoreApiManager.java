// Stand-in for the link bridge's CoreApiManager (com.yy.mobile.ylink.bridge): the registry of the APIs the plug-ins offer each other.
package com.yy.mobile.ylink.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yy.mobile.config.AppConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one implementation per API class (mostly BaseApi subclasses); a plug-in registers its implementations at start-up
 * and the others look them up by the abstract class. It also knows the activity in front,
 * which it follows from the moment the host's Application is known.
 */
public final class CoreApiManager {

    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private final ConcurrentHashMap<Class<?>, Object> apis = new ConcurrentHashMap<>();
    private volatile WeakReference<Activity> current = new WeakReference<>(null);
    private Application tracked;

    private CoreApiManager() {
    }

    public static CoreApiManager getInstance() {
        INSTANCE.track();
        return INSTANCE;
    }

    private synchronized void track() {
        Application app = AppConfig.getInstance().getApplication();
        if (app == null || app == tracked) {
            return;
        }
        tracked = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }

    /** Registers impl as the implementation of api, replacing any earlier one. */
    public void register(Class<?> api, Object impl) {
        if (api != null && impl != null) {
            apis.put(api, impl);
        }
    }

    public void putApi(Class<?> api, Object impl) {
        register(api, impl);
    }

    /** The registered implementation of api, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public <T> T getApi(Class<T> api) {
        return (T) apis.get(api);
    }

    /** The activity in front, or null. */
    public Activity getActivity() {
        return current.get();
    }

    public Context getCurrentContext() {
        return current.get();
    }
}
