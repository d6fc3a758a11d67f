/*
 * Defines a filter, accepts, that decides which actions handle receives. handle returns the
 * follow-up actions as an Observable.
 */
package com.yy.mobile.model;

import io.reactivex.Observable;

/**
 * Sees an action before it is reduced and may answer it with further actions, which the store
 * dispatches after this one.
 */
public interface Middleware {

    boolean accepts(Action action);

    Observable<? extends Action> handle(Action action);
}
