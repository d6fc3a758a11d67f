/*
 * Holds the process-wide application context and runs the host's startup sequence. onCreate sets
 * up Stetho and ANRAnalyser, starts launch-cost sampling, and builds the HostStore with its
 * middleware and reducers. It then dispatches the app and WeChat ids chosen for the app variant,
 * and initialises dialogs, notifications, drawable recycling and the router. initLeakCanary
 * separately loads a leak-detection wrapper by reflection, feeds it a running-plugin report, and
 * chains a fragment lifecycle listener in front of any existing one. All state lives in static
 * fields, so a constructor call must come first for onCreate, getContext or initLeakCanary to see
 * a context.
 */
package com.yy.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.facade.annotation.PluginInitalizer;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.stetho.Stetho;
import com.yy.android.small.Small;
import com.yy.android.small.plugin.Plugin;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableRecycler;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.SetAppIdAction;
import com.yy.mobile.model.action.SetWechatAppIdAction;
import com.yy.mobile.model.middleware.UpdateAccountMiddleware;
import com.yy.mobile.model.reducer.KickoffReducer;
import com.yy.mobile.model.reducer.LoginReducer;
import com.yy.mobile.model.reducer.LogoutReducer;
import com.yy.mobile.model.reducer.SetAppIdReducer;
import com.yy.mobile.model.reducer.SetWechatIdReducer;
import com.yy.mobile.model.reducer.UpdateCurrentAccountReducer;
import com.yy.mobile.model.reducer.UpdateLastLogOutAccountReducer;
import com.yy.mobile.model.reducer.UpdateLoggedInAccountListReducer;
import com.yy.mobile.model.reducer.UpdateLoginStateReducer;
import com.yy.mobile.model.reducer.UpdatePresenceReducer;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.BuildConfig;
import com.yy.mobile.rapidboot.RapidBootTracer;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.dialog.DialogManagerProxy;
import com.yy.mobile.ui.messagenotifycenter.MessageNotifyManager;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.widget.BaseFragment;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.performancemonitor.ANRAnalyser;
import com.garvato.core.performancemonitor.PerformanceMonitorSwitchController;
import com.garvato.core.statistic.AppLaunchLoadCostSampling;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class GarvaToApp {

    private static final String TAG = "GarvaToApp";

    /**
     * Static and set by each constructor call, so the latest instance's Application wins; it is
     * read by onCreate, getContext and initLeakCanary.
     */
    public static Application gContext;

    /**
     * These three ids keep their declared values unless onCreate takes the yym108 branch, which
     * replaces all three before WECHAT_APP_ID is dispatched.
     */
    public static String xiaoMiAppID = "YOUR_XIAOMI_APP_ID";

    public static String xiaoMiAppKey = "YOUR_XIAOMI_APP_KEY";

    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Passed to ARouter's addPluginRouteMap in onCreate, after init and inject have run.
     */
    @PluginInitalizer
    public static IPluginInitalizer initalizer;

    /**
     * Typed as Object because the watcher class is reached only by reflection. It is set only when
     * the wrapper's init returns non-null, and it is checked before each watch call.
     */
    private static Object sRefWatcher;

    public static boolean gPushRuning = false;
    /**
     * The listener installed by initLeakCanary; the one it replaced is held only weakly, in
     * sOldFragmentListener.
     */
    private static BaseFragment.FragmentLifecycleListener sFragmentListener;
    private static WeakReference<BaseFragment.FragmentLifecycleListener> sOldFragmentListener;

    /**
     * Only stores the Application; nothing else starts until onCreate is called.
     */
    public GarvaToApp(Application context) {
        gContext = context;
    }

    public void onCreate() {
        // 初始化 Stetho 用于开发者调试
        Stetho.initializeWithDefaults(gContext);
        ANRAnalyser.register(gContext);
        // The sampling class is registered first, because getSampling looks up that same class and
        // its result is used without a null check.
        StatisticManager.getInstance().register(new Class[]{AppLaunchLoadCostSampling.class});
        StatisticManager.getInstance().getSampling(AppLaunchLoadCostSampling.class).startSampling();
        StartupManager.recordStartTime();
        // The store gets its initial state, the account middleware and the ten reducers before any
        // dispatch below, so the id actions that follow are handled by this setup.
        HostStore.INSTANCE.init(new HostState.Builder(null).buildHostState(),
                Collections.singletonList(new UpdateAccountMiddleware()),
                Arrays.asList(new Reducer[]{
                        new LoginReducer(),
                        new LogoutReducer(),
                        new KickoffReducer(),
                        new UpdatePresenceReducer(),
                        new UpdateCurrentAccountReducer(),
                        new UpdateLoggedInAccountListReducer(),
                        new UpdateLoginStateReducer(),
                        new UpdateLastLogOutAccountReducer(),
                        new SetAppIdReducer(),
                        new SetWechatIdReducer()
                })
        );

        // Exactly one SetAppIdAction is dispatched: yym108 builds send the yym108 pair, and all
        // others send the yym pair.
        if (AppConstants.isYym108App()) {
            xiaoMiAppID = "YOUR_XIAOMI_APP_ID_YYM108";
            xiaoMiAppKey = "YOUR_XIAOMI_APP_KEY_YYM108";
            WECHAT_APP_ID = "YOUR_WECHAT_APP_ID_YYM108";
            HostStore.INSTANCE.dispatch(new SetAppIdAction("yym108and", "yym108"));
        } else {
            HostStore.INSTANCE.dispatch(new SetAppIdAction("yymand", "yym"));
        }
        // Runs after the branch, so the dispatched WeChat id is the yym108 one when that branch
        // ran and the declared default otherwise.
        HostStore.INSTANCE.dispatch(new SetWechatAppIdAction(WECHAT_APP_ID));

        DialogManagerProxy.INSTANCE.init(gContext);
        MessageNotifyManager.INSTANCE.init();

        // The controller's value is applied first, then the debug-file check may force it off, so
        // in debug mode the file overrides the switch.
        DrawableRecycler.setAutoRecycleEnabled(PerformanceMonitorSwitchController.isAutoRecycleEnabled());
        initAutoRecycleDrawableTestSwitch();

        // openDebug runs only when enabled and must come before ARouter.init to take effect.
        if (BuildConfig.ENABLED) {
            ARouter.openDebug();
        }
        ARouter.init(gContext);
        ARouter.getInstance().inject(this);
        ARouter.getInstance().addPluginRouteMap(initalizer);

        // Start and end use the same label so the tracer pairs them around loadSwitches.
        RapidBootTracer.INSTANCE.startTrace("PerformanceMonitorSwitchControllerInit");
        PerformanceMonitorSwitchController.loadSwitches();
        RapidBootTracer.INSTANCE.endTrace("PerformanceMonitorSwitchControllerInit");
    }

    /**
     * This returns null until a GarvaToApp has been constructed.
     */
    public static Context getContext() {
        return gContext;
    }

    /**
     * Every step goes through reflection, so the host still runs when the leak-canary classes are
     * absent. The four reflection exceptions are logged and swallowed, while other runtime
     * exceptions still propagate. If init returns null, neither the ext-info listener nor the
     * fragment listener is installed.
     */
    public static void initLeakCanary() {
        printLog("kx initLeakCanary start");
        try {
            Class<?> leakcanaryCls = Class.forName("com.yy.mobile.leakcanary.YYLeakcanary");
            Method m = leakcanaryCls.getMethod("getInstance");
            Object obj = m.invoke(null);
            Method m1 = leakcanaryCls.getMethod("init", Application.class);
            Object refWathcher = m1.invoke(obj, gContext);
            if (refWathcher != null) {
                sRefWatcher = refWathcher;
                Class<?> cls = Class.forName("com.yy.mobile.leakcanary.YYLeakcanary$ExtInfoListener");
                // The proxy implements ExtInfoListener. getExtInfo builds a plugin report, equals
                // compares identity with its argument, and other Object methods run on this
                // handler.
                Object listener = Proxy.newProxyInstance(GarvaToApp.class.getClassLoader(), new Class[]{cls}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        if (method.getName().equals("getExtInfo")) {
                            // one line per running plugin: package name and build date
                            String extinfo = "";
                            // With no running plugins the loop is skipped and the empty string is
                            // returned.
                            Iterator iterator = Small.getRunningPluginList().iterator();
                            while (iterator.hasNext()) {
                                Plugin plugin = (Plugin) iterator.next();
                                extinfo += plugin.packageName() + " " + plugin.buildDate() + "\n";
                            }
                            printLog("leakCanary extInfo =" + extinfo);
                            return extinfo;
                        }
                        if (method.getDeclaringClass() == Object.class) {
                            if (method.getName().equals("equals")) {
                                // Identity with the proxy, so a listener equals only itself.
                                return o == objects[0];
                            }
                            // Runs hashCode and toString on the handler object, because calling
                            // them on the proxy would re-enter this method.
                            return method.invoke(this, objects);
                        }
                        return method.invoke(o, objects);
                    }
                });
                Method m3 = leakcanaryCls.getMethod("setExtInfoListener", cls);
                m3.invoke(obj, listener);

                // A listener installed before this one is kept weakly so the new listener can
                // forward to it. If none was set, sOldFragmentListener keeps whatever value it
                // already had.
                if (BaseFragment.getFragmentLifecycleListener() != null) {
                    sOldFragmentListener = new WeakReference<BaseFragment.FragmentLifecycleListener>(BaseFragment.getFragmentLifecycleListener());
                }

                // Each callback first forwards to the previous listener while it is still
                // reachable, so installing this one keeps earlier observers working as long as
                // something else holds them strongly.
                sFragmentListener = new BaseFragment.FragmentLifecycleListener() {
                    @Override
                    public void onFragmentCreated(BaseFragment fragment) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentCreated(fragment);
                        }
                    }

                    @Override
                    public void onFragmentResumed(BaseFragment fragment) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentResumed(fragment);
                        }
                    }

                    @Override
                    public void onFragmentPaused(BaseFragment fragment) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentPaused(fragment);
                        }
                    }

                    @Override
                    public void onFragmentDestroyed(BaseFragment fragment) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentDestroyed(fragment);
                        }
                        // After forwarding, and only when a watcher exists, WebViewFragment
                        // instances are passed to RefWatcher.watch. A failure there is logged and
                        // the destroy callback still returns normally.
                        if (sRefWatcher != null) {
                            if (fragment != null && fragment instanceof WebViewFragment) {
                                try {
                                    Method m = Class.forName("com.squareup.leakcanary.RefWatcher").getMethod("watch", Object.class);
                                    m.invoke(sRefWatcher, fragment);
                                } catch (Throwable e) {
                                    Logger2.logThrowable(TAG, e);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFragmentViewCreated(BaseFragment fragment) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentViewCreated(fragment);
                        }
                    }

                    @Override
                    public void onFragmentViewDestroyed(BaseFragment fragment) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentViewDestroyed(fragment);
                        }
                    }

                    @Override
                    public void onFragmentHiddenChanged(BaseFragment fragment, boolean hiden) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentHiddenChanged(fragment, hiden);
                        }
                    }

                    @Override
                    public void onFragmentVisibilityChanged(BaseFragment fragment, boolean visible) {
                        BaseFragment.FragmentLifecycleListener listener = getOldFragmentListener();
                        if (listener != null) {
                            listener.onFragmentVisibilityChanged(fragment, visible);
                        }
                    }
                };
                // Replaces the static listener. From here on the old one is reachable only through
                // the weak reference, so if nothing else holds it, it can be collected and
                // forwarding to it stops.
                BaseFragment.setFragmentLifecycleListener(sFragmentListener);
            }
        } catch (ClassNotFoundException e) {
            Logger2.error(TAG, "kx leakcanary init error =" + e);
        } catch (NoSuchMethodException e) {
            Logger2.error(TAG, "kx leakcanary init error =" + e);
        } catch (IllegalAccessException e) {
            Logger2.error(TAG, "kx leakcanary init error =" + e);
        } catch (InvocationTargetException e) {
            Logger2.error(TAG, "kx leakcanary init error =" + e);
        }
    }

    /**
     * Null when no previous listener was captured or it has been garbage-collected; callers skip
     * forwarding in both cases.
     */
    private static BaseFragment.FragmentLifecycleListener getOldFragmentListener() {
        if (!(sOldFragmentListener != null)) {
            return null;
        } else {
            return sOldFragmentListener.get();
        }
    }

    private static void printLog(String log) {
        Logger2.info(TAG, log);
    }

    /**
     * Acts only in debug mode: if a file named autorecycleclose.txt exists at the root of external
     * storage, auto-recycling is switched off. Its absence leaves the current setting unchanged,
     * so this method never turns recycling on.
     */
    public static void initAutoRecycleDrawableTestSwitch() {
        if (AppConfig.getInstance().isDebugMode()) {
            File file = new File(Environment.getExternalStorageDirectory().getPath()
                    + File.separator
                    + "autorecycleclose.txt");
            if (file.exists()) {
                DrawableRecycler.setAutoRecycleEnabled(false);
            }
        }
    }

}
