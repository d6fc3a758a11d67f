/*
 * Supplies rows for HomeItemInfo entries, each inflated from item_living_sideslip and reused
 * through a ViewHolder kept in the row's tag. setItems copies a new list and refreshes the views,
 * then getView binds each position: text, tag label, thumbnail and a click handler. A click joins
 * the item's channel when its type passes isCoreServType. Every click is reported with the nav
 * values last given to setNavInfo.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.util.DensityUtils;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.mobilelive.ILivePluginCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HListAdapter extends BaseAdapter {
    private Context context;

    public HListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter owns this list; setItems replaces its contents instead of keeping the caller's
     * list.
     */
    List<HomeItemInfo> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public HomeItemInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeItemInfo item = getItemAt(position);
        ViewHolder holder;
        // A null convertView means a new row. Otherwise the tag holds the holder built when that
        // row was inflated, so the view lookups run once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_living_sideslip, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, item, position);
        return convertView;
    }

    public void setItems(List<HomeItemInfo> items) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.sideSlipView = convertView.findViewById(R.id.side_slip_view);
        holder.descText = (TextView) convertView.findViewById(R.id.txt_side_slip);
        holder.disText = (TextView) convertView.findViewById(R.id.txt_sideslip_dis);
        holder.thumbImage = (PressedRecycleImageView) convertView.findViewById(R.id.img_side_slip);
        holder.tagText = (TextView) convertView.findViewById(R.id.sideslip_living_tag);
        return holder;
    }

    private void bindView(ViewHolder holder, final HomeItemInfo item, final int position) {
        holder.descText.setText(item.desc);
        // Only cases 1 and 3 make disText visible. Cases 0, 2 and any other value clear its text
        // but leave whatever visibility a recycled row already had.
        switch (item.showTag) {
            case 0:
                holder.disText.setText("");
                break;

            case 1:
                holder.disText.setVisibility(View.VISIBLE);
                holder.disText.setText(item.site);
                break;
            case 2:
                holder.disText.setText("");
                break;
            case 3:
                holder.disText.setVisibility(View.VISIBLE);
                holder.disText.setText(LivingClientConstant.formatCount(item.users));
                break;
            default:
                holder.disText.setText("");
                break;
        }
        // tagStyle 0 hides the label. Any other value shows item.tag on the same gray background,
        // with 5 dp left and 7 dp right padding converted to pixels.
        if (item.tagStyle == 0) {
            holder.tagText.setVisibility(View.GONE);
        } else {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(item.tag);
            holder.tagText.setBackgroundResource(R.drawable.live_tag_bg_gray);
            holder.tagText.setPadding(DensityUtils.dip2px(context, 5.0f), 0, DensityUtils.dip2px(context, 7.0f), 0);
        }
        ImageLoader.loadImage(item.thumb2, holder.thumbImage, ImageOptions.defaultOptions(),
                com.ixnofen.R.drawable.default_mob_live_drawable, com.ixnofen.R.drawable.default_mob_live_drawable);
        // A new listener is set on every bind, so a recycled row always acts on its current item
        // and position.
        holder.sideSlipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LivingCoreConstant.isCoreServType(item.type)) {
                    HashMap<String, String> ext = new HashMap<String, String>();
                    ext.put("recommed", String.valueOf(item.recommend));
                    ext.put("token", item.token);
                    // The channel is joined only when the live plugin core exists; the click is
                    // still reported below either way.
                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                        ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry()
                                .joinChannel(context, item.sid, item.ssid, item.uid, "living_home_page", String.valueOf(item.tpl), item.thumb2, 0, ext);
                    }
                }
                // position + 1 makes the reported index 1-based, so the first row reports 1. The
                // nav fields are read at click time, so the latest setNavInfo call applies.
                LivingStatisticUtils.reportNavItemClick(navInfo, navItem, 1114, navPosition, String.valueOf(item.id), position + 1, item.sid, item.uid, String.valueOf(item.recommend), String.valueOf(item.type));
            }
        });


    }


    private LiveNavInfo navInfo;
    private SubLiveNavItem navItem;
    private int navPosition;

    public void setNavInfo(LiveNavInfo navInfo, SubLiveNavItem navItem, int navPosition) {
        this.navInfo = navInfo;
        this.navItem = navItem;
        this.navPosition = navPosition;

    }

    public static class ViewHolder {
        public View sideSlipView;
        public TextView descText;
        public TextView disText;
        public PressedRecycleImageView thumbImage;
        public TextView tagText;
    }
}
