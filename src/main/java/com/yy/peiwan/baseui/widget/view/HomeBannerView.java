/*
 * Home-page banner carousel: a slider of image pages that advances on its own, with a row of dot
 * indicators when there is more than one page. setBannerData rebuilds both the slides and the
 * dots, storing each banner's link, id and 1-based position in a Bundle on its slide. A tap reads
 * that Bundle back, reports the click and opens the link, either in a web view or through the
 * app's route handler. onPageSelected keeps the dots in step with the visible page. The context
 * must be a MainActivity, because click handling casts it.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.common.mLog.MLog;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.NewHomeConfig;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.widget.FocusPicView.Animations.DescriptionAnimation;
import com.yy.peiwan.widget.FocusPicView.SliderLayout;
import com.yy.peiwan.widget.FocusPicView.SliderTypes.BaseSliderView;
import com.yy.peiwan.widget.FocusPicView.SliderTypes.ImageSliderView;
import com.yy.peiwan.widget.FocusPicView.Tricks.ViewPagerEx;

import java.util.List;

public class HomeBannerView extends RelativeLayout implements View.OnClickListener, ViewPagerEx.OnPageChangeListener {
    private static final String TAG = HomeBannerView.class.getSimpleName();

    /**
     * Kept because the slides and dots created later are built with it, and the click handler
     * casts it to MainActivity.
     */
    private Context context;
    private SliderLayout sliderLayout;
    private LinearLayout indicatorContainer;
    private LayoutInflater inflater;

    public PeiClassicFrameLayout peiClassicFrameLayout;

    public HomeBannerView(Context context) {
        super(context);
        initView(context);
    }

    public HomeBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.main_banner_layout, null, false);
        sliderLayout = (SliderLayout) view.findViewById(R.id.focusPicView);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // During construction the peiClassicFrameLayout field is still null, so this passes null;
        // setPeiClassicFrameLayout later forwards the real layout to the slider.
        sliderLayout.setPeiClassicFrameLayout(getPeiClassicFrameLayout());
        sliderLayout.setDuration(3000);
        sliderLayout.addOnPageChangeListener(this);

        indicatorContainer = (LinearLayout) view.findViewById(R.id.circle_container);

        addView(view);
    }

    public void setBannerData(List<NewHomeConfig.BannerData> datas) {
        // Null or empty data returns early, leaving the previous slides and dots in place.
        if(datas == null || datas.size() == 0) {
            return;
        }
        if (indicatorContainer.getChildCount() > 0) {
            indicatorContainer.removeAllViews();
        }
        // Auto-cycling is paused while the slide list is cleared and refilled, and restarted once
        // all new slides are added.
        sliderLayout.stopAutoCycle();
        sliderLayout.removeAllSliders();
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One shared params object gives every dot 3 dp of margin on each side.
        params1.leftMargin = params1.rightMargin = DensityUtil.dip2px(context,3);
        // count numbers the slides for the Bundle's position and decides which dot starts dark. It
        // only advances inside the multi-banner branch, which still works because a single
        // banner's position is 1 either way; three banners get positions 1, 2 and 3.
        int count = 0;
        for (NewHomeConfig.BannerData bannerData : datas) {
            Bundle bundle = new Bundle();
            bundle.putString("link", bannerData.bannerLink);
            bundle.putLong("bannerId", bannerData.bannerId);
            bundle.putInt("position", count + 1);
            ImageSliderView imageSliderView = new ImageSliderView(context);
            imageSliderView
                    .image(bannerData.bannerPic)
                    .setScaleType(ImageView.ScaleType.FIT_XY)
                    .setOnSliderClickListener(sliderClickListener);
            imageSliderView.setBundle(bundle);
            sliderLayout.addSlider(imageSliderView);

            // A single banner gets no dots; otherwise the first dot starts dark gray to match the
            // first page, and the rest start light gray.
            if (datas.size() > 1) {
                ImageView indicator = new ImageView(context);
                indicator.setLayoutParams(params1);
                if (count == 0) {
                    indicator.setImageResource(R.drawable.icon_small_dark_gray);
                } else {
                    indicator.setImageResource(R.drawable.icon_small_gray);
                }
                indicatorContainer.addView(indicator);
                count++;
            }
        }
        sliderLayout.startAutoCycle();
    }

    @Override
    public void onClick(View view) {

    }

    BaseSliderView.OnSliderClickListener sliderClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            // These keys must match the ones written in setBannerData.
            Bundle bundle = slider.getBundle();
            String link = bundle.getString("link");
            long bannerId = bundle.getLong("bannerId");
            int position = bundle.getInt("position");

            MLog.info(TAG, "onSliderClickListener link : " + link);

            //banner 点击数据上报
            reportBannerClick(bannerId, position);

            if (!TextUtils.isEmpty(link)) {
                if (link.startsWith("http")
                        || link.startsWith("https")
                        || link.startsWith("www.")) {
                    NavigationUtils.toWebView((MainActivity) context, link);
                } else {
                    NavRestHandler.getInstance().navigate((MainActivity) context, Uri.parse(link));
                }
            }
        }
    };

    private void reportBannerClick(long bannerId, int positino) {
        Property property = new Property();
        property.putString("key1", bannerId +"");
        property.putString("key2", positino +"");
        // key1 carries the banner id and key2 its 1-based position, both as strings, reported
        // under the current user id.
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0114", "0001", property);
    }

    /**
     * 页面滚动
     * @param i
     * @param v
     * @param i1
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 页面选中之后，切换图标选中状态。
     * @param pos
     */
    @Override
    public void onPageSelected(int pos) {
        // The page index is used directly as the dot index, since dots were added in slide order;
        // with no dots (a single banner) nothing changes.
        if (indicatorContainer.getChildCount() > 0) {
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                if (i == pos) {
                    ((ImageView) indicatorContainer.getChildAt(i)).setImageResource(R.drawable.icon_small_dark_gray);
                } else {
                    ((ImageView) indicatorContainer.getChildAt(i)).setImageResource(R.drawable.icon_small_gray);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public PeiClassicFrameLayout getPeiClassicFrameLayout() {
        return peiClassicFrameLayout;
    }

    /**
     * The layout is also forwarded to the slider, replacing the null it received from initView.
     */
    public void setPeiClassicFrameLayout(PeiClassicFrameLayout peiClassicFrameLayout) {
        this.peiClassicFrameLayout = peiClassicFrameLayout;
        sliderLayout.setPeiClassicFrameLayout(peiClassicFrameLayout);
    }
}
