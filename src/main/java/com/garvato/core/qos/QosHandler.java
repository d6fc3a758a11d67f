/*
 * An Android Handler holding a volatile registered flag, so a write on one thread is seen by reads
 * on another.
 */
package com.garvato.core.qos;

import android.os.Handler;

/**
 * A collector of QoS data added to the QoS core; it is told whether QoS reporting is registered
 * (on) and is cleared with the core's handlers.
 */
public class QosHandler extends Handler {
    private volatile boolean registered;

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

}
