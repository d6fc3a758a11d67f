/*
 * Exposes a list of strings as wheel items by position. It holds the list itself, so later changes
 * to the list show through. A null list counts as empty, and any index outside the list gives
 * null.
 */
package com.yy.peiwan.widget.timepickview.lib;

import java.util.List;

/**
 * The strings of a list, in its order.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private final List<String> items;

    public ArrayWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }
}
