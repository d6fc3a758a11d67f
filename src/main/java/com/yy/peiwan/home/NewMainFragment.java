/*
 * Hosts the home tab: it embeds one HomeTabFragment child and forwards scroll and visibility
 * changes to it. onAttach keeps the host activity when it implements IMainAct, which has to happen
 * before onCreateView so that registerFragment can hand this fragment to the host as its menu
 * switch listener. onCreateView inflates the layout, then finds the child by its tag or adds a new
 * one, registers the listener and records the first-open flag. Profile and label events arrive
 * through CoreEvent handlers on the UI thread. After a login, the cached profile is applied and
 * then a fresh request goes out for the logged-in uid.
 */
package com.yy.peiwan.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.channel.ChannelState;
import com.yy.core.coupon.ICouponNotify;
import com.yy.core.label.ILabelSettingClient;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.room.IRoomV2Core;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.home.presenter.MainPresenter;
import com.yy.peiwan.home.view.IMainFragment1;
import com.yy.peiwan.widget.tab.ITabFragment;
import com.garvato.core.CoreFactory;

import java.util.Map;

/**
 * 主界面，主页TAB进入的地方
 */
public class NewMainFragment extends BaseMvpFragment implements View.OnClickListener, BackPressedListener,
        IMenuSwitchListener, IMainFragment1, ITabFragment {
    public static final String TAG = NewMainFragment.class.getSimpleName();
    /**
     * Set only in onAttach, and only when the host context implements IMainAct; otherwise it stays
     * null and registerFragment does nothing.
     */
    private IMainAct mainAct;

    /**
     * The child is added and looked up under this tag, so a child that the child fragment manager
     * restores is reused and no second copy is added.
     */
    public static final String CONTENT_FRAGMENT_TAG = "content_fragment_tag";

    private AnimationDrawable animationDrawable;
    private long timestamp;

    /**
     * Holds the most recent animator built by animateHeight; each call replaces the reference.
     */
    private ValueAnimator heightAnimator;
    static final int ITEM_HEIGHT = 150;
    private HomeTabFragment homeTabFragment;

    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_new_main1, container, false);
        initView(view);
        // Depends on mainAct, which onAttach sets before onCreateView runs.
        registerFragment();
        initData();
        return view;
    }

    public void initView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        setLoadingState(false);
        // After recreation the child fragment manager may already hold the restored child, so it
        // is looked up before a new one is created.
        homeTabFragment = (HomeTabFragment) getChildFragmentManager()
                .findFragmentByTag(CONTENT_FRAGMENT_TAG);
        if (homeTabFragment == null) {
            homeTabFragment = HomeTabFragment.newInstance(-1);
            // Unlike commit(), this does not throw when state has already been saved, but the add
            // can then be lost if the state is restored.
            getChildFragmentManager().beginTransaction().add(R.id.content_layout, homeTabFragment, CONTENT_FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    public void refreshHomeTab() {
        if (homeTabFragment != null) {
            homeTabFragment.scrollToTop();
        }
    }


    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        // Runs after super so that the base login handling comes first; it applies the cached info
        // and then asks the profile core for fresh data for the current uid.
        loadUserInfo();
    }

    @Override
    public void onLogout() {
    }

    private void loadUserInfo() {
        updatePeiwanInfo(ProfileCoreImpl.getInstance().getCurrentPeiInfo());
        NetworkUtils.isNetworkAvailable(getActivity());
        // The reply is not returned here; this call only issues the request for the logged-in uid.
        ProfileCoreImpl.getInstance().requestPersonInfo(AuthCore.getInstance().getUid());
    }

    private void updatePeiwanInfo(PeiwanInfo info) {
    }

    /**
     * Picks the logged-in user's entry out of a batch reply. Example: data {1001: A, 1002: B} with
     * uid 1002 passes B on; if the uid is not a key, map.get gives null and null is passed on. The
     * reply is dropped when it is null, when auto-login is off, or when the map is empty.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo batchInfo) {
        if (null != batchInfo) {
            if (AuthCore.getInstance().isAutoLoginEnabled()) {
                Map<Long, PeiwanInfo> map = batchInfo.data;
                if (!FP.empty(map)) {
                    updatePeiwanInfo(map.get(AuthCore.getInstance().getUid()));
                }
            }
        }
    }

    @CoreEvent(value = ICouponNotify.class, threadMode = ThreadMode.UI)
    public void onChangeCouponRedDot() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.info(TAG, "NewMainFragment onResume");
    }

    @CoreEvent(value = ILabelSettingClient.class, threadMode = ThreadMode.UI)
    public void onRedDotStatus() {
        refreshRedDot();
    }

    private void refreshRedDot() {
    }

    private void refreshLabel() {
    }

    private void startAnimation() {
        animationDrawable.start();
    }

    private void clearAnimation() {
    }

    public void setLoadingState(boolean isLoading) {
    }

    public void initData() {
        MLog.info(TAG, "initData");
        // When the stored flag is empty, it is set to "1", so on later launches this branch is
        // skipped.
        if (TextUtils.isEmpty(CommonPref.getFirstOpen())) {
            CommonPref.setFirstOpen("1");
            MLog.info(TAG, "load again");
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    public void registerFragment() {
        if (mainAct != null) {
            mainAct.setMenuSwitchListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {// Fragment 调用show()/hide()后调用此方法，如果是用FragmentTransaction的add/replace不会调用
        // homeTabFragment is assigned in initView during onCreateView, so it is set once the view
        // exists; its hidden state is kept in step with this fragment's.
        super.onHiddenChanged(hidden);
        MLog.info(TAG, "newMainFragment hidden  --> " + hidden);
        homeTabFragment.setHidden(hidden);
        if (hidden) {
            setLoadingState(true);
        } else {
            setLoadingState(false);
        }
    }

    @Override
    public void onClick(View view) {
    }

    protected MainPresenter createMainPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // instanceof is already false for null; if the host does not implement IMainAct, mainAct
        // keeps its previous value.
        if (context != null && context instanceof IMainAct) {
            mainAct = (IMainAct) context;
        }
    }

    private boolean isInChannel() {
        IRoomV2Core channelCore = CoreFactory.getCore(IRoomV2Core.class);
        // True only when the room core reports In_Channel; every other state gives false.
        return channelCore.getCurrentState() == ChannelState.In_Channel;
    }

    @Override
    public void setItemVisible(int index, boolean bVisible) {
    }

    @Override
    public boolean handleBackPressed() {
        // Returning false leaves the back press unconsumed, so the caller handles it.
        return false;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public void onMenuShow(View view) {
        // Each time the menu opens, the "red_dot_mine" dot is cleared, and only when it is
        // currently set.
        if (CouponManager.getInstance().hasRedDot("red_dot_mine")) {
            CouponManager.getInstance().clearRedDot("red_dot_mine");
        }
    }

    @Override
    public void onMenuHide(View view) {

    }

    @Override
    public int findPosition(RecyclerView view, int deltaPosition) {
        // Returns 1 for every input; neither argument is read.
        return 1;
    }

    @Override
    public void onPageChanged(int index) {
    }

    private void animateHeight(int startH, int endH, final ViewGroup viewGroup,
                               Animator.AnimatorListener listener) {
        // Animates the group's layout height from startH to endH. On each frame the current value
        // becomes the height and a layout is requested; for example 0 to 150 passes through the
        // values in between over 300 ms.
        heightAnimator = ValueAnimator.ofInt(startH, endH);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With a null group the animator still runs and calls the listener, but no view
                // changes.
                if (viewGroup != null) {
                    viewGroup.getLayoutParams().height = (int) animation.getAnimatedValue();
                    viewGroup.requestLayout();
                }
            }
        });
        if (listener != null) {
            heightAnimator.addListener(listener);
        }
        // The height eases in and out instead of changing at a constant rate.
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(300).start();
    }

    @Override
    public void scrollToIndex(int index) {
    }

    @Override
    public Fragment getFragment() {
        // Lets the tab host treat this ITabFragment as a Fragment.
        return this;
    }
}
