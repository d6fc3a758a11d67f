/*
 * Rotates through upcoming live-show previews, showing each item's start time, title and a reserve
 * button. Binding an item sets two click handlers: one opens the preview page, the other reserves
 * the show or cancels its reservation through ILiveCore. The reserve button stops the loop, and
 * the loop restarts when the user declines the cancel dialog or when updateFollowState later finds
 * the matching item. setNavInfo must run before any binding, because liveNavInfo is read for
 * statistics and for the third-party monitor key.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreFactory;
import com.garvato.core.adposmintor.IAdPosMonitorCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

/**
 * 直播预约列表动画
 * 
 */
public class PreViewFlipper extends BaseViewFlipper {
	/**
	 * Navigation context stored by setNavInfo and sent with every statistics report from this
	 * flipper.
	 */
	private LiveNavInfo liveNavInfo;
	private SubLiveNavItem subNavItem;
	private int navIndex;

	public PreViewFlipper(Context context) {
		this(context, null);
	}

	public PreViewFlipper(Context context, AttributeSet attr) {
		super(context, attr);
		// Passes a flip interval of 3000 to the base flipper before any items are bound.
		setFlipInterval(3000);
	}

	@Override
	public View getItemView() {
		ViewHolder holder = new ViewHolder();
		RelativeLayout rlItemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.item_living_preview_loop, null);
		holder.livingLoopLayout = (RelativeLayout) rlItemView.findViewById(R.id.rl_living_loop_preview);
		holder.timeText = (TextView) rlItemView.findViewById(R.id.txt_pre_time);
		holder.titleText = (TextView) rlItemView.findViewById(R.id.txt_pre_title);
		holder.followButton = (TextView) rlItemView.findViewById(R.id.txt_preview_follow_btn);
		holder.moreImage = (RecycleImageView)rlItemView.findViewById(R.id.img_preview_more);
		// Keeps the holder on the view as its tag, so code that later gets the view can reach its
		// child views without looking them up again.
		rlItemView.setTag(holder);
		return rlItemView;
	}

	@Override
	public void bindViewHolder(final int position, IFlipperViewHolder flipperViewHolder) {
		// Skips binding when there is no holder, no items, or the position is past the list end,
		// e.g. position 3 with 3 items.
		if (flipperViewHolder == null || StringUtils2.isEmpty(items) || position >= items.size()) {
			return;
		}

		final HomeItemInfo homeItem = items.get(position);

		ViewHolder holder = (ViewHolder) flipperViewHolder;

		holder.livingLoopLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationUtils.toLivingPreview((Activity)context, homeItem.id);
                // Reports the click with source 1002 and a 1-based position, so the first item is
                // reported as 1.
                LivingStatisticUtils.reportNavItemClick(liveNavInfo, subNavItem,
                        1002, navIndex, String.valueOf(homeItem.id),
                        position + 1, homeItem.sid, homeItem.uid, "", "");
            }
        });
		holder.timeText.setText(LivingClientConstant.formatLiveTime(homeItem.timeStart));
		holder.titleText.setText(homeItem.title);

		holder.followButton.setOnClickListener(new View.OnClickListener() {
			HomeItemInfo item = homeItem;
			@Override
			public void onClick(View v) {
				// Every tap stops the loop. Within this handler it restarts only when the cancel
				// dialog is declined; otherwise updateFollowState restarts it later.
				PreViewFlipper.this.stopLoop();
				if (!LoginUtil.isLoggedIn()) {
					NavigationUtils.toLoginWithFlags(context, true, false);
				} else if (LoginUtil.getCurrentUserId() == item.uid) {
					Toast.makeText(context, context.getResources().getString(R.string.living_follow_tips), Toast.LENGTH_SHORT).show();
				} else {
					if (item.isFollow) {
						SubscribedNotify.getInstance().showCancelSubscribeDialog(context, SubscribedNotify.TYPE.Booking, new SubscribedNotify.cancelSubcribedCallback() {
							@Override
							public void onResult(boolean isOK) {
								// Only a confirmed cancel reports event 0006 and sends the CANCEL
								// request; declining resumes the loop.
								if (isOK){
									LivingStatisticUtils.reportNavEvent(liveNavInfo,subNavItem,
											1002,navIndex,"0006");
									CoreFactory.getCore(ILiveCore.class).sendReservationReq(item.eventId, ILiveCoreProtocol.PReservationProgramReq.CANCEL);
								} else {
									PreViewFlipper.this.startLoop();
								}

							}
						});
					} else {
						// Not yet reserved: reports event 0003 and sends a RESERVE request for the
						// item's eventId.
						Uint32 reserveType = ILiveCoreProtocol.PReservationProgramReq.RESERVE;
						LivingStatisticUtils.reportNavEvent(liveNavInfo, subNavItem,
								1002, navIndex,"0003");
						CoreFactory.getCore(ILiveCore.class).sendReservationReq(item.eventId, reserveType);
					}
				}
			}
		});
		updateFollowButton(holder, homeItem);
        // Reports exposure on every bind under a key built from biz, nav index and item id, e.g.
        // biz "a", index 2 and id 15 give "a_2_15".
        CoreFactory.getCore(IAdPosMonitorCore.class).reportTo3rd("IndexLiveNotice",liveNavInfo.biz + "_" + navIndex + "_" + homeItem.id,true);
	}
	
	/**
	 * Styles the given holder's button as reserved or not reserved; applyFollowButton applies the
	 * same styling to the view now on screen.
	 */
	public void updateFollowButton(ViewHolder holder, HomeItemInfo item) {
		if (item.isFollow) {
			holder.followButton.setText(context.getResources().getString(R.string.living_previewed));
			holder.followButton.setTextColor(context.getResources().getColor(com.ixnofen.R.color.social_color_4));
			holder.followButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_unsubcribed);
		} else {
			holder.followButton.setText(context.getResources().getString(R.string.living_preview));
			holder.followButton.setTextColor(context.getResources().getColor(com.ixnofen.R.color.social_color_1));
			holder.followButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
		}
	}
	
	/**
	 * Compares uid with each item's eventId. If the current item matches, its on-screen button is
	 * restyled. Then only the first matching item's isFollow is updated and the loop restarted;
	 * with no match the loop stays stopped.
	 */
	public void updateFollowState(final int uid, final boolean isFullfil) {
		if (StringUtils2.isEmpty(items)) {
			return;
		}
		if (getCurPos() < items.size() && items.get(getCurPos()).eventId == uid) {
			applyFollowButton(isFullfil);
		}
		for (int index = 0; index < items.size(); ++index) {
			HomeItemInfo item = items.get(index);
			if (item.eventId == uid) {
				item.isFollow = isFullfil;
				startLoop();
				return;
			}
		}
	}

	/**
	 * Reapplies the current item's stored isFollow to the visible view without changing any data.
	 */
	public void refreshCurrentFollow() {
		if (StringUtils2.isEmpty(items)) {
			return;
		}
		if (getCurPos() < items.size())
			applyFollowButton(items.get(getCurPos()).isFollow);
	}

	private void applyFollowButton(boolean isFullfil) {
		// Works on getCurrentView and finds the button by id instead of using a holder; nothing
		// happens when no view is shown.
		View view = getCurrentView();
		if (view != null) {
			TextView tvFollowBtn = (TextView) view
					.findViewById(R.id.txt_preview_follow_btn);
			if (isFullfil) {
				tvFollowBtn.setText(context
						.getResources().getString(R.string.living_previewed));
				tvFollowBtn.setTextColor(context
						.getResources().getColor(com.ixnofen.R.color.social_color_4));
				tvFollowBtn.setBackgroundResource(
						com.ixnofen.R.drawable.bg_preview_btn_unsubcribed);
			} else {
				tvFollowBtn.setText(context
						.getResources().getString(R.string.living_preview));
				tvFollowBtn.setTextColor(context
						.getResources().getColor(com.ixnofen.R.color.social_color_1));
				tvFollowBtn.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
			}
		}
	}

    private class ViewHolder extends IFlipperViewHolder {

        public RelativeLayout livingLoopLayout;
        public TextView timeText;
        public TextView titleText;
        public TextView followButton;
        public RecycleImageView moreImage;
    }

    public void setNavInfo(LiveNavInfo liveNavInfo,SubLiveNavItem subNavItem,int position){
        this.liveNavInfo= liveNavInfo;
        this.subNavItem = subNavItem;
        this.navIndex = position;
    }
}
