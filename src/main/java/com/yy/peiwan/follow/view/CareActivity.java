/*
 * Opens the user's care screen in one of two layouts, chosen from the room core's user info. If
 * isFlagSet accepts the userType, a title bar with a tabbed ViewPager built from
 * CareFollowerPagerAdapter is shown. Otherwise the action bar and a single CareFragment in the
 * fragment container are shown. If the room info is not available yet, the room core is reset, and
 * setupContent runs again when the onGetMyRoomInfo event arrives on the UI thread. Each layout
 * sends a statistics report when it is set up, and the tabbed layout reports again on each page
 * selection.
 */
package com.yy.peiwan.follow.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.ui.widget.PagerSlidingTabStrip;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.client.IRoomV2Client;
import com.yy.core.room.protocol.UserRoomInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.pager.CustomeViewPager;
import com.yy.peiwan.follow.adapter.CareFollowerPagerAdapter;
import com.garvato.core.CoreFactory;

public class CareActivity extends BaseActivity {

    private RelativeLayout titleBar;
    private ImageView backButton;
    private ActionBar actionBar;
    private FrameLayout fragmentContainer;
    private PagerSlidingTabStrip tabStrip;
    private CustomeViewPager viewPager;
    private CareFollowerPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        // Views for both layouts are looked up here; setupContent makes only one set of them
        // visible.
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar_rl);
        backButton = (ImageView) findViewById(R.id.back_iv);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab);
        fragmentContainer = (FrameLayout) findViewById(com.yy.core.R.id.fragment_container);
        viewPager = (CustomeViewPager) findViewById(com.yy.core.R.id.view_pager);

        setupContent();
    }

    private void setupContent() {
        // A null room info means nothing can be chosen yet, so no layout is shown until
        // onGetMyRoomInfo calls this method again.
        if (CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo() != null) {
            int userType = CoreFactory.getCore(IRoomV2Core.class).getUserRoomInfo().userType;
            if (ProfileCoreImpl.getInstance().isFlagSet(userType)) {
                titleBar.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);

                // The pager gets its adapter before the tab strip is linked to it below.
                pagerAdapter = new CareFollowerPagerAdapter(getContext(), getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setIndicatotLengthFetcher(new PagerSlidingTabStrip.IndicatorSizeFetcher() {
                    @Override
                    public float getIndicatorSize(int position) {
                        // The indicator width is 4sp converted to pixels for this display, then
                        // doubled. Example: at a scaled density of 2.0, 4sp is 8px, so every tab's
                        // indicator is 16px.
                        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, getResources().getDisplayMetrics()) * 2;
                    }
                });
                tabStrip.setTextSize(16);
                tabStrip.setSelectedTabTextSize(16);
                tabStrip.setTextColorResource(R.color.color_303030);
                tabStrip.setDefaultTabTypeface(Typeface.DEFAULT_BOLD);
                tabStrip.setViewPager(viewPager);

                // Selecting position 0 and position 1 each report a different value; any other
                // position reports nothing.
                tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position == 0) {
                           HiidoStatisticCore.getInstance().reportStringValue("2101", "0002");
                        } else if(position ==1){
                            HiidoStatisticCore.getInstance().reportStringValue("2101", "0001");
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Initial report for the tabbed layout. It matches the position 0 report, since a
                // ViewPager opens on its first page.
                HiidoStatisticCore.getInstance().reportStringValue("2101", "0002");
            } else {
                    // Layout for users whose userType fails the flag check: the action bar's left
                    // view closes the screen, and a new CareFragment fills the container.
                    actionBar.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    actionBar.setTitle(getResources().getString(R.string.str_my_care));
                    actionBar.setOnTitleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == actionBar.getLeftView()) {
                                finish();
                            }
                        }
                    });
                    // commitAllowingStateLoss does not throw if the activity state has already
                    // been saved. In that case the replacement can be lost on restore.
                    getSupportFragmentManager().beginTransaction().replace(com.yy.core.R.id.fragment_container, CareFragment.newInstance()).commitAllowingStateLoss();
                    HiidoStatisticCore.getInstance().reportStringValue("2101", "0001");
            }
        } else {
            // Without room info, the room core is reset and the layout stays unbuilt for now.
            CoreFactory.getCore(IRoomV2Core.class).resetRoomV2();
        }
    }


    /**
     * Rebuilds the screen each time room info arrives. A repeated event sets a new pager adapter
     * or replaces the fragment again.
     */
    @CoreEvent(value = IRoomV2Client.class, threadMode = ThreadMode.UI)
    public void onGetMyRoomInfo(UserRoomInfo mUserRoomInfo) {
        setupContent();
    }
}
