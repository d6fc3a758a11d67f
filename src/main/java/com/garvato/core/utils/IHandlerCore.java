/*
 * Asks for a client method, named with its arguments, to be called on one client interface's
 * clients, on the main thread.
 */
package com.garvato.core.utils;

import com.garvato.core.IBaseCore;
import com.garvato.core.ICoreClient;

public interface IHandlerCore extends IBaseCore {

    void notifyClientsInMainThread(Class<? extends ICoreClient> clientClass, String methodName, Object... args);
}
