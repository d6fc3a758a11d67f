// Stand-in for the mobile framework's base API StoreState (com.yy.mobile.baseapi.model.store): the state of a store.
package com.yy.mobile.baseapi.model.store;

/** A store's state; the status counts the actions the store has taken so far. */
public class StoreState {

    private final int status;

    public StoreState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
