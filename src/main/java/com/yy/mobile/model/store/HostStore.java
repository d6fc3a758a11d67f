/*
 * Keeps one process-wide HostState and moves it forward by dispatching actions. Each dispatch
 * first asks every accepting middleware for follow-up actions, then folds the action through every
 * reducer whose action class matches, stores the result and publishes the change. The state swap
 * happens under the instance lock, while publishing and subscribing to the follow-ups happen after
 * it is released. Both lists start empty, so dispatch changes nothing until init has supplied
 * reducers.
 */
package com.yy.mobile.model.store;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.Middleware;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.StateChanged;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The host's one store: holds the current {@link HostState}, turns each dispatched action into the
 * next state through the reducers registered for its class, lets the middlewares answer it with
 * further actions, and tells observers of each change.
 */
public enum HostStore {

    INSTANCE;

    /**
     * Serialized, so onNext calls from several dispatching threads reach observers one at a time.
     */
    private final Subject<StateChanged<HostState>> changes = PublishSubject.<StateChanged<HostState>>create().toSerialized();

    /**
     * Volatile, so getState sees the last state that dispatch stored without taking the lock.
     */
    private volatile HostState state = new HostState.Builder(null).buildHostState();

    private List<Middleware> middlewares = Collections.emptyList();

    private List<Reducer> reducers = Collections.emptyList();

    public synchronized void init(State initialState, List<? extends Middleware> middlewares, List<? extends Reducer> reducers) {
        // An initial state that is not a HostState, null included, is ignored and the current
        // state is kept.
        if (initialState instanceof HostState) {
            state = (HostState) initialState;
        }
        // Copied, so later changes to the caller's list do not reach the store; null means no
        // middlewares.
        this.middlewares = middlewares == null ? Collections.<Middleware>emptyList() : new ArrayList<Middleware>(middlewares);
        this.reducers = reducers == null ? Collections.<Reducer>emptyList() : new ArrayList<Reducer>(reducers);
    }

    public HostState getState() {
        return state;
    }

    /** Every change from now on, as it happens. */
    public Observable<StateChanged<HostState>> getObservable() {
        return changes;
    }

    public void dispatch(Action action) {
        // A null action is ignored and publishes nothing.
        if (action == null) {
            return;
        }
        List<Observable<? extends Action>> followUps = new ArrayList<>();
        StateChanged<HostState> changed;
        synchronized (this) {
            // Middlewares see the state as it was before this action.
            for (Middleware middleware : middlewares) {
                if (middleware.accepts(action)) {
                    Observable<? extends Action> result = middleware.handle(action);
                    if (result != null) {
                        followUps.add(result);
                    }
                }
            }
            // Each matching reducer receives the previous reducer's output, in list order; with A
            // then B matching, the result is B(action, A(action, state)). A reducer returning null
            // or a non-HostState leaves the running state as it was.
            HostState next = state;
            for (Reducer reducer : reducers) {
                if (reducer.getActionClass().isInstance(action)) {
                    Object reduced = reducer.reduce(action, next);
                    if (reduced instanceof HostState) {
                        next = (HostState) reduced;
                    }
                }
            }
            state = next;
            // Built even when no reducer matched, so observers hear of every dispatched action.
            changed = new StateChanged<>(action, next);
        }
        // Published after the lock is released, so observers run without holding the store's lock.
        changes.onNext(changed);
        // Each emitted follow-up is dispatched in turn, on whatever thread its observable emits
        // on, and only after this action's change has been published.
        for (Observable<? extends Action> followUp : followUps) {
            followUp.subscribe(new Consumer<Action>() {
                @Override
                public void accept(Action next) {
                    dispatch(next);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    // A failed follow-up dispatches nothing and leaves the state as it is.
                }
            });
        }
    }
}
