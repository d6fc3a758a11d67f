/*
 * Checked base exception for the ent channel's failures; catching it also catches the
 * no-connection and timeout subclasses.
 */
package com.yy.core.yyp.error;

/**
 * A failed request on the ent protocol channel.
 */
public class EntError extends Exception {

    public EntError() {
        super();
    }

    public EntError(String message) {
        super(message);
    }

    public EntError(String message, Throwable cause) {
        super(message, cause);
    }
}
