/*
 * List item type that inflates the location-select row and caches its space line and selection
 * layout in a private holder; binding does nothing, so every row of this type shows the layout
 * exactly as inflated, whatever the item data.
 */
package com.yy.mobile.ui.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;

public class LocationSelectModule implements IListTypeView {

    private static class ViewHolder implements IViewHolder {
        View spaceLine;
        View locationSelectLayout;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // attachToRoot is false so the list, not the inflater, adds the row to its parent.
        return LayoutInflater.from(context).inflate(R.layout.layout_location_select_module, parent, false);
    }

    @Override
    public IViewHolder createViewHolder(Context context, View itemView, Object... args) {
        LocationSelectModule.ViewHolder holder = new LocationSelectModule.ViewHolder();
        holder.spaceLine = itemView.findViewById(R.id.v_space_line);
        holder.locationSelectLayout = itemView.findViewById(R.id.ll_location_select);
        return holder;
    }

    /**
     * Left empty: the holder's views are looked up but never changed per item.
     */
    @Override
    public void bindViewHolder(Context context, IViewHolder holder, ItemTypeData item, Object... args) {

    }
}
