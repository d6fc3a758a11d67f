/*
 * Feeds a horizontal list of home items into cells that share one layout, and hands the filling of
 * each cell to a bind-view manager chosen by the type passed to the constructor. setModuleData
 * stores the module id and passes the nav context to the manager. setItems copies the items,
 * numbers them and tags them with that module id. It then gives the manager the channel info of
 * each item whose type passes LivingCoreConstant.isCoreServType. Because setItems reads moduleId,
 * call setModuleData first; otherwise the items get 0.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.RoundImageView;
import com.yy.mobile.imageloader.RoundPressImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.module.ViewManager.BindViewBaseManager;
import com.yy.mobile.ui.home.module.ViewManager.BindViewGoldManager;
import com.yy.mobile.ui.home.module.ViewManager.BindViewTalkManager;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.List;

public class SlipAdataper extends RecyclerView.Adapter<SlipAdataper.ViewHolder> {

    private Context context;
    List<HomeItemInfo> items = new ArrayList<>();
    private int moduleId;
    private BindViewBaseManager bindViewManager;
    private List<SlipChannelInfo> channelInfos=new ArrayList<>();

    public SlipAdataper(Context context, int itype) {
        this.context = context;
        // Type 2005 uses the talk manager, 1118 the gold manager, and any other value the base
        // manager; the type is also passed into the chosen manager.
        switch (itype) {
            case 2005:
                bindViewManager=new BindViewTalkManager(context,itype);
                break;
            case 1118:
                bindViewManager=new BindViewGoldManager(context,itype);
                break;
            default:
                bindViewManager=new BindViewBaseManager(context,itype);
                break;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same gold side-slip layout.
        View v = LayoutInflater.from(context).inflate(R.layout.item_living_gold_sideslip, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemViewHolder(ViewHolder vh, final int position) {
        // The position is stored as the item view's tag before the manager binds the item.
        vh.itemView.setTag(position);
        bindViewManager.bindViewHolder(vh,items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public RoundPressImageView thumb; // 图片
        public RoundImageView logo; // 头像
        public TextView liveDesc; // 描述
        public TextView everSeen; // 在线人数
        public TextView tag; // 标示
        public RecycleImageView linkMicImg; // 连麦状态小图标
        public RecycleImageView recordImg; // 录屏状态小图标
        public RecycleImageView arImg; // AR状态小图标

        public ViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.living_common_container);
            thumb = (RoundPressImageView) v.findViewById(R.id.living_common_thumb);
            logo = (RoundImageView) v.findViewById(R.id.living_common_logo);
            liveDesc = (TextView) v.findViewById(R.id.living_common_livedesc);
            everSeen = (TextView) v.findViewById(R.id.living_common_ever_seen);
            tag = (TextView) v.findViewById(R.id.living_common_tag);
            linkMicImg = (RecycleImageView) v.findViewById(R.id.live_common_linkMic_img);
            recordImg = (RecycleImageView) v.findViewById(R.id.live_common_record_img);
            arImg = (RecycleImageView) v.findViewById(R.id.live_common_ar_img);
        }
    }

    public void setItems(List<HomeItemInfo> items) {
        // A null list is ignored and the current items stay displayed.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            channelInfos.clear();
            for (int i = 0; i < this.items.size(); i++) {
                HomeItemInfo tmItems = this.items.get(i);
                // pos is 1-based, so the first item gets 1 and the tenth gets 10.
                tmItems.pos = i + 1;
                tmItems.moduleId = moduleId;
                if (LivingCoreConstant.isCoreServType(tmItems.type)) {
                    // Only core service items are collected, in list order, so channelInfos can be
                    // shorter than items.
                    channelInfos.add(new SlipChannelInfo(tmItems.uid, tmItems.sid, tmItems.ssid, tmItems.tpl));
                }
            }
            // The manager gets the rebuilt channel list before notifyDataSetChanged triggers
            // rebinding.
            bindViewManager.setChannelList(channelInfos);
            notifyDataSetChanged();
        }
    }

    public void setModuleData(LiveNavInfo parentNav, SubLiveNavItem subLiveNavItem, int moduleId, String fromType) {
        this.moduleId = moduleId;
        bindViewManager.setNavContext(parentNav,subLiveNavItem,moduleId,fromType);
    }
}
