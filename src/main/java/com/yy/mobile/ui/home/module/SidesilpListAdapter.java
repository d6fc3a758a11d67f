/*
 * Supplies live items to an adapter view and hands all per-item binding to a BindViewBaseManager
 * chosen once from the constructor's module id. setItems copies the list, numbers the items from
 * 1, stamps the moduleId field on each, and gives the manager the channel descriptors of
 * core-service items. setNavInfo forwards the nav context to the manager and also replaces
 * moduleId, so it must come before setItems for the items to carry that value.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.RoundPressImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.SlipAdataper;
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

public class SidesilpListAdapter extends BaseAdapter {
	/**
	 * The adapter's own list, filled only by setItems; the caller's list object is not kept.
	 */
	List<HomeItemInfo> items = new ArrayList<HomeItemInfo>();

	private Context context;

	private BindViewBaseManager bindViewManager;
	private int moduleId;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SidesilpListAdapter(Context context, int moduleId) {
		this.context = context;
		// The module id picks the binding manager once: 1118 and 2005 get their own managers,
		// every other id gets the base one. The value is not stored in the moduleId field.
		switch (moduleId) {
		case 1118:
			bindViewManager = new BindViewGoldManager(context,moduleId);
			break;
		/**
		 * 语音版
		 */
		case 2005:
			bindViewManager = new BindViewTalkManager(context,moduleId);
			break;
		default:
			bindViewManager = new BindViewBaseManager(context,moduleId);
			break;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	
	public HomeItemInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HomeItemInfo item = getItemAt(position);
		ViewHolder holder = null;
		// Inflates a new row only when no row is recycled; a recycled row keeps the holder tagged
		// on it when first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_living_gold_sideslip, parent, false);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The manager binds the item through a new SlipAdataper.ViewHolder built from the row
		// view.
		bindViewManager.bindViewHolder(new SlipAdataper.ViewHolder(convertView), item);
		return convertView;
	}
	
	/**
	 * Channel descriptors for items whose type is a core service type, rebuilt on each setItems
	 * call and passed to the manager.
	 */
	private List<SlipChannelInfo> slipChannels = new ArrayList<SlipChannelInfo>();
	public void setItems(List<HomeItemInfo> items) {
		// A null list is ignored and the current items stay.
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			slipChannels.clear();
			for (int i = 0; i < this.items.size(); i++) {
				HomeItemInfo item = this.items.get(i);
				// Positions are 1-based, e.g. the third item gets pos 3. Both pos and moduleId are
				// written into the caller's own item objects.
				item.pos = i+1;
				item.moduleId = moduleId;
				
				if(LivingCoreConstant.isCoreServType(item.type)){
					slipChannels.add(new SlipChannelInfo(item.uid, item.sid, item.ssid,item.tpl));
				}
				
			}	
			bindViewManager.setChannelList(slipChannels);
			notifyDataSetChanged();
		}
	}
	
	private ViewHolder createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.container = convertView.findViewById(R.id.living_common_container);
		holder.thumbImage = (RoundPressImageView) convertView.findViewById(R.id.living_common_thumb);
		holder.logoImage = (RecycleImageView) convertView.findViewById(R.id.living_common_logo);
		holder.descText = (TextView) convertView.findViewById(R.id.living_common_livedesc);
		holder.viewerText = (TextView) convertView.findViewById(R.id.living_common_ever_seen);
		holder.tagText = (TextView) convertView.findViewById(R.id.living_common_tag);
		holder.linkMicImage = (RecycleImageView) convertView.findViewById(R.id.live_common_linkMic_img);
		holder.recordImage = (RecycleImageView) convertView.findViewById(R.id.live_common_record_img); 
		return holder;
	}

	
	public void setNavInfo(LiveNavInfo liveNavInfo, SubLiveNavItem subNavItem, int position,String title){
		// moduleId takes the nav position; items pick it up on the next setItems call.
		this.moduleId = position;
		this.bindViewManager.setNavContext(liveNavInfo,subNavItem,position,title);
	}
	
	public static class ViewHolder {
		public View container;
		public RoundPressImageView thumbImage;
		public RecycleImageView logoImage;
		public TextView descText;
		public TextView viewerText;
		public TextView tagText;
		public RecycleImageView recordImage;
		public RecycleImageView linkMicImage;
	}
}
