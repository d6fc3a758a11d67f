/*
 * Binds HollChannelItem data into the channel_item layout for the shared BaseAdapter: bindView
 * casts the untyped bean and hands it to bindChannelItem, which fills the image, name, online
 * count and channel ID views.
 */
package com.yy.peiwan.home;

import android.content.Context;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.BaseAdapter;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.home.module.HomeHollConfig;

public
class ChannelNewAdapter extends BaseAdapter
{

	@Override
	public void bindView(int viewType, int dataPosition, Object dataBean, ViewHolder viewHolder, boolean hasAutoExposure)
	{
		// The cast assumes every bean given to this adapter is a HollChannelItem; any other type
		// throws ClassCastException.
		bindChannelItem(viewType, dataPosition, (HomeHollConfig.HollChannelItem)dataBean, viewHolder,hasAutoExposure);
	}

	public ChannelNewAdapter(Context context){
		super(context);
	}

	@Override
	public int getLayoutResId(int viewType)
	{
		return R.layout.channel_item;
	}


	public void bindChannelItem( int viewType, int dataPosition, HomeHollConfig.HollChannelItem hollChannelItem,ViewHolder viewHolder,boolean hasAutoExposure )
	{
		// A null item returns before touching the views, so a recycled holder keeps whatever it
		// showed before.
		if(hollChannelItem == null){
			return;
		}
		RoundCornerImageView round_iv = viewHolder.findView(R.id.round_iv);
		TextView channelName = viewHolder.findView(R.id.channel_name_tv);
		TextView Online = viewHolder.findView(R.id.online_number_tv);
		TextView channelId = viewHolder.findView(R.id.dispatch_work);
		ImageManager.getInstance().loadImage(hollChannelItem.imgUrl, round_iv, ImageConfig.defaultOption(), com.yy.core.R.drawable.default_portrait);
		// Concatenating with an empty string makes the value a String, so setText's CharSequence
		// overload is used.
		Online.setText("" + hollChannelItem.onlineNum);
		channelName.setText(hollChannelItem.channelName);
		channelId.setText("频道ID：" +hollChannelItem.channelId);

	}

}
