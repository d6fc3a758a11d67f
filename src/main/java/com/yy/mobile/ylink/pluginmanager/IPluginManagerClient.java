/*
 * Gets the plug-in manager's notes as text through the core client registry.
 */
package com.yy.mobile.ylink.pluginmanager;

import com.garvato.core.ICoreClient;

/**
 * Receives the plug-in manager's notifications through the core client registry.
 */
public interface IPluginManagerClient extends ICoreClient {

    void onGetAnnotationMsg(String msg);
}
