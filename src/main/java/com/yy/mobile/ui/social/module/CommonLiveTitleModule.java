/*
 * Shows a single title row: createViewHolder keeps the title TextView from the inflated layout,
 * and bindViewHolder writes the item's String data into it.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;

/**
 * 附近直播列表的标题
 */

public class CommonLiveTitleModule implements IListTypeView<String> {
    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.module_near_by_live_title, parent, false);
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... objeces) {
        ViewHolder holder = new ViewHolder();
        holder.titleView = (TextView) root.findViewById(R.id.tv_near_by_live_title);
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, IViewHolder viewHolder, ItemTypeData<String> itemTypeData, Object... objeces) {
        // There is no null guard here: a null itemTypeData throws, while a null String simply
        // shows empty text.
        String title = itemTypeData.data;
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.titleView.setText(title);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its module instance.
     */
    public class ViewHolder implements IViewHolder {
        TextView titleView;
    }
}
