/*
 * Holds an immutable pair of an action and the state that resulted from it.
 */
package com.yy.mobile.model;

/**
 * Told to a store's observers after each action: the action and the state it led to.
 */
public final class StateChanged<S> {

    public final Action action;

    public final S state;

    public StateChanged(Action action, S state) {
        this.action = action;
        this.state = state;
    }
}
