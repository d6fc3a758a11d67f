/*
 * Adapter base that wraps each view from onCreateItemView in its own ViewHolder and routes binding
 * to onBindItem. The holder remembers child views by id, so binding a recycled holder again skips
 * findViewById. Subclasses still supply getItemCount and getItem.
 */
package com.yy.common.recyle;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter of plain item views: a subclass makes an item's view in onCreateItemView
 * and fills it in onBindItem, finding its child views through the holder, which keeps them.
 */
public abstract class RecycleViewAdapterCompat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** An item's view and the child views already looked up in it. */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // A missing id stores null, which get treats as absent, so that id is looked up
                // again on every call.
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public <T extends View> T findView(int id) {
            return getView(id);
        }
    }

    public abstract Object getItem(int position);

    public abstract View onCreateItemView(ViewGroup parent, int viewType);

    /** Fills the item's view; the default leaves it as made. */
    public void onBindItem(ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(onCreateItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes this ViewHolder; overriding it with
        // another holder type breaks the cast.
        onBindItem((ViewHolder) holder, position);
    }
}
