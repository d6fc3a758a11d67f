/*
 * Fills a dispatch row card from DispatchItemData with a channel image, the channel name, a
 * possibly shortened user name, a status line and an online count. createViewHolder only inflates
 * the layout, and bindViewHolder looks up its child views by id and chooses the status text from
 * channelFlag. It also sets a click listener that opens the channel through NavigationChannelApi,
 * records the channel id on the parent as its category id, and sends a statistic chosen by the
 * entry's display position.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.module.DispatchItemData;
import com.yy.peiwan.home.view.IParent;

/**
 * 全局调度条目Handler
 */
public class DispatchItemHandler extends AbstractItemHandler {

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent viewBind) {
        // Inflated with attachToRoot false, leaving the attaching of the view to the list.
        View itemView = LayoutInflater.from(context).inflate(R.layout.main_item_dispatch_o, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, final IParent viewBind) {
        // Other data types leave the row untouched; the lookups below assume the layout from
        // createViewHolder holds every id.
        if (data instanceof DispatchItemData) {
            final DispatchItemData dispatchData = (DispatchItemData) data;
            RelativeLayout dispatchItem = (RelativeLayout) holder.getView(R.id.dispatch_item);
            RecycleImageView dispatchImg = (RecycleImageView) holder.getView(R.id.dispatch_img);
            TextView dispatchTitle = (TextView) holder.getView(R.id.dispatch_title);
            TextView dispatchName = (TextView) holder.getView(R.id.dispatch_name);
            TextView dispatchWork = (TextView) holder.getView(R.id.dispatch_work);
            TextView dispatchNum = (TextView) holder.getView(R.id.dispatch_num);
            TextView dispatchOnline = (TextView) holder.getView(R.id.dispatch_online);
            ImageManager.getInstance().loadImageWithError(dispatchData.imgUrl, dispatchImg, ImageConfig.defaultImageConfig(),
                    R.drawable.shape_loading_bg,
                    com.yy.core.R.drawable.default_portrait);
            dispatchTitle.setText(dispatchData.channelName);
            String name = dispatchData.userName;
            // Names longer than 7 characters are cut to 7 plus an ellipsis, e.g. a 10-character
            // name shows its first 7 then "…"; null passes through unchanged.
            if (name != null && name.length() > 7) {
                name = name.substring(0, 7) + "…";
            }
            dispatchName.setText(name);
            // Flag 1 shows the name with "just finished placing an order", 2 shows it with
            // "placing an order now"; any other value hides the name and shows "a host here can
            // help you order".
            if (dispatchData.channelFlag == 1) {
                dispatchName.setVisibility(View.VISIBLE);
                dispatchWork.setText("刚完成了下单");
            } else if (dispatchData.channelFlag == 2) {
                dispatchName.setVisibility(View.VISIBLE);
                dispatchWork.setText("正在下单");
            } else {
                dispatchName.setVisibility(View.GONE);
                dispatchWork.setText("这里有招待帮你下单哦");
            }
            // Converted with String.valueOf because setText with an int argument is read as a
            // resource id.
            dispatchNum.setText(String.valueOf(dispatchData.onlineNum));
            dispatchOnline.setText("在线");
            dispatchItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's context is cast to Activity, so the row must sit in an
                    // Activity-based context.
                    CoreApiManager.getInstance().getApi(NavigationChannelApi.class).navigateToChannel((android.app.Activity) holder.getContext2(), dispatchData.channelType,
                            dispatchData.channelId, dispatchData.channelCid);
                    // Recorded after navigation starts, using the channel id as the parent's
                    // category id.
                    viewBind.setCategoryId(dispatchData.channelId);
                    //调度位点击
                    int showPositon = dispatchData.showPositon;
                    // Positions 1, 2 and 3 each report a different event code; any other position
                    // reports nothing.
                    if (showPositon == 1) {
                        HiidoStatisticCore.getInstance().reportStringValue("0104", "0002");
                    } else if (showPositon == 2) {
                        HiidoStatisticCore.getInstance().reportStringValue("0104", "0003");
                    } else if (showPositon == 3) {
                        HiidoStatisticCore.getInstance().reportStringValue("0104", "0004");
                    }
                }
            });

        }

    }
}
