// Stands in for the signalling SDK's service channel: the signalling service is not rebuilt.
package com.yy.mobile.sdkwrapper.servicespi;

import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.svc.event.ChannelStateEvent;
import com.yy.mobile.sdkwrapper.svc.event.SvcDataEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/**
 * Connects to nothing itself: it hands the signalling SDK's events (the service channel's state and
 * the data from a service) on to its listeners.
 */
public class SvcService {

    public static final class Companion {
        public static SvcService getInstance() {
            return ServiceHolder.INSTANCE.getServiceImpl();
        }
    }

    private final List<OnDataReceiveListener> listeners = new CopyOnWriteArrayList<>();
    private boolean handling;

    public void initialize() {
    }

    public void initEventHandler() {
        if (!handling) {
            handling = true;
            EventBus.getDefault().register(ChannelStateEvent.class).subscribe(new Consumer<ChannelStateEvent>() {
                @Override
                public void accept(ChannelStateEvent event) {
                    for (OnDataReceiveListener listener : listeners) {
                        listener.onSvcStateChanged(event.state);
                    }
                }
            });
            EventBus.getDefault().register(SvcDataEvent.class).subscribe(new Consumer<SvcDataEvent>() {
                @Override
                public void accept(SvcDataEvent event) {
                    for (OnDataReceiveListener listener : listeners) {
                        listener.onSvcDataReceived(event.svcType, event.data);
                    }
                }
            });
        }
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
