/*
 * Turns getView into a create-once, bind-every-time pattern. A recycled view's tag holder is
 * reused, or createViewHolder makes a new holder and it is stored as the view's tag. Either way
 * bindViewHolder then fills it for the row. Subclasses keep their row's child views in a
 * BaseViewHolder subclass, so binding needs no view lookups.
 */
package com.yy.mobile.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that makes a view holder for each new row view, keeps it as the view's tag, and
 * fills it again when the view is reused for another row of the same type.
 */
public abstract class BaseRecyclerAdapter extends BaseAdapter {

    /** The views of one row. */
    public static class BaseViewHolder {

        public final View rootView;

        protected final BaseRecyclerAdapter adapter;

        public BaseViewHolder(BaseRecyclerAdapter adapter, View itemView) {
            this.adapter = adapter;
            this.rootView = itemView;
        }
    }

    /** Makes a row's views; position is the row the view is first made for. */
    public abstract BaseViewHolder createViewHolder(ViewGroup parent, int position);

    public abstract void bindViewHolder(BaseViewHolder holder, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A recycled view whose tag is null or not a BaseViewHolder is not reused; a new holder
        // and view are made instead.
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            holder = (BaseViewHolder) convertView.getTag();
        } else {
            holder = createViewHolder(parent, position);
            holder.rootView.setTag(holder);
        }
        bindViewHolder(holder, position);
        return holder.rootView;
    }
}
