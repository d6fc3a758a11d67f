package com.garvato.core.qos;

public class QosHandler {
    public boolean registered;

    public void removeCallbacksAndMessages(Object arg0) {
    }

    public void setRegistered(boolean arg0) {
        this.registered = arg0;
    }
}
