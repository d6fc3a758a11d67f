/*
 * Runs the task center screen: it shows the user's wallet, nickname, avatar and invite code, and
 * switches between two child pages, ActiveFragment and MasterFragment, which share one container.
 * When the fragment resumes and the user is logged in, it asks the presenter for data, and the
 * presenter answers through the showWalletRemain, showMasterInfo and showUserInfo callbacks. Bus
 * events that arrive while the view exists change the wallet totals and the task badges in place,
 * without a reload. The view is built in onCreateView before ButterKnife binds its fields in
 * onViewCreated, so initViews must only use findViewById. Event subscriptions last exactly as long
 * as the view does.
 */
package com.yy.mobile.ui.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.android.annotation.inject.BusEvent;
import com.yy.android.annotation.inject.auxiliary.RxBusInterface;
import com.yy.mobile.EventBus;
import com.yy.mobile.badge.BadgeDepManager;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.rxevents.FinishedTaskCountEvent;
import com.yy.mobile.ui.rxevents.LastPendingTaskModifyTimeEvent;
import com.yy.mobile.ui.rxevents.OnGetMasterRedEnvelopeEvent;
import com.yy.mobile.ui.rxevents.OnSignRewardEvent;
import com.yy.mobile.ui.rxevents.OnSuccessMasterEvent;
import com.yy.mobile.ui.rxevents.OnTaskFinishEvent;
import com.yy.mobile.ui.rxevents.OnTaskFragmentSwipeEvent;
import com.yy.mobile.ui.rxevents.OnTaskRewardEvent;
import com.yy.mobile.ui.task.CashLayout;
import com.yy.mobile.ui.task.SwipeTaskListener;
import com.yy.mobile.ui.task.active.ActiveFragment;
import com.yy.mobile.ui.task.master.MasterFragment;
import com.yy.mobile.ui.task.taskcenter.TaskCenterPresenter;
import com.yy.mobile.ui.task.taskcenter.TaskCenterView;
import com.yy.mobile.ui.toolbar.SimpleToolbar;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreFactory;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Routed fragment that also acts as the presenter's TaskCenterView and as the swipe listener
 * handed to both child pages.
 */
@Route(path = "/TinyVideo/TASK")
public class TaskFragment extends BaseFragment<TaskCenterPresenter, TaskCenterView> implements RxBusInterface,
        SwipeTaskListener, TaskCenterView {
    private static final String TAG = "TaskFragment";

    @BindView(R.id.view_cash_layout)
    CashLayout mCashLayout;
    @BindView(R.id.img_cover)
    CircleImageView img_cover;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_invite)
    TextView tv_invite;
    /**
     * Stays null until showMasterInfo runs, and code() and invite() do nothing while it is empty.
     */
    private String inviteCode;
    private String iconUrl;
    /**
     * Last known chip and cash totals, kept so reward events can add to them locally and redraw.
     */
    private int chipNumber;
    private int cashNumber;

    private SimpleToolbar toolbar;
    private ActiveFragment activeFragment;
    private MasterFragment masterFragment;
    /**
     * Holds the Disposable returned by each bus subscription, so onDestroyView can dispose of them
     * all.
     */
    private ArrayList subscriptions = new ArrayList();

    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        // The arguments Bundle is empty, and nothing in this class reads it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening the fragment counts as a visit: it clears the update badge and stores the visit
        // time.
        markTaskVisited();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of these loads reports back through its matching show callback; when the user is
        // not logged in, nothing loads and the views keep their old contents.
        if (isLogined()) {
            presenter.loadWalletRemain();
            presenter.loadMasterInfo();
            presenter.loadUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        // Runs before ButterKnife.bind in onViewCreated, so the toolbar is found by hand and the
        // child pages are set up before any bound field can be used.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Subscribing here and disposing in onDestroyView keeps handlers such as showWalletRemain
        // from touching views that are not bound. Every event is delivered to onEventHandle.
        subscriptions.add(EventBus.getDefault().subscribe(OnTaskFinishEvent.class, this, true));
        subscriptions.add(EventBus.getDefault().subscribe(FinishedTaskCountEvent.class, this, true));
        subscriptions.add(EventBus.getDefault().subscribe(OnTaskRewardEvent.class, this, true));
        subscriptions.add(EventBus.getDefault().subscribe(LastPendingTaskModifyTimeEvent.class, this, true));
        subscriptions.add(EventBus.getDefault().subscribe(OnSignRewardEvent.class, this, true));
        subscriptions.add(EventBus.getDefault().subscribe(OnTaskFragmentSwipeEvent.class, this, true));
        subscriptions.add(EventBus.getDefault().subscribe(OnGetMasterRedEnvelopeEvent.class, this, true));
        subscriptions.add(EventBus.getDefault().subscribe(OnSuccessMasterEvent.class, this, true));
    }

    /**
     * 初始化一些View
     */
    private void initViews(View view) {
        toolbar = (SimpleToolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("任务中心");

        addChildFragments();
        // Active is the default page. This transaction is queued after the add transaction in
        // addChildFragments, so both pages exist by the time it runs.
        showActivePage();
    }

    /**
     * 添加子Fragment：活跃任务 + 师徒任务
     */
    private void addChildFragments() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // After the fragment is recreated, the child FragmentManager has already restored the
        // pages under their tags, so it reuses them rather than adding a second copy of each page
        // to the container.
        if (activeFragment == null) {
            activeFragment = (ActiveFragment) getChildFragmentManager().findFragmentByTag("ActiveFragment");
        }
        if (masterFragment == null) {
            masterFragment = (MasterFragment) getChildFragmentManager().findFragmentByTag("MasterFragment");
        }
        if (activeFragment == null) {
            activeFragment = ActiveFragment.newInstance(this);
            ft.add(R.id.task_container, activeFragment, "ActiveFragment");
        }
        if (masterFragment == null) {
            masterFragment = MasterFragment.newInstance(this);
            ft.add(R.id.task_container, masterFragment, "MasterFragment");
        }
        // Both pages sit in task_container. Visibility is switched later with hide/show, never
        // with replace, so each page keeps its state.
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示师徒界面
     */
    private void showMasterPage() {
        // Expects both page fields to be non-null, which addChildFragments guarantees once
        // initViews has run.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(activeFragment);
        ft.show(masterFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示活跃界面
     */
    private void showActivePage() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.hide(masterFragment);
        ft.show(activeFragment);
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.tv_code)
    public void code(TextView tv) {
        // Before the master info arrives, a tap does nothing. The clip is saved with a null label.
        if (!TextUtils.isEmpty(inviteCode)) {
            ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, inviteCode);
            clip.setPrimaryClip(clipData);
            toast(getString(R.string.task_invite_code_copy, inviteCode));
        }
    }

    @OnClick(R.id.tv_invite)
    public void invite(TextView tv) {
        // The statistic is reported on every tap, even when no invite code is known yet and no
        // navigation happens.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0023");

        if (!TextUtils.isEmpty(inviteCode)) {
            Bundle bundle = new Bundle();
            bundle.putString("inviteCode", inviteCode);
            // iconUrl may still be null if showUserInfo has not run yet.
            bundle.putString("iconUrl", iconUrl);
            ARouter.getInstance().build("/TinyVideo/Task/Master/Invite").with(bundle).navigation(getContext());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only this fragment's own onHiddenChanged is called when its parent hides or shows it, so
        // the shown state is forwarded by hand to whichever child page is visible. A hidden child
        // reports isVisible false and is skipped.
        boolean activeFragmentVisible = activeFragment != null ? activeFragment.isVisible() : false;
        boolean masterFragmentVisible = masterFragment != null ? masterFragment.isVisible() : false;

        if (!hidden && activeFragmentVisible) {
            activeFragment.onHiddenChanged(false);
        }

        if (!hidden && masterFragmentVisible) {
            masterFragment.onHiddenChanged(false);
        }

        // Every time the screen is shown, the visit time is refreshed, which
        // onLastPendingTaskModifyTime compares against.
        if (!hidden) {
            markTaskVisited();
        }
    }

    private void markTaskVisited() {
        BadgeDepManager.getInstance().setCount("badge_key_task_update", 0);
        // Stored in seconds. For example, 12345678 ms is saved as 12345.
        PreferenceManager2.getInstance().putLong("sp_key_task_visit_time", System.currentTimeMillis() / 1000);
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe leads to the active page and a right swipe to the master page.
        showActivePage();
    }

    @Override
    public void onSwipeRight() {
        showMasterPage();
    }

    @Override
    public void showWalletRemain(int chipNumber, int cashNumber) {
        this.chipNumber = chipNumber;
        this.cashNumber = cashNumber;

        mCashLayout.setChipNumber(this.chipNumber);
        // Cash is divided by 100 for display. For example, 250 is shown as 2.5.
        mCashLayout.setCashNumber(cashNumber / 100f);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showMasterInfo(MasterInfoResult info) {
        // Also sets the code that the copy and invite click handlers depend on.
        inviteCode = info.code;
        tv_code.setText(getString(R.string.task_invite_code, inviteCode));
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showUserInfo(UserInfo info) {
        tv_nickname.setText(info.nickName);
        iconUrl = info.iconUrl_100_100;
        FaceHelper.loadFaceImage(info.iconUrl_100_100, info.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                img_cover, ImageOptions.getDefault(), com.ixnofen.R.drawable.default_portrait);
    }

    @BusEvent
    public void onTaskFinish(OnTaskFinishEvent event) {
        Logger2.debug(TAG, "onTaskFinish [taskId:%d]", event.getTaskId());
        // Each finished task adds one to the finish badge, while onFinishedTaskCount overwrites it
        // with an absolute count.
        BadgeDepManager.getInstance().incrementUnread("badge_key_task_finish");
    }

    @BusEvent
    public void onFinishedTaskCount(FinishedTaskCountEvent event) {
        Logger2.debug(TAG, "onFinishedTaskCount [count:%d]", event.getCount());
        BadgeDepManager.getInstance().setCount("badge_key_task_finish", event.getCount());
    }

    @BusEvent
    public void onTaskReward(OnTaskRewardEvent event) {
        Logger2.debug(TAG, "onTaskReward [melonCoin:%d]", event.getMelonCoin());
        // Claiming a reward removes one unread mark and adds the coins to the cached chip total.
        // For example, 30 chips plus a reward of 5 shows 35, while cash stays unchanged.
        BadgeDepManager.getInstance().decrementUnread("badge_key_task_finish");
        chipNumber += event.getMelonCoin();
        showWalletRemain(chipNumber, cashNumber);
    }

    @BusEvent
    public void onLastPendingTaskModifyTime(LastPendingTaskModifyTimeEvent event) {
        Logger2.debug(TAG, "onLaskTaskModifyTime [lastTaskModiyTime:%d]", event.getModifyTime());
        // The stored visit time and the modify time are compared directly, so both must use the
        // same unit. A missing visit time reads as 0, so any positive modify time raises the
        // badge. The badge is raised only while the screen is hidden. For example, a visit at 100
        // and a change at 150 sets it to 1.
        if (PreferenceManager2.getInstance().getLong("sp_key_task_visit_time", 0L) < event.getModifyTime()
                && isHidden()) {
            BadgeDepManager.getInstance().setCount("badge_key_task_update", 1);
        }
    }

    @BusEvent
    public void onSignReward(OnSignRewardEvent event) {
        Logger2.debug(TAG, "onSignReward [melonCoin:%d]", event.getMelonCoin());
        chipNumber += event.getMelonCoin();
        showWalletRemain(chipNumber, cashNumber);
    }

    @BusEvent
    public void onTaskFragmentSwipe(OnTaskFragmentSwipeEvent event) {
        // Index 0 selects the active page, and any other value selects the master page.
        if (event.index == 0) {
            onSwipeLeft();
        } else {
            onSwipeRight();
        }
    }

    @BusEvent
    public void onGetMasterRedEnvelope(OnGetMasterRedEnvelopeEvent event) {
        chipNumber += event.getMelonCoin();
        showWalletRemain(chipNumber, cashNumber);
    }

    @BusEvent
    public void onSuccessMaster(OnSuccessMasterEvent event) {
        Logger2.debug(TAG, "OnSuccessMasterEvent");
        // This event carries no amount, so the wallet is reloaded from the presenter instead of
        // being updated locally.
        presenter.loadWalletRemain();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            for (int i = 0; i < subscriptions.size(); ++i) {
                Disposable sub = (Disposable) subscriptions.get(i);
                if (!sub.isDisposed()) {
                    sub.dispose();
                }
            }
            // Clearing the list keeps it empty for the next onViewCreated if the view is rebuilt,
            // so old disposables are not disposed a second time.
            subscriptions.clear();
        }
    }

    @Override
    public void onEventHandle(Object event) {
        // The checks are independent ifs, not else-ifs, so an event that matches more than one
        // type runs every matching handler.
        if (event instanceof OnTaskFinishEvent) {
            onTaskFinish(((OnTaskFinishEvent) event));
        }
        if (event instanceof FinishedTaskCountEvent) {
            onFinishedTaskCount(((FinishedTaskCountEvent) event));
        }
        if (event instanceof OnTaskRewardEvent) {
            onTaskReward(((OnTaskRewardEvent) event));
        }
        if (event instanceof LastPendingTaskModifyTimeEvent) {
            onLastPendingTaskModifyTime(((LastPendingTaskModifyTimeEvent) event));
        }
        if (event instanceof OnSignRewardEvent) {
            onSignReward((OnSignRewardEvent) event);
        }
        if (event instanceof OnTaskFragmentSwipeEvent) {
            onTaskFragmentSwipe((OnTaskFragmentSwipeEvent) event);
        }
        if (event instanceof OnGetMasterRedEnvelopeEvent) {
            onGetMasterRedEnvelope((OnGetMasterRedEnvelopeEvent) event);
        }
        if (event instanceof OnSuccessMasterEvent) {
            onSuccessMaster((OnSuccessMasterEvent) event);
        }
    }
}
