/*
 * Backs a RecyclerView of followed users with one list that holds real entries, a header row and
 * an optional loading footer, told apart by the uid values -10 and -20. replaceItems rebuilds the
 * list with a header that carries completedOrderCount, so setCompletedOrderCount must be called
 * before it. appendItems adds a page and refreshes all rows, and showLoadingFooter and
 * hideLoadingFooter add or remove the footer at the end. getItemViewType maps each uid to a
 * layout, and onBindItem fills each kind.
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
import com.yy.core.care.bean.Attention;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.AgeSexView;

import java.util.ArrayList;
import java.util.List;

public class CareListAdapter extends RecycleViewAdapterCompat {

    /**
     * Types 1, 2 and 3 are picked in getItemViewType from the uid markers.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = VIEW_TYPE_HEADER + 1;
    private static final int VIEW_TYPE_LOADING = VIEW_TYPE_ITEM + 1;

    /**
     * After replaceItems, index 0 is the header, and adapter positions equal list indexes.
     */
    private List<Attention> attentions = new ArrayList<>();
    private Context context;
    /**
     * Copied into the header only when replaceItems runs. Changing it later leaves an existing
     * header unchanged until the next replaceItems.
     */
    private int completedOrderCount = 0;

    /**
     * Returns the raw Attention at that position, including the header and footer placeholders.
     */
    @Override
    public Object getItem(int pos) {
        return getAttentionAt(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The holder is cast to the base adapter's ViewHolder, so holders must come from
        // RecycleViewAdapterCompat.
        onBindItem((RecycleViewAdapterCompat.ViewHolder) holder, pos);
    }

    public CareListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换所有的关注
     */
    public void replaceItems(List<Attention> attentions) {
        this.attentions.clear();
        Attention header = new Attention();
        // uid -10 marks the header row. Its orderCompleted holds the count shown in the header
        // text.
        header.uid = -10;
        header.orderCompleted = completedOrderCount;
        this.attentions.add(header);
        appendItems(attentions);
    }

    public void setCompletedOrderCount(int completedOrderCount) {
        this.completedOrderCount = completedOrderCount;
    }

    /**
     * 添加更多
     */
    public void appendItems(List<Attention> attentions) {
        // Items are added after whatever is last. hideLoadingFooter should run first, or the
        // footer ends up between old and new items.
        this.attentions.addAll(attentions);
        notifyDataSetChanged();
    }

    /**
     * 底部加载更多
     */
    public void showLoadingFooter() {
        // No footer is added to an empty list, and no second footer is added when the last row is
        // already one.
        if (attentions.size() < 1 || attentions.get(attentions.size() - 1).uid == -20) return;

        Attention loadFooter = new Attention();
        loadFooter.uid = -20;
        attentions.add(loadFooter);
        // The new footer's position is the last index. For example, a list that grows to 6 rows
        // reports insertion at 5.
        notifyItemInserted(attentions.size() - 1);
    }

    /**
     * 隐藏加载更多
     */
    public void hideLoadingFooter() {
        if (attentions.size() > 0 && attentions.get(attentions.size() - 1).uid == -20) {
            // The size after removal equals the old last index. For example, 6 rows drop to 5, so
            // position 5 is reported removed.
            this.attentions.remove(attentions.get(attentions.size() - 1));
            notifyItemRemoved(attentions.size());
        }
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Only empties the list, with no notify call. The view changes on a later notify, such as
        // the one in replaceItems.
        attentions.clear();
    }

    public Attention getAttentionAt(int pos) {
        return attentions.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        Attention attention = attentions.get(position);
        // Any uid other than -10 or -20 uses the normal item layout.
        if (attention.uid == -10) return VIEW_TYPE_HEADER;
        if (attention.uid == -20) return VIEW_TYPE_LOADING;
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return attentions.size();
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        // The header layout is also used by FollowerListAdapter. The loading row comes from the
        // core module's resources.
        return viewType == VIEW_TYPE_HEADER ? LayoutInflater.from(context).inflate(R.layout.layout_care_list_header_item, parent, false) : (viewType == VIEW_TYPE_LOADING ? LayoutInflater.from(context).inflate(com.yy.core.R.layout.layout_channel_online_loading_item, parent, false) : LayoutInflater.from(context).inflate(R.layout.layout_care_list_item, parent, false));
    }

    @Override
    public void onBindItem(ViewHolder viewHolder, int pos) {
        final Attention attention = attentions.get(pos);
        // 用户
        if (attention.uid > 0) {
            RecycleImageView userIcon = viewHolder.getView(R.id.care_user_item);
            ImageManager.getInstance().loadImageCircle(attention.imgUrl, userIcon, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait, true);

            TextView tvUsername = viewHolder.getView(R.id.care_username);
            tvUsername.setText(attention.nick);

            AgeSexView ageSexView = viewHolder.getView(R.id.age_sex_view);
            // sex 1 shows the male style, and any other value shows the female style. The age is
            // passed as text.
            if (attention.sex == 1) {
                ageSexView.setMaleView(attention.age + "");
            } else {
                ageSexView.setFemaleView(attention.age + "");
            }
            TextView lableOfflineTv = viewHolder.getView(R.id.lable_offline_tv);
            // Rows are recycled, so both branches set visibility. Status 0 hides the offline
            // label, and any other status shows it.
            if (attention.status == 0) {
                lableOfflineTv.setVisibility(View.GONE);
            } else {
                lableOfflineTv.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind and captures this row's Attention, so a tap opens
            // that user's page.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toPersonPage(context, attention.uid);
                }
            });
        } else if (attention.uid == -10) {
            // 头部数据
            setFollowCountText(viewHolder.getView(R.id.reward_top_txt), attention.orderCompleted + "");
        } else if (attention.uid == -20) {
            // The footer's spinner starts rotating each time it is bound.
            RotateImageView img = viewHolder.getView(com.yy.core.R.id.online_footer_loading);
            img.startRotate();

        }
    }

    /**
     * Builds the header text from the given count. For example, orderCompleted 12 gives "共关注12人".
     */
    private void setFollowCountText(TextView textView, String followCnt) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(followCnt)) {
            ssb.append("共关注");
            ssb.append(followCnt);
            ssb.append("人");
        }
        // With a null view or empty text, the old text stays.
        if (textView != null && ssb.length() > 0) {
            textView.setText(ssb);
        }
    }
}
