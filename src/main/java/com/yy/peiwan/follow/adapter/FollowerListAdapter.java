/*
 * Backs a RecyclerView of fans with one list that holds real entries, a header row and an optional
 * loading footer, told apart by the uid values -10 and -20. replaceItems rebuilds the list with a
 * header that carries totalFansCount, so setTotalFansCount must be called before it. appendItems
 * adds a page and refreshes all rows, and showLoadingFooter and hideLoadingFooter manage the
 * footer at the end. The layouts are shared with the care list, and onBindItem fills each row by
 * kind.
 */
package com.yy.peiwan.follow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.recyle.RecycleViewAdapterCompat;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.StringUtils;
import com.yy.core.care.bean.Fans;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.AgeSexView;

import java.util.ArrayList;
import java.util.List;

public class FollowerListAdapter extends RecycleViewAdapterCompat {

    /**
     * Types 1, 2 and 3 are picked in getItemViewType from the uid markers.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = VIEW_TYPE_HEADER + 1;
    private static final int VIEW_TYPE_LOADING = VIEW_TYPE_ITEM + 1;

    /**
     * After replaceItems, index 0 is the header, and adapter positions equal list indexes.
     */
    private List<Fans> fansList = new ArrayList<>();
    /**
     * Copied into the header only when replaceItems runs, so later changes need another
     * replaceItems before they show.
     */
    private int totalFansCount = 0;
    private Context context;

    @Override
    public Object getItem(int pos) {
        // Returns the raw Fans at that position, including the header and footer placeholders.
        return getFanAt(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        onBindItem((RecycleViewAdapterCompat.ViewHolder) holder, pos);
    }

    public FollowerListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换所有粉丝
     */
    public void replaceItems(List<Fans> fans) {
        fansList.clear();
        Fans header = new Fans();
        // uid -10 marks the header row. Its fansTotal holds the count shown in the header text.
        header.uid = -10;
        header.fansTotal = totalFansCount;
        fansList.add(header);
        appendItems(fans);
    }

    /**
     * 设置总粉丝数
     */
    public void setTotalFansCount(int totalFansCount) {
        this.totalFansCount = totalFansCount;
    }

    /**
     * 添加粉丝
     */
    public void appendItems(List<Fans> fans) {
        // Items are added after whatever is last, so hideLoadingFooter should run first to keep
        // the footer from staying between pages.
        fansList.addAll(fans);
        notifyDataSetChanged();
    }

    /**
     * 底部加载更多
     */
    public void showLoadingFooter() {
        // No footer is added to an empty list, and no second footer is added when the last row is
        // already one.
        if (fansList.size() < 1 || fansList.get(fansList.size() - 1).uid == -20) return;

        Fans loadFooter = new Fans();
        loadFooter.uid = -20;
        fansList.add(loadFooter);
        // Reports insertion at the new last index. For example, 4 rows become 5 and position 4 is
        // reported.
        notifyItemInserted(fansList.size() - 1);
    }

    /**
     * 隐藏加载更多
     */
    public void hideLoadingFooter() {
        if (fansList.size() > 0 && fansList.get(fansList.size() - 1).uid == -20) {
            fansList.remove(fansList.get(fansList.size() - 1));
            // The size after removal equals the old last index. For example, 5 rows drop to 4, so
            // position 4 is reported removed.
            notifyItemRemoved(fansList.size());
        }
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Only empties the list, with no notify call. The view changes on a later notify, such as
        // the one in replaceItems.
        fansList.clear();
    }

    public Fans getFanAt(int pos) {
        return fansList.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        Fans fan = fansList.get(position);
        if (fan.uid == -10) return VIEW_TYPE_HEADER;
        // Any uid other than -10 or -20 uses the normal item layout.
        if (fan.uid == -20) return VIEW_TYPE_LOADING;
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return fansList.size();
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_HEADER ? LayoutInflater.from(context).inflate(R.layout.layout_care_list_header_item, parent, false) : (viewType == VIEW_TYPE_LOADING ? LayoutInflater.from(context).inflate(com.yy.core.R.layout.layout_channel_online_loading_item, parent, false) : LayoutInflater.from(context).inflate(R.layout.layout_care_list_item, parent, false));
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, int pos) {
        final Fans fans = fansList.get(pos);
        // Positive uids are real fans and get avatar, nickname and age/sex. This list has no
        // offline label.
        if (fans.uid > 0) {
            RecycleImageView userIcon = viewHolder.getView(R.id.care_user_item);
            ImageManager.getInstance().loadImageCircle(fans.imgUrl, userIcon, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait, true);

            TextView tvUsername = viewHolder.getView(R.id.care_username);
            tvUsername.setText(fans.nick);
            AgeSexView ageSexView = viewHolder.getView(R.id.age_sex_view);
            // sex 1 shows the male style, and any other value shows the female style.
            if (fans.sex == 1) {
                ageSexView.setMaleView(fans.age + "");
            } else {
                ageSexView.setFemaleView(fans.age + "");
            }
            // A new listener is set on each bind and captures this row's Fans, so a tap opens that
            // user's page.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toPersonPage(context, fans.uid);
                }
            });
        } else if (fans.uid == -10) {

            // 头部数据
            setFansCountText(viewHolder.getView(R.id.reward_top_txt), fans.fansTotal + "");
        } else if (fans.uid == -20) {
            // The footer's spinner starts rotating each time it is bound.
            RotateImageView img = viewHolder.getView(com.yy.core.R.id.online_footer_loading);
            img.startRotate();

        }
    }

    /**
     * Builds the header text from the given count. For example, fansTotal 30 gives "共有30人关注了你".
     * With empty text or a null view, the old text stays.
     */
    private void setFansCountText(TextView textView, String fansCnt) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(fansCnt)) {
            ssb.append("共有");
            ssb.append(fansCnt);
            ssb.append("人关注了你");
        }
        if (textView != null && ssb.length() > 0) {
            textView.setText(ssb);
        }
    }
}
