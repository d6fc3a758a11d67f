/*
 * Shows the active-tasks screen as bricks in a BrickRecyclerView. A swipe header and a banner
 * brick are added once when the view is created. Task list and sign-record requests go to the
 * presenter on every resume and whenever the fragment is un-hidden, and results come back through
 * showBricks. Brick events, routed here by ActiveFragmentEventBinder, either forward swipes to a
 * SwipeTaskListener or show dialogs for task-item problems.
 */
package com.yy.mobile.ui.task.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.task.SwipeTaskListener;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

import java.util.List;

import yang.brickfw.BrickInfo;
import yang.brickfw.BrickRecyclerView;
import yang.brickfw.OnBrickEvent;

public class ActiveFragment extends BaseFragment<ActivePresenter, ActiveView> implements ActiveView {

    /**
     * Set by newInstance, or filled lazily from the parent fragment. It is held only in memory,
     * not in the arguments bundle, so a recreated fragment relies on the parent fallback.
     */
    private SwipeTaskListener swipeListener;

    @BindView(R.id.brick)
    BrickRecyclerView brickRecyclerView;

    /**
     * Cached in onCreate; refreshTasks uses it, so it must not run before onCreate.
     */
    private ActivePresenter presenter;

    /**
     * Create it through this factory, so the swipe handlers have a listener to call.
     */
    public static ActiveFragment newInstance(SwipeTaskListener listener) {

        ActiveFragment activeFragment = new ActiveFragment();
        activeFragment.swipeListener = listener;
        Bundle args = new Bundle();
        activeFragment.setArguments(args);
        return activeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before setupBricks, because binding is what assigns brickRecyclerView.
        ButterKnife.bind(this,view);

        setupBricks();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTasks();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
            refreshTasks();
        }
    }

    private void refreshTasks() {
        presenter.getTaskList();
        presenter.getSignRecord();
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showBricks(List<BrickInfo> brickInfoList) {
        brickRecyclerView.setBrickList(brickInfoList);
    }

    private void addBricks()
    {
        BrickInfo brickInfo = new BrickInfo("SwipeTaskView", "Active");
        brickRecyclerView.addBrick(brickInfo);

        brickInfo = new BrickInfo("TaskBanner");
        brickRecyclerView.addBrick(brickInfo);
    }

    private void setupBricks()
    {
        // Registers this fragment as the context the brick framework passes to
        // ActiveFragmentEventBinder, which casts it back to ActiveFragment.
        brickRecyclerView.setEventHandler(this);
        addBricks();
    }

    @OnBrickEvent(eventType = 0, value = "SwipeTaskView")
    void onSwipeTaskPrimary(BrickInfo brickInfo, Object... args) {
        SwipeTaskListener listener = resolveSwipeListener();
        if (listener != null) {
            listener.onSwipeLeft();
        }
    }

    @OnBrickEvent(eventType = 1, value = "SwipeTaskView")
    void onSwipeTaskSecondary(BrickInfo brickInfo, Object... args) {
        SwipeTaskListener listener = resolveSwipeListener();
        if (listener != null) {
            listener.onSwipeRight();
        }
    }

    /**
     * A listener given to newInstance wins. Otherwise the parent fragment is used if it implements
     * SwipeTaskListener, and it is cached on first success. If neither applies this returns null
     * and both swipe handlers do nothing.
     */
    private SwipeTaskListener resolveSwipeListener() {
        if (swipeListener == null && getParentFragment() instanceof SwipeTaskListener) {
            swipeListener = (SwipeTaskListener) getParentFragment();
        }
        return swipeListener;
    }

    @OnBrickEvent(eventType = 0, value = "TaskItemView")
    void onTaskItemEvent(BrickInfo brickInfo, Object... args) {
        // args[0] must be a boxed int, or the cast fails. Types 2 and 3 share the feedback dialog,
        // 4 shows the repeat dialog, and any other value shows nothing.
        int taskMethodType = (int) args[0];
        // 根据任务方法类型弹出绑定手机出错的提示
        switch (taskMethodType){
            case 2:
            case 3:
                showBindMobileFeedbackDialog();
                break;
            case 4:
                showBindMobileRepeatDialog();
                break;

        }
    }

    /**
     * Confirming opens customer service; cancelling only closes the dialog.
     */
    private void showBindMobileFeedbackDialog() {
        getLinkDialogManager().showClickableOkCancelDialog("", getString(R.string.bind_mobile_error_feedback), "去反馈", "知道了",
                false, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        NavigationUtils.toCustomerService(getContext(), null);
                    }
                });
    }
    /**
     * Confirming opens the OTP web page from the hosting activity; cancelling only closes the
     * dialog.
     */
    private void showBindMobileRepeatDialog() {
        getLinkDialogManager().showClickableOkCancelDialog("", getString(R.string.bind_mobile_error_repeat), "更换手机", "取消",
                false, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        NavigationUtils.toOtpWebPageWithBack(getActivity());
                    }
                });
    }

    @OnBrickEvent(eventType = 1, value = "TaskItemView")
    void onTaskItemUpdateRequired(BrickInfo brickInfo, Object... args) {
        // Single-button notice for event type 1; its button has no action beyond closing.
        getLinkDialogManager().showOkDialogWithButton("","版本过旧，请更新新版本","确定",false,false, new DialogLinkManager.OkDialogListener() {
            @Override
            public void onOk() {

            }
        });
    }
}
