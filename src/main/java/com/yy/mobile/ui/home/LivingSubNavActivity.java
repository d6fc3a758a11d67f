/*
 * Shows one parent navigation entry's sub-categories as swipeable pages under a tab strip, with a
 * back button and an edit area on the right. onCreate reads the parent nav, a sub-nav item and an
 * initial tab index from the intent, then builds the tab strip. It then fills the activity's list
 * of sub-nav items, hands a copy to the pager adapter and links strip and pager. After the edit
 * area's first layout, its measured width is reserved as right padding on the strip and the
 * initial tab is selected. Page selections send statistics events built from the parent and
 * sub-nav biz codes.
 */
package com.yy.mobile.ui.home;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class LivingSubNavActivity extends BaseActivity {

    public static final String LIVING_NAV_INFO_EXTRA = "living_nav_info";
    public static final String SUB_NAV_INFO_EXTRA = "sub_nav_info";
    /**
     * When this extra is missing the default is -1, which means no initial tab is selected; any
     * other value is used directly as the pager index.
     */
    public static final String SUB_NAV_TAB_ID_EXTRA = "sub_nav_tab_id";

    private PagerSlidingTabStrip tabStrip;
    public SelectedViewPager viewPager;
    private ImageView backButton;
    private RelativeLayout editLayout;
    private SubNavPagerAdapter pagerAdapter;

    private LiveNavInfo navInfo;
    private SubLiveNavItem subNavItem;
    private int selectedTabId;

    private List<SubLiveNavItem> navItems = new ArrayList<>();

    /**
     * Keeps two pages on each side of the current one alive, so neighbouring tabs are not rebuilt
     * on every swipe.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_sub_nav_layout);
        if (getIntent() != null) {
            navInfo = getIntent().getParcelableExtra(LIVING_NAV_INFO_EXTRA);
            subNavItem = getIntent().getParcelableExtra(SUB_NAV_INFO_EXTRA);
            selectedTabId = getIntent().getIntExtra(SUB_NAV_TAB_ID_EXTRA, -1);
        }
        // The strip must exist before initViews runs, because initViews calls
        // tabStrip.setViewPager and attaches the page listener to it.
        initTabStrip();
        initViews();

        observeEditLayout();
    }

    private void initTabStrip() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sub_top_tab_navs);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);
        tabStrip.setUseFadeEffect(true);
        tabStrip.setUseFadeEffect(true);
        tabStrip.setZoomMax(0.15f);
    }

    private void initViews() {
        viewPager = (SelectedViewPager) findViewById(R.id.pager);
        backButton = (ImageView) findViewById(R.id.sub_nav_back);
        editLayout = (RelativeLayout) findViewById(R.id.edit);
        pagerAdapter = new SubNavPagerAdapter(getSupportFragmentManager());
        // Items are loaded before setAdapter so that the pager's first count query already sees
        // every sub-nav page.
        loadNavItems();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private PagerSlidingTabStrip.OnPageChangeListener pageChangeListener = new PagerSlidingTabStrip.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page, int position) {
            if (navInfo != null) {
                // position indexes navInfo.getNavs() directly, which lines up with the pager
                // because the adapter's items are a copy of that same list.
                String biz = navInfo.getNavs().get(position).biz;
                if (!StringUtils2.isNullOrEmpty(biz)) {
                    // Pages whose biz is "shenqu" or "duanpai" skip the "50001" event; every other
                    // page reports it with "parentBiz_subBiz".
                    if (biz.equals("shenqu") || biz.equals("duanpai")) {

                    } else {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50001", navInfo.biz + "_" + biz);
                    }

                    // key1 is the parent biz alone for the "idx" page and "parent_sub" otherwise,
                    // e.g. parent "game" with sub "lol" gives "game_lol". The "50006" event is
                    // sent for every page that has a non-empty biz.
                    String key1 = "";
                    if (biz.equals("idx")) {
                        key1 = navInfo.biz;
                    } else {
                        key1 = navInfo.biz + "_" + biz;
                    }
                    Property property = new Property();
                    property.putString("key1", key1);
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50006", navInfo.biz, property);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void observeEditLayout() {
        // The listener runs on the first global layout, when editLayout has a measured width, and
        // unregisters itself first, so the padding and the initial selection happen only once.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before API 16 only the deprecated removeGlobalOnLayoutListener exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    editLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    editLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // With two or fewer tabs the whole strip view is padded on the right; with more,
                // the strip's own setRightPadding is used. Either way the edit area's width is
                // kept clear at the right edge.
                if(navItems.size() <= 2) {
                    tabStrip.setPadding(0,0,editLayout.getMeasuredWidth(),0);
                } else {
                    tabStrip.setRightPadding(editLayout.getMeasuredWidth());
                }
                // The initial tab is selected only from this callback, so the selection waits
                // until after the first layout and the padding above.
                selectInitialTab();
            }
        });
    }

    private void loadNavItems() {
        if (navInfo != null) {
            // navItems is replaced only when the parent nav has entries; with none, the adapter
            // stays empty and getCount returns 0.
            if (!StringUtils2.isEmpty(navInfo.getNavs()) && navItems != null) {
                navItems.clear();
                navItems.addAll(navInfo.getNavs());
            }
        }

        if (navItems.size() > 0) {
            pagerAdapter.setNavItems(navItems);
        }
    }

    private void selectInitialTab() {
        if (selectedTabId != -1) {
            viewPager.setCurrentItem(selectedTabId);
            if(selectedTabId == 0){
                // setCurrentItem(0) on the first page does not report a selection by itself
                viewPager.notifyPageSelected();
            }
        }
    }

    private class SubNavPagerAdapter extends FixedFragmentStatePagerAdapter {
        private PagerFragment primaryFragment;

        public SubNavPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment that the pager reports as its current page.
            primaryFragment = (PagerFragment) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        private List<SubLiveNavItem> items = new ArrayList<>();

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // With no items, the pager gets a bare PagerFragment.
            if (!StringUtils2.isEmpty(items)) {
                // 上一次选的tab
                if(tabStrip!=null){
                    // Before each page fragment is created, the tab strip's current position is
                    // stored in the live core as the last selected index.
                    CoreFactory.getCore(ILiveCore.class).setLastSelectedIndex(tabStrip.getCurrentPosition());
                }

                // The "shenqu" and "duanpai" pages are resolved through an ARouter route:
                // completion fills in the route's destination class, which is then instantiated by
                // its name.
                if(items.get(position).biz.equals("shenqu")){
                    Postcard postcard = ARouter.getInstance().build(SubTabId.VIDEOMUSIC.getId());
                    LogisticsCenter.completion(postcard);
                    Class<?> destination = postcard.getDestination();
                    fragment = Fragment.instantiate(getContext(), destination.getName());
                }else if(items.get(position).biz.equals("duanpai")){
                    Postcard postcard = ARouter.getInstance().build(SubTabId.VIDEOSQUARE.getId());
                    LogisticsCenter.completion(postcard);
                    Class<?> destination = postcard.getDestination();
                    fragment = Fragment.instantiate(getContext(), destination.getName());
                } else {
                    // Every other page gets a SubNavHomeFragment built from the parent nav, the
                    // page index and the matching nav entry.
                    fragment = SubNavHomeFragment.newInstanceWithIndex(navInfo, position, navInfo.getNavs().get(position));
                }
            } else {
                fragment = new PagerFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the activity's navItems, which hold the same entries as items once
            // setNavItems has run.
            return navItems.get(position).name;
        }

        public void setNavItems(List<SubLiveNavItem> navItems) {
            // The entries are copied, so later changes to the caller's list do not alter the page
            // count until setNavItems is called again.
            if (items != null) {
                this.items.clear();
                this.items.addAll(navItems);
            }
        }
    }
}
