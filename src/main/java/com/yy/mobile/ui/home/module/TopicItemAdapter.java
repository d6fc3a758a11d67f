/*
 * Feeds a RecyclerView with topic entries, each row showing a name, a cover image and optional
 * styling. Tapping a row navigates to the item's url and reports the click with the values given
 * to setStatisticsInfo and the row's 1-based position. setItems replaces the contents with a copy
 * of the caller's list.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.ColorUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.garvato.core.live.livedata.ContentStyleInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;

public class TopicItemAdapter extends RecyclerView.Adapter<TopicItemAdapter.ViewHolder> {

    private Context context;

    private ArrayList<HomeItemInfo> items = new ArrayList<>();
    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavItem;
    private int moduleId;

    public TopicItemAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_living_newtopic, null);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // Binding is skipped for positions beyond the current list.
        if (position < items.size()) {
            final HomeItemInfo homeItem = items.get(position);
            viewHolder.titleView.setText(homeItem.name);
            // Styling is applied before the image load and click wiring; it only touches the title
            // and container.
            applyContentStyle(viewHolder, homeItem.contentStyleInfo);

            // The same default drawable is passed in both trailing image slots.
            ImageLoader.loadImage(items.get(position).pic, viewHolder.coverImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_mob_live_drawable, com.ixnofen.R.drawable.default_mob_live_drawable);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter to be constructed with an Activity context.
                    NavRestHandler.getInstance().navigateToPath((Activity)context,homeItem.url);
                    // The row index is reported 1-based, so the third row reports 3; sid and uid
                    // are sent as zero.
                    LivingStatisticUtils.reportNavItemClick(navInfo, subNavItem, 1003, moduleId, String.valueOf(homeItem.id), position+1, 0L, 0L, "", "");
                }
            });
        }
    }

    /**
     * A null style changes nothing; a non-empty background url or colour makes the title and
     * container transparent, and textColor is applied only when ColorUtils accepts it, since
     * Color.parseColor throws on invalid strings.
     */
    private void applyContentStyle(ViewHolder viewHolder, ContentStyleInfo contentStyleInfo) {
        if (contentStyleInfo != null) {
            if (!TextUtils.isEmpty(contentStyleInfo.contentBgUrl) || !TextUtils.isEmpty(contentStyleInfo.bgColor)) {
                viewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.home_transparent_color));
                viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.home_transparent_color));
            }
            if (ColorUtils.isColor(contentStyleInfo.textColor)) {
                viewHolder.titleView.setTextColor(Color.parseColor(contentStyleInfo.textColor));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given list into the adapter's own list; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setItems(ArrayList<HomeItemInfo> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Holds the container, title and cover image views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView titleView;
        public RoundConerPressedImageView coverImage;

        public ViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.newtopic_item_container);
            titleView = (TextView) itemView.findViewById(R.id.txt_newtopic_title);
            coverImage = (RoundConerPressedImageView) itemView.findViewById(R.id.img_newtopic);
        }
    }

    /**
     * Values passed unchanged to every click report; they must be set before rows are tapped.
     */
    public void setStatisticsInfo(LiveNavInfo navInfo, SubLiveNavItem subNavItem, int moduleId) {
        this.navInfo = navInfo;
        this.subNavItem = subNavItem;
        this.moduleId = moduleId;
    }
}
