/*
 * Binds each skill category to a row that shows its picture, its name and a summary of its labels.
 * Rows whose category offers no labels are disabled. Row clicks go to the one listener set by the
 * owning screen, which reads the category that was stored on the row view.
 */
package com.yy.peiwan.label;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.CommonUtils;
import com.yy.core.label.bean.LabelBean;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.adapter.BaseAdapter;

public class LabelSettingAdapter extends BaseAdapter {
    /**
     * This stays null until setItemClickListener runs, and clicks before then are dropped.
     */
    public View.OnClickListener itemClickListener;

    @Override
    public void bindView(int viewType, int position, Object data, ViewHolder holder,boolean userVisibleHma) {
        // data must be a PeiInfoData.Category, or the cast throws a ClassCastException.
        bindCategory(position, viewType, (PeiInfoData.Category) data, holder,userVisibleHma);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LabelSettingAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.label_setting_item;
    }

    /**
     * 绑定数据
     */
    public void bindCategory(int position, int viewType, PeiInfoData.Category category, final ViewHolder holder,boolean userVisibleHma) {
        if (category == null) {
            return;
        }

        RelativeLayout itemRly = holder.findTypedView(R.id.item_rly, RelativeLayout.class);
        ImageView pic = holder.findTypedView(R.id.skill_iv, ImageView.class);
        TextView skillName = holder.findTypedView(R.id.skill_name_tv, TextView.class);
        TextView label = holder.findTypedView(R.id.label_tv, TextView.class);
        View unClickView = holder.findView(R.id.un_click_view);
        ImageManager.getInstance().loadImage(category.categoryPic, pic, ImageConfig.defaultConfig(), R.drawable.shape_main_pop_item_bg);
        skillName.setText(category.categoryName);
        itemRly.setTag(R.id.item_tag_id, category);
        // When no labels are offered, the row is disabled and the overlay view is shown, so
        // Android delivers no clicks to that row.
        if (category.tag == null || category.tag.size() == 0) {
            itemRly.setEnabled(false);
            unClickView.setVisibility(View.VISIBLE);
            label.setText("暂无可配标签");
        } else {
            itemRly.setEnabled(true);
            unClickView.setVisibility(View.GONE);
            if (category.userSelectedTag == null || category.userSelectedTag.size() <= 0) {
                label.setText("请选择标签");
            } else {
                // Each chosen tagName is prefixed with two spaces, so tags A and B give two
                // spaces, A, two spaces, B.
                StringBuffer stringBuffer = new StringBuffer();
                for (LabelBean labelBean : category.userSelectedTag) {
                    stringBuffer.append("  ");
                    stringBuffer.append(labelBean.tagName);
                }
                label.setText("" + stringBuffer);
            }
        }

        itemRly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that CommonUtils.isFastClick(500L) flags are not forwarded to
                // itemClickListener.
                if (!CommonUtils.isFastClick(500L)) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            }
        });
    }

}
