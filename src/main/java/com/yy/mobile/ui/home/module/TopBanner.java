/*
 * Shows a home-page banner: a scrolling gallery, a row of radio-button dots and two text labels
 * over the current slide, all kept in step. setBanners copies the list into items, passes it to
 * the gallery, rebuilds one dot per entry and checks the first. Each gallery selection maps its
 * position onto items by modulo, checks the matching dot, sets up the enter button according to
 * bannerType and sends an impression report. bannerId and navInfo are read inside the listener and
 * the click handlers, so setBannerId and setNavInfo must be called before selections occur; the
 * impression report dereferences navInfo.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.ColorUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.adposmintor.IAdPosMonitorCore;
import com.garvato.core.live.livedata.BannerItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.mobilelive.ILivePluginCore;

import java.util.ArrayList;
import java.util.List;

public class TopBanner extends RelativeLayout {
    TopBannerGallery gallery;
    TextView enterLiveButton;
    TextView enterLiveButtonLeft;
    RadioGroup dotGroup;
    private static final int FLIP_INTERVAL = 3000;
    /**
     * Private copy of the last list accepted by setBanners; selection positions are reduced modulo
     * its size.
     */
    private List<BannerItemInfo> items = new ArrayList<>();
    private int bannerId;
    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavItem;
    /**
     * The type last passed to setBanners; it picks the listener branch, and any value other than
     * 1001 or 1006 only triggers the impression report.
     */
    int bannerType;

    public TopBanner(Context context) {
        super(context);
        initViews();
    }

    public TopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById lookups below resolve against it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_living_banner, this, true);
        gallery = (TopBannerGallery) findViewById(R.id.banner_gallery);
        enterLiveButton = (TextView) findViewById(R.id.banner_enter_live_btn);
        dotGroup = (RadioGroup) findViewById(R.id.living_banner_radiogroup);
        enterLiveButtonLeft = (TextView) findViewById(R.id.banner_enter_live_btn_left);
        gallery.setFlipInterval(FLIP_INTERVAL);
        // Field initialisers run before the constructor body, so itemSelectedListener is already
        // assigned when initViews runs from a constructor.
        gallery.setOnItemSelectedListener(itemSelectedListener);
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Nothing happens while the gallery holds no data, which also keeps the modulo below
            // from dividing by zero; the gallery data and items come from the same list in
            // setBanners.
            if (!StringUtils2.isEmptyCollection(gallery.getData())) {
                // Gallery positions may exceed the list size, so they wrap: with 3 items, position
                // 7 gives index 1, checks dot 1 and reports finalPos 2.
                final BannerItemInfo bannerItem = items.get(position % items.size());
                dotGroup.check(dotGroup.getChildAt(position % gallery.getData().size()).getId());
                // 1-based slot number used in the click statistics.
                final int finalPos = position % items.size() + 1;
                // In this branch only the click listener changes; the button's visibility, text
                // and colours are left as they were.
                if (bannerType == 1001) {
                    enterLiveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 1 joins with uid and thumbnail, types 4 and 8 use the shorter
                            // joinChannel overload, and any other type only reports the click.
                            if (bannerItem.type == 1) {
                                // If no live plugin core is registered, the join is skipped but
                                // the click is still reported.
                                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry()
                                            .joinChannel(getContext(), bannerItem.sid, bannerItem.ssid, bannerItem.uid, "homePage", String.valueOf(bannerItem.tpl), bannerItem.thumb, 0, null);
                                }
                            } else if ((bannerItem.type == 4) || bannerItem.type == 8) {
                                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry()
                                            .joinChannel(getContext(), bannerItem.sid, bannerItem.ssid, "homePage", String.valueOf(bannerItem.tpl), null);
                                }
                            }
                            //统计
                        LivingStatisticUtils.reportNavItemClick(navInfo, subNavItem, 1001, bannerId, String.valueOf(bannerItem.id), finalPos, bannerItem.sid, bannerItem.uid, "", "");
                        }
                    });
                }else if( bannerType == 1006){
                    // Data types 1 and 2 each show the button with their own string, text colour
                    // and background; any other value hides it.
                    if(bannerItem.dataType == 1){
                        enterLiveButton.setVisibility(View.VISIBLE);
                        enterLiveButton.setText(getResources().getString(R.string.living_live));
                        enterLiveButton.setTextColor(getResources().getColor(R.color.profile_black));
                        enterLiveButton.setBackgroundResource(R.drawable.top_banner_txt_live_bg);
                    }else if((bannerItem.dataType == 2)){
                        enterLiveButton.setVisibility(View.VISIBLE);
                        enterLiveButton.setText(getResources().getString(R.string.living_preview_item));
                        enterLiveButton.setTextColor(getResources().getColor(com.ixnofen.R.color.white));
                        enterLiveButton.setBackgroundResource(R.drawable.top_banner_txt_pre_bg);
                    }else {
                        enterLiveButton.setVisibility(View.GONE);
                    }
                    // A click listener is attached only when the item has a non-empty url.
                    if(!StringUtils2.isEmptyString(bannerItem.url)){
                        enterLiveButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast requires this view to be hosted in an Activity context.
                                NavRestHandler.getInstance().navigateToPath((Activity)getContext(),bannerItem.url);
                                //统计
                                LivingStatisticUtils.reportNavItemClick(navInfo, subNavItem, 1006, bannerId, String.valueOf(bannerItem.id), finalPos,  bannerItem.sid, bannerItem.uid,"","");
                            }
                        });
                    }
                    if(StringUtils2.isEmptyString(bannerItem.dataText)){
                        // Empty text is replaced by a single space instead of keeping the previous
                        // slide's label.
                        enterLiveButtonLeft.setText(" ");
                    }else {
                        enterLiveButtonLeft.setText(bannerItem.dataText);
                        // Color.parseColor throws IllegalArgumentException on an unknown colour
                        // string, so dataColor is parsed only when ColorUtils accepts it,
                        // otherwise opaque white is used.
                        if(ColorUtils.isColor(bannerItem.dataColor)){
                            enterLiveButtonLeft.setTextColor(Color.parseColor(bannerItem.dataColor));
                        }else {
                            enterLiveButtonLeft.setTextColor(Color.parseColor("#FFFFFFFF"));
                        }
                    }
                }

                // Sent on every selection whatever the banner type, keyed as biz_bannerId_itemId;
                // for example biz "x", bannerId 5 and item id 42 give "x_5_42".
                CoreFactory.getCore(IAdPosMonitorCore.class).reportTo3rd("Banner", navInfo.biz + "_" + bannerId + "_" + bannerItem.id, true);

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    public void setBanners(List<BannerItemInfo> banners, int type) {
        // A null list or one equal element by element to the current items returns early, leaving
        // the gallery, dots and bannerType unchanged.
        if ((items.equals(banners)) || (banners == null)) {
            return;
        } else {
            items.clear();
            items.addAll(banners);
        }

        if (dotGroup != null) {
            // Dots are hidden when there are zero or one items, since there is nothing to page
            // between.
            if (items.size() <= 1) {
                dotGroup.setVisibility(View.GONE);
            }else {
                dotGroup.setVisibility(View.VISIBLE);
            }
        }
        gallery.setBanners(banners, type);
        bannerType = type;
        createDots(banners);
        // Checking the first dot makes the indicator start at slot 0 to match the freshly set
        // gallery.
        if (dotGroup.getChildCount() > 0) {
            dotGroup.check(dotGroup.getChildAt(0).getId());
        }
    }


    /**
     * Clears the old dots and adds one per banner with id i plus a fixed offset, giving distinct
     * ids so that the dot at index i matches item i.
     */
    private void createDots(List<BannerItemInfo> banners) {
        dotGroup.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            RadioButton dot = new RadioButton(getContext());
            dot.setId(i + 0x1234);
            dot.setButtonDrawable(getContext().getResources().getDrawable(R.drawable.top_banner_selector));
            dotGroup.addView(dot, createDotLayoutParams());
        }
        dotGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < items.size(); i++) {
                    RadioButton child = (RadioButton) group.getChildAt(i);
                }
            }
        });
    }


    private RadioGroup.LayoutParams createDotLayoutParams() {
        int dotDescension = (int) getResources().getDimension(R.dimen.home_top_banner_dot);
        // getDimension returns pixels, truncated here; with an 8 px dimension each dot slot is 20
        // px wide and 8 px high.
        return new RadioGroup.LayoutParams(dotDescension + 12, dotDescension);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gallery.setOnItemClickListener(listener);
    }

    public void startAutoFlip() {
        // Auto-scrolling starts only with more than one item, while stopAutoFlip always stops it.
        if (items.size() > 1) {
            gallery.startAutoScroll();
        }
    }

    public void stopAutoFlip() {
        gallery.stopAutoScroll();
    }


    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setNavInfo(LiveNavInfo navInfo, SubLiveNavItem subNavItem) {
        this.navInfo = navInfo;
        this.subNavItem = subNavItem;
    }


}
