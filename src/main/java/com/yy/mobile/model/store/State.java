/*
 * Base of the store states; its constructor receives the builder that makes the state.
 */
package com.yy.mobile.model.store;

/**
 * An immutable state of a store; a new one is made through a Builder from the previous one.
 */
public abstract class State {

    protected State(Builder<? extends State> builder) {
    }

    public abstract static class Builder<S extends State> {

        public abstract State build();
    }
}
