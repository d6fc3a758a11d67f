/*
 * Defines an action, identified by its type name.
 */
package com.yy.mobile.model;

/**
 * Something that happened and that the store's reducers turn into a new state.
 */
public interface Action {

    String getActionTypeName();
}
