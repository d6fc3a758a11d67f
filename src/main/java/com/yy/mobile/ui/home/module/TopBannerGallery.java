/*
 * Gallery subclass that owns a single TopBannerAdapter, created in each constructor and reused for
 * every data change. setBanners and updateBanners stop auto-scrolling, push new data into the
 * adapter and reattach it so the gallery rebuilds, and getItemAt wraps any position onto that
 * data.
 */
package com.yy.mobile.ui.home.module;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.mobile.ui.widget.banner.AdGallery;
import com.garvato.core.live.livedata.BannerItemInfo;

import java.util.List;

public class TopBannerGallery extends AdGallery {

    private TopBannerAdapter adapter;

    public TopBannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        adapter = new TopBannerAdapter(context);
    }


    public TopBannerGallery(Context context) {
        super(context);

        adapter = new TopBannerAdapter(context);
    }

    public TopBannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new TopBannerAdapter(context);
    }

    public void setBanners(List<BannerItemInfo> banners, int type) {
        stopAutoScroll();
        adapter.setType(type);
        adapter.setItems(banners);
        setAdapter(adapter);
    }

    public void updateBanners(List<BannerItemInfo> banners) {
        stopAutoScroll();
        adapter.updateItems(banners);
        setAdapter(adapter);
        stopAutoScroll();
    }

    /**
     * Returns the adapter's own list, which TopBanner checks for emptiness before using positions.
     */
    public List getData() {
        return adapter.getItems();
    }

    /**
     * Returns null for empty data and otherwise wraps the position; with 4 banners, position 9
     * yields index 1.
     */
    public BannerItemInfo getItemAt(int position) {
        List banners = getData();
        if(banners.size()<=0)
            return null;
        BannerItemInfo item;
        position = position % banners.size();
        item = (BannerItemInfo) banners.get(position);
        return item;
    }


}
