/*
 * A PagerAdapter for a banner that loops. With two or more items it reports two extra pages: page
 * 0 shows a copy of the last item and the final page a copy of the first. Swiping past either edge
 * therefore shows the right image before the owning view jumps to the real page. Each page is a
 * RecycleImageView loaded from its item's picture. Views removed by destroyItem go into a list
 * that instantiateItem reuses. currentPosition is only stored here: setDataList resets it, and
 * BannerView writes it on page change and reads it for auto-scroll.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.module.BannerItemData;

import java.util.ArrayList;
import java.util.List;

public class BannerAdpter extends PagerAdapter {
    /**
     * setDataList copies into this list, so the caller's list is not kept.
     */
    private List<BannerItemData> items = new ArrayList<>();
    private ViewGroup.LayoutParams itemLayoutParams;
    private int currentPosition = 0;
    private OnBannerItemClickListener listener;
    private List<View> recycledViews = new ArrayList<>();
    private Context context;

    public BannerAdpter(Context context) {
        this.context = context;
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {
        if (items != null) {
           // Example: 0 items give 0 pages, 1 item gives 1 page with no loop copies, and 3 items
           // give 5 pages.
           return items.size() == 0 ? 0 : items.size() == 1 ? 1 : items.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The view is kept for reuse by the next instantiateItem.
        recycledViews.add((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecycleImageView itemView = null;
        if (recycledViews.size() != 0) {
            RecycleImageView temp = (RecycleImageView) recycledViews.remove(0);
            // A pooled view still attached to a parent is taken off the list but not reused, and a
            // new view is created instead.
            if (temp.getParent() == null) {
                itemView = temp;
            }
        }

        if (itemView == null) {
            itemView = new RecycleImageView(context);
            itemView.setLayoutParams(itemLayoutParams);
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        int realPosition;
        // Example with 3 items (5 pages): page 4 maps to item 0, page 0 to item 2, and pages 1–3
        // to items 0–2. With 1 item, page 0 is also getCount()-1 and maps to item 0.
        if (position == getCount() - 1) {
            realPosition = 0;
        } else if (position == 0) {

            realPosition = getRealCount() - 1;
        } else {
            realPosition = position - 1;
        }

        ImageManager.getInstance().loadImageWithError(items.get(realPosition).bannerPic, itemView, ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, R.drawable.shape_loading_bg);
        // The listener receives the real item index, not the pager position.
        final int realPosition1 = realPosition;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a later setOnItemClickListener also
                // applies to pages already created.
                if (listener != null) {
                    listener.onItemClick(v, realPosition1);
                }
            }
        });

        container.addView(itemView);
        return itemView;
    }

    public void setOnItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The argument must be non-null, since addAll is called on it.
     */
    public void setDataList(List<BannerItemData> items) {
        this.items.clear();
        this.items.addAll(items);
        // Position 1 is the first real item once the loop copies exist; a single item or none
        // stays at 0.
        if (items.size() <= 1){
            setCurrentPosition(0);
        }else {
            setCurrentPosition(1);
        }
        // The pool is emptied before notifyDataSetChanged, so views from the old data are not
        // reused.
        recycledViews.clear();
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return items.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(View view, int position);
    }
}
