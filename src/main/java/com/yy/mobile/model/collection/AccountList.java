/*
 * Provides a read-only list of accounts.
 */
package com.yy.mobile.model.collection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list of accounts that cannot be changed once made: a state holds it, and a new state gets a
 * new list.
 */
public final class AccountList<T> extends AbstractList<T> implements RandomAccess {

    private final List<T> items;

    public AccountList(List<T> items) {
        // The constructor copies the list, so later changes to the caller's list do not reach this
        // one. AbstractList's add and set throw UnsupportedOperationException.
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
