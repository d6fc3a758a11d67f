/*
 * Shows a single header row in a delegate adapter, using one title taken from a GamePlayTypeTitle
 * and laid out linearly. RecyclerView calls onCreateViewHolder and onBindViewHolder, and these
 * forward to createTitleViewHolder and bindTitleViewHolder. Binding makes the row a tappable link
 * with a visible icon only when the title has a url. A tap reports a statistic event and then
 * opens either the more-living page or a path through the nav REST handler. The click handler
 * reads the nav data stored by setNavData, so setNavData has to be called before the row can be
 * tapped.
 */
package com.yy.mobile.ui.social.play;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.social.utils.NearStatisticUtil;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.social.data.GamePlayTypeTitle;

public class GamePlayTitleAdapter extends DelegateAdapter.Adapter<GamePlayTitleAdapter.TitleViewHolder> {
    private Context context;
    private GamePlayTypeTitle title;
    private LiveNavInfo navInfo;
    /**
     * Both stay null until setNavData runs, and the click handler dereferences subNavItem.biz
     * directly.
     */
    private SubLiveNavItem subNavItem;

    /**
     * The context must be an Activity whenever the title has a url, because the click handler
     * casts it to Activity.
     */
    public GamePlayTitleAdapter(Context context, GamePlayTypeTitle title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public TitleViewHolder createTitleViewHolder(ViewGroup parent, int type) {
        return new TitleViewHolder(
                LayoutInflater.from(context).inflate(R.layout.game_play_poly_title, parent, false));
    }

    /**
     * position is not used: the adapter has exactly one item, so every bind shows the same title.
     */
    public void bindTitleViewHolder(TitleViewHolder holder, int position) {
        holder.title.setText(title.titleName);
        // A non-empty titleUrl turns the row into a link: it gets enabled, receives the selector
        // background and a click listener, and shows the icon.
        if (!StringUtils2.isEmpty(title.titleUrl)) {
            holder.container.setEnabled(true);
            holder.container.setBackgroundResource(R.drawable.bg_living_title_selector);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 统计标签点击事件
                    NearStatisticUtil.reportGamePlayActionClickWithPosition(subNavItem.biz, title.titleId);
                    // 跳转到更多界面
                    if (title.titleUrl.equals("livemore")) {
                        NavigationUtils.toLivingMorePageWithModule(
                                (Activity) context, title.titleName, navInfo, subNavItem, title.titleId);
                    }
                    // 跳转到指定界面
                    else {
                        NavRestHandler.getInstance().navigateToPath((Activity) context, title.titleUrl);
                    }
                }
            });
            holder.icon.setVisibility(View.VISIBLE);
        }
        else {
            // With no url, the row is disabled, given a plain white background, and its icon is
            // removed from layout. This resets a reused holder so it does not keep the link look
            // from an earlier bind.
            holder.container.setEnabled(false);
            holder.container.setBackgroundResource(com.ixnofen.R.color.color_white);
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, which holds only the title.
        return 1;
    }

    public void setNavData(LiveNavInfo navInfo, SubLiveNavItem subNavItem) {
        this.navInfo = navInfo;
        this.subNavItem = subNavItem;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.game_play_title_container)
        View container;
        @BindView(R.id.game_play_title_name)
        TextView title;
        @BindView(R.id.game_play_title_icon)
        View icon;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        bindTitleViewHolder(holder, position);
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent, viewType);
    }
}
