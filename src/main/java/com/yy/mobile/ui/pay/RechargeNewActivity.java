/*
 * Wallet screen with two tabs in a view pager: a web page showing the current user's income, and
 * the recharge fragment. onCreate reads the extras, builds the two tab entries, and then wires the
 * pager, adapter and tab strip, opening the requested tab. The adapter copies the entry list when
 * it is constructed. This is why initMenuInfos must run before initViews: the copy holds the same
 * entry objects, so red-dot changes made through the activity's list reach the tabs. When a page
 * is selected, the listener records the tab, clears the recharge red dot and reports a statistics
 * event for that tab.
 */
package com.yy.mobile.ui.pay;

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
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;

/**
 * 我的钱包页面，包含钱包和充值两个标签
 */
public class RechargeNewActivity extends BaseActivity {

    private static final String TAB_TITLE_FIRST = "钱包";
    private static final String TAB_TITLE_SECOND = "充值";

    /**
     * Matches the order in initMenuInfos and the position handled by the adapter's getItem: wallet
     * at 0, recharge at 1.
     */
    public static final int TAB_RECHARGE_INDEX = 1;
    /**
     * Tab entry with a per-tab red-dot flag, read when the tab view is created.
     */
    class MomentMenuInfo extends MenuInfo {
        public boolean isRedDot;
    }
    private ArrayList<MomentMenuInfo> menuInfos = new ArrayList<MomentMenuInfo>();

    private PagerSlidingTabStrip tabStrip;
    private SelectedViewPager viewPager;
    private MomentPagerAdapter pagerAdapter;
    /**
     * The starting page comes from the intent and is then updated on every page selection.
     */
    private int tabIndex = 0;

    public static final String EXTRA_AUTO_RECHARGE = "extra_auto_recharge";
    public static final String EXTRA_RETURN_REFRESH = "extra_return_refresh";
    public static final String EXTRA_TAB_INDEX = "extra_tab_index";

    private boolean autoRecharge;
    private int returnRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recharenewlist);
        readIntentExtras();
        // Has to come before initViews, because the pager adapter copies menuInfos at construction
        // and would otherwise start empty.
        initMenuInfos();
        initViews();
        initPlaceholder();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            autoRecharge = getIntent().getBooleanExtra(EXTRA_AUTO_RECHARGE, false);
            returnRefresh = getIntent().getIntExtra(EXTRA_RETURN_REFRESH, 0);
            // Passed to setCurrentItem: 0 opens the wallet page, 1 opens recharge.
            tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        }
    }

    private void initPlaceholder() {
    }

    private void initViews() {
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("我的钱包", getResources().getColor(com.ixnofen.R.color.social_color_1));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (SelectedViewPager) findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.moment_top_tabs);
        // Recolors each tab's text view according to whether that tab is selected.
        tabStrip.setTabDecorator(new PagerSlidingTabStrip.TabDecorator() {

            @Override
            public void decorateTab(int position, boolean isSelected, View tabView) {
                TextView messageTip = (TextView) (tabView.findViewById(com.ixnofen.R.id.message_tip));
                if (isSelected) {
                    messageTip.setTextColor(getResources().getColor(com.ixnofen.R.color.color_tab_selected));
                } else {
                    messageTip.setTextColor(getResources().getColor(com.ixnofen.R.color.color_tab_unselected));
                }
            }
        });

        // The adapter takes a shallow copy: the list is new, but the entries are the same objects
        // as in menuInfos.
        pagerAdapter = new MomentPagerAdapter(getSupportFragmentManager(), menuInfos);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // With only two pages, a limit of 1 keeps both pages created while either is shown.
        viewPager.setOffscreenPageLimit(1);
        // Opens the requested tab without a scroll animation.
        viewPager.setCurrentItem(tabIndex, false);
        // Page changes are observed through the strip's listener, which receives both an index and
        // a position.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.notifyDataSetChanged();
    }

    private void initMenuInfos() {
        // Fills the list only when it is empty, so a second call adds no duplicate tabs.
        if (menuInfos != null && menuInfos.size() <= 0) {
            MomentMenuInfo info = new MomentMenuInfo();
            info.tabName = TAB_TITLE_FIRST;
            info.isRedDot = false;
            // The wallet tab's web page URL carries the current user id as a query parameter. The
            // recharge entry needs no URL, because position 1 builds a fragment instead.
            info.actionUrl = "https://m.wallet.example/earn/myIncome/money.html?uid=" + LoginUtil.getCurrentUserId();

            MomentMenuInfo rechargeInfo = new MomentMenuInfo();
            rechargeInfo.tabName = TAB_TITLE_SECOND;
            rechargeInfo.isRedDot = false;
            menuInfos.add(info);
            menuInfos.add(rechargeInfo);
        }
    }

    private void updateRedDot(boolean isRedDot) {
        // The size check guarantees that TAB_RECHARGE_INDEX exists. Because the adapter shares the
        // entry objects, setting the flag here and redrawing the strip updates the recharge tab.
        if (pagerAdapter != null && !StringUtils2.isEmpty(menuInfos) && menuInfos.size() >= 2) {
            if (tabStrip != null) {
                menuInfos.get(TAB_RECHARGE_INDEX).isRedDot = isRedDot;
                tabStrip.notifyDataSetChanged();
            }
        }
    }

    /**
     * Supplies both the page fragments and the custom tab views for the strip.
     */
    public class MomentPagerAdapter extends FixedFragmentStatePagerAdapter implements PagerSlidingTabStrip.TabViewProvider {

        /**
         * Private copy of the entries; later additions to the activity's list do not change the
         * page count.
         */
        private ArrayList<MomentMenuInfo> menuInfos = new ArrayList<MomentMenuInfo>();

        public MomentPagerAdapter(FragmentManager fm, ArrayList<MomentMenuInfo> menuInfos) {
            super(fm);
            if (menuInfos != null) {
                this.menuInfos.addAll(menuInfos);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 builds the recharge fragment from the activity's extras; any other
            // position builds a web page from that entry's actionUrl.
            if (position == 0) {
                return WebViewFragment.newInstance(menuInfos.get(position).actionUrl);
            } else if (position == 1) {
                return RechareFragment.newInstance(autoRecharge, returnRefresh);
            } else {
                return WebViewFragment.newInstance(menuInfos.get(position).actionUrl);
            }
        }

        @Override
        public int getCount() {
            // Equals the entry count, which is 0 when empty.
            return menuInfos != null && menuInfos.size() > 0 ? menuInfos.size() : 0;
        }

        public ArrayList<MomentMenuInfo> getMenuInfos() {
            return menuInfos;
        }

        public void setMenuInfos(ArrayList<MomentMenuInfo> menuInfos) {
            // A null or empty argument keeps the current entries, but both the pager and the strip
            // are still told to refresh.
            if (null != menuInfos && menuInfos.size() > 0) {
                this.menuInfos.clear();
                this.menuInfos.addAll(menuInfos);
            }
            notifyDataSetChanged();
            // Refers to the activity's tabStrip, so this must not be called before initViews has
            // assigned it.
            tabStrip.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The empty title only occurs when there are no entries.
            return menuInfos != null && menuInfos.size() > 0 ? menuInfos.get(position).tabName : "";
        }

        @Override
        public View getTabView(int index) {
            View view = null;
            // Builds the tab from the entry's name and red-dot flag, or returns null when there
            // are no entries.
            view = menuInfos != null && menuInfos.size() > 0 ?
                    createTabView(menuInfos.get(index).tabName, menuInfos.get(index).isRedDot) : null;
            return view;
        }
    }

    private PagerSlidingTabStrip.OnPageChangeListener pageChangeListener = new PagerSlidingTabStrip.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index, int position) {
            tabIndex = position;
            // Selecting any tab clears the red dot on the recharge tab.
            updateRedDot(false);
            if (position == 0) {
                // Reports a statistics event with the current user id and a fixed event code; the
                // second code differs between the two tabs.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "51604", "0001");
            } else if (position == 1) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "51604", "0002");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates one tab view, sets its title, and shows or hides the red-dot image from the flag.
     */
    private View createTabView(String title, boolean isRedDot) {
        View view = LayoutInflater.from(getContext()).inflate(com.ixnofen.R.layout.layout_first_top_tab, null, false);
        TextView textView = (TextView) view.findViewById(com.ixnofen.R.id.message_tip);
        textView.setText(title);
        ImageView redDot = (ImageView) view.findViewById(com.ixnofen.R.id.redDot);
        if (isRedDot) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Receives login success from the auth core through the annotation and passes it on to the
     * base class.
     */
    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] tip, int kickType) {
    }
}
