/*
 * Checked, with a fixed message and no fields, so callers must catch it or declare it.
 */
package com.yy.core.media.broadcast;

/**
 * No broadcast (stream configuration) has the id asked for.
 */
public class BroadCastNotFoundException extends Exception {

    public BroadCastNotFoundException() {
        super("broadcast not found");
    }
}
