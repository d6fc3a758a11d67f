/*
 * Provides a static footer row: createViewHolder inflates the footer layout and keeps its root in
 * the holder, and binding sets nothing because the row shows no item data.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;

public class ListFooter implements IListTypeView {
    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_near_by_live_footer, parent, false);
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... objeces) {
        ViewHolder holder = new ViewHolder();
        holder.footerView = root;
        return holder;
    }

    /**
     * Nothing depends on item data, so a reused footer needs no reset and a null item is harmless.
     */
    @Override
    public void bindViewHolder(Context context, IViewHolder viewHolder, ItemTypeData itemTypeData, Object... objeces) {

    }

    private static class ViewHolder implements IViewHolder {
        View footerView;
    }
}
