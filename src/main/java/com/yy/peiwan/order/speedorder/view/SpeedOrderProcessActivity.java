/*
 * Drives a multi-step order screen: it reads the order or game from the launching intent, shows a
 * first fragment based on the first order entry's status, then moves the header's step indicator
 * and the fragment area through payment (step 0), evaluation (1), in-service (2) and appraisal
 * (3). Status codes come from `onStepChanged`, `onResumeData` and the `@CoreEvent` callbacks, and
 * all of them pass through `handleOrderStatus`. One shared Handler runs a timeout that forces the
 * step-2 view with status 204. Every path that reaches `updateOrderStep` first cancels that
 * timeout, and so does `onDestroy`.
 */
package com.yy.peiwan.order.speedorder.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.ACancelOrderBean;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.AOrderStatus;
import com.yy.core.speedorder.bean.ASureServiceBean;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.bean.BEndServiceBean;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.UserCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.order.speedorder.SopContentManager;
import com.yy.peiwan.order.speedorder.view.base.BaseSOActivity;
import com.yy.peiwan.order.speedorder.view.widget.SpeedOrderHeadView;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

public class SpeedOrderProcessActivity extends BaseSOActivity {
    private FrameLayout contentContainer;
    /**
     * Only written, from the latest type-100 status notification; the screen itself is driven by
     * the status passed into `handleOrderStatus`.
     */
    private int orderStatus;
    /**
     * Kept so the pending timeout from `scheduleStepTimeout` can be removed later; it is replaced
     * each time a new timeout is scheduled.
     */
    private Handler handler10;
    private boolean ready;
    /**
     * Set between `onPause` and `onResume`; `notifyASureServiceReq` reads it to close the screen
     * instead of updating views that are not visible.
     */
    private boolean paused;
    private long peipeiUid;
    /**
     * Passed to `SpeedAppraiseFragment` as `a_cur_game_name`.
     */
    public String curGameName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent myIntent = getIntent();
        // Defaults to -1 when the extra is absent; a wait order with content overwrites it a few
        // lines below.
        orderId = myIntent.getLongExtra("ORDER_ID", -1);
        if (myIntent.getSerializableExtra("cur_game") != null) {
            gameContent= (GameContent) myIntent.getSerializableExtra("cur_game");
        }
        if (myIntent.getSerializableExtra("cur_game_wait_order") != null) {
            waitOrder= (AWaitOrderBean) myIntent.getSerializableExtra("cur_game_wait_order");
        }
        // The layout is set before the content manager is built and before `findViewById`, so that
        // `content_container` exists for both.
        setContentView(R.layout.activity_speed_order_process);
        contentManager = new SopContentManager(SpeedOrderProcessActivity.this, R.id.content_container, 0);
        // The first wait-order entry takes precedence over the game extra for the game name, order
        // id, partner uid and `stepIndex`. Without either one, these keep their defaults.
        if (waitOrder != null && waitOrder.content != null && waitOrder.content.size() > 0) {
            curGameName = waitOrder.content.get(0).name;
            orderId = waitOrder.content.get(0).orderId;
            peipeiUid = waitOrder.content.get(0).uid;
            stepIndex = waitOrder.content.get(0).gameId;
        } else if (gameContent != null) {
            curGameName = gameContent.name;
            stepIndex = gameContent.id;
        }
        // Runs after `contentManager` is assigned, because `showCurrentFragment` calls it.
        initViews2();
    }

    private void initViews2() {
        initHead(false);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        //显示首次进入时的页面
        showCurrentFragment();
    }

    @Override
    public void prepareHeadData() {
        headView.setCenterTitleText("陪你打王者");
        headView.setAmountTextVisibility(View.VISIBLE);
        // Placeholder round count, replaced with the entry's round by `onStepChanged`,
        // `onResumeData` or `showRound`.
        headView.setAmountText("1局");
    }

    @Override
    public void loadData() {

    }

    /**
     * Maps a status code to header state and fragment; codes not listed here leave the screen
     * unchanged. `duration` is the time in ms already elapsed and matters only for 203.
     */
    private void handleOrderStatus(int status, int operaTime, final long duration){
        if (status == 203) {
            showWaitingOrder(operaTime,duration);
        } else if (status == 200) {
            showActionButton("取消订单", new SpeedOrderHeadView.OnActionBtnClickListener() {
                @Override
                public void onActionBtnClick() {
                    // The cancel request is sent only when the network check passes and a user is
                    // logged in; otherwise the tap does nothing.
                    if (checkNetwork()) {
                        if(UserCore.getInstance().getCurrentUserInfo() != null){
                            SOrderManager.getInstance().submitOrder(UserCore.getInstance().getCurrentUserInfo().userId, orderId, 0);
                        }
                    }
                }
            });
            headView.setComplaint(0);
            headView.setBottomTipRlyVisibility(View.GONE);
            headView.setOrderStatusViewRlyVisibility(View.VISIBLE);
            headView.setOrderCurStep(1);
            Bundle extra = SpeedEvaluateFragment.newArguments(0, peipeiUid, orderId);
            contentManager.showFragment(SpeedEvaluateFragment.class,SpeedEvaluateFragment.class.getSimpleName(), extra);
        } else if (status == 102) {
            showPayingStep();
        } else if (status == 204
                || status == 301
                || status == 304) {
            updateOrderStep(status);
            // 204, 301 and 304 all show step 2, but only 304 also swaps in the appraisal fragment
            // and moves to step 3.
            if(status == 304){
                showAppraiseFragment();
            }
        } else if (status == 305) {//305(陪陪太忙了，订单被取消)
            CommonToast.showTextLater("小伙伴太忙，取消订单了");
            // The toast uses `showTextLater` so it can appear after this activity has finished.
            finish();
        }
    }
    /**
     * Chooses the initial fragment: statuses 200, 203 and 204 of the first entry open evaluation
     * for that entry's uid and order, any other status opens the radar fragment, and a missing or
     * empty wait order opens the pay fragment.
     */
    private void showCurrentFragment() {
        if (waitOrder != null && waitOrder.content != null && waitOrder.content.size() > 0) {
            OrderContent orderBean = waitOrder.content.get(0);
            switch (orderBean.status) {
                case 200:
                case 203:
                case 204:
                    Bundle extra = SpeedEvaluateFragment.newArguments(0, orderBean.uid, orderBean.orderId);
                    contentManager.showFragment(SpeedEvaluateFragment.class,SpeedEvaluateFragment.class.getSimpleName(), extra);
                    break;
                default:
                    contentManager.showFragment(SpeedRadarFragment.class,SpeedRadarFragment.class.getSimpleName(), null);
                    break;
            }
        } else {
            contentManager.showFragment(SpeedPayFragment.class,SpeedPayFragment.class.getSimpleName(), null);
        }
    }

    /**
     * Step 2 with a cancel button; unlike the other cancel buttons, this one does no network check
     * before submitting.
     */
    private void showWaitingOrder(int operaTime, final long duration) {
        showActionButton("取消订单", new SpeedOrderHeadView.OnActionBtnClickListener() {
            @Override
            public void onActionBtnClick() {
                if(UserCore.getInstance().getCurrentUserInfo() != null){
                    SOrderManager.getInstance().submitOrder(UserCore.getInstance().getCurrentUserInfo().userId, orderId, 0);
                }

            }
        });
        headView.setComplaint(0);
        headView.setBottomTipRlyVisibility(View.GONE);
        headView.setOrderStatusViewRlyVisibility(View.VISIBLE);
        headView.setOrderCurStep(2);
        scheduleStepTimeout(operaTime, duration);
    }

    /**
     * Cancels any pending timeout first, so a 204 or 301 that arrives before the timer fires keeps
     * the timer from re-applying step 2 later. Only 204 gets a complaint button; every other
     * status hides the action button.
     */
    private void updateOrderStep(int status) {
        cancelPendingSteps();
        if (status == 204) {
            showActionButton("投诉", new SpeedOrderHeadView.OnActionBtnClickListener() {
                @Override
                public void onActionBtnClick() {
                    NavigationUtils.toReport(getContext(), peipeiUid,orderId);
                }
            });
        } else {
            headView.setActionBtnVisiable(View.GONE);
        }
        headView.setComplaint(1);
        headView.setBottomTipRlyVisibility(View.GONE);
        headView.setOrderStatusViewRlyVisibility(View.VISIBLE);
        headView.setOrderCurStep(2);
    }

    /**
     * A result of 0 records status 301 in the manager and moves on to appraisal, unless the screen
     * is paused, in which case it only finishes. Any other result shows the server message and
     * finishes. A null bean is ignored.
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASureServiceReq(ASureServiceBean asureServiceBean) {
        MLog.info(this, "notifyASureServiceReq --> " + asureServiceBean);
        if (asureServiceBean != null) {
            if (asureServiceBean.result == 0) {
                if(paused) {
                    finish();
                }else {
                    SOrderManager.getInstance().setOrderStatus(301);
                    updateOrderStep(301);
                    showAppraiseFragment();
                }
            } else {
                CommonToast.showTextLater(asureServiceBean.msg);
                finish();
            }
        }
    }

    /**
     * Carries the order id, partner uid, game name and `stepIndex` as `key_game_id`, then advances
     * the header to step 3.
     */
    private void showAppraiseFragment() {
        Bundle bn = new Bundle();
        bn.putLong("ORDER_ID", orderId);
        bn.putLong("PEIPEI_UID", peipeiUid);
        bn.putString("a_cur_game_name",curGameName);
        bn.putInt("key_game_id",stepIndex);
        contentManager.showFragment(SpeedAppraiseFragment.class,SpeedAppraiseFragment.class.getSimpleName(), bn);
        headView.setOrderCurStep(3);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void initViews() {
        headView.hideBottomArea();
        // Initial header height is 144dp; `onStepChanged` and `onResumeData` raise it to 202dp.
        headView.setHeadBgWithPlaceholder(bgImageUrl, DensityUtil.convertDpToPx(this, 144.0F));
    }

    @Override
    public void onStepChanged(int step) {
        headView.setHeadBgWithPlaceholder(bgImageUrl, DensityUtil.convertDpToPx(this, 202.0F));
        if (hasOrderContent()) {
            OrderContent orderBean = waitOrder.content.get(0);
            if (orderBean != null) {
                headView.setAmountText(orderBean.round + "局");
                // Elapsed time is `serverDate - updateDate`, so a 203 entry only waits for what is
                // left of `operaTime`. Without order content, the screen is treated as status 200.
                handleOrderStatus(orderBean.status, waitOrder.operaTime, orderBean.serverDate - orderBean.updateDate);
            }
        } else {
            handleOrderStatus(200, 0, 0);
        }
    }

    private void showPayingStep() {
        showActionButton("取消订单", new SpeedOrderHeadView.OnActionBtnClickListener() {
            @Override
            public void onActionBtnClick() {
                if (checkNetwork()) {
                    if(UserCore.getInstance().getCurrentUserInfo() != null){
                        SOrderManager.getInstance().submitOrder(UserCore.getInstance().getCurrentUserInfo().userId, orderId, 0);
                    }
                }
            }
        });
        headView.setBottomTipRlyVisibility(View.GONE);
        headView.setOrderStatusViewRlyVisibility(View.VISIBLE);
        headView.setOrderCurStep(0);
    }

    @Override
    public void onResumeData() {
        headView.setHeadBgWithPlaceholder(bgImageUrl, DensityUtil.convertDpToPx(this, 202.0F));
        if (hasOrderContent()) {
            OrderContent orderBean = waitOrder.content.get(0);
            if (orderBean != null) {
                headView.setAmountText(orderBean.round + "局");
                headView.setAmountTextVisibility(View.VISIBLE);
                // Passes zero for both `operaTime` and elapsed time. For status 203, the delay in
                // `scheduleStepTimeout` then works out to 0, so the step-2/204 update is posted to
                // run at once.
                handleOrderStatus(waitOrder.content.get(0).status, 0, 0);
            }
        } else {
            showPayingStep();
        }
    }
    public void showRound(int round){
        headView.setAmountText(round + "局");
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean aOrderStatuChangeBean) {
        MLog.info(this, "AnotifyASpeedOrderStatus bean " + aOrderStatuChangeBean);
        // Only handled when the result is 0 and the first entry has type 100; later entries in the
        // list are never read.
        if (aOrderStatuChangeBean != null && aOrderStatuChangeBean.content != null && aOrderStatuChangeBean.result == 0) {
            if (aOrderStatuChangeBean.content.size() > 0) {
                if (aOrderStatuChangeBean.content.get(0).type == 100) {
                    AOrderStatus orderStatus = aOrderStatuChangeBean.content.get(0);
                    orderId = orderStatus.orderId;
                    peipeiUid = orderStatus.peipeiUid;
                    this.orderStatus = orderStatus.status;
                    SOrderManager.getInstance().setOrderStatus(orderStatus.status);
                    // Status 200 also sends the `cancel_auto_broadcast` intent before the screen
                    // is updated, so any registered receiver hears of it first.
                    if (orderStatus.status == 200) {
                        MLog.info(this, "AnotifyASpeedOrderStatus intentBroadcast ");
                        Intent intent = new Intent("cancel_auto_broadcast");
                        sendBroadcast(intent);
                    }
                    handleOrderStatus(orderStatus.status, orderStatus.operaTime, orderStatus.serverDate - orderStatus.updateDate);
                }
            }
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyACancelOrderReq(ACancelOrderBean cancelOrderBean) {
        // On success, 305 is recorded and the screen closes only after the user confirms the
        // dialog; a null bean or a failed result closes it at once.
        if (cancelOrderBean != null && cancelOrderBean.result == 0) {
            SOrderManager.getInstance().setOrderStatus(305);
            getDialogManager().showOkDialog("订单取消，已退款至账户余额", false, false, new DialogManager.OkDialogListener() {
                @Override
                public void onOk() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyBEndServiceReq(BEndServiceBean bEndServiceBean) {
        // A successful end-of-service sets status 204 and shows the step-2 complaint view. A
        // failure or a null bean only shows a toast and leaves the screen as it was.
        if (bEndServiceBean != null) {
            if (bEndServiceBean.result == 0) {
                SOrderManager.getInstance().setOrderStatus(204);
                updateOrderStep(204);
            }else{
                CommonToast.showTextLater("结束服务失败，请稍后再试");
            }
        }else{
            CommonToast.showTextLater("结束服务失败，请稍后再试");
        }
    }

    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void reportNotify(int uid, String orderId) {
        // Only a uid of 0 closes the screen; the order id argument is not checked.
        if (uid == 0) {
            finish();
        }
    }

    /**
     * Synchronized on the activity instance, so reads and writes of `ready` from different threads
     * see each other's values.
     */
    public synchronized boolean isReady() {
        return this.ready;
    }

    public synchronized void setReady(boolean value) {
        this.ready = value;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // With no logged-in user, the login screen is opened on every resume, and this activity
        // stays in the back stack.
        if (UserCore.getInstance().getCurrentUserInfo() == null) {
            NavigationUtils.toLogin(getContext());
        }
    }

    //operaTime 分钟后（扣除已过去的 duration 毫秒）切换到 204 状态
    private void scheduleStepTimeout(int operaTime, long duration) {
        // Computed in int, so this holds for `operaTime` up to 35791 minutes. Example: `operaTime`
        // 5 gives 300000 ms; with 120000 ms elapsed, the delay is 180000. If the elapsed time is
        // 300000 or more, the delay is 0.
        long delay = duration < operaTime * 60 * 1000 ? operaTime * 60 * 1000 - duration : 0;
        cancelPendingSteps();
        // A no-argument Handler binds to the looper of the calling thread, so the runnable runs on
        // that same thread.
        handler10 = new Handler();
        handler10.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateOrderStep(204);
            }
        }, delay);
    }

    private void cancelPendingSteps() {
        if(handler10 != null) {
            // A null token removes every pending callback and message on this handler, which
            // clears the single timeout runnable.
            handler10.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so that `updateOrderStep` never touches the header after the
        // activity is destroyed.
        cancelPendingSteps();
    }
}
