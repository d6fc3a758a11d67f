/*
 * Enum singleton serving as the plugin's entry and as the factory for the host API. initialize
 * stores the plugin manager, registers brick classes, runs application setup inside a boot trace
 * span, and runs the urgent startup work if it has not completed. mainEntry dispatches on the
 * intent action: START_MAIN goes to scheme handling and START_SEARCH to the search screen, while a
 * null or other action does nothing. terminate clears the stored manager, and getHostApi builds
 * one IHostApi on first use, backed by login utilities.
 */
package com.yy.mobile.plugin.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.duowan.gamecenter.pluginlib.transport.api.IHostApi;
import com.duowan.gamecenter.pluginlib.transport.api.IHostApiFactory;
import com.duowan.gamecenter.pluginlib.transport.api.onGetTokenListener;
import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.android.small.pluginbase.IPluginManager;
import com.yy.mobile.UrgentRun;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.rapidboot.RapidBootTracer;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.SchemeLaunchHandler;
import com.yy.mobile.ui.gamecenter.PluginUtil;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.log.Logger2;

import yang.brickfw.BrickFactory;
import yang.brickfw.BrickInit;

/**
 * 插件main入口
 */
@BrickInit
public enum PluginEntryPoint implements IHostApiFactory, IPluginEntryPoint {

    /**
     * The only constant, so the stored manager and cached host API are shared by every caller in
     * this class loader.
     */
    INSTANCE;

    private static final String TAG = "PluginEntryPoint";

    private IHostApi mHostApi = null;

    private IPluginManager mPluginManager;

    @Override
    public void initialize(IPluginManager pluginManager) {

        mPluginManager = pluginManager;
        // Passes this enum's class, which carries the @BrickInit annotation.
        BrickFactory.init(this.getClass());
        RapidBootTracer.tracer.begin("@PluginInitializeMain");
        Logger2.info(TAG, "initialize main", new Object[0]);
        // Builds and runs the application setup against the Application held by AppConfig, and
        // does so on every initialize call.
        new GarvaToApp(AppConfig.getInstance().getApplication()).onCreate();
        // Skips the urgent startup work when it has already completed.
        if (!UrgentRun.isUrgentDone()) {
            UrgentRun.ensureUrgentRun();
        }

        RapidBootTracer.tracer.end("@PluginInitializeMain");
    }

    @Override
    public void mainEntry(Intent host, Activity activity, ViewGroup parentView) {

        String action = host.getAction();
        if (action != null) {
            Logger2.info(TAG, "main entry action: %s", action);
            if ("START_MAIN".equals(action)) {
                Log.i("zhangsan","uri:"+host.getData());
                SchemeLaunchHandler.handleIntent(host, activity);
            } else if ("START_SEARCH".equals(action)) {
                // Uses ad label 1 when the intent has no EXTRA_AD_LABEL extra.
                NavigationUtils.toSearch(activity, host.getIntExtra("EXTRA_AD_LABEL",1));
            }
        }
    }

    /**
     * 插件销毁
     */
    @Override
    public void terminate(IPluginManager pluginManager) {

        // Only the manager is cleared, so pluginManager returns null from here on while the cached
        // host API stays.
        mPluginManager = null;
    }

    @Override
    public IPluginManager pluginManager() {

        return mPluginManager;
    }

    @Override
    public IHostApi getHostApi() {
        // Later calls return the instance built on the first call.
        if (mHostApi != null) {
            return mHostApi;
        }

        mHostApi = new IHostApi() {

            @Override
            public boolean isLogin(Context context) {

                // The Context argument is unused, here and in getYYUid, and login state comes from
                // LoginUtil.
                return LoginUtil.isLoggedIn();
            }

            @Override
            public String getToken(onGetTokenListener tokenListener) {

                return null;
            }

            @Override
            public String getToken() {
                // Reads the web token from the current login info on each call, without caching
                // it.
                return LoginSdk.instance.getLoginInfo().getWebToken();
            }

            @Override
            public long getYYUid(Context context) {

                return LoginUtil.getCurrentUserId();
            }

            @Override
            public String getLoginActivity() {

                // Returns the login screen as a class-name string.
                return LoginActivity.class.getName();
            }

            @Override
            public String getPluginDir() {

                return PluginUtil.pluginDirPath;
            }

            @Override
            public String getUserName() {
                return LoginUtil.getCurrentUserName();
            }
        };

        return mHostApi;
    }
}
