/*
 * Both calls take a command name and its arguments as varargs; only queryLivePlugin hands back a
 * result, as a String.
 */
package com.garvato.core.Proxy;

import com.garvato.core.IBaseCore;

/**
 * Reaches the live plug-in from the main app: commands sent to it by name with their arguments,
 * and queries it answers with a text. The live plug-in, when loaded, provides the implementation.
 */
public interface ILivePluginProxy extends IBaseCore {

    void sendCommand(String command, Object... args);

    String queryLivePlugin(String command, Object... args);
}
