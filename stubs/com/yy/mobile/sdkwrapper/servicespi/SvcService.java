// Stands in for the signalling SDK's service channel: the signalling service is not rebuilt.
package com.yy.mobile.sdkwrapper.servicespi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps its listeners but connects to nothing, so no data and no state change ever reaches them:
 * the cores that use it stay in their not-ready state.
 */
public class SvcService {

    public static final class Companion {
        public static SvcService getInstance() {
            return ServiceHolder.INSTANCE.getServiceImpl();
        }
    }

    private final List<OnDataReceiveListener> listeners = new CopyOnWriteArrayList<>();

    public void initialize() {
    }

    public void initEventHandler() {
    }

    public void addOnDataReceiveListener(OnDataReceiveListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnDataReceiveListener(OnDataReceiveListener listener) {
        listeners.remove(listener);
    }
}
