/*
 * Lists tag entries in a RecyclerView, each a title with a hot-spot marker. The marker shows while
 * the tag's hotSpot is higher than the value last stored in preferences for that biz and tag.
 * Tapping a tag stores its hotSpot so the marker is hidden on rebind, opens the tag url and
 * reports the click with the source id from setNavInfo. setNavInfo must run before binding,
 * because liveNavInfo.biz is part of the preference key.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.live.livedata.HomeTagInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.List;

public class TagRecyclerViewAdapter extends RecyclerView.Adapter<TagRecyclerViewAdapter.ViewHolder> {

	private LiveNavInfo liveNavInfo;
	private SubLiveNavItem subNavItem;
	private int navPosition;
	private List<HomeTagInfo> tags = new ArrayList<HomeTagInfo>();
	private Context context;
	private int sourceId;
	public TagRecyclerViewAdapter(Context context) {
		this.context = context;
	}

	public ViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_living_tag, null);
		return new ViewHolder(view);
	}

	public void bindTagViewHolder(final ViewHolder holder, final int position) {
		// A position past the list end binds nothing and leaves the holder as it was.
		if (position < tags.size()) {
			final HomeTagInfo tagInfo = tags.get(position);
			// fontStyle 1 selects the highlight color; any other value gets the default color.
			if (tagInfo.fontStyle == 1) {
				holder.titleText.setTextColor(Color.parseColor("#FF4F4F"));
			} else {
				holder.titleText.setTextColor(Color.parseColor("#333333"));
			}
			// The marker is hidden first so a recycled holder never keeps a stale one.
			holder.tipsImage.setVisibility(View.GONE);
			// One preference key per biz and tag id, e.g. biz "a" and id 7 give "hotspot_a_7".
			final String hotspotKey = "hotspot_" + liveNavInfo.biz + "_" + tagInfo.id;
			if (tagInfo.hotSpot > 0) {
				int spot = PreferenceManager2.instance().getInt(hotspotKey, 0);
				// A missing key reads as 0. Example: stored 2 and hotSpot 3 shows the marker;
				// after a tap stores 3, it stays hidden until hotSpot rises again.
				if (tagInfo.hotSpot > spot) {

					holder.tipsImage.setVisibility(View.VISIBLE);
				}
			}

			holder.wrapLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The value is stored only when the marker was showing. notifyItemChanged then
					// rebinds this position, and the marker is hidden.
					if (holder.tipsImage.getVisibility() == View.VISIBLE) {
						PreferenceManager2.instance().putInt(hotspotKey, tagInfo.hotSpot);
					}
					TagRecyclerViewAdapter.this.notifyItemChanged(position);
					NavigationUtils.openRestUrl((Activity) context, tagInfo.url);
					// Both branches report the click with zero position, sid and uid, the
					// URL-encoded tag name and the tag type.
					if(sourceId == 1011){
			        	LivingStatisticUtils.reportNavItemClick(liveNavInfo, subNavItem,
			        			1011, navPosition, Uri.encode(tagInfo.name),0, 0L, 0L, "", String.valueOf(tagInfo.type));
			        }else{
			        	LivingStatisticUtils.reportNavItemClick(liveNavInfo, subNavItem, sourceId,
			        			navPosition, Uri.encode(tagInfo.name),0, 0L, 0L, "", String.valueOf(tagInfo.type));
			        }
				}
			});
			holder.titleText.setText(tagInfo.name);
		}
	}
	
	public void setTags(List<HomeTagInfo> tags) {
		this.tags.clear();
		// The argument must be non-null; its entries are copied into the adapter's own list.
		this.tags.addAll(tags);
		notifyDataSetChanged();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView titleText;
		public ImageView tipsImage;
		public View wrapLayout;

		public ViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView
					.findViewById(R.id.txt_title);
			tipsImage = (ImageView) itemView
					.findViewById(R.id.img_tips);
			wrapLayout = itemView.findViewById(R.id.tag_Wrap_layout);
		}
	}

	@Override
	public int getItemCount() {
		return tags.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindTagViewHolder(holder, position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createTagViewHolder(parent, viewType);
	}
    
	public void setNavInfo(LiveNavInfo liveNavInfo, SubLiveNavItem subNavItem, int position, int sourceId){
		this.liveNavInfo = liveNavInfo;
		this.subNavItem = subNavItem;
		this.navPosition = position;
		this.sourceId = sourceId;
	}
	
}
