/*
 * Shows game search results, mixing three model kinds in one list: two-card live rows
 * (SearchDataGame), anchor rows and a footer. getView dispatches on the model's class.
 * getItemViewType and getViewTypeCount use the position of that class in
 * SearchResultGameModelManager.modelClassMap, so recycled views go back to a builder of the same
 * kind. The card image height is computed once from the screen width in the constructor and
 * applied to each newly inflated two-card row. Click handlers join a live channel or open a
 * profile through the core services, then report a statistics event.
 */
package com.yy.mobile.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.search.model.SearchDataGame;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultGameModelManager;
import com.garvato.core.search.model.SearchResultModeAnchorTag;
import com.garvato.core.search.model.SearchResultModelFooter;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索游戏结果适配器
 */

public class SearchGameResultAdapter extends BaseAdapter {

    /**
     * Must be an Activity: initCardHeight casts it to read the display size, and it is also used
     * for navigation and for joining channels.
     */
    private Context context;
    private int cardHeight;
    /**
     * Owned by the adapter: setModels copies the given items in rather than keeping the caller's
     * list.
     */
    private List<BaseSearchResultModel> models = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public SearchGameResultAdapter(Context context) {
        this.context = context;
        initCardHeight();
    }

    /**
     * Clears before addAll so the list holds exactly the new models; passing null throws from
     * addAll.
     */
    public void setModels(List<BaseSearchResultModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    public void clearModels(){
        models.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    public BaseSearchResultModel getModel(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        BaseSearchResultModel model = getModel(position);
        // The view type is the index of the model's class among the map's values. getViewTypeCount
        // returns the map size, so each such index is below the count.
        return SearchResultGameModelManager.modelClassMap.indexOfValue(model.getClass());
    }

    @Override
    public int getViewTypeCount() {
        return SearchResultGameModelManager.modelClassMap.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseSearchResultModel model = getModel(position);
        // The instanceof checks pick the builder; a model of any other class gets a new empty
        // View.
        if (model instanceof SearchDataGame) {
            return getDoubleLiveView(convertView, parent, (SearchDataGame) model);
        } else if (model instanceof SearchResultModelFooter) {
            return getFooterView(convertView, parent, (SearchResultModelFooter) model);
        } else if (model instanceof SearchResultModeAnchorTag) {
            return getAnchorView(convertView, parent, (SearchResultModeAnchorTag) model);
        }

        return new View(context);
    }

    /**
     * The footer layout has no bound data. An empty DoubleLiveHolder is set as the tag only so
     * that the recycled-view branch has a tag to cast.
     */
    private View getFooterView(View convertView, ViewGroup parent, SearchResultModelFooter model) {
        DoubleLiveHolder holder;
        if (convertView == null) {
            holder = new DoubleLiveHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_footer, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (DoubleLiveHolder) convertView.getTag();
        }


        return convertView;
    }

    //主播
    protected View getAnchorView(View convertView, ViewGroup parent, final SearchResultModeAnchorTag anchorTag) {
        AnchorViewHolder anchorViewHolder;
        if (convertView == null) {
            anchorViewHolder = new AnchorViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_anchor, parent, false);
            anchorViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_search_result_anchor);
            anchorViewHolder.authIcon = (RecycleImageView) convertView.findViewById(R.id.iv_search_result_anchor_auth);
            anchorViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_search_result_anchor_name);
            anchorViewHolder.fansText = (TextView) convertView.findViewById(R.id.tv_search_result_anchor_id_fans);
            anchorViewHolder.livingIcon = (ImageView) convertView.findViewById(R.id.iv_search_result_anchor_living);
            anchorViewHolder.anchorLine = convertView.findViewById(R.id.anchor_line);
            anchorViewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(anchorViewHolder);

        } else {
            anchorViewHolder = (AnchorViewHolder) convertView.getTag();
        }

        // auth_state 10 shows one badge, and 1 or 2 the other. Any other value hides the badge, so
        // a recycled row does not keep the previous anchor's badge.
        if (anchorTag.auth_state == 10) {
            anchorViewHolder.authIcon.setVisibility(View.VISIBLE);
            anchorViewHolder.authIcon.setImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_10);
        } else if (anchorTag.auth_state == 1 || anchorTag.auth_state == 2) {
            anchorViewHolder.authIcon.setVisibility(View.VISIBLE);
            anchorViewHolder.authIcon.setImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_1);
        } else {
            anchorViewHolder.authIcon.setVisibility(View.GONE);
        }

        // Passing null as the prefix makes buildTitle highlight the current search key in the name
        // alone.
        anchorViewHolder.nameText.setText(buildTitle(anchorTag.name, null));
        anchorViewHolder.fansText.setText("粉丝： " + anchorTag.subscribe);

        convertView.findViewById(R.id.layout_search_result_anchor_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toPersonPageChecked(context, anchorTag.uid);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                         "50310", "0001");
            }
        });

        // liveOn 1 shows the live icon, which joins the anchor's channel (sid, ssid, uid) when
        // tapped; liveOn 0 hides it.
        if (anchorTag.liveOn == 1) {
            anchorViewHolder.livingIcon.setVisibility(View.VISIBLE);
            anchorViewHolder.livingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live plugin core may be absent. In that case the join is skipped, but
                    // the tap is still reported.
                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                        ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, anchorTag.sid, anchorTag.ssid,
                                anchorTag.uid, "SEARCH", String.valueOf(anchorTag.tpl), null);
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                             "50310", "0002");
                    Logger2.debug(this, "search_anchor_tag_go_to_live_room", new Object[0]);
                }
            });
        } else if (anchorTag.liveOn == 0) {
            anchorViewHolder.livingIcon.setVisibility(View.GONE);

        }


        // These three are reset on each bind to the anchor style of this list: fans line shown,
        // anchor separator hidden, row line shown.
        anchorViewHolder.fansText.setVisibility(View.VISIBLE);
        anchorViewHolder.anchorLine.setVisibility(View.GONE);
        anchorViewHolder.line.setVisibility(View.VISIBLE);

        ImageLoader.loadImage(anchorTag.posterurl, anchorViewHolder.avatar, ImageOptions.getCircleOptions(), com.ixnofen.R.drawable.default_portrait);

        return convertView;
    }

    public class AnchorViewHolder {
        CircleImageView avatar;
        RecycleImageView authIcon;
        TextView nameText;
        TextView fansText;
        ImageView livingIcon;
        View anchorLine;
        View line;
    }


    /**
     * Binds one row holding two live cards. The holder, including the fixed thumbnail height, is
     * built only when the row is first inflated.
     */
    private View getDoubleLiveView(View convertView, ViewGroup parent, final SearchDataGame game) {
        DoubleLiveHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_double_live_style, parent, false);
            holder = createDoubleLiveHolder(convertView, cardHeight);
            convertView.setTag(holder);
        } else {
            holder = (DoubleLiveHolder) convertView.getTag();
        }

        // Left must be set. Right is null in the last row of an odd count, and its card is then
        // hidden. The empty-string prefix turns the count into text.
        holder.left.everSeenText.setText("" + game.left.subscribe);
        holder.left.descText.setText(game.left.name);
        ImageLoader.loadImage(game.left.posterurl, holder.left.thumb,  ImageOptions.getDefaultOptions(),R.drawable.living_default_bg);

        // INVISIBLE keeps the right card's space in the row. Each part is set in both cases,
        // because a recycled row may carry the previous row's visibility.
        int rightVisibility = game.right != null ? View.VISIBLE : View.INVISIBLE;
        holder.right.container.setVisibility(rightVisibility);
        holder.right.thumb.setVisibility(rightVisibility);
        holder.right.descText.setVisibility(rightVisibility);
        holder.right.everSeenText.setVisibility(rightVisibility);
        if (game.right != null) {
            holder.right.everSeenText.setText("" + game.right.subscribe);
            holder.right.descText.setText(game.right.name);
            ImageLoader.loadImage(game.right.posterurl, holder.right.thumb, ImageOptions.getDefaultOptions(),R.drawable.living_default_bg);
        }

        // Both listeners are reset on each bind so they use this row's game. Each one joins its
        // card's channel, passing the card's poster URL, and reports the same event.
        holder.left.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().
                            joinChannel(context, game.left.sid,
                                    game.left.ssid, game.left.uid,
                                    "search_game", String.valueOf(game.left.tpl), game.left.posterurl, 0, null);
                }
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                         "50305", "0007");
            }
        });
        holder.right.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().
                            joinChannel(context, game.right.sid,
                                    game.right.ssid, game.right.uid,
                                    "search_game", String.valueOf(game.right.tpl), game.right.posterurl, 0, null);
                }
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                         "50305", "0007");
            }
        });
        return convertView;
    }

    /**
     * Looks up the card views once per inflated row and forces both thumbnails to full width and
     * cardHeight. Recycled rows keep these layout params, so the height is not set again.
     */
    public DoubleLiveHolder createDoubleLiveHolder(View convertView, int cardHeight) {
        DoubleLiveHolder holder = new DoubleLiveHolder();
        holder.divider = convertView.findViewById(R.id.living_double_live_divider);
        holder.left.container = convertView.findViewById(R.id.living_container_left);
        holder.left.thumb = (PressedRecycleImageView) convertView.findViewById(R.id.living_thumb_asl);
        holder.left.thumb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cardHeight));
        holder.left.liveText = (TextView) convertView.findViewById(R.id.living_live_asl);
        holder.left.tagText = (TextView) convertView.findViewById(R.id.living_tag_asl);
        holder.left.descText = (TextView) convertView.findViewById(R.id.living_livedesc_asl);
        holder.left.everSeenText = (TextView) convertView.findViewById(R.id.living_ever_seen_asl);
        holder.right.container = convertView.findViewById(R.id.living_container_right);
        holder.right.thumb = (PressedRecycleImageView) convertView.findViewById(R.id.living_thumb_asr);
        holder.right.thumb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cardHeight));
        holder.right.liveText = (TextView) convertView.findViewById(R.id.living_live_asr);
        holder.right.tagText = (TextView) convertView.findViewById(R.id.living_tag_asr);
        holder.right.descText = (TextView) convertView.findViewById(R.id.living_livedesc_asr);
        holder.right.everSeenText = (TextView) convertView.findViewById(R.id.living_ever_seen_asr);
        return holder;
    }

    private void initCardHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        // Takes half the screen width minus a 2dp gap, scaled to 10/11 in integer math with the
        // division by 2 first. For example, at 1080px wide with a 6px gap: (1080 - 6) / 2 = 537,
        // then 537 * 10 / 11 = 488.
        cardHeight = (dm.widthPixels - DensityUtils.dp2px(context, 2.0F)) / 2 * 10 / 11;
    }

    /**
     * left and right are created along with the holder, so createDoubleLiveHolder can fill their
     * fields directly.
     */
    public static class DoubleLiveHolder {
        View divider;
        SingleLiveHolder left = new SingleLiveHolder();
        SingleLiveHolder right = new SingleLiveHolder();
    }

    /**
     * View references for one live card; getDoubleLiveView binds container, thumb, descText and
     * everSeenText.
     */
    public static class SingleLiveHolder {
        View container;
        PressedRecycleImageView thumb;
        TextView liveText;
        TextView everSeenText;
        TextView tagText;
        CircleImageView avatar;
        TextView descText;
        TextView extraText;
    }

    /**
     * Highlights the current search key from ISearchCore in the title. A non-empty extraIndex is
     * first prefixed as "extraIndex : subname", so the prefix is searched for the key as well.
     */
    public SpannableString buildTitle(String subname, String extraIndex) {
        if (StringUtils2.isEmpty(extraIndex)) {
            return StringUtils3.highlightSearchKey(subname, CoreManager.getCore(ISearchCore.class).getSearchKey());
        } else {
            return StringUtils3.highlightSearchKey(extraIndex + " : " + subname, CoreManager.getCore(ISearchCore.class).getSearchKey());
        }
    }
}
