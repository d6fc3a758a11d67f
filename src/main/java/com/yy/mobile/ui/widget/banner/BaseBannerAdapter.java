/*
 * Holds the banners in its own list, filled by setItems or updateItems, and reports an endless
 * count so the gallery can scroll without reaching an end. getItem maps any position back onto the
 * list with a modulo, and item ids are the raw positions. Subclasses supply getView.
 */
package com.yy.mobile.ui.widget.banner;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a banner gallery: it repeats its items without end, so that the gallery can go
 * on scrolling past the last banner to the first.
 */
public abstract class BaseBannerAdapter<T> extends BaseAdapter {

    protected final Context context;

    /**
     * Owned by the adapter; getItems returns this list itself, not a copy.
     */
    protected final List<T> items = new ArrayList<>();

    public BaseBannerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /** Takes the new items only when they differ from the ones shown. */
    public void updateItems(List<? extends T> newItems) {
        // List equality compares sizes and then each element in order with equals. A null list
        // always reaches setItems, which clears the banners.
        if (newItems == null || !newItems.equals(items)) {
            setItems(newItems);
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Any non-empty list reports Integer.MAX_VALUE positions; an empty one reports 0, so the
        // gallery shows nothing.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /** The item at a position of the endless row. */
    @Override
    public T getItem(int position) {
        // With 3 items, position 7 maps to index 7 % 3 = 1.
        return items.isEmpty() ? null : items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
