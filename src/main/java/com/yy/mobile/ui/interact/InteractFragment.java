/*
 * Builds the discovery tab: a PagerSlidingTabStrip bound to a SelectedViewPager whose pages are
 * fragments created by class name from HomeTabInfo entries. onCreate picks the tab ids and
 * onCreateView turns them into tabs, then selects the first page and reports it to statistics.
 * Selecting a page reports events, and selecting MORE clears the app red dot. notifyShowRedDot,
 * also a core event, lights the MORE dot unless MORE is the current page. onResume can jump to a
 * tab named in the arguments, and onTabSelected passes a refresh-to-top to the current page.
 */
package com.yy.mobile.ui.interact;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FixedPageFragmentAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.android.small.Small;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.AppConstants;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.constant.ConstantsAppInfoUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.community.DiscoveryRedDotUtil;
import com.yy.mobile.ui.home.HomeTabId;
import com.yy.mobile.ui.home.HomeTabInfo;
import com.yy.mobile.ui.home.ITabAction;
import com.yy.mobile.ui.home.ITabId;
import com.yy.mobile.ui.home.SubTabId;
import com.yy.mobile.ui.home.TabDataGenerator;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.social.common.SocialListManager;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.widget.pager.SelectedViewPager;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.community.IDiscoveryRedDotClient;
import com.garvato.core.discover.IDiscoverPageClient;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

/** 
 * 互动 tab
 */
@Route(path = "/Discovery/Home")
public class InteractFragment extends PagerFragment implements ITabAction {

    /**
     * Action announced through Small.startAction each time onCreate runs.
     */
    public static final String ACTION_CREATE = "ACTION_INTERACTFRAGMENT_CREATE";

    public static InteractFragment newInstance() {
        InteractFragment fragment = new InteractFragment();
        // An empty argument bundle is attached so onResume has a bundle to read the
        // tag_child_fragment entry from and remove it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    private PagerSlidingTabStrip tabStrip;
    private SelectedViewPager viewPager;
    private InteractSubPageAdapter pageAdapter;
    /**
     * Sub-tab ids given to TabDataGenerator. This is MORE unless onCreate finds nearby enabled, in
     * which case it is DISCOVERNEAR only.
     */
    ITabId[] tabIds = new ITabId[]{SubTabId.MORE};
    /**
     * Tabs in pager order. Pager and strip positions index this list, and findTabIndex and
     * notifyShowRedDot search it by tab id.
     */
    List<HomeTabInfo> tabInfos = new ArrayList<HomeTabInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeClient in onDestroy.
        CoreManager.addClient(this);
        // Must run before onCreateView, which turns tabIds into tabInfos.
        if (ConstantsAppInfoUtil.isNearbyEnabled()) {
            tabIds = new ITabId[]{SubTabId.DISCOVERNEAR};
        }
        SocialListManager.registerModules();
        final Intent intent = new Intent(ACTION_CREATE);
        Small.startAction(intent, getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.removeClient(this);
    }
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Under the new discover flag the tabs come from createTabs; otherwise they come from
        // getDiscoverTabs under HomeTabId.DISCOVER. Both use the same tabIds.
        if (AppConstants.isNewDiscoverEnabled()) {
            tabInfos = TabDataGenerator.createTabs(getContext(), tabIds);
        } else {
            tabInfos = TabDataGenerator.getInstance().getDiscoverTabs(HomeTabId.DISCOVER, getContext(), tabIds);
        }
        Logger2.debug(this, "[onCreateView] - nearby");

        contentView = inflater.inflate(R.layout.fragment_interact, container, false);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs_interact);
        tabStrip.setIndicatorHeight(DensityUtils.dpToPx(getContext(), 3));
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTabBackground(com.ixnofen.R.drawable.nav_white_bg);
        tabStrip.setUseFadeEffect(true);
        tabStrip.setUseFadeEffect(true);
        tabStrip.setZoomMax(0.1f);

        viewPager = (SelectedViewPager) contentView.findViewById(R.id.sp_interact);
        // The tabs are given to the adapter before the strip is bound to the pager, so the strip
        // attaches to a pager whose adapter already holds every tab.
        pageAdapter = new InteractSubPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        pageAdapter.setTabInfos(tabInfos);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new PagerSlidingTabStrip.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position, int rawPostion) {
                // rawPostion, not position, indexes tabInfos. The cast assumes every tab id here
                // is a SubTabId.
                final HomeTabInfo tabInfo = tabInfos.get(rawPostion);
                final SubTabId subTabId = (SubTabId) tabInfo.getTabId();
                // Every selection reports the same event with the position, the tab alias and the
                // fixed page key. The switch then adds one event for each known sub-tab; any other
                // id reports nothing more.
                Property property = new Property();
                property.putString("key1", String.valueOf(rawPostion));
                property.putString("key2", String.valueOf(tabInfo.getAlias()));
                property.putString("key3", "discover");
                ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50001", "0004", property);
                switch (subTabId) {
                    case DISCOVERNEAR:
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52901", "0001");
                        break;
                    case WOLF:
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52901", "0002");
                        break;
                    case MORE:
                        // Opening MORE hides its dot and sets the stored count to zero, so the
                        // next onCreateView reads 0 and lights no dot.
                        tabStrip.setRedDot(rawPostion, false);
                        // 清除红点
                        DiscoveryRedDotUtil.getInstance().setAppRedDotCount(0);
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52901", "0003");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 红点
        int appRedDotCount = DiscoveryRedDotUtil.getInstance().getAppRedDotCount();
        Logger2.debug(this,"rina more reddot count=" + appRedDotCount);

        // The first page comes from TabDataGenerator and is reported with the same event as a
        // manual selection. The alias lookup needs this index to lie inside tabInfos.
        int selectedIndex = TabDataGenerator.getInstance().getSelectedIndex(tabInfos);
        viewPager.setCurrentItem(selectedIndex);
        Property property = new Property();
        property.putString("key1", String.valueOf(selectedIndex));
        property.putString("key2", String.valueOf(tabInfos.get(selectedIndex).getAlias()));
        property.putString("key3", "discover");
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50001", "0004", property);

        // Called after setCurrentItem so the current-page check sees the first page. For example,
        // a count of 3 with MORE as the first page passes true here; notifyShowRedDot turns it to
        // false and sets the count to zero.
        notifyShowRedDot(appRedDotCount > 0);
        return contentView;
    }

    @CoreEvent(IDiscoveryRedDotClient.class)
    public void notifyShowRedDot(boolean b) {
        // Stays -1 when no tab carries the MORE id, and that -1 then reaches the current-page
        // check and setRedDot. This method uses the pager and strip built in onCreateView.
        int index = -1;
        for (int i = 0; i < tabInfos.size(); i++) {
            HomeTabInfo tabInfo = tabInfos.get(i);
            if (SubTabId.MORE.getId().equals(tabInfo.getTabId().getId())) {
                index = i;
                break;
            }
        }

        // 当前正在看的是应用tab，不显示
        if (viewPager.getCurrentItem() == index) {
            b = false;
            // 清除红点
            DiscoveryRedDotUtil.getInstance().setAppRedDotCount(0);
        }

        tabStrip.setRedDot(index, b);
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = getArguments();
        String tabId = bundle != null ? bundle.getString("tag_child_fragment") : null;
        // A child tab id in the arguments selects that tab once. Removing the key keeps later
        // resumes from jumping back to it. An id that is not in tabInfos gives -1 from
        // findTabIndex.
        if (bundle != null && tabId != null) {
            int pos = findTabIndex(tabId);
            viewPager.setCurrentItem(pos);
            bundle.remove("tag_child_fragment");
        }
    }

    /**
     * Returns the first tab whose id equals tabName, or -1 for an empty name or when nothing
     * matches.
     */
    private int findTabIndex(String tabName) {
        if (!StringUtils2.isEmpty(tabName)) {
            for (int i = 0; i < tabInfos.size(); i++) {
                if (tabName.equals(tabInfos.get(i).getTabId().getId())) {
                    return i;
                }
            }
        }
        return -1;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tells IDiscoverPageClient listeners the new visibility, which is the inverse of hidden:
        // hiding sends false and showing sends true.
        ICoreManagerBase.notifyClients(IDiscoverPageClient.class, "onDiscoverPageVisibleChanged", !hidden);
    }

    @Override
    public void onTabRefresh() {

    }
    /**
     * 刷新到头,展示新数据返回
     */
    @Override
    public void onTabSelected() {
        // pageAdapter is null until onCreateView runs. The current page gets refreshToHead only if
        // it implements IRefreshToHead.
        if (pageAdapter != null) {
            BaseLinkFragment baseLinkFragment = pageAdapter.getPosFragment(viewPager.getCurrentItem());
            if (baseLinkFragment instanceof IRefreshToHead) {
                ((IRefreshToHead) baseLinkFragment).refreshToHead();
            }
        }
    }

    /**
     * Keeps its own copy of the tab list, so giving tabInfos a new list does not change the pages
     * until setTabInfos is called again.
     */
    private class InteractSubPageAdapter extends FixedPageFragmentAdapter {
        private List<HomeTabInfo> tabInfoList = new ArrayList<HomeTabInfo>();

        InteractSubPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTabInfos(List<HomeTabInfo> tabInfos) {
            // Replaces the whole list and notifies the pager, so the count and titles follow the
            // new tabs.
            tabInfoList.clear();
            tabInfoList.addAll(tabInfos);
            notifyDataSetChanged();
        }

        @Override
        public BaseLinkFragment getItem(int position) {
            // Each page is created from the tab's fragment class name with the tab's bundle and
            // cast to BaseLinkFragment. A null entry gives a plain PagerFragment instead.
            final HomeTabInfo tabInfo = tabInfoList.get(position);
            if (tabInfo != null) {
                return (BaseLinkFragment) Fragment.instantiate(InteractFragment.this.getContext(),
                        tabInfo.getFragmentName(),
                        tabInfo.getBundle());
            }
            return new PagerFragment();
        }

        @Override
        public int getCount() {
            return tabInfoList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the title held by the tab info at that position.
            return tabInfoList.get(position).getTitle();
        }
    }
}
