/*
 * Runs the steps of a speed order after it is submitted or robbed: a radar fragment while waiting
 * and an evaluation fragment once the order is taken, under a header managed by BaseSOActivity.
 * onCreate copies intent extras into inherited fields, builds a SopContentManager over
 * content_container, picks the first fragment and sends a rob request when asked. Header hooks
 * switch the shared orderOngoing flag: onResumeData sets it, onStepChanged clears it and
 * onBackPressed reads it. SOrderClient events on the UI thread react to cancel, end-accept, status
 * change, service start and end, and rob replies; most success paths toast and finish.
 */
package com.yy.peiwan.order.speedorder.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.AuthCore;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.ACancelOrderBean;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.AOrderStatus;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.bean.BEndServiceBean;
import com.yy.core.speedorder.bean.BOrderAvailableBean;
import com.yy.core.speedorder.bean.BOrderRobBean;
import com.yy.core.speedorder.bean.BStartServiceBean;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.UserCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.order.speedorder.SopContentManager;
import com.yy.peiwan.order.speedorder.view.base.BaseSOActivity;
import com.yy.peiwan.order.speedorder.view.widget.SpeedOrderHeadView;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.MyActivityManager;
import com.yy.peiwan.util.NavigationUtils;

public class BSpeedOrderProcessActivity extends BaseSOActivity {

    /**
     * Assigned in onCreate, so it points at the most recently created screen.
     */
    public static BSpeedOrderProcessActivity instance;
    private FrameLayout contentContainer;
    /**
     * Taken from the "round" extra (default 0) and replaced by the robbed order's round. It is
     * passed to the evaluation fragment as "game_round" after a successful rob.
     */
    public int round;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent intent = getIntent();
        // Defaults are orderId -1 and targetId 0 when the extras are absent.
        orderId = intent.getLongExtra("ORDER_ID", -1);
        targetId = intent.getLongExtra("UID", 0);
        round = intent.getIntExtra("round", 0);
        flagNotified = intent.getBooleanExtra("key_is_req_can_accept", false);
        boolean doRob = intent.getBooleanExtra("isDoRob", false);
        // Each serializable extra is assigned only when present; otherwise the inherited field
        // keeps its value.
        if ((intent.getSerializableExtra("cur_game")!=null)){
            gameContent = (GameContent) intent.getSerializableExtra("cur_game");
        }
        if ((intent.getSerializableExtra("cur_game_wait_order")!=null)){
            waitOrder = (AWaitOrderBean) intent.getSerializableExtra("cur_game_wait_order");
        }
        if(intent.getSerializableExtra("key_cur_order") != null){
            orderContent = (OrderContent)intent.getSerializableExtra("key_cur_order");
        }

        setContentView(R.layout.activity_speed_order_process);
        // Created after setContentView so content_container exists, and before initView because
        // showCurrentFragment uses it.
        contentManager = new SopContentManager(this, R.id.content_container, 1);
        initView();
        // A rob goes out only when isDoRob is set and a "key_cur_order" order came in. targetId
        // and round then take that order's uid and round so BOrderRobRsp can pass them on. The rob
        // is sent after the first fragment is already shown.
        if(doRob && orderContent != null) {
            SOrderCore.getInstance().robOrder(AuthCore.getInstance().getUid(), orderContent.orderId);
            targetId = orderContent.uid;
            round = orderContent.round;
        }
    }

    private void initView() {
        initHead(true);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        showCurrentFragment();

    }



    @Override
    public void initViews() {

    }


    public void showCurrentFragment(){
        if(waitOrder != null && waitOrder.content.size()>0) {
            OrderContent item = waitOrder.content.get(0);
            // Statuses 102, 200 and 203 of the first waiting order open the evaluation fragment
            // for that order's uid and id; any other status, or no waiting order, shows the radar.
            switch (item.status) {
                case 102:
                case 200:
                case 203: {
                    Bundle arg = SpeedEvaluateFragment.newArguments(1, item.uid, item.orderId);
                    contentManager.showFragment(SpeedEvaluateFragment.class,
                            SpeedEvaluateFragment.class.getSimpleName(), arg);
                    break;
                }
                default:
                    contentManager.showFragment(SpeedRadarFragment.class,
                            SpeedRadarFragment.class.getSimpleName(), null);
                    break;
            }
        }else{
            contentManager.showFragment(SpeedRadarFragment.class,
                    SpeedRadarFragment.class.getSimpleName(), null);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onStepChanged(int step) {
        // Clearing orderOngoing means a back press will not disable SOrderManager until
        // onResumeData sets the flag again.
        orderOngoing = false;
        headView.setHeadBgWithPlaceholder(bgImageUrl, DensityUtil.dip2px(this, 202.0F));
        showActionButton("取消订单", new SpeedOrderHeadView.OnActionBtnClickListener() {
            @Override
            public void onActionBtnClick() {
                if(checkNetwork()) {
                    // With no logged-in user the cancel request is still sent, with user id 0.
                    Long curUserId = 0L;
                    if(UserCore.getInstance().getCurrentUserInfo() != null){
                        curUserId = UserCore.getInstance().getCurrentUserInfo().userId;
                    }
                    SOrderManager.getInstance().submitOrder(curUserId, orderId, 0);
                }
            }
        });


        // The amount text is overwritten in order and the last write wins: step 3, a waiting order
        // of round 5 and an orderContent of round 2 show "2局".
        headView.setAmountText(step + "局");
        headView.setAmountTextVisibility(View.VISIBLE);
        headView.setMidRlyVisibility(View.VISIBLE);
        headView.setBottomTipRlyVisibility(View.GONE);
        headView.setOrderStatusViewRlyVisibility(View.VISIBLE);
        headView.setOrderCurStep(1);
        if (hasOrderContent()){
            OrderContent orderContent = waitOrder.content.get(0);
            if(orderContent != null) {
                headView.setAmountText(orderContent.round+"局");
                if(orderContent.status == 203) {
                    headView.setOrderCurStep(2);
                }
            }
        }
        // This orderContent is the field; the local of the same name above is scoped to the if
        // block.
        if(orderContent != null){
                headView.setAmountText(orderContent.round+"局");
                orderOptions = orderContent.options;
        }
        fillHeadFromOptions();
    }

    @Override
    public void prepareHeadData() {
        headView.setCenterTitleText("极速接单");
        headView.setAmountTextVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // Hands the game to SOrderManager and sets its heartbeat interval to 1501.
        SOrderManager.getInstance().setGameContent(gameContent);
        SOrderManager.getInstance().setHeartBeatInterval(1501);
    }

    @Override
    public void onResumeData() {
        // Marks the order ongoing so onBackPressed will disable SOrderManager.
        orderOngoing = true;
        headView.setHeadBgWithPlaceholder(bgImageUrl, DensityUtil.dip2px(this, 202.0F));
        headView.setAmountTextVisibility(View.GONE);

        headView.setBottomTipRlyVisibility(View.VISIBLE);
        headView.setTipText("系统正在为您派单");
        headView.setMidRlyVisibility(View.VISIBLE);
        headView.setOrderStatusViewRlyVisibility(View.GONE);

        headView.setActionBtnVisiable(View.GONE);
        headView.setBottomBtnClickListener(new SpeedOrderHeadView.BottomBtnClickListener() {
            @Override
            public void onBottomBtnClick() {
                // Ends accepting with the uid and the game id stored under "b_cur_game_id".
                SOrderCore.getInstance().endAcceptOrder(AuthCore.getInstance().getUid(),
                        SOrderPref.getInstance().getUserInt("b_cur_game_id"));
            }
        });
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyEndAcceptOrder(BaseEntity bean){
        // Result 0 toasts and closes the screen, any other result shows the bean's msg and keeps
        // it open, and a null bean is ignored.
        if(bean != null){
            if(bean.result == 0){
                CommonToast.showTextLater("取消成功");
                finish();
            }else{
                CommonToast.showTextLater(bean.msg);
            }
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyACancelOrderReq(ACancelOrderBean bean){
        // Handled like notifyEndAcceptOrder: success finishes, failure shows msg, and null is
        // ignored.
        if(bean != null){
            if(bean.result == 0){
                CommonToast.showTextLater("取消成功");
                finish();
            }else{
                CommonToast.showTextLater(bean.msg);
            }
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void BCanAcceptOrderList(BOrderAvailableBean bean){
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean bean) {
        MLog.info(this, "BnotifyASpeedOrderStatus bean " + bean);
        // Only a result-0 reply whose first entry has type 100 is examined. Status 305 shows the
        // cancel toast, and 301, 304 or 306 show the confirmed toast; each then finishes. Other
        // statuses leave the screen open.
        if (bean != null && bean.content != null && bean.result == 0 && bean.content.size() > 0 && bean.content.get(0).type == 100) {
            AOrderStatus orderState = bean.content.get(0);
            //notify boss cancel order
            if (orderState.status == 305) {
                CommonToast.showTextLater("订单已被老板取消，再去看看其他的吧！");
                finish();
                //notify boss order confirmed
            } else if (orderState.status == 301 ||
                    orderState.status == 304) {
                CommonToast.showTextLater("老板已确认");
                finish();
            }else if(orderState.status == 306) {
                CommonToast.showTextLater("老板已确认");
                finish();
            }
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyBEndServiceReq(BEndServiceBean bean){
        // Events for other order ids, and non-zero results, are ignored without a message.
        if(bean != null && bean.orderId == orderId){
            if(bean.result == 0){
                CommonToast.showTextLater("服务完成");
                finish();
            }
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyBStartServiceReq(BStartServiceBean bean) {
        MLog.debug(this, "notifyBStartServiceReq --> " + bean);
        if(bean != null){
            if(bean.result == 0){
                // Success moves the header's step indicator to 2; a failure shows msg.
                headView.setOrderCurStep(2);
                if(MyActivityManager.isTopActivity(this)) {
                }

            }else{
                CommonToast.showTextLater(bean.msg);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sends the user to login but leaves this screen in place.
        if(UserCore.getInstance().getCurrentUserInfo()==null){
            NavigationUtils.toLogin(getContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void BOrderRobRsp(BOrderRobBean bean){
        if(bean != null){
            if(bean.result == 0){
                // On success the robbed id replaces orderId, and the evaluation fragment opens
                // with the targetId and round set in onCreate.
                orderId = bean.orderId;
                Bundle arg = SpeedEvaluateFragment.newArguments(1, targetId, bean.orderId);
                arg.putInt("game_round", round);
                navigateTo(
                        SpeedEvaluateFragment.class,
                        SpeedEvaluateFragment.class.getSimpleName(),
                        arg);
            }else {
                // On OK the available orders are queried again with the uid, the game id under
                // "b_cur_game_id" and SOrderManager's stored order id, which BSpeedOrderActivity
                // sets from a successful accept reply. A null bean takes the same path.
                getDialogManager().showOkDialog("订单已被抢", false, new DialogManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        SpeedOrderAcceptFragment.newInstance().setRefreshing(true);
                        SOrderCore.getInstance()
                                .queryAvailableOrders(AuthCore.getInstance().getUid(), SOrderPref.getInstance().getUserInt("b_cur_game_id"),
                                        SOrderManager.getInstance().getOrderId());
                    }
                });
            }
        }else {
            getDialogManager().showOkDialog("订单已被抢", false, new DialogManager.OkDialogListener() {
                @Override
                public void onOk() {
                    SpeedOrderAcceptFragment.newInstance().setRefreshing(true);
                    SOrderCore.getInstance()
                            .queryAvailableOrders(AuthCore.getInstance().getUid(), SOrderPref.getInstance().getUserInt("b_cur_game_id"),
                                    SOrderManager.getInstance().getOrderId());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, an ongoing order disables SOrderManager. MainActivity
        // is then brought up with CLEAR_TOP and NEW_TASK so activities above it are cleared, and
        // this screen slides out to the bottom.
        super.onBackPressed();
        if(orderOngoing) {
            SOrderManager.getInstance().setEnabled(false);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition (R.anim.activity_notmove, com.yy.core.R.anim.slide_out_to_bottom);
    }
}
