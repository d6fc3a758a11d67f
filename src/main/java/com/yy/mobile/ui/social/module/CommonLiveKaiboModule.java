/*
 * Renders a list row of three cells in which the left cell is a fixed entry that starts the user's
 * own mobile live, while the middle and right cells show live rooms. It extends CommonLiveModule
 * but inflates its own layout and wires the second and third holder slots by their suffixed view
 * ids, then reuses the parent's bindLiveItem for those two slots. The left slot only gets a root
 * view and a click handler. Tapping it sends a logged-out user to login; otherwise it leaves any
 * joined media channel, reports two statistic events and opens the camera preview screen.
 * bindViewHolder reads the fields createViewHolder set, so both must run on the same inflated
 * root.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.social.common.CommonHolder;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.yy.core.channel.ChannelState;
import com.garvato.core.social.data.ThreeLiveInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class CommonLiveKaiboModule extends CommonLiveModule {
    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_near_by_live_kaibo, parent, false);
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... objeces) {
        // The height given to the thumbnails defaults to 220 + 88 = 308 pixels. A caller may pass
        // an Integer as the first extra argument, for example 400, which replaces it. Any other
        // type there throws ClassCastException, and a null there fails when it is unboxed.
        int height = 220 + 88;
        if (objeces != null && objeces.length > 0) {
            height = (Integer) objeces[0];
        }
        CommonHolder.ThreeViewHolder holder = new CommonHolder.ThreeViewHolder();
        holder.firstHolder.rootView = root.findViewById(R.id.rl_near_by_live_left);
        // Each setLayoutParams call installs new full-width RelativeLayout params of the chosen
        // height, which replaces whatever params and alignment rules the layout XML gave these
        // views.
        root.findViewById(R.id.line_kaibo).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.findViewById(R.id.near_by_live_thumb_left).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The middle and right slots are looked up one by one by suffixed ids, not through the
        // parent's initSingleHolder, because that method searches for unsuffixed ids inside each
        // cell.
        holder.secondHolder.rootView = root.findViewById(R.id.rl_near_by_live_middle);
        holder.secondHolder.avatarView = (RoundConerPressedImageView) root.findViewById(R.id.near_by_live_thumb_middle);
        holder.secondHolder.avatarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        holder.secondHolder.firstImageView = (ImageView) root.findViewById(R.id.near_by_live_link_mic_middle);
        holder.secondHolder.firstTextView = (TextView) root.findViewById(R.id.near_by_live_desc_middle);
        holder.secondHolder.secondTextView = (TextView) root.findViewById(R.id.near_by_live_site_middle);
        holder.secondHolder.thirdTextView = (TextView) root.findViewById(R.id.near_by_live_tag_middle);
        holder.secondHolder.secondImageView = (ImageView) root.findViewById(R.id.near_by_live_ar_game_middle);
        holder.secondHolder.dividerView = root.findViewById(R.id.near_by_live_site_bg_middle);
        holder.thirdHolder.rootView = root.findViewById(R.id.rl_near_by_live_right);
        holder.thirdHolder.avatarView = (RoundConerPressedImageView) root.findViewById(R.id.near_by_live_thumb_right);
        holder.thirdHolder.avatarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        holder.thirdHolder.firstImageView = (ImageView) root.findViewById(R.id.near_by_live_link_mic_right);
        holder.thirdHolder.firstTextView = (TextView) root.findViewById(R.id.near_by_live_desc_right);
        holder.thirdHolder.secondTextView = (TextView) root.findViewById(R.id.near_by_live_site_right);
        holder.thirdHolder.thirdTextView = (TextView) root.findViewById(R.id.near_by_live_tag_right);
        holder.thirdHolder.secondImageView = (ImageView) root.findViewById(R.id.near_by_live_ar_game_right);
        holder.thirdHolder.dividerView = root.findViewById(R.id.near_by_live_site_bg_right);

        return holder;
    }

    @Override
    public void bindViewHolder(Context context, IViewHolder viewHolder, final ItemTypeData itemTypeData, Object... objeces) {
        // A null item returns before anything is touched, so the views keep whatever they showed
        // from an earlier bind.
        if (itemTypeData == null) {
            return;
        }

        // The holder must come from this class's createViewHolder and the data must be a
        // ThreeLiveInfo; anything else throws ClassCastException before the null checks run.
        final CommonHolder.ThreeViewHolder holder = (CommonHolder.ThreeViewHolder) viewHolder;
        final ThreeLiveInfo info = (ThreeLiveInfo) itemTypeData.data;
        if (context == null || info == null || holder == null) {
            return;
        }

        // firstLive is never bound here. The left slot always shows the fixed entry, and
        // bindLiveItem never hides its root.
        bindLiveItem(context, info.secondLive, holder.secondHolder);
        bindLiveItem(context, info.thirdLive, holder.thirdHolder);
        // A new listener replaces the old one on every bind and captures this bind's context.
        holder.firstHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginUtil.isLoggedIn()) {
                    // A logged-out user only gets the login screen, with a tag string passed
                    // along; nothing else in this handler runs.
                    NavigationUtils.toLoginWithTag(context, "NEAR_LIVE_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE");
                } else {
                    // A joined channel is left before the camera preview opens, and only when the
                    // channel state is anything other than No_Channel.
                    if (CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
                        CoreManager.getChannelLinkCore().leaveMediaChannel();
                    }
                    Logger2.info(CommonLiveKaiboModule.class.getSimpleName(), "startMobileLive from CommonLiveKaiboModule");
                    // Both events are sent with the current user id before navigation. The event
                    // codes are passed as they stand.
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52301", "0008");
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52801", "0003");
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toCameraPerviewActivity(context, "live_entrance", "2");
                }
            }
        });
    }
}
