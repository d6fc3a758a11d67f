/*
 * Immutable; the JSON text is stored as given and never parsed here, so subscribers parse it
 * themselves.
 */
package com.garvato.core.im.event;

/**
 * Posted when a web page hands data to be passed on through the IM, as its JSON text.
 */
public final class TransmitDataEventArgs {
    private final String data;

    public TransmitDataEventArgs(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
