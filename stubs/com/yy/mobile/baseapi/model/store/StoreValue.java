// Stand-in for the mobile framework's base API StoreValue (com.yy.mobile.baseapi.model.store): a state holding one number.
package com.yy.mobile.baseapi.model.store;

/** A state holding one number: how many actions the registry has dispatched. */
public class StoreValue extends StoreState {

    public StoreValue(int status) {
        super(status);
    }

    public int getValue() {
        return getStatus();
    }
}
