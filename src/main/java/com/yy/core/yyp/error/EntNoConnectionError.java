/*
 * EntError subclass with a fixed default message, so callers can catch it apart from other
 * EntError failures.
 */
package com.yy.core.yyp.error;

/**
 * A request could not be sent: there is no connection.
 */
public class EntNoConnectionError extends EntError {

    public EntNoConnectionError() {
        super("no connection");
    }

    public EntNoConnectionError(String message) {
        super(message);
    }
}
