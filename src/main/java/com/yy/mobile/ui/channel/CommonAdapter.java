/*
 * Base list adapter that keeps a typed item list and splits row rendering in two: newView builds a
 * row only when there is no recycled one, and bindView then fills that row for every position.
 * Subclasses supply both steps and read the shared items, context and inflater fields.
 */
package com.yy.mobile.ui.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T>  extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;

    protected List<T> items = new ArrayList<>();

    public CommonAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list reference as is and refreshes the view; a null list makes getCount
     * report 0.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null || items.isEmpty()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(parent);
        }

        bindView(position, convertView, parent);

        return convertView;
    }

    public abstract View newView(ViewGroup parent);

    public abstract void bindView(int position, View convertView, ViewGroup parent);
}
