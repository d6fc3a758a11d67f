/*
 * A WheelView over an internal list of objects. setData copies the given list and installs a fresh
 * adapter that reads that list by index. A scrolling listener added in the constructor reports the
 * resting item to the OnItemSelectedListener once a scroll finishes.
 */
package com.yy.mobile.ui.playwithmc.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.ui.widget.wheel.OnWheelScrollListener;
import com.yy.mobile.ui.widget.wheel.WheelView;
import com.yy.mobile.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of any objects, each shown by its toString(); the listener hears the object and
 * position the wheel comes to rest on after the user turns it.
 */
public class WheelPicker extends WheelView {

    private final List<Object> data = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only finished scrolls reach the listener, and a position past the end of the
                // data, such as after an empty setData, is not reported.
                int position = getCurrentItem();
                if (onItemSelectedListener != null && position < data.size()) {
                    onItemSelectedListener.onItemSelected(WheelPicker.this, data.get(position), position);
                }
            }
        });
    }

    public void setData(List<?> list) {
        // The data is copied, so later changes to the caller's list do not reach the wheel;
        // passing null empties it.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        setViewAdapter(new WheelViewAdapter() {
            @Override
            public int getItemsCount() {
                return data.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                // An index out of range or a null item gives null text rather than an exception.
                Object item = index >= 0 && index < data.size() ? data.get(index) : null;
                return item != null ? String.valueOf(item) : null;
            }
        });
    }

    public void setVisibleItemCount(int count) {
        setVisibleItems(count);
    }

    public void setSelectedItemPosition(int position) {
        setCurrentItem(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
