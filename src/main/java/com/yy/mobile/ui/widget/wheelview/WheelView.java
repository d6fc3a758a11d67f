/*
 * Wraps the generic wheel for a list of strings. setItems copies the list and installs an adapter
 * that reads that copy, and a scrolling listener added at construction reports, when a turn
 * settles, the index and text the wheel rests on. Selections made from code through setSeletion go
 * through setCurrentItem and never reach that listener, since no scroll finishes.
 */
package com.yy.mobile.ui.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.ui.widget.wheel.OnWheelScrollListener;
import com.yy.mobile.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings: offset items show above and below the selected one, and the listener hears
 * the item the wheel comes to rest on after the user turns it.
 */
public class WheelView extends com.yy.mobile.ui.widget.wheel.WheelView {

    /**
     * Own copy of the strings; the adapter reads this list, so later changes to the caller's list
     * have no effect until setItems is called again.
     */
    private final List<String> items = new ArrayList<>();
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.yy.mobile.ui.widget.wheel.WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(com.yy.mobile.ui.widget.wheel.WheelView wheel) {
                // An empty list reports nothing, because getSeletedItem would only give "".
                if (onWheelViewListener != null && !items.isEmpty()) {
                    onWheelViewListener.onItemSelected(getCurrentItem(), getSeletedItem());
                }
            }
        });
    }

    /** How many items show on each side of the selected one. */
    public void setOffset(int offset) {
        // Offset 2 makes the wheel 5 items tall; a negative offset gives 1.
        setVisibleItems(Math.max(0, offset) * 2 + 1);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A new adapter on every call makes the base wheel stop any fling and clamp the selection
        // to the new size.
        setViewAdapter(new WheelViewAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return index >= 0 && index < items.size() ? items.get(index) : null;
            }
        });
    }

    /** The selected item, or "" while there are none. */
    public String getSeletedItem() {
        int index = getCurrentItem();
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    /** Selects the given item; one that is not among the items changes nothing. */
    public void setSeletion(String item) {
        // indexOf compares with equals and takes the first match, so with duplicate strings the
        // earliest one is selected.
        int index = items.indexOf(item);
        if (index >= 0) {
            setCurrentItem(index);
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    public interface OnWheelViewListener {
        void onItemSelected(int selectedIndex, String item);
    }
}
