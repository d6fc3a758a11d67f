// Stand-in for the mobile framework's base API BooleanState (com.yy.mobile.baseapi.model.store): a state holding one flag.
package com.yy.mobile.baseapi.model.store;

/** A state holding one flag, set by the last BooleanAction. */
public class BooleanState extends StoreState {

    private final boolean value;

    public BooleanState(boolean value, int status) {
        super(status);
        this.value = value;
    }

    public boolean getBoolean() {
        return value;
    }
}
