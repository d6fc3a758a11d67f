// Stand-in for the router variant's com.alibaba.android.arouter.launcher.ARouter: routes navigations through the tables that each plug-in's initialiser hands in, runs the interceptors and fills @Autowired fields.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final String SUFFIX_AUTOWIRED = "$$ARouter$$Autowired";
    private static final ARouter INSTANCE = new ARouter();
    private static volatile boolean hasInit;
    private static volatile boolean debuggable;

    private final Map<String, ISyringe> syringes = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    /** Logs each navigation. */
    public static synchronized void openDebug() {
        debuggable = true;
    }

    /** Only the first call counts. */
    public static synchronized void init(Application application) {
        if (!hasInit) {
            LogisticsCenter.init(application);
            hasInit = true;
        }
    }

    public static ARouter getInstance() {
        if (!hasInit) {
            // ARouter throws its own InitException here, not IllegalStateException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    /** Adds a plug-in's routes, interceptors and services; null adds nothing. */
    public void addPluginRouteMap(IPluginInitalizer initalizer) {
        if (initalizer != null) {
            LogisticsCenter.addPlugin(initalizer);
        }
    }

    /**
     * Fills the target's @Autowired fields through the $$ARouter$$Autowired class of its class and
     * of each of its superclasses that has one.
     */
    public void inject(Object target) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            ISyringe syringe = syringe(name, cls.getClassLoader());
            if (syringe != null) {
                syringe.inject(target);
            }
        }
    }

    private synchronized ISyringe syringe(String className, ClassLoader loader) {
        if (syringes.containsKey(className)) {
            return syringes.get(className);
        }
        ISyringe syringe = null;
        try {
            syringe = (ISyringe) Class.forName(className + SUFFIX_AUTOWIRED, true, loader).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // the class has no @Autowired field
        } catch (ReflectiveOperationException e) {
            throw new HandlerException("cannot make " + className + SUFFIX_AUTOWIRED, e);
        }
        syringes.put(className, syringe);
        return syringe;
    }

    /** A postcard for the path, whose first segment names the group. */
    public Postcard build(String path) {
        // No PathReplaceService is asked to rewrite the path first, as ARouter's build does.
        return new Postcard(path, extractGroup(path));
    }

    /**
     * A postcard for the uri. A uri with a host, such as scheme://Group/Page?key=value, stands for
     * the path /Group/Page; one without, for its own path. The query fills the route's typed
     * parameters on completion.
     */
    public Postcard build(Uri uri) {
        if (uri == null) {
            throw new HandlerException("ARouter::Parameter invalid!");
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!TextUtils.isEmpty(uri.getHost())) {
            path = "/" + uri.getHost() + path;
        }
        return new Postcard(path, extractGroup(path), uri, null);
    }

    private static String extractGroup(String path) {
        int end = path == null || !path.startsWith("/") ? -1 : path.indexOf('/', 1);
        if (end <= 1) {
            throw new HandlerException("ARouter::Extract the default group failed, the path must be like '/xxx/xxx', but it is " + path);
        }
        return path.substring(1, end);
    }

    /** Completes the postcard where a route answers it; otherwise leaves its type null. */
    public void tryCompletion(Postcard postcard) {
        tryCompletion(postcard, null);
    }

    public void tryCompletion(Postcard postcard, NavigationCallback callback) {
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            log(e.getMessage());
            if (callback != null) {
                callback.onLost(postcard);
            }
            return;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
    }

    /** The service registered for the interface, or null. */
    public <T> T navigation(Class<? extends T> service) {
        // Looked up only by the full interface name; ARouter's navigation(Class) also tries the
        // simple name when the full name finds nothing.
        return service.cast(LogisticsCenter.provider(service.getName()));
    }

    /**
     * Completes the postcard, runs the interceptors unless it skips them, then starts its activity
     * or returns its fragment or service.
     */
    public Object navigation(Context context, final Postcard postcard, final NavigationCallback callback) {
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            log(e.getMessage());
            // With no callback, ARouter hands a lost postcard to a registered DegradeService; this
            // stub only logs.
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        final Context ctx = context == null ? LogisticsCenter.getContext() : context;
        if (postcard.isGreenChannel()) {
            return arrive(ctx, postcard, callback);
        }
        // The interceptors run here in the calling thread, one after another, with no time limit,
        // so one that never answers leaves the navigation pending for good; ARouter runs them on
        // its thread pool and interrupts a navigation they do not finish within the postcard's
        // timeout, 300 seconds by default.
        intercept(0, LogisticsCenter.interceptors(), ctx, postcard, callback);
        return null;
    }

    private void intercept(final int index, final List<IInterceptor> interceptors, final Context context,
                           final Postcard postcard, final NavigationCallback callback) {
        if (index >= interceptors.size()) {
            arrive(context, postcard, callback);
            return;
        }
        interceptors.get(index).process(postcard, new InterceptorCallback() {
            private boolean answered;

            @Override
            public void onContinue(Postcard next) {
                if (take()) {
                    intercept(index + 1, interceptors, context, next, callback);
                }
            }

            @Override
            public void onInterrupt(Throwable exception) {
                if (take()) {
                    log("navigation to " + postcard.getPath() + " interrupted: " + exception);
                    if (callback != null) {
                        callback.onInterrupt(postcard);
                    }
                }
            }

            private synchronized boolean take() {
                boolean first = !answered;
                answered = true;
                return first;
            }
        });
    }

    private Object arrive(final Context context, final Postcard postcard, final NavigationCallback callback) {
        log("navigation to " + postcard);
        switch (postcard.getType()) {
            case ACTIVITY:
                final Intent intent = new Intent(context, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Runnable start = new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                        if (callback != null) {
                            callback.onArrival(postcard);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    start.run();
                } else {
                    mainHandler.post(start);
                }
                return null;
            case PROVIDER:
                if (callback != null) {
                    callback.onArrival(postcard);
                }
                return postcard.getProvider();
            case FRAGMENT:
                Object fragment;
                try {
                    fragment = postcard.getDestination().getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new HandlerException("cannot make " + postcard.getDestination().getName(), e);
                }
                if (fragment instanceof android.app.Fragment) {
                    ((android.app.Fragment) fragment).setArguments(postcard.getExtras());
                } else if (fragment instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) fragment).setArguments(postcard.getExtras());
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
                return fragment;
            default:
                return null;
        }
    }

    private static void log(String message) {
        if (debuggable) {
            Log.i(TAG, message);
        }
    }
}
