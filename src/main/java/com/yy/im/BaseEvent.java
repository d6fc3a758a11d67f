/*
 * Subclasses should return a fixed id, because YYIMHandler reads it from an instance built with
 * null arguments.
 */
package com.yy.im;

/**
 * An IM event handed to the registered callbacks. Its id is the what of the YYIMHandler message
 * that carries it: a callback's public method taking one event type receives every message with
 * that type's id, the event built from the message's arguments.
 */
public abstract class BaseEvent {

    public abstract int getEventId();
}
