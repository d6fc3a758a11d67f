// Stand-in for the mobile framework's base API StoreRegistry (com.yy.mobile.baseapi.model.store): the store the second app dispatches to.
package com.yy.mobile.baseapi.model.store;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** A store whose state counts the actions dispatched; observers get each action. */
public final class StoreRegistry {

    public static final StoreRegistry INSTANCE = new StoreRegistry();

    private final Subject<Object> actions = PublishSubject.create().toSerialized();
    private StoreValue state = new StoreValue(0);

    private StoreRegistry() {
    }

    public void dispatch(Object action) {
        if (action == null) {
            return;
        }
        synchronized (this) {
            state = new StoreValue(state.getValue() + 1);
        }
        actions.onNext(action);
    }

    public synchronized StoreState getState() {
        return state;
    }

    public <T> Observable<T> observe(Class<T> type) {
        return actions.ofType(type);
    }
}
