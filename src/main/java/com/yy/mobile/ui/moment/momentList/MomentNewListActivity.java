/*
 * Shows two pages of moment lists behind a tab strip, with a title bar whose right view opens the
 * publish screen. onCreate reads the user ids from the intent, builds the two tab descriptors,
 * wires the title, pager and strip, then adds the right view. The adapter copies the descriptor
 * references at construction, so it and the activity hold separate lists of the same
 * MomentMenuInfo objects. updateRedDotView changes the flag on the shared second object and asks
 * the strip to redraw, and the redraw reads the flag back through getTabView. Selecting the second
 * tab reports a statistic, clears the core's live-notify flag and hides that dot.
 */
package com.yy.mobile.ui.moment.momentList;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;

public class MomentNewListActivity extends BaseActivity {

    private static final String myMomentsTabTitle = "我的动态";
    private static final String followTabTitle = "关注动态";
    /**
     * Index 0 is the own-moments tab and index 1 is the follow tab. initMenuInfos fills this once,
     * before the adapter copies it.
     */
    private ArrayList<MomentMenuInfo> menuInfos = new ArrayList<MomentMenuInfo>();
    private long userId;
    private long requestUid;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Read once by setCurrentItem in initTitleAndTabs, so only its starting value 0 picks the
     * first page; after that the listener only records the selection.
     */
    private int currentTabIndex = 0;
    private MomentPagerAdapter pagerAdapter;
    private SelectedViewPager viewPager;
    public static final int REQUEST_FOLLOW = 1;

    /**
     * Registered on the tab strip rather than on the pager, so page changes arrive through
     * PagerSlidingTabStrip.
     */
    private PagerSlidingTabStrip.OnPageChangeListener pageChangeListener = new PagerSlidingTabStrip.OnPageChangeListener() {

        @Override
        public void onPageSelected(int previousPosition, int position) {
            currentTabIndex = position;

            if (position == 0) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                        LoginUtil.getCurrentUserId(), "50502", "0002");
            } else if (position == 1) {

                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                        LoginUtil.getCurrentUserId(), "50502", "0003");
                //动态tab，读取逻辑主播，关注动态小红点更新了，即小红点消失了。
                CoreManager.getCore(IMomentCore.class).setLiveNotify(false);
                // Hides the follow tab's dot in the shared descriptor and redraws the strip, so
                // the dot stays hidden after the tab is left.
                updateRedDotView(false);

            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_momentnewlist);
        // The order matters: the adapter built in initTitleAndTabs copies menuInfos when it is
        // constructed, so filling the list afterwards would leave the adapter with a count of 0.
        parseIntentExtras();
        initMenuInfos();
        initTitleAndTabs();
        initRightView();
    }

    private void parseIntentExtras() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle or missing key gives -1; if getIntent() is null both fields
            // keep their default of 0.
            userId = extras != null ? extras.getLong("userId", -1) : -1;
            requestUid = extras != null ? extras.getLong("reqUid", -1) : -1;
        }
    }


    private void initRightView() {
        View v = getLayoutInflater().inflate(R.layout.fragment_moment_right, null);
        ((SimpleTitleBar) findViewById(R.id.title_bar)).setRightView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless checkNetToast() returns true; a guest is sent to login
                // instead of the publish screen.
                if (checkNetToast()) {
                    if (!LoginUtil.isLoggedIn()) {
                        NavigationUtils.toLoginWithFlags(getContext(), false, false);
                    } else {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                                LoginUtil.getCurrentUserId(), "50502", "0001");
                        NavigationUtils.toPublishMoment(getContext());
                    }
                }
            }
        });
    }

    private void initTitleAndTabs() {

        ((SimpleTitleBar) findViewById(R.id.title_bar)).setTitle("动态", getResources().getColor(com.ixnofen.R.color.social_color_1));
        ((SimpleTitleBar) findViewById(R.id.title_bar)).setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MomentNewListActivity.this.finish();
                    }
                });

        viewPager = (SelectedViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.moment_top_tabs);
        // Recolours only the message_tip text of each tab view built by createTabView, picking the
        // selected or unselected colour.
        tabStrip.setTabDecorator(new PagerSlidingTabStrip.TabDecorator() {
            @Override
            public void decorateTab(int position, boolean selected, View view) {
                TextView messageTip = (TextView) view.findViewById(com.ixnofen.R.id.message_tip);
                if (selected) {
                    messageTip.setTextColor(getResources().getColor(com.ixnofen.R.color.color_tab_selected));
                } else {
                    messageTip.setTextColor(getResources().getColor(com.ixnofen.R.color.color_tab_unselected));
                }
            }
        });
        // The adapter copies the list's references, so the descriptors are shared and later edits
        // to their isRedDot fields are visible to getTabView.
        pagerAdapter = new MomentPagerAdapter(getSupportFragmentManager(), menuInfos);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With two pages, a limit of 1 keeps both fragments alive while either is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentTabIndex, false);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    private void initMenuInfos() {
        // Makes the method idempotent: a second call finds two entries and returns without adding
        // duplicates.
        if (menuInfos == null || menuInfos.size() > 0) {
            return;
        }

        MomentMenuInfo mt = new MomentMenuInfo();
        mt.tabName = myMomentsTabTitle;
        mt.isRedDot = false;

        MomentMenuInfo mf = new MomentMenuInfo();
        mf.tabName = followTabTitle;
        // The follow tab's dot starts from the core's live-notify flag as it stands when the
        // activity is created.
        mf.isRedDot = CoreManager.getCore(IMomentCore.class).isLiveNotify();

        menuInfos.add(mt);
        menuInfos.add(mf);

    }

    private void updateLastReadTime() {
        // Passes the core's current topic id to setLastReadTime.
        long topicId = CoreManager.getCore(IMomentCore.class).getTopicId();
        if (CoreManager.getCore(IMomentCore.class) != null) {
            CoreManager.getCore(IMomentCore.class).setLastReadTime(topicId);
        }
    }

    /**
     * 小红点
     */
    private void updateRedDotView(boolean isVisibility) {
        Logger2.debug(this, "updateRedDotView--mAdapter = " + pagerAdapter + "mPagerSliding = " + tabStrip);
        if (!StringUtils2.isEmpty(menuInfos)) {
            Logger2.debug(this, "updateRedDotView-- mMenuInfos.size() = " + menuInfos.size());
        }
        // Returns without effect unless the adapter and strip exist and at least two descriptors
        // are present, since index 1 is read next.
        if (pagerAdapter == null || StringUtils2.isEmpty(menuInfos) || menuInfos.size() < 2 || tabStrip == null)
            return;
        // Index 1 is the follow tab; the object is shared with the adapter's list, so the strip's
        // redraw picks up the new flag.
        menuInfos.get(1).isRedDot = isVisibility;
        tabStrip.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private View createTabView(String tabName, boolean showRedDot) {
        View view = LayoutInflater.from(getContext()).inflate(com.ixnofen.R.layout.layout_first_top_tab, null, false);
        TextView messageTip = (TextView) view.findViewById(com.ixnofen.R.id.message_tip);
        messageTip.setText(tabName);
        ImageView redDot = (ImageView) view.findViewById(com.ixnofen.R.id.redDot);
        // GONE rather than INVISIBLE, so a hidden dot takes no space in the tab layout.
        if (showRedDot) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        return view;
    }

    @CoreEvent(value = IAuthClient.class)
    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] alert, int reasonCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class MomentPagerAdapter extends FixedFragmentStatePagerAdapter implements PagerSlidingTabStrip
            .TabViewProvider {

        private ArrayList<MomentMenuInfo> menuInfos = new ArrayList<MomentMenuInfo>();

        public MomentPagerAdapter(FragmentManager fm, ArrayList<MomentMenuInfo> momentMenuInfos) {
            super(fm);
            if (momentMenuInfos != null) {
                this.menuInfos.addAll(momentMenuInfos);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 uses the four-argument factory with requestUid; position 1 uses the
            // three-argument one with 0. Any other position falls back to the position 0 fragment.
            if (position == 0) {
                return MomentListFragment.newInstance(userId, requestUid, 1, true);
            } else if (position == 1) {
                return MomentListFragment.newInstance(userId, 0, true);
            }
            return MomentListFragment.newInstance(userId, requestUid, 1, true);
        }

        @Override
        public int getCount() {
            // An empty list gives 0 pages.
            return menuInfos != null && menuInfos.size() > 0 ? menuInfos.size() : 0;
        }

        public ArrayList<MomentMenuInfo> getMenuInfos() {
            return menuInfos;
        }

        /**
         * Null or empty input keeps the current list, but the pager and the strip are still told
         * to refresh.
         */
        public void setMenuInfos(ArrayList<MomentMenuInfo> menuInfos) {
            if (menuInfos != null && menuInfos.size() > 0) {
                this.menuInfos.clear();
                this.menuInfos.addAll(menuInfos);
            }
            notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives "" while the list is empty, so a title is never looked up in an empty list.
            return menuInfos != null && menuInfos.size() > 0 ? menuInfos.get(position).tabName : "";
        }

        @Override
        public View getTabView(int position) {
            //slide tab layout

            return menuInfos != null && menuInfos.size() > 0 ? createTabView(menuInfos.get(position).tabName,
                    menuInfos.get(position).isRedDot) : null;

        }
    }

    /**
     * Adds a dot flag to MenuInfo. getTabView reads it, and the pager listener and
     * updateRedDotView change it.
     */
    class MomentMenuInfo extends MenuInfo {
        public boolean isRedDot;
    }

}
