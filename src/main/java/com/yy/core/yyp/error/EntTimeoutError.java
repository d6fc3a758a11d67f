/*
 * EntError subclass with its own default message, catchable apart from other failures.
 */
package com.yy.core.yyp.error;

/**
 * A request got no answer in time.
 */
public class EntTimeoutError extends EntError {

    public EntTimeoutError() {
        super("timeout");
    }

    public EntTimeoutError(String message) {
        super(message);
    }
}
