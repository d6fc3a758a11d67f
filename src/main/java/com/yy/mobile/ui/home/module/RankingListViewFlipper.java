/*
 * Rotates through ranking entries, each showing a cover image, title and description, and for
 * style 1 entries up to three small avatars. Tapping an entry navigates to its url through
 * NavRestHandler and reports the click with the nav context from setNavInfo. An exposure event for
 * the entry on screen is sent whenever the data is replaced and again after each flip animation
 * ends.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.RoundConerImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.HomeTagCombineInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class RankingListViewFlipper extends BaseViewFlipper {
	
    private LiveNavInfo liveNavInfo;
    private SubLiveNavItem subNavItem;
    private int navPosition;
    private String navKey;
    
    public RankingListViewFlipper(Context context) {
		super(context);
	}
    
    public RankingListViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    @Override
    public View getItemView() {
    	ViewHolder holder = new ViewHolder();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_living_ranking_loop, null);
        holder.container = contentView.findViewById(R.id.living_ranking_container);
        // The avatar views are added in layout order, so list index i is avatar i+1 and lines up
        // with entry i of the item's data.
        holder.thumbImages.add((CircleImageView)contentView.findViewById(R.id.img_living_ranking_thumb1));
        holder.thumbImages.add((CircleImageView)contentView.findViewById(R.id.img_living_ranking_thumb2));
        holder.thumbImages.add((CircleImageView)contentView.findViewById(R.id.img_living_ranking_thumb3));
        holder.descText = (TextView) contentView.findViewById(R.id.tx_living_ranking_desc);
        holder.titleText = (TextView) contentView.findViewById(R.id.tx_living_ranking_title);
        holder.thumbImage = (RoundConerImageView) contentView.findViewById(R.id.img_living_ranking_thumb);
        contentView.setTag(holder);
        return contentView;
    }
    
    @Override
    public void bindViewHolder(int position, IFlipperViewHolder flipperViewHolder) {
        // Skips binding when there is no holder, no items, or the position is past the list end.
        if(flipperViewHolder == null || StringUtils2.isEmpty(items) || position>=items.size()) {
            return;
        }
        
        final HomeItemInfo item = items.get(position);
        ViewHolder holder = (ViewHolder)flipperViewHolder;
        holder.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavRestHandler.getInstance().navigateToPath((Activity) context, item.url);
                // The click report uses source 2004 with the item's own pid and pos, and the item
                // type as the last field.
                LivingStatisticUtils.reportNavItemClick(liveNavInfo, subNavItem,
                        2004, navPosition, item.pid,
                        item.pos, item.sid, item.uid, "0", String.valueOf(item.type));
            }
        });
        ImageLoader.loadImage(holder.thumbImage, item.thumb);
        // Style 1 shows all three avatars and then hides those without data; style 0 hides them
        // all; any other style leaves their visibility as the last binding set it.
        if(item.style == 1) {
        	for(ImageView imageView : holder.thumbImages) {
        		imageView.setVisibility(View.VISIBLE);
        	}
	        List<HomeTagCombineInfo> combineInfos = item.data;
	        if(!StringUtils2.isEmpty(combineInfos)) {
		        // Entry i fills thumb view i. Entries beyond the three thumb views are not
		        // shown.
		        for(int i=0; i<Math.min(combineInfos.size(), holder.thumbImages.size()); ++i) {
		        	HomeTagCombineInfo tmpInfo =  combineInfos.get(i);
		        	loadThumb(tmpInfo.thumb, holder.thumbImages.get(i));
		        }
		        // Hides each avatar whose index has no entry, e.g. two entries leave index 2
		        // hidden because 2 > 2 - 1. If the entry list is empty this block is skipped and
		        // all three avatars stay visible.
		        for(int i=0; i<holder.thumbImages.size(); ++i) {
		        	if(i>combineInfos.size()-1) {
		        		holder.thumbImages.get(i).setVisibility(View.GONE);
		        	}
		        }
	        }
        } else if(item.style == 0) {
        	for(ImageView imageView : holder.thumbImages) {
        		imageView.setVisibility(View.GONE);
        	}
        }
        holder.titleText.setText(item.title);
        holder.descText.setText(item.desc);
    }
    
    @Override
    public void updateData(List<HomeItemInfo> items) {
    	// Exposure is reported as soon as the new data is in place, so the first entry counts
    	// without waiting for a flip.
    	super.updateData(items);
    	reportExposure();
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    	super.onAnimationEnd(animation);
    	// Each finished flip reports the entry that is now current.
    	reportExposure();
    }
    
    private void reportExposure() {
    	// Reads the current item only when the list is non-empty and the current position is
    	// inside it.
    	int realPos = getCurPos();
		if(!StringUtils2.isEmpty(items) && realPos < items.size()) {
			HomeItemInfo curItem = items.get(realPos);
			Property property = new Property();
			property.putString("key1", String.valueOf(curItem.id));
			// Sends event 50002 with label 0007 for the current user, with the item id under key1.
			CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50002", "0007", property);
		}
    }
    
	private void loadThumb(String url, RecycleImageView imageView) {
		// An empty url or a missing view leaves the image as it is, so the view may keep showing
		// its earlier image.
		if (StringUtils2.isNullOrEmpty(url) || imageView == null) {
			return;
		}
		ImageLoader.loadImage(imageView, url);
	}
	
	public void setNavInfo(LiveNavInfo liveNavInfo, SubLiveNavItem subNavItem, int position, String key){
		this.liveNavInfo = liveNavInfo;
		this.subNavItem = subNavItem;
		this.navPosition = position;
		this.navKey = key;
	}

    private class ViewHolder extends IFlipperViewHolder {
        View container;
        RecycleImageView thumbImage;
        List<RecycleImageView> thumbImages = new ArrayList<RecycleImageView>();
        TextView descText;
        TextView titleText;
    }
    
}
