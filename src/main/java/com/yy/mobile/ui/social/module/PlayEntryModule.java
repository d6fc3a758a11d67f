/*
 * Renders a play-entry row: a vertical container holding the entry's name, with a horizontal strip
 * of its items below it. Every bind rebuilds the children from the item's extraData. The holder
 * keeps only the outer container, and nothing else from a previous bind survives.
 */
package com.yy.mobile.ui.social.module;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.social.data.PlayEntry;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The "play" row of the nearby list: the entry's name and its items side by side; a tap on an
 * item opens its link.
 */
public class PlayEntryModule implements IListTypeView {

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... args) {
        ViewHolder holder = new ViewHolder();
        holder.row = (LinearLayout) root;
        return holder;
    }

    @Override
    public void bindViewHolder(final Context context, IViewHolder holder, ItemTypeData item, Object... args) {
        LinearLayout row = ((ViewHolder) holder).row;
        // Cleared first, even when the data turns out unusable, so a recycled row never shows a
        // previous entry's children.
        row.removeAllViews();
        Object extra = item != null ? item.extraData : null;
        // A null item, missing extraData, or data of another type leaves the row empty.
        if (!(extra instanceof PlayEntry)) {
            return;
        }
        PlayEntry entry = (PlayEntry) extra;
        TextView title = new TextView(context);
        title.setText(entry.entryName);
        row.addView(title);
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(items);
        // With no items, the title and an empty strip still show.
        if (entry.items == null) {
            return;
        }
        for (final PlayEntry.Data data : entry.items) {
            TextView itemView = new TextView(context);
            itemView.setText(data.dataName);
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link opens only from an Activity context and only when the item has a
                    // url; otherwise the tap is ignored.
                    if (context instanceof Activity && data.url != null) {
                        NavigationUtils.openRestUrl((Activity) context, data.url);
                    }
                }
            });
            // Zero width with weight 1 splits the strip evenly: three items each get a third of
            // the width, whatever the length of their text.
            items.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private static class ViewHolder implements IViewHolder {
        LinearLayout row;
    }
}
