/*
 * Lets the user pick a game and options and submit a speed order, then redirects to the
 * order-process screen when an order is accepted or one is already pending. onCreate reads the
 * intent extras, wires the submit button and attaches a SpeedOrderFragment. That fragment enables
 * or disables the button through buttonStyleListener. Each onResume queries type-1 waiting orders,
 * and the AWatingOrder reply either jumps to BSpeedOrderProcessActivity or asks the fragment to
 * load the game list. Submitting shows a loading view that BAcceptOrderRsp hides when the reply
 * comes.
 */
package com.yy.peiwan.order.speedorder.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.bean.BSubmitOrderBean;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.UserCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.order.speedorder.listener.ButtonStyleChangeListener;
import com.yy.peiwan.util.NavigationUtils;

public class BSpeedOrderActivity extends BaseMvpActivity {
    private SpeedOrderFragment speedOrderFragment;
    private TextView submitButton;
    /**
     * Set only when the intent carries a "key_cur_order" extra; otherwise null.
     */
    public OrderContent curOrder;
    public boolean doRob;
    ButtonStyleChangeListener buttonStyleListener = new ButtonStyleChangeListener() {
        @Override
        public void onButtonStyleChange(boolean enabled) {
            submitButton.setEnabled(enabled);
        }
    };


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_border);
        doRob = getIntent().getBooleanExtra("isDoRob", false);
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getSerializable("key_cur_order") !=null){
            curOrder = (OrderContent)getIntent().getExtras().getSerializable("key_cur_order");
        }
        submitButton = (TextView) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is reported on every click, before the network and login checks.
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0601", "0004");
                if (checkNetwork()) {
                    // Without auto-login the user goes to login and no loading view is shown.
                    if(!AuthCore.getInstance().isAutoLoginEnabled()){
                        NavigationUtils.toLogin(getContext());
                    }else {
                        // The loading view stays up until BAcceptOrderRsp hides it.
                        BSpeedOrderActivity.this.showLoadingView("请稍候");
                        speedOrderFragment.saveOptions();
                    }

                }
            }
        });

        speedOrderFragment = SpeedOrderFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        speedOrderFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after the state was saved, at the
        // cost of it being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.speed_order_root, speedOrderFragment)
                .commitAllowingStateLoss();
        speedOrderFragment.setButtonStyleListener(buttonStyleListener);
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void BAcceptOrderRsp(BSubmitOrderBean bean){
        // Hidden for every reply, null included, so the loading view does not outlive a response.
        hideLoadingView();
        if(bean != null){
            if(bean.result == 0){
                // On success the reply's code is stored in SOrderManager, and the selected game
                // and orderId go to the process screen; this activity stays open.
                SOrderManager.getInstance().setOrderId(bean.code);
                Intent intent = new Intent(this, BSpeedOrderProcessActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("cur_game", speedOrderFragment.getSelectedGame());
                intent.putExtras(bd);
                intent.putExtra("ORDER_ID", bean.orderId);
                NavigationUtils.startIntent(this, intent);
            }else {
                CommonToast.showTextLater("接单失败");
            }
        }else {
            CommonToast.showTextLater("接单失败");
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void AWatingOrder(AWaitOrderBean bean){
        // A non-empty type-1 list with a first entry opens the process screen with that order and
        // the whole bean, then finishes. Type 1 with an empty or null list, or a null first entry,
        // loads the game list instead. Other types and a null bean do nothing.
        if(bean != null && bean.content != null && bean.content.size() > 0){
            if(bean.type == 1){ //极速接单
                if(bean.content != null && bean.content.get(0) != null){
                    CommonToast.showTextLater("有未完成订单，请先处理");
                    Intent intent = new Intent(this, BSpeedOrderProcessActivity.class);
                    intent.putExtra("ORDER_ID", bean.content.get(0).orderId);
                    Bundle bd = new Bundle();
                    bd.putSerializable("cur_game_wait_order", bean);
                    intent.putExtras(bd);
                    NavigationUtils.startIntent(this, intent);
                    finish();
                }
                else{
                    speedOrderFragment.queryGameList();
                }
            }
        }else{
            if(bean != null && bean.type == 1){
                speedOrderFragment.queryGameList();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // With no user the screen goes to login; otherwise type-1 waiting orders are queried for
        // the user and answered through AWatingOrder.
        if(UserCore.getInstance().getCurrentUserInfo()==null){
            NavigationUtils.toLogin(getContext());
        }else{
            Long curUserId = 0L;
            if(UserCore.getInstance().getCurrentUserInfo() != null){
                curUserId = UserCore.getInstance().getCurrentUserInfo().userId;
                SOrderCore.getInstance().queryWaitingOrderByType(curUserId, 1);
            }
        }

    }

}
