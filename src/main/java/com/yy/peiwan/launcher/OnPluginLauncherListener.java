/*
 * Callbacks that RnPluginLauncher sends about a named plugin's registration, readiness, failure
 * and closing.
 */
package com.yy.peiwan.launcher;

public interface OnPluginLauncherListener {
    void onRegistered();
    void onPluginReady(String pluginName);
    void onPluginFailed(String pluginName);
    void onPluginClosed(String pluginName);
}
