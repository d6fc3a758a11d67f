// Stand-in base for the cores that the host's other plug-ins (live, IM, short video, mic link, channel) register once the host has loaded them: answers come on the main thread after the call, as a server's would.
package com.garvato.core;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.EventBus;

/**
 * What the stand-ins of the other plug-ins' cores share: a query is answered through the core's
 * own client notification or event, posted to the main thread so that it arrives after the call
 * that asked, as an answer from the plug-in's server would.
 */
public abstract class PluginCoreStandIn extends AbstractBaseCore {

    /** Notifies the receivers of the client interface on the main thread, after this call returns. */
    protected void answer(final Class<? extends ICoreClient> clientClass, final String methodName, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyClients(clientClass, methodName, args);
            }
        });
    }

    /** Posts the event on the EventBus on the main thread, after this call returns. */
    protected void answerEvent(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
