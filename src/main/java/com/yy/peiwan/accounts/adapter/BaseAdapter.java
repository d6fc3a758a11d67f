/*
 * Generic base for ListView adapters. It holds the item list, inflates one layout per view type
 * and reuses rows through a ViewHolder stored in the row's tag. Subclasses supply getLayoutId and
 * bindView; the ViewHolder caches child-view lookups by id so that rebinding a recycled row does
 * not search the hierarchy again.
 */
package com.yy.peiwan.accounts.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> items = new ArrayList<T>();
    protected Context context;
    LayoutInflater inflater;
    public BaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Stores the caller's list as given and does not call notifyDataSetChanged, so the list on
     * screen updates only once the caller notifies.
     */
    public final void setItems(List<T> items) {
        this.items = items;
    }

    public final List<T> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Row ids are just positions, so an id changes when items shift.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder viewHolder = null;
        boolean precycle = false;
        if (view == null) {
            view = inflater.inflate(getLayoutId(viewType), null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            precycle = true;
        }

        bindView(viewType, position, items.get(position), viewHolder, precycle);

        return view;

    }


    public abstract int getLayoutId(int viewType);

    public abstract void bindView(int viewType, int position, T item, ViewHolder viewHolder, boolean isPrecycle);


    public static class ViewHolder {
        SparseArray<View> views = new SparseArray<>();
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findTypedView(int id, Class<T> tClass) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }
}
