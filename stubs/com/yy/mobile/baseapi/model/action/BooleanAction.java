// Stand-in for the mobile framework's base API BooleanAction (com.yy.mobile.baseapi.model.action): sets the flag of the shared store.
package com.yy.mobile.baseapi.model.action;

/** Sets the flag that BooleanState holds. */
public class BooleanAction {

    private final boolean value;

    public BooleanAction(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
