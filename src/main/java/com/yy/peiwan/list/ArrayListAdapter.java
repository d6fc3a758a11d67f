/*
 * Holds a list of ListItem entries for BaseListAdapter, which turns them into rows. Each add,
 * insert, remove and clear changes the list under a private lock. It then calls
 * notifyDataSetChanged unless notification was turned off with setNotifyEnabled(false), and the
 * next notifyDataSetChanged call turns it back on. getItemAt and getCount read the list without
 * taking the lock.
 */
package com.yy.peiwan.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArrayListAdapter<T extends ListItem> extends BaseListAdapter {

    /**
     * Set to false by setNotifyEnabled(false) so that several changes can be made without a
     * refresh after each one. notifyDataSetChanged sets it back to true, so one explicit notify
     * ends the batch.
     */
    private boolean notifyEnabled = true;

    private final Object lock = new Object();

    private List<T> items = new ArrayList<T>();

    public ArrayListAdapter() {
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public boolean containsItem(T item) {
        if (item == null) {
            return false;
        }
        synchronized (lock) {
            return items.contains(item);
        }
    }

    public void addItem(T item) {
        synchronized (lock) {
            items.add(item);
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    public void addItemList(List<T> itemList) {
        synchronized (lock) {
            items.addAll(itemList);
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    public void addItemArray(T... items) {
        synchronized (lock) {
            Collections.addAll(this.items, items);
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    /**
     * idx must be in 0..size, because ArrayList.add(int, E) throws IndexOutOfBoundsException
     * otherwise; an idx equal to size appends.
     */
    public void insertItem(int idx, T item) {
        synchronized (lock) {
            items.add(idx, item);
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    public void insertItemList(int idx, List<T> itemList) {
        synchronized (lock) {
            items.addAll(idx, itemList);
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    /**
     * An index outside 0..size-1 is ignored, but the notify step below still runs.
     */
    public void removeItemAt(int idx) {
        synchronized (lock) {
            if (idx >= 0 && idx < items.size()) {
                items.remove(idx);
            }
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        synchronized (lock) {
            if (items.contains(item)) {
                // remove按item的equals方法判断
                items.remove(item);
            }
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        synchronized (lock) {
            items.clear();
        }

        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyEnabled = true;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing, for example -1 or
     * getCount().
     */
    @Override
    public T getItemAt(int idx) {
        if (idx >= 0 && idx < items.size()) {
            return items.get(idx);
        }
        return null;
    }

    /**
     * Returns the list field itself, so changes made through it skip both the lock and the notify
     * step.
     */
    protected List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
