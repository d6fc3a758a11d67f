/*
 * Defines a reducer. It takes an untyped action and state so that a store can call any reducer the
 * same way, and getActionClass tells which actions it answers.
 */
package com.yy.mobile.model;

/**
 * Makes the next state from the current one for one kind of action.
 *
 * @param <S> the state it reduces
 * @param <A> the action it answers
 */
public interface Reducer<S, A extends Action> {

    /** The next state; action is of getActionClass(), state of type S. */
    Object reduce(Action action, Object state);

    Class<A> getActionClass();
}
