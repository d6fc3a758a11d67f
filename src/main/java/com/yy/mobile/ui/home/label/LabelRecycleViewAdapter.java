/*
 * Shows label names as RecyclerView items, each sized to a quarter of the screen width less 15dp.
 * setItems copies the caller's HomeItemInfo list into the adapter's own list and redraws. Holders
 * are inflated through inflateHolder and filled by bindHolder. A tap on an item opens a label list
 * path for that name and reports a statistic event whose position value adds the label list index
 * stored in ILiveCore under labelKey to the item's position. The context must be an Activity,
 * because both the width computation and the navigation cast it.
 */
package com.yy.mobile.ui.home.label;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.DensityUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;

/**
 * 标签的recyclerview
 *
 */

public class LabelRecycleViewAdapter extends RecyclerView.Adapter<LabelRecycleViewAdapter.ViewHolder> {

    private Context context;
    private ArrayList<HomeItemInfo> items = new ArrayList<HomeItemInfo>();
    private Property statProperty = null;
    /**
     * Pixel width given to every item's layout. The 160 default is replaced by computeItemWidth
     * when the first holder is created, which happens before any bind.
     */
    private int itemWidth = 160;
    /**
     * Key passed to ILiveCore.getLabelListIndex to offset the click position that gets reported.
     */
    private String labelKey;

    public LabelRecycleViewAdapter(Context context,String key) {
        this.context = context;
        statProperty = new Property();
        labelKey = key;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView nameView;

        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_living_label_list_layout);
            nameView = (TextView) view.findViewById(R.id.item_living_label_list_name);
        }
    }

    @Override
    public LabelRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public LabelRecycleViewAdapter.ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout params on the layout's root are not
        // applied; the item width is set on the inner layout at bind time instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_list_label,null);
        LabelRecycleViewAdapter.ViewHolder holder = new ViewHolder(view);
        // Runs on every holder creation, so later binds follow the current screen width.
        computeItemWidth();
        return holder;
    }

    private void computeItemWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: on a 1080-pixel-wide screen where 15dp is 45 pixels, (1080 - 45) / 4 gives 258
        // after integer division.
        itemWidth = (metrics.widthPixels - DensityUtils.dip2px(context, 15.0f)) / 4;
    }

    @Override
    public void onBindViewHolder(LabelRecycleViewAdapter.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(LabelRecycleViewAdapter.ViewHolder holder, final int position) {
        // Positions past the end of the list are ignored and leave the holder unchanged.
        if (position<items.size()) {
            final HomeItemInfo item = items.get(position);
            String name = "";
            // A null entry is shown with an empty name and is reported with an empty key3.
            if (item != null) {
                name = item.name;
            }
            holder.nameView.setText(name);
            // This params type assumes the item layout sits inside a RelativeLayout; the width is
            // fixed and the height wraps the name.
            RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
                    itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemLayout.setLayoutParams(itemLayoutParams);
            final String labelName = name;
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavRestHandler.getInstance().navigateToPath((Activity) context,
                            "garvato://YY5LiveIndex/labelList/" + labelName + "/2");
                    if (statProperty == null) {
                        statProperty = new Property();
                    }
                    // Example: a stored index of 8 at position 0 reports offset 9, and index 0 at
                    // position 0 reports 1.
                    int offset = CoreManager.getCore(ILiveCore.class).getLabelListIndex(labelKey) + position + 1;
                    // The shared Property is overwritten on each click rather than rebuilt. The
                    // name is URI-encoded before it is stored.
                    statProperty.putString("key1", Uri.encode(labelName));
                    statProperty.putString("key2", offset+"");
                    statProperty.putString("key3", item == null ? "" : item.recommend + "");
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50014", "0001",
                            statProperty);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * data must be non-null, since ArrayList.addAll throws on null; the old items are dropped
     * first.
     */
    public void setItems(ArrayList<HomeItemInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
}
