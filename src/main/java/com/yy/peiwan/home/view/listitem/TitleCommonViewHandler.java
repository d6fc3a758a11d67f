/*
 * Binds a section-title row whose text, icons and tap target depend on TitleData.type. Type 1
 * shows a fixed "热门推荐" label with the hot icon and opens the hot-recommend page. Type 2 shows the
 * data's title and opens that category. Types 3 and 4 show the title with the discount icon and
 * open a discount page. Each branch also sets the divider view's background to white and installs
 * a click listener on the whole row.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.manager.DiscountAreaManager;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.NavigationUtils;

public class TitleCommonViewHandler extends AbstractItemHandler {

    private Context mContext;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, final IParent parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.title_common_layout, parent, false);
        mContext = context;
        return new BaseViewHolder(view);
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, final IParent parent) {
        // A null holder, null data or data of another type leaves the row untouched instead of
        // throwing.
        if (holder == null || data == null) {
            return;
        }
        if (!(data instanceof NewHomeConfig.TitleData)) {
            return;
        }
        final NewHomeConfig.TitleData titleData = (NewHomeConfig.TitleData) data;

        // Types outside 1 to 4 match no branch, so the recycled row keeps its previous text, icons
        // and listener.
        if (titleData.type == 1) {
            ((TextView) holder.getView(R.id.category_txt)).setText("热门推荐");
            holder.getView(R.id.hot_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.discount_icon).setVisibility(View.GONE);
            holder.getView(R.id.view_1).setBackgroundColor(Color.parseColor("#ffffff"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0116", "0002");
                    NavigationUtils.toHotRecommend(holder.getContext2());
                }
            });
        } else if (titleData.type == 2) {
            holder.getView(R.id.hot_icon).setVisibility(View.GONE);
            holder.getView(R.id.discount_icon).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.category_txt)).setText("" + titleData.title);
            holder.getView(R.id.view_1).setBackgroundColor(Color.parseColor("#ffffff"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toCategoryAuto(holder.getContext2(), titleData.categoryId, titleData.title);
                }
            });
        } else if (titleData.type == 3 || titleData.type == 4) {
            holder.getView(R.id.hot_icon).setVisibility(View.GONE);
            holder.getView(R.id.discount_icon).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.category_txt)).setText("" + titleData.title);
            holder.getView(R.id.view_1).setBackgroundColor(Color.parseColor("#ffffff"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 reports with 0 and opens discount page 2, and type 4 reports with 1
                    // and opens discount page 1. The mapping is crossed, so keep both arguments
                    // together when changing either.
                    if (titleData.type == 3) {
                        DiscountAreaManager.reportEvent(0, "0002");
                        NavigationUtils.toCategoryDiscount(holder.getContext2(), 2);
                    } else {
                        DiscountAreaManager.reportEvent(1, "0002");
                        NavigationUtils.toCategoryDiscount(holder.getContext2(), 1);
                    }

                }
            });
        }
    }
}
