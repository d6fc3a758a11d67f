/*
 * Binds a section-title row that can reshuffle the small pictures shown beneath it. Tapping the
 * title asks the parent to make the section's item visible. Tapping the change text picks showSize
 * entries from the section's details, pairs them into SubImgData rows, and hands those rows to the
 * parent to replace what is shown at this section's position.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.util.RandNum;
import com.yy.core.home.MainBaseData;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.module.SubImgData;
import com.yy.peiwan.home.module.TitleData;
import com.yy.peiwan.home.view.IParent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 标题模块
 */
public class TitleHandler extends AbstractItemHandler {

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, final IParent parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_item_title, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, final IParent parent) {
        final TitleData item = (TitleData) data;
        TextView topicTv = (TextView) holder.getView(R.id.sub_title);
        TextView changTxt = (TextView) holder.getView(R.id.sub_change_txt);
        // The change button appears only when enabled and there are more than two details. With
        // two or fewer, a reshuffle could not show anything new for a two-picture section.
        if (item.showChangeBtn && item.subData.details.size() > 2) {
            changTxt.setVisibility(View.VISIBLE);
        } else {
            changTxt.setVisibility(View.GONE);
        }
        topicTv.setText(item.titleData);
        topicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured as final and is always non-null here; only parent can actually
                // be null.
                if (item != null && parent != null) {
                    parent.setItemVisible(item.id, true);
                }
            }
        });
        //随机切换展示的小图
        changTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<SubImgData> imgDataList = new ArrayList<>();
                List<SubImgData.SubImgItemData> showSubList = new ArrayList<>();
                // Reshuffling needs at least showSize details and a non-empty list. Otherwise it
                // shows a "无法切换" toast and leaves the list unchanged.
                if (item.showSize <= item.subData.details.size() && item.subData.details.size() > 0) {
                    // The result of RandNum.pickDistinct(size, showSize) is used as indices into
                    // details, in the order it returns them.
                    for (Integer index : RandNum.pickDistinct(item.subData.details.size(), item.showSize)) {
                        showSubList.add(item.subData.details.get(index));
                    }
                    // For showSize 2, a single row is built. The right slot becomes null if fewer
                    // than two entries were picked, which SubItemHandler renders as a single tile.
                    if (item.showSize == 2) {
                        SubImgData sub = new SubImgData(showSubList.get(0), showSubList.size() >= 2 ? showSubList.get(1) : null, item.subData.unit, item.subData.id);
                        imgDataList.add(sub);
                    }
                    // For showSize 4, two rows are built. Example: picked indices [3, 0, 4, 1]
                    // give rows (3, 0) and (4, 1).
                    if (item.showSize == 4) {
                        //取前两个
                        SubImgData sub = new SubImgData(showSubList.get(0), showSubList.get(1), item.subData.unit, item.subData.id);
                        imgDataList.add(sub);
                        //取后两个
                        SubImgData sub2 = new SubImgData(showSubList.get(2), showSubList.get(3), item.subData.unit, item.subData.id);
                        imgDataList.add(sub2);
                    }
                    // Any showSize other than 2 or 4 passes an empty list to the parent.
                    parent.setSubImgList(imgDataList, item.position, item.showSize);
                } else {
                    CommonToast.showTextLater("无法切换");
                }
            }
        });
    }

}
