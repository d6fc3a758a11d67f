/*
 * Fills blacklist rows with an avatar, a nickname and an age/sex badge, and forwards taps on the
 * row and on its "more" icon to listeners set from outside. Each bound view carries its
 * BlackListUserInfo as a tag so the outside listener can tell which user was tapped: the icon as
 * its plain tag, the row under the key R.id.item_tag_id.
 */
package com.yy.peiwan.accounts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.CommonUtils;
import com.yy.core.blacklist.bean.BlackListRes;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.widget.AgeSexView;

public class BlackListAdapter extends BaseAdapter {


    @Override
    public void bindView(int viewType, int position, Object item, BaseAdapter.ViewHolder viewHolder, boolean isPrecycle) {
        bindItem(viewType, position, (BlackListRes.BlackListUserInfo) item, viewHolder, isPrecycle);
    }

    /**
     * These may stay null; taps are then swallowed after the fast-click check.
     */
    public View.OnClickListener moreClickListener;
    public View.OnClickListener itemClickListener;

    public void setMoreClickListener(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }


    public BlackListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.black_list_item;
    }

    public void bindItem(int viewType, int position, BlackListRes.BlackListUserInfo itemBean, BaseAdapter.ViewHolder viewHolder, boolean isPrecycle) {
        // A null item leaves a recycled row showing whatever it held before.
        if (itemBean != null) {
            RelativeLayout itemLayout = viewHolder.findTypedView(R.id.item_rly, RelativeLayout.class);
            ImageView ivRoundImage = viewHolder.findTypedView(R.id.round_iv, ImageView.class);
            TextView tvName = viewHolder.findTypedView(R.id.name_tv, TextView.class);
            AgeSexView ageSexView = viewHolder.findTypedView(R.id.age_sex_view, AgeSexView.class);
            ImageView moreImage = viewHolder.findTypedView(R.id.more_iv, ImageView.class);


            ImageManager.getInstance().loadImageCircle(itemBean.iconUrl, ivRoundImage, ImageConfig.getDefaultConfig(), com.yy.core.R.drawable.default_portrait, true);
            tvName.setText(itemBean.nickName);
            // Sex 1 gets the male badge; any other value, 0 included, gets the female one. The age
            // is shown as a string.
            if (itemBean.sex == 1) {
                ageSexView.setMaleView(itemBean.age + "");
            } else {
                ageSexView.setFemaleView(itemBean.age + "");
            }

            // Tags are rewritten on every bind, so a recycled row always carries its current user.
            moreImage.setTag(itemBean);
            itemLayout.setTag(R.id.item_tag_id, itemBean);
            // New listeners are attached on each bind. They read moreClickListener and
            // itemClickListener at click time, so listeners set after binding still take effect.
            moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that CommonUtils.isFastClick(500) reports as too fast is dropped
                    // before forwarding.
                    if (CommonUtils.isFastClick(500)) {
                        return;
                    }
                    if (moreClickListener != null) {
                        moreClickListener.onClick(v);
                    }
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick(500)) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });

        }
    }

}
