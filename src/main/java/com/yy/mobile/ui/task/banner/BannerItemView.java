/*
 * Shows the first activity banner image from an ActyBannerResult and reports taps to a brick event
 * handler. setData shows and loads the picture only when the result has a non-empty activity list
 * whose first entry has a non-empty picture; in every other case it hides the image. A tap sends
 * BANNER_CLICK_CODE through eventHandler when that field is set.
 */
package com.yy.mobile.ui.task.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.bean.ActyBannerResult;

import yang.brickfw.BrickEventHandler;
import yang.brickfw.BrickView;
import yang.brickfw.IBrickEventHandler;
import yang.brickfw.SetBrickData;

@BrickView("actyBanner")
public class BannerItemView extends LinearLayout {
    @BindView(R.id.img_banner)
    RecycleImageView imgBanner;

    @BrickEventHandler("actyBanner")
    public IBrickEventHandler eventHandler;


    /**
     * Passed to handleBrickEvent so that the handler can recognise a banner tap.
     */
    public static final int BANNER_CLICK_CODE = 100;

    public BannerItemView(Context context) {
        super(context);
        initView(context);
    }

    public BannerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void initView(Context context) {
        View rootView = inflate(context, R.layout.banner_view, this);
        ButterKnife.bind(this, rootView);
    }

    @SetBrickData("actyBanner")
    public void setData(ActyBannerResult bannerList) {
        if (bannerList != null && !StringUtils2.isCollectionEmpty(bannerList.activitys)) {
            // Only the first activity is shown; the other entries in the list are ignored.
            ActyBannerResult.ActivitysBean activitysBean = bannerList.activitys.get(0);
            if (activitysBean != null && !StringUtils2.isTextEmpty(activitysBean.pic)) {
                // The view is set visible before loading, so a recycled view that was hidden
                // earlier shows again when it gets valid data.
                imgBanner.setVisibility(VISIBLE);
                ImageLoader.loadImage(activitysBean.pic, imgBanner, ImageOptions.defaultOptions(), R.drawable.melon_default_banner);
            } else {
                imgBanner.setVisibility(GONE);
            }
        } else {
            // A null result or an empty activity list hides the banner as well.
            imgBanner.setVisibility(GONE);
        }
    }


    @OnClick(R.id.img_banner)
    public void onBannerClick(View view) {
        // When no handler has been assigned, the tap is dropped.
        if(eventHandler != null) {
            eventHandler.handleBrickEvent(BANNER_CLICK_CODE);
        }
    }
}
