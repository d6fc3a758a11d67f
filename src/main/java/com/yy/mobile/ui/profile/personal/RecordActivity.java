/*
 * Shows a titled screen with three tabs over a view pager: the user's channels, favorited channels
 * and recently visited channels. onCreate reads a uid and a starting tab index from the intent
 * extras and builds the fixed menu list. It gives a copy of that list to FavPagerAdapter and links
 * the pager to the tab strip. The adapter maps each menu id to a fragment. The page-change
 * listener stores the selected tab in navId and reports one statistic event per selection.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;

public class RecordActivity extends BaseActivity {

    /**
     * Intent extra keys: a long uid that is passed on to the my-channel fragment, and an int tab
     * index to open first.
     */
    public static final String EXTRA_ENTER_UID = "enter_uid";
    public static final String EXTRA_ENTER_NAVID = "enter_navid";
    public static final int TAB_MY_CHANNEL = 0;//我的频道
    public static final int TAB_FAVOR_CHANNEL = 1;//频道收藏
    public static final int TAB_LATEST_ACCESS = 2;//最近访问
    /**
     * With three tabs and a limit of 2 on each side, every created tab page stays alive whichever
     * tab is selected.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;
    private long enterUid;
    private int navId = 0;
    private SimpleTitleBar titleBar;
    private PagerSlidingTabStrip tabStrip;//指示器
    private SelectedViewPager viewPager;
    private FavPagerAdapter adapter;
    private ArrayList<MenuInfo> menuList = new ArrayList<MenuInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorate);

        // Without extras, or with the keys missing, getLong and getInt return 0, so uid 0 is used
        // and the first tab opens.
        if (getIntent().getExtras() != null) {
            enterUid = getIntent().getExtras().getLong(EXTRA_ENTER_UID);
            navId = getIntent().getExtras().getInt(EXTRA_ENTER_NAVID);
        }
        initTitleBar();
        tabStrip = findViewById(R.id.favor_top_tabs);
        viewPager = findViewById(R.id.favorViewPager);
        //init data
        MenuInfo myChannel = new MenuInfo();
        myChannel.tabName = "我的频道";
        myChannel.id = TAB_MY_CHANNEL;
        MenuInfo myFavorChannel = new MenuInfo();
        myFavorChannel.tabName = "频道收藏";
        myFavorChannel.id = TAB_FAVOR_CHANNEL;
        MenuInfo myLastAccess = new MenuInfo();
        myLastAccess.tabName = "最近访问";
        myLastAccess.id = TAB_LATEST_ACCESS;
        // The order of these adds fixes the tab positions: 0 is my channel, 1 is favorites, 2 is
        // recent, matching the TAB_ ids.
        menuList.add(myChannel);
        menuList.add(myFavorChannel);
        menuList.add(myLastAccess);

        // The adapter copies menuList into its own list with addAll, so later changes to menuList
        // do not reach the adapter.
        adapter = new FavPagerAdapter(getSupportFragmentManager(), menuList, enterUid);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // For example, navId 2 opens the recent tab without animation, while navId 5 fails this
        // check and the pager stays on tab 0.
        if (navId < menuList.size()) {
            this.viewPager.setCurrentItem(navId, false);
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        // The title stays fixed whichever tab is selected.
        titleBar.setTitlte("我的频道");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Assigned at construction, so it is set before onCreate hands it to the tab strip. position
     * is the tab position. Each selection stores navId and reports one statistic event for
     * that tab.
     */
    private PagerSlidingTabStrip.OnPageChangeListener pageChangeListener = new PagerSlidingTabStrip.OnPageChangeListener() {

        @Override
        public void onPageSelected(int oldPosition, int position) {
            // The event is chosen by the menu id at that position, not by the position itself, so
            // reordering menuList keeps each event tied to its own tab.
            if (menuList != null && position < menuList.size()) {
                navId = position;
                switch (menuList.get(position).id) {
                    case TAB_MY_CHANNEL:
                        //统计，个人中心我的频道点击(按Tab区分)
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "MyChannel", "MyChannel");
                        break;
                    case TAB_FAVOR_CHANNEL:
                        //统计，个人中心我的频道点击(按Tab区分)
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "MyChannel", "MyFavor");
                        break;
                    case TAB_LATEST_ACCESS:
                        //统计，个人中心我的频道点击(按Tab区分)
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "MyChannel", "Recently");
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * Supplies one fragment per menu entry and creates a new instance on every getItem call; the
     * count and page titles come from its private copy of the menu list.
     */
    public static class FavPagerAdapter extends FixedFragmentStatePagerAdapter {

        private long uid;
        private ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();

        public FavPagerAdapter(FragmentManager fm, ArrayList<MenuInfo> list, long uid) {
            super(fm);
            this.uid = uid;
            if (list != null)
                this.menus.addAll(list);
        }

        @Override
        public Fragment getItem(int position) {

            // A position past the end of the list, or an unknown id, falls through to a
            // LatestAccessFragment, so getItem never returns null.
            if (menus != null && menus.size() > position) {
                switch (menus.get(position).id) {
                    case TAB_MY_CHANNEL:
                        // Only the my-channel fragment receives the uid from the intent; the other
                        // two take no arguments.
                        return MyChannelFragment.newInstance(uid, "12005");
                    case TAB_FAVOR_CHANNEL:
                        return FavorChannelFragment.newInstance();
                    case TAB_LATEST_ACCESS:
                        return new LatestAccessFragment();
                    default:
                        break;
                }
            }
            return new LatestAccessFragment();
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // There is no bounds check here; this depends on the pager asking only for positions
            // below getCount.
            return menus.get(position).tabName;
        }

        /**
         * Returns the adapter's internal list itself, not a copy.
         */
        public ArrayList<MenuInfo> getMenus() {
            return menus;
        }
    }

}
