package com.yy.mobile.ylink.pluginmanager;

/**
 * Receives the plug-in manager's notifications through the core client registry.
 */
public interface IPluginManagerClient {

    void onGetAnnotationMsg(String msg);
}
