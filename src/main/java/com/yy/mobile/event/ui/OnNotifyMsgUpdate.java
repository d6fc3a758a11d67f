/*
 * Holds an immutable event that carries what changed and any error. The no-argument form posts a
 * full reload with no error.
 */
package com.yy.mobile.event.ui;

/**
 * Posted when the notification messages change. The data is what changed (null for "reload
 * everything"); the error is set when the update failed.
 */
public class OnNotifyMsgUpdate {

    private final Object data;
    private final Throwable error;

    public OnNotifyMsgUpdate(Object data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public OnNotifyMsgUpdate() {
        this(null, null);
    }

    public Object getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
