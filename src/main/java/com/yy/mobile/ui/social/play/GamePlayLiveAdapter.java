/*
 * Lays out live-room entries as a three-column grid in a vlayout list and routes taps on each cell
 * by the entry's type. The constructor takes the item list and list info from the GamePlayTypeLive
 * and reads cover sizes from CoverHeightConfig. It derives a source key only for the payone game.
 * Each bind fills one cell from its HomeItemInfo and installs a click listener. That listener
 * reports the click, then opens a web page, follows a path or joins a channel.
 */
package com.yy.mobile.ui.social.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.CoverHeightConfig;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.social.utils.NearStatisticUtil;
import com.yy.mobile.ui.utils.ColorUtils;
import com.yy.mobile.ui.utils.FontUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UrlSettings;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.HomeListInfo;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.social.data.GamePlayTypeLive;

import java.util.List;

/**
 * 直播
 */
public class GamePlayLiveAdapter extends DelegateAdapter.Adapter<GamePlayLiveAdapter.LiveViewHolder> {

    Context context;
    HomeListInfo listInfo;
    List<HomeItemInfo> items;

    private int coverWidth;
    /**
     * Thumbnail height in px, taken from the config's small item width.
     */
    private int coverHeight;

    /**
     * Set only when gameType is payone; for every other game it stays null, and null is what
     * joinChannel then receives.
     */
    private String fromKey;
    //游戏的类型
    private String gameType;

    public GamePlayLiveAdapter(Context context, GamePlayTypeLive live, String gameType) {
        this.context = context;
        // items is the very list referenced by the list info's data field, so getItemCount reads
        // that list's size directly.
        this.items = live.getHomeListInfo().data;
        this.listInfo = live.getHomeListInfo();
        this.coverWidth = CoverHeightConfig.getInstance().getItemWidth();
        this.coverHeight = CoverHeightConfig.getInstance().getSmallItemWidth();
        this.gameType = gameType;
        if (GamePlayConst.KEY_PAYONE.equals(gameType)) {
            fromKey = GamePlayConst.KEY_FROM_PAYONE;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns with 10 px gaps and 10 px side padding on white. With auto-expand off, a
        // short last row keeps one-third-width cells: 7 items leave the seventh alone at column
        // width rather than stretched across the row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setGap(10);
        gridLayoutHelper.setPadding(10, 0, 10, 0);
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.game_play_poly_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {

        // A null entry still takes a grid slot; INVISIBLE rather than GONE keeps the cell's space,
        // so the following cells stay in their columns.
        final HomeItemInfo item = items.get(position);
        if (item == null) {
            holder.container.setVisibility(View.INVISIBLE);
            return;
        } else if (holder.container.getVisibility() == View.INVISIBLE) {
            holder.container.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadImage(item.thumb2, holder.thumb, ImageOptions.getDefaultOptions(), R.drawable.living_default_bg);

        // New params on every bind pin the thumbnail to coverHeight at full cell width, whatever a
        // recycled holder carried.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
        holder.thumb.setLayoutParams(layoutParams);

        // linkMic 1 shows the full link-mic icon, 2 the mini icon, and any other value hides it.
        if (item.linkMic == 1) {
            holder.linkMic.setImageResource(R.drawable.live_link_mic_icon);
            holder.linkMic.setVisibility(View.VISIBLE);
        } else if (item.linkMic == 2) {
            holder.linkMic.setImageResource(R.drawable.live_link_mic_mini_icon_se);
            holder.linkMic.setVisibility(View.VISIBLE);
        } else {
            holder.linkMic.setVisibility(View.GONE);
        }
        if (item.arGame == 1) {
            holder.arGame.setVisibility(View.VISIBLE);
        } else {
            holder.arGame.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(item.desc)) {
            holder.desc.setVisibility(View.VISIBLE);
            String content = item.desc;
            holder.desc.setText(content);
        } else {
            holder.desc.setVisibility(View.GONE);
        }

        // bgColor is used as the description colour only when ColorUtils accepts it, which keeps
        // malformed strings away from Color.parseColor, since that call throws on them; otherwise
        // the txt_color_two resource applies.
        if (ColorUtils.isColor(item.bgColor)) {
            holder.desc.setTextColor(Color.parseColor(item.bgColor));
        } else {
            holder.desc.setTextColor(context.getResources().getColor(com.ixnofen.R.color.txt_color_two));
        }

        // formatCount turns the raw count into display text before the custom font is applied.
        holder.users.setText(LivingClientConstant.formatCount(item.users));
        applyFont(holder.users);

        if (StringUtils2.isEmpty(item.tag)) {
            holder.tag.setVisibility(View.GONE);
        } else {
            holder.tag.setText(item.tag);
            holder.tag.setVisibility(View.VISIBLE);
        }

        // A new listener on each bind captures this position's item, so a recycled holder always
        // acts on the entry it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Reported first for every tap, including types that then do nothing.
                NearStatisticUtil.reportGamePlayLiveClick(gameType, listInfo.id);

                // TYPE_ELEVEN opens the anchor info page for the uid, and TYPE_THREE follows
                // item.url through NavRestHandler. TYPE_ONE and TYPE_FOUR join the channel by sid,
                // ssid, uid and tpl with fromKey, and any other type is only reported. The first
                // two cast context to Activity, so they need an Activity as context.
                switch (item.type) {
                    case GamePlayConst.TYPE_ELEVEN:
                        Uri anchoInfoUri = Uri.parse(UrlSettings.ANCHOR_INFO_URL);
                        // appendQueryParameter encodes the value and adds it after any query
                        // already in the URL: uid 123 adds uid=123.
                        Uri anchorInfoUri = anchoInfoUri.buildUpon().appendQueryParameter("uid", String.valueOf(item.uid)).build();
                        NavigationUtils.toWebPage((Activity) context, anchorInfoUri.toString());
                        break;
                    case GamePlayConst.TYPE_THREE:
                        NavRestHandler.getInstance().navigateToPath((Activity) context, item.url);
                        break;
                    case GamePlayConst.TYPE_FOUR:
                    case GamePlayConst.TYPE_ONE:
                        ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, item.sid, item.ssid, item.uid, fromKey, String.valueOf(item.tpl), null);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the list size, null entries included; those bind as invisible cells.
        return items.size();
    }

    static class LiveViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.game_play_item_thumb)
        RoundConerPressedImageView thumb;
        @BindView(R.id.game_play_item_tag)
        TextView tag;
        @BindView(R.id.game_play_item_desc)
        YYTextView desc;
        @BindView(R.id.game_play_item_users)
        YYTextView users;
        @BindView(R.id.game_play_item_link_mic)
        RecycleImageView linkMic;
        @BindView(R.id.game_play_item_ar_game)
        RecycleImageView arGame;
        @BindView(R.id.bg_near_by_live_site)
        View bgNearByLiveSite;

        @BindView(R.id.rl_game_play_item)
        View container;

        public LiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Reads the font file from the app's assets on each call and applies it through FontUtils; if
     * the file is missing at that path, Typeface.createFromAsset throws.
     */
    private void applyFont(TextView users) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINMittelschrift_Alternate.otf");
        FontUtils.setTypeface(users, typeface);
    }
}
