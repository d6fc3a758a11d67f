/*
 * Moment page with two tabs over a ViewPager. onCreateView inflates the layout, sets up views and
 * the pager adapter, selects page 0 and attaches listeners, then asks the MomentPresenter for the
 * current user's authority. Swipes and tab clicks both go through selectPage, which updates icons,
 * text styles and the pager and records currentPosition. Re-selecting the current page sends
 * scrollToTop to IMomentUIClient observers. The send button's container is shown or hidden from
 * authority results, login and logout.
 */
package com.yy.peiwan.moment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.moment.IMomentUIClient;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.moment.adapter.MomentFragmentAdapter;
import com.yy.peiwan.moment.present.MomentPresenter;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.tab.ITabFragment;

public class MomentFragment extends BaseMvpFragment implements View.OnClickListener, IMomentActivity, ITabFragment {
    public final String logTag = "MomentFragment";
    ViewPager viewPager;
    View leftTab;
    View rightTab;
    /**
     * Index of the last selected page. It starts at 0, so the first selectPage(0) from initTabs
     * already counts as a re-selection.
     */
    int currentPosition;
    int tabCount;
    int selectedColor;
    int unselectedColor;
    ImageView sendIv;

    TextView lastTitleTv;
    TextView careTv;

    ImageView lastTitleIv;
    ImageView careIv;
    MomentFragmentAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return createMomentPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_activity_moment, container, false);
        // initViews must run first, because initTabs and bindListeners use the views it assigns.
        initViews(view);
        initTabs();
        bindListeners();
        ((MomentPresenter) presenter).loadAuthority(AuthCore.getInstance().getUid());
        return view;
    }

    private void bindListeners() {
        // Swipes call selectPage with the new index so the tab styling follows the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sendIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens publishing with type 1. Returning true consumes the event, so
                // the plain click that opens toDynamicPublish does not also fire.
                NavigationUtils.toDynamicPublishType(getActivity(), 1);
                return true;
            }
        });
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        lastTitleTv.setOnClickListener(this);
        careTv.setOnClickListener(this);
        sendIv.setOnClickListener(this);
    }

    public void initViews(View container) {
        lastTitleTv = (TextView) container.findViewById(R.id.main_last_title_tv);
        careTv = (TextView) container.findViewById(R.id.main_care_tv);
        viewPager = (ViewPager) container.findViewById(R.id.main_moment_viewpager);
        sendIv = (ImageView) container.findViewById(R.id.main_moment_send_iv);

        lastTitleIv = (ImageView) container.findViewById(R.id.main_last_title_iv);
        careIv = (ImageView) container.findViewById(R.id.main_care_iv);

        leftTab = container.findViewById(R.id.main_left_tab);
        rightTab = container.findViewById(R.id.main_rigth_tab);

        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        adapter = new MomentFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    public void initTabs() {
        selectPage(0);
    }

    public void selectPage(int pos) {
        updateTitleIcons(pos);
        // The comparison happens before currentPosition is updated, which is what lets a repeat
        // selection be told apart from a change.
        if (currentPosition == pos) {
            //点击的是当前 Tab，滚动到首位
            NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).scrollToTop(pos);
        }
        currentPosition = pos;
        // Only indices 0 and 1 restyle the titles; any other index leaves them as they are but
        // still moves the pager.
        if (pos == 0) {
            highlightTab(lastTitleTv);
            dimTab(careTv);
        } else if (pos == 1) {
            highlightTab(careTv);
            dimTab(lastTitleTv);
        }
        viewPager.setCurrentItem(pos);
    }

    public void updateTitleIcons(int currentPos) {
        // Page 0 shows the first title icon; any other index shows the care icon.
        if (currentPos == 0) {
            lastTitleIv.setVisibility(View.VISIBLE);
            careIv.setVisibility(View.GONE);
        } else {
            lastTitleIv.setVisibility(View.GONE);
            careIv.setVisibility(View.VISIBLE);
        }
    }


    public void highlightTab(TextView tabBtn) {
        tabBtn.setTextSize(15);
        tabBtn.setTextColor(getResources().getColor(com.yy.core.R.color.color_1d1d1d));
        tabBtn.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void dimTab(TextView tabBtn) {
        tabBtn.setTextSize(15);
        tabBtn.setTextColor(getResources().getColor(com.yy.core.R.color.color_999999));
        tabBtn.setTypeface(Typeface.DEFAULT);
    }

    protected MomentPresenter createMomentPresenter() {
        return new MomentPresenter();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each tab area and its title text share one branch, so tapping either selects the same
        // page.
        if (v.getId() == R.id.main_rigth_tab || v.getId() == R.id.main_care_tv) {
            selectPage(1);
        } else if (v.getId() == R.id.main_left_tab || v.getId() == R.id.main_last_title_tv) {
            selectPage(0);
        } else if (v.getId() == R.id.main_moment_send_iv) {
            // A statistics event with fixed codes is reported before navigating to the publish
            // screen.
            HiidoStatisticCore.getInstance().reportStringValue("2202", "0001");
            NavigationUtils.toDynamicPublish(getActivity());
        }
    }

    @Override
    public void setSendButtonVisible(int authId) {
        // Authority id 0 shows the send button's parent and any other value hides it; INVISIBLE
        // keeps its layout space.
        if (authId == 0) {
            ((View) sendIv.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) sendIv.getParent()).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The uid from the login callback is captured in the delayed runnable, so the authority reload
     * uses it rather than re-reading AuthCore.
     */
    @Override
    public void onLoginSucceed(final long uid) {
        super.onLoginSucceed(uid);
        //延迟 300ms 再加载权限
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MomentPresenter) presenter).loadAuthority(uid);
            }
        }, 300);
    }

    /**
     * Logout hides the send container straight away without asking the presenter.
     */
    @Override
    public void onLogout() {
        super.onLogout();
        ((View) sendIv.getParent()).setVisibility(View.INVISIBLE);
    }
}
