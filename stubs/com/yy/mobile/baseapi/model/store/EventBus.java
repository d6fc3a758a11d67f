// Stand-in for the mobile framework's base API EventBus (com.yy.mobile.baseapi.model.store): the shared store the plug-ins post actions to.
package com.yy.mobile.baseapi.model.store;

import com.yy.mobile.baseapi.model.action.BooleanAction;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A store shared by the plug-ins. Each action posted becomes the new state (a BooleanAction sets
 * the flag; every action advances the status) and is passed on to the observers of actions.
 */
public final class EventBus {

    public static final EventBus INSTANCE = new EventBus();
    public static final EventBus instance = INSTANCE;

    private final Subject<Object> actions = PublishSubject.create().toSerialized();
    private BooleanState state = new BooleanState(false, 0);

    private EventBus() {
    }

    public void post(Object action) {
        if (action == null) {
            return;
        }
        synchronized (this) {
            boolean flag = action instanceof BooleanAction ? ((BooleanAction) action).getValue() : state.getBoolean();
            state = new BooleanState(flag, state.getStatus() + 1);
        }
        actions.onNext(action);
    }

    public synchronized BooleanState getState() {
        return state;
    }

    /** The actions of the given type, as they are posted. */
    public <T> Observable<T> observe(Class<T> type) {
        return actions.ofType(type);
    }
}
