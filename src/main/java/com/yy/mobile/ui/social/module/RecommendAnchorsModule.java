/*
 * Renders the recommended-anchors row: the city name on top, then one tappable name per live item,
 * stacked below it in a vertical container. Each bind discards the old children and builds new
 * ones from the item's extraData, so the holder keeps only the container.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.RecommendAnchorsInfo;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The row of anchors recommended in the user's city on the nearby list; a tap on one opens the
 * anchor's page.
 */
public class RecommendAnchorsModule implements IListTypeView {

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // 12dp in pixels, truncated to whole pixels.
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
        // Done before the type check, so a recycled row is emptied even when the new item carries
        // no anchor data.
        row.removeAllViews();
        Object extra = item != null ? item.extraData : null;
        if (!(extra instanceof RecommendAnchorsInfo)) {
            return;
        }
        RecommendAnchorsInfo info = (RecommendAnchorsInfo) extra;
        TextView title = new TextView(context);
        title.setText(info.cityName);
        row.addView(title);
        // A null list shows just the city name; an empty list ends the same way through the loop.
        if (info.liveItems == null) {
            return;
        }
        for (final LiveItemInfo anchor : info.liveItems) {
            TextView anchorView = new TextView(context);
            anchorView.setText(anchor.name);
            anchorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own anchor, so a tap opens that anchor's page by
                    // uid, not the page of the last anchor added.
                    NavigationUtils.toPersonPage(context, anchor.uid);
                }
            });
            row.addView(anchorView);
        }
    }

    private static class ViewHolder implements IViewHolder {
        LinearLayout row;
    }
}
