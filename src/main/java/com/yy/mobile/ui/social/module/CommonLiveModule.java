/*
 * Shows a list row of up to three live rooms. Each cell has a thumbnail, link-mic and AR-game
 * badges, and description, site and tag texts. createViewHolder finds the three cell roots in the
 * inflated layout and fills a SingleViewHolder for each through initSingleHolder, giving every
 * thumbnail the same height. bindViewHolder passes each of the ThreeLiveInfo's three LiveItemInfo
 * entries to bindLiveItem, which hides a cell whose entry is null and otherwise sets every
 * sub-view. Its click handler either opens the entry's URL (type 3) or starts a slip channel list
 * and joins the room. Subclasses reuse bindLiveItem for their own slots.
 */
package com.yy.mobile.ui.social.module;

import java.util.List;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.SchemeLaunchHandler;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.social.common.CommonHolder;
import com.yy.mobile.ui.social.utils.NearStatisticUtil;
import com.yy.mobile.ui.utils.ColorUtils;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.social.ISocialCore;
import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.ThreeLiveInfo;

/**
 * 附近的直播列表，一排三个结构
 */
public class CommonLiveModule implements IListTypeView {
    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_near_by_live_content, parent, false);
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... objeces) {
        // The same default applies here: 308 pixels unless the first extra argument is an Integer,
        // which then replaces it.
        int height = 220 + 88;
        if (objeces != null && objeces.length > 0) {
            height = (Integer) objeces[0];
        }

        CommonHolder.ThreeViewHolder holder = new CommonHolder.ThreeViewHolder();
        // The three cells use the same sub-view ids, so each lookup is scoped to its own cell
        // root. The three cell root ids must exist in the layout, or initSingleHolder dereferences
        // null.
        initSingleHolder(holder.firstHolder, root.findViewById(R.id.rl_near_by_live_left), height);
        initSingleHolder(holder.secondHolder, root.findViewById(R.id.rl_near_by_live_middle), height);
        initSingleHolder(holder.thirdHolder, root.findViewById(R.id.rl_near_by_live_right), height);
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, IViewHolder viewHolder, ItemTypeData itemTypeData, Object... objeces) {
        // A null item leaves the row as it was last bound.
        if (itemTypeData == null) {
            return;
        }

        CommonHolder.ThreeViewHolder holder = (CommonHolder.ThreeViewHolder) viewHolder;
        ThreeLiveInfo info = (ThreeLiveInfo) itemTypeData.data;
        if (context == null || info == null || holder == null) {
            return;
        }

        // Any of the three entries may be null, and bindLiveItem then makes that cell INVISIBLE.
        // For example, data with only firstLive set shows one cell, and the two empty cells still
        // keep their space.
        bindLiveItem(context, info.firstLive, holder.firstHolder);
        bindLiveItem(context, info.secondLive, holder.secondHolder);
        bindLiveItem(context, info.thirdLive, holder.thirdHolder);
    }

    /**
     * Only the thumbnail gets the requested height. It receives new full-width RelativeLayout
     * params, which replace the XML ones.
     */
    private void initSingleHolder(CommonHolder.SingleViewHolder singleHolder, View rootView, int height) {
        singleHolder.rootView = rootView;
        singleHolder.avatarView = (RoundConerPressedImageView) rootView.findViewById(R.id.near_by_live_thumb);
        singleHolder.avatarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        singleHolder.firstImageView = (ImageView) rootView.findViewById(R.id.near_by_live_link_mic);
        singleHolder.firstTextView = (TextView) rootView.findViewById(R.id.near_by_live_desc);
        singleHolder.secondTextView = (TextView) rootView.findViewById(R.id.near_by_live_site);
        singleHolder.thirdTextView = (TextView) rootView.findViewById(R.id.near_by_live_tag);
        singleHolder.secondImageView = (ImageView) rootView.findViewById(R.id.near_by_live_ar_game);
        singleHolder.dividerView = rootView.findViewById(R.id.near_by_live_site_bg);
    }

    /**
     * A null holder does nothing. Every badge and text has its visibility set on both branches, so
     * a holder bound again with different data carries no stale state from the earlier entry.
     */
    public void bindLiveItem(final Context context, final LiveItemInfo info, CommonHolder.SingleViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (info == null) {
            // INVISIBLE, not GONE, keeps the empty cell's space in the row.
            holder.rootView.setVisibility(View.INVISIBLE);
            return;
        } else if (holder.rootView.getVisibility() == View.INVISIBLE) {
            holder.rootView.setVisibility(View.VISIBLE);
        }

        // thumb2 is preferred. When it is null or empty, for example "", the image falls back to
        // thumb.
        String url = TextUtils.isEmpty(info.thumb2) ? info.thumb : info.thumb2;
        // living_default_bg is the placeholder drawable passed to the loader.
        ImageLoader.loadImage(url, holder.avatarView, ImageOptions.defaultOptions(),
                R.drawable.living_default_bg);
        // Type 3 hides the divider and the site text. Note that the site block below makes the
        // site text VISIBLE again whenever site is non-empty, so in that case only the divider
        // stays hidden.
        if (info.type==3) {
            holder.dividerView.setVisibility(View.GONE);
            holder.secondTextView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.secondTextView.setVisibility(View.VISIBLE);
        }
        // linkMic 1 and 2 select two different icons. Any other value, such as 0, hides the badge.
        if (info.linkMic == 1) {
            holder.firstImageView.setImageResource(R.drawable.live_link_mic_icon);
            holder.firstImageView.setVisibility(View.VISIBLE);
        } else if (info.linkMic == 2) {
            holder.firstImageView.setImageResource(R.drawable.live_link_mic_mini_icon_se);
            holder.firstImageView.setVisibility(View.VISIBLE);
        } else {
            holder.firstImageView.setVisibility(View.GONE);
        }

        // Only arGame == 1 shows the AR-game badge.
        if (info.arGame == 1) {
            holder.secondImageView.setVisibility(View.VISIBLE);
        } else {
            holder.secondImageView.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(info.desc)) {
            holder.firstTextView.setVisibility(View.VISIBLE);

            String desc = info.desc;
            holder.firstTextView.setText(desc);
        } else {
            holder.firstTextView.setVisibility(View.GONE);
        }

        // Color.parseColor throws on input it cannot parse, so bgcolor is used only when
        // ColorUtils.isColor accepts it. Otherwise the description falls back to the txt_color_two
        // resource colour. Either way, the colour applies to the description text.
        if (ColorUtils.isColor(info.bgcolor)) {
            holder.firstTextView.setTextColor(Color.parseColor(info.bgcolor));
        } else {
            holder.firstTextView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.txt_color_two));
        }

        if (!StringUtils2.isEmpty(info.site)) {
            holder.secondTextView.setVisibility(View.VISIBLE);
            holder.secondTextView.setText(info.site);
            // A site that starts with a digit, for example "3km", gets 1.5dp converted to pixels
            // as bottom padding. Any other first character resets the padding to zero, which
            // matters when the holder is reused.
            if (Character.isDigit(info.site.charAt(0))) {
                holder.secondTextView.setPadding(0, 0, 0, DensityUtils.dipToPx(context, 1.5f));
            } else {
                holder.secondTextView.setPadding(0, 0, 0, 0);
            }
        } else {
            // An empty site writes a single space and leaves visibility as the type check set it.
            holder.secondTextView.setText(" ");
        }

        if (StringUtils2.isEmpty(info.tag)) {
            holder.thirdTextView.setVisibility(View.GONE);
        } else {
            holder.thirdTextView.setText(info.tag);
            holder.thirdTextView.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's info, so a reused holder opens the entry it was last
        // bound to.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLiveItemClicked(context, info);
            }
        });
    }

    /**
     * The click path depends on type. Type 3 opens info.url, but only when the context is an
     * Activity, and the play-entry statistic is reported either way. Every other type starts a
     * slip channel list built from the room's ids, joins the room and reports the live statistic.
     */
    private void onLiveItemClicked(final Context context, final LiveItemInfo info) {
        if (info.type==3){
            if (context instanceof Activity){
                SchemeLaunchHandler.navigateToUri(Uri.parse(info.url), (Activity) context);
            }
            NearStatisticUtil.reportPlayEntryNearClick(info);
        }else {
            // The clicked room's uid, sid, ssid and tpl become the key the social core uses to
            // build the list of channels for slipping.
            SlipChannelInfo slipInfo = new SlipChannelInfo(info.uid, info.sid, info.ssid, info.tpl);

            List<SlipChannelInfo> slipChannelInfo = CoreFactory.getCore(ISocialCore.class).findSlipChannel(slipInfo);
            // The found list and the social core's region code are bundled into SlipParam, which
            // is then started with the constant 20.
            SlipParam slipParam = new SlipParam(slipChannelInfo, CoreFactory.getCore(ISocialCore.class).getRegionCode());
            ICoreManagerBase.getCore(ISlipChannelCore.class).startSlipChannel(20, slipParam);
            // If the live plugin core is null, the slip list has still been started and the
            // statistic is still reported, but no channel is joined.
            if(ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                // joinChannel receives thumb2 as it stands, even when empty, unlike the thumbnail
                // above, which falls back to thumb.
                ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(
                        context, info.sid, info.ssid, info.uid, "near_by_live", String.valueOf(info.tpl), info.thumb2, 0, null);
            }
            NearStatisticUtil.reportNearLiveInfo(info);
        }
    }
}
