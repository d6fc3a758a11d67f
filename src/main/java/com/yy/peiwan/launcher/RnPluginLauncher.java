/*
 * Keeps one process-wide list of loaded plugin names and a map from each plugin name to one
 * listener. Readiness therefore reaches a listener whether it registers before or after its plugin
 * loads. addPlugin and registerListener both check pluginNames before sending onPluginReady.
 * notifyPluginFailed and notifyPluginClosed forward to whichever listener is stored for the name.
 */
package com.yy.peiwan.launcher;

import android.support.v4.util.ArrayMap;

import com.yy.mobile.util.log.LogUtil;
import com.yy.peiwan.util.RxTimerUtil;

import java.util.ArrayList;

/**
 * <p> 缓存已加载的插件，监听器注册时若插件已加载则立即回调，否则待插件加载后再回调。
 */
public class RnPluginLauncher {
    private static final String logTag = "RnPluginLauncher";

    /**
     * The same name can appear more than once, because addPlugin always appends; only membership
     * is ever checked.
     */
    private ArrayList<String> pluginNames = new ArrayList<>();
    /**
     * Holds one listener per name, and a later registration replaces an earlier one.
     */
    private ArrayMap<String, OnPluginLauncherListener> listeners = new ArrayMap<>();

    private RnPluginLauncher() {

    }

    public static RnPluginLauncher getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * The instance is created when getInstance first touches this holder class, and JVM class
     * initialization runs that creation once.
     */
    private static class SingletonInstance {
        private static final RnPluginLauncher instance = new RnPluginLauncher();
    }

    /**
     * 记录已加载的插件并通知监听器
     *
     * @param pluginName 插件名
     */
    public void addPlugin(String pluginName) {
        // Only the listener of a newly loaded plugin is notified; adding a name that is already
        // loaded does not send onPluginReady again.
        boolean alreadyLoaded = pluginNames.contains(pluginName);
        pluginNames.add(pluginName);
        LogUtil.info(logTag, "addPlugin---" + pluginName);
        if (!alreadyLoaded) {
            OnPluginLauncherListener listener = listeners.get(pluginName);
            if (listener != null) {
                listener.onPluginReady(pluginName);
            }
        }
    }

    /**
     * 调用注册监听
     *
     * @param pluginName 插件名字
     * @param listener   具体操作
     */
    public void registerListener(String pluginName, OnPluginLauncherListener listener) {
        // When the plugin is loaded, a null listener is still stored and replaces any earlier one.
        // When it is not loaded, a null listener leaves the old entry in place.
        if (pluginNames.contains(pluginName)) {
            //插件已加载
            if (listener != null) {
                //1.通知已注册
                listener.onRegistered();
                //2.通知插件已就绪
                listener.onPluginReady(pluginName);
            }
            //记录插件名和对应监听器
            listeners.put(pluginName, listener);
        } else {
            //插件尚未加载
            if (listener != null) {
                listener.onRegistered();
                //记录插件名和对应监听器
                listeners.put(pluginName, listener);
            }
        }
    }

    public void notifyPluginFailed(String pluginName) {
        // Nothing happens when no listener was ever stored for the name or the stored listener is
        // null.
        if (listeners.containsKey(pluginName)) {
            OnPluginLauncherListener listener = listeners.get(pluginName);
            if (listener != null) {
                listener.onPluginFailed(pluginName);
            }
        }
    }

    public void notifyPluginClosed(String pluginName) {
        if (listeners.containsKey(pluginName)) {
            OnPluginLauncherListener listener = listeners.get(pluginName);
            if (listener != null) {
                listener.onPluginClosed(pluginName);
            }
        }
    }

    private void startTimeoutCheck(final String pluginName) {
        // When the RxTimerUtil timer ticks after 5000 ms, a plugin that is still not in
        // pluginNames is reported to its listener as failed.
        RxTimerUtil.startTimer(5000L, new RxTimerUtil.IRxNext() {
            @Override
            public void onTick(long tick) {
                if (!pluginNames.contains(pluginName)) {
                    OnPluginLauncherListener listener = listeners.get(pluginName);
                    if (listener != null) {
                        listener.onPluginFailed(pluginName);
                    }
                }
            }
        });
    }

    private void cancelTimers() {
        // RxTimerUtil.dispose is a static call that takes no plugin name.
        RxTimerUtil.dispose();
    }
}
