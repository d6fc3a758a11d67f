/*
 * Adapter over a fixed array: the count is its length, 0 for a null array, and each text is the
 * element itself when it is already text, else its toString; null elements and out-of-range
 * indices give null, which WheelView skips when drawing.
 */
package com.yy.mobile.ui.widget.wheel.adapters;

import android.content.Context;

/**
 * Shows the items of an array, each by its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    protected final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : item.toString();
    }
}
