/*
 * Waiting screen shown after an order is placed, in one of two modes taken from the "type"
 * argument: mode 0, the default without arguments, and mode 1. Mode 0 polls a count that
 * onOrderRobbed shows and finishes the activity when 30 s pass with no match. Mode 1 places an
 * order and shows a dispatching countdown. A single Handler runs both the 4 s polling and the
 * auto-cancel timer; hiding or destroying the fragment removes all of its callbacks, while the
 * "cancel_auto_broadcast" broadcast removes only the auto-cancel. Incoming orders, from the
 * presenter or from push messages, lead to SpeedOrderAcceptFragment, and expiry leads to
 * SpeedEvaluateFragment.
 */
package com.yy.peiwan.order.speedorder.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.msgcenter.IMsgCenterNotify;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.presenter.BSpeedRadarPresenter;
import com.yy.peiwan.order.speedorder.presenter.SpeedRadarPresenter;
import com.yy.peiwan.order.speedorder.view.base.BaseSOActivity;
import com.yy.peiwan.order.speedorder.view.base.BaseSoRadarPresenter;
import com.yy.peiwan.order.speedorder.view.widget.RadarLayout;
import com.yy.peiwan.order.speedorder.view.widget.YellowCircle;

import java.util.ArrayList;
import java.util.List;

public class SpeedRadarFragment extends BaseMvpFragment implements ISpeedRadarFragment {

    private static final String TAG = SpeedRadarFragment.class.getSimpleName();
    private static final long ORDER_TIMEOUT_PLACEHOLDER_MS = 10000L;
    /**
     * Delay between polls; countRunnable re-posts itself with it after every run.
     */
    private static final long POLL_INTERVAL_MS = 4000L;
    /**
     * Both the mode 0 auto-cancel delay and the full duration of yellowCircle's countdown in both
     * modes.
     */
    private static final long WAIT_TIMEOUT_MS = 30000L;

    private RadarLayout radarLayout;
    private YellowCircle yellowCircle;
    private TextView memberAmountTv;
    private TextView orderStatusTv;
    private TextView bottomTipTv;

    /**
     * 0 or 1, from the "type" argument. createRadarPresenter and every mode branch read it, so it
     * is set in onCreate before super.onCreate runs.
     */
    private int presentType;

    private View rootView;

    /**
     * Mirrors onHiddenChanged; onOrderRobbed skips its updates while this is true.
     */
    private boolean hidden;

    /**
     * Shared by countRunnable and autoCancelRunnable, so a single removeCallbacksAndMessages(null)
     * stops both.
     */
    private Handler handler11 = new Handler();
    /**
     * Mode 0 only: milliseconds since the start time saved in SOrderPref, used to resume the
     * countdown instead of restarting it.
     */
    private long elapsedMs;
    /**
     * Mode 1 only: countdown progress in milliseconds, rounded to a multiple of 500 when resuming.
     */
    private long progressMs;
    /**
     * Requests the amount for the game id stored for the current mode, then schedules itself
     * again. It keeps running even while presenter is null, and stops only when its callbacks are
     * removed.
     */
    Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.debug("SpeedRadarFragment", "countRunable");
            if (presenter != null) {
                if (presentType == 0) {
                    ((BaseSoRadarPresenter) presenter).requestOrderAmount(SOrderPref.getInstance().getUserInt("a_cur_game_id"));
                } else {
                    ((BaseSoRadarPresenter) presenter).requestOrderAmount(SOrderPref.getInstance().getUserInt("b_cur_game_id"));
                }
            }

            handler11.postDelayed(this, POLL_INTERVAL_MS);
        }
    };
    /**
     * Marks the order flag in SOrderManager and finishes the hosting activity.
     */
    Runnable autoCancelRunnable = new Runnable() {
        @Override
        public void run() {
            MLog.debug("SpeedRadarFragment", "autoCanclerunnable");
            handler11.removeCallbacks(autoCancelRunnable);
            SOrderManager.getInstance().setOrderFlag(true);
            getActivity().finish();
        }

    };
    /**
     * Registered in onCreateView and unregistered in onDestroy; it only stops the auto-cancel and
     * leaves polling running.
     */
    BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cancel_auto_broadcast".equals(intent.getAction())) {
                stopAutoCancel();
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return createRadarPresenter();
    }

    /**
     * Mode 0 gets SpeedRadarPresenter and mode 1 gets BSpeedRadarPresenter. Any other value logs
     * an error and returns null, which every presenter use in this class checks for.
     */
    protected BaseSoRadarPresenter createRadarPresenter() {
        MLog.error(this, "mPresentType = " + presentType);
        BaseSoRadarPresenter presenter = null;
        if (presentType == 0) {
            presenter = new SpeedRadarPresenter();
        } else if (presentType == 1) {
            presenter = new BSpeedRadarPresenter();
        } else {
            MLog.error(this, "error Presenter type");
        }
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            presentType = getArguments().getInt("type");
        }
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speed_radar, container, false);
        initViews(rootView);
        requestRadarData();

        // Polling starts at once. In mode 0, auto-cancel fires after the rest of the 30 s: a start
        // 12 s ago fires after 18 s. When elapsed is 30 s or more, including right after
        // SpeedPayFragment reset the start time to 0, the start time is reset to now and the full
        // 30 s is used.
        getActivity().registerReceiver(cancelReceiver, new IntentFilter("cancel_auto_broadcast"));
        handler11.post(countRunnable);
        if (presentType == 1) {
            yellowCircle.setTextView(memberAmountTv);
        } else {
            if (elapsedMs < WAIT_TIMEOUT_MS) {
                handler11.postDelayed(autoCancelRunnable, WAIT_TIMEOUT_MS - elapsedMs);
            } else {
                SOrderPref.getInstance().setLastStartTime(System.currentTimeMillis());
                handler11.postDelayed(autoCancelRunnable, WAIT_TIMEOUT_MS);
            }
        }
        return rootView;
    }

    /**
     * Also reloads activity data. In mode 0, the circle resumes from elapsedMs while it is under
     * 30 s and starts from 0 otherwise.
     */
    private void initViews(View rootView) {
        radarLayout = rootView.findViewById(R.id.radarlayout);
        radarLayout.start();
        yellowCircle = rootView.findViewById(R.id.yellowCircle);
        memberAmountTv = rootView.findViewById(R.id.member_amount);
        orderStatusTv = rootView.findViewById(R.id.order_status_tip);
        bottomTipTv = rootView.findViewById(R.id.bottom_tip_tv);
        ((BaseSOActivity) getActivity()).onResumeData();
        ((BaseSOActivity) getActivity()).loadData();
        if (presentType == 0) {

            elapsedMs = System.currentTimeMillis() - SOrderPref.getInstance().getLastStartTime();

            bottomTipTv.setText("30秒内没有小伙伴来，系统自动取消召唤");
            orderStatusTv.setText("已通知小伙伴");
            yellowCircle.start(WAIT_TIMEOUT_MS, elapsedMs < WAIT_TIMEOUT_MS ? elapsedMs : 0);
        } else if (presentType == 1) {
            // When SOrderManager is not yet enabled, this is a fresh dispatch: progress starts at
            // 0 and the start time is saved. Otherwise progress resumes from the saved start.
            if (SOrderManager.getInstance().isEnabled()){
                progressMs = 0;
                SOrderPref.getInstance().setLastStartTimeB(System.currentTimeMillis());
            }else{
                // Rounding example: 1730 ms leaves 230, which is not over 250, so it becomes 1500;
                // 1760 leaves 260 and becomes 2000. A remainder of exactly 250 rounds down.
                progressMs = System.currentTimeMillis() - SOrderPref.getInstance().getLastStartTimeB();
                // round to the nearest 500 ms
                progressMs = progressMs % 500 > 250 ? (progressMs - progressMs % 500 + 500) : (progressMs - progressMs % 500);
            }
            SOrderManager.getInstance().setEnabled(true);
            yellowCircle.start(WAIT_TIMEOUT_MS, progressMs);
            bottomTipTv.setText("认真接单才会赢得尊重");
            orderStatusTv.setText("系统正在为您派单");
        }
    }

    /**
     * Mode 1 only, and only once a presenter exists. It places the order for the current user, the
     * stored game id and SOrderManager's order id.
     */
    private void requestRadarData() {
        if (presentType == 1) {
            if (presenter != null) {
                SpeedOrderAcceptFragment.newInstance().setRefreshing(true);
                ((BaseSoRadarPresenter) presenter).placeOrder(AuthCore.getInstance().getUid(), SOrderPref.getInstance().getUserInt("b_cur_game_id"), SOrderManager.getInstance().getOrderId());
            }
        }
    }

    /**
     * Mode 0 only, and ignored while hidden: it shows the count and puts it into the header tip.
     */
    @Override
    public void onOrderRobbed(long count) {
        if (presentType == 0 && !hidden) {
            memberAmountTv.setText(count + "");
            ((BaseSOActivity) getActivity()).headView.setTipText("支付成功，订单已送达" + count + "位小伙伴");
        }
    }

    /**
     * Acts only once the activity is initialized: it vibrates for one second, stores the orders in
     * SOrderManager, and opens SpeedOrderAcceptFragment with the current mode as "type".
     */
    @Override
    public void showOrderList(ArrayList<OrderContent> orderContents) {
        if (((BaseSOActivity) getActivity()).initialized) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
            SOrderManager.getInstance().setOrderContents(orderContents);
            Bundle bundle = new Bundle();
            bundle.putInt("type", presentType);
            SpeedOrderAcceptFragment.newInstance().setRefreshing(true);
            ((BSpeedOrderProcessActivity) getActivity()).navigateTo(SpeedOrderAcceptFragment.class, SpeedOrderAcceptFragment.class.getSimpleName(), bundle);
        }
    }

    /**
     * Runs on the UI thread. The vibration happens before parsing, so a push whose data does not
     * parse into an OrderContent still vibrates but stores and opens nothing. A parsed order is
     * stored as a one-element list.
     */
    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onNewPushMsg(MsgCenterPushInfo info) {
        MLog.debug(TAG, "onNewPushMsg--->" + info);
        if (info != null && info.data != null && ((BaseSOActivity) getActivity()).initialized) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
            List<OrderContent> orderContents = new ArrayList<>();
            OrderContent orderContent = JsonParser.fromJson(info.data, OrderContent.class);
            if (orderContent != null) {
                orderContents.add(orderContent);
                SOrderManager.getInstance().setOrderContents(orderContents);
                Bundle bundle = new Bundle();
                bundle.putInt("type", presentType);
                SpeedOrderAcceptFragment.newInstance().setRefreshing(true);
                ((BSpeedOrderProcessActivity) getActivity()).navigateTo(SpeedOrderAcceptFragment.class, SpeedOrderAcceptFragment.class.getSimpleName(), bundle);
            }
        }
    }

    /**
     * Opens SpeedEvaluateFragment with the current mode, the expired order id and -1.
     */
    @Override
    public void onOrderExpired(long orderId) {
        Bundle bundle = SpeedEvaluateFragment.newArguments(presentType, orderId, -1);
        ((BaseSOActivity) getActivity()).navigateTo(SpeedEvaluateFragment.class, SpeedEvaluateFragment.class.getSimpleName(), bundle);
    }

    /**
     * Removes every pending run of both runnables so neither fires after destruction. It also
     * stops the circle and unregisters the receiver registered in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        MLog.info(this, "onDestroy-->");
        handler11.removeCallbacksAndMessages(null);
        yellowCircle.stop();
        getActivity().unregisterReceiver(cancelReceiver);
    }

    /**
     * Hiding removes all callbacks, including the auto-cancel. Showing again restarts polling only
     * in mode 1, and never re-posts the auto-cancel.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            if (handler11 != null) {
                MLog.info(this, "handler-->" + handler11 + "hidden-->" + hidden);
                handler11.removeCallbacksAndMessages(null);
            }
        } else {
            if (handler11 != null && presentType == 1) {
                handler11.post(countRunnable);
            }
        }
    }

    /**
     * Removes only the pending auto-cancel; polling keeps running.
     */
    public void stopAutoCancel() {
        MLog.info(this, "AnotifyASpeedOrderStatus intentBroadcast " + handler11 + "++" + autoCancelRunnable);
        if (handler11 != null && autoCancelRunnable != null) {
            handler11.removeCallbacks(autoCancelRunnable);
        }
    }
}
