/*
 * Turns a view type into the holder that renders it, and binds an item to a holder of that type.
 * Only DEMO_TYPE is handled: it gets a DemoViewHolder wrapped around a new TextView.
 */
package com.yy.mobile.ui.widget.timeelapse;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

public class ItemView {
    public interface Type {
        int DEMO_TYPE = 0;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case Type.DEMO_TYPE:
                viewHolder = new DemoViewHolder(new TextView(parent.getContext()));
                break;
            // Any other type leaves viewHolder null, and that null is what the method returns.
            default:
                break;
        }

        return viewHolder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, ITimeElapse data, int viewType) {
        switch (viewType){
            case Type.DEMO_TYPE:
                // The instanceof check skips binding when the item is not a DemoData, which leaves
                // the holder's earlier content in place.
                if (data instanceof DemoData) {
                    ((DemoViewHolder)holder).bind((DemoData) data);
                }
                break;
            default:
                break;
        }
    }
}
