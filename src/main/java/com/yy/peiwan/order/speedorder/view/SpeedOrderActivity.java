/*
 * Entry screen for urgent play: it hosts SpeedOrderFragment with type 0 and a submit button whose
 * enabled state and color the fragment sets through a listener. On creation it asks for the user's
 * unfinished type-0 orders; if one comes back, it opens SpeedOrderProcessActivity for that order
 * and closes itself. Submit checks the network and login, shows a dialog when no player is idle,
 * and otherwise starts the process activity and then submits the fragment's options. Each resume
 * reloads the game list and shows a refund notice while the manager's refund-pending flag is set.
 */
package com.yy.peiwan.order.speedorder.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.AWaitOrderBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.UserCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.order.speedorder.listener.ButtonStyleChangeListener;
import com.yy.peiwan.order.speedorder.presenter.SpeedOrderActivityPresenter;
import com.yy.peiwan.util.NavigationUtils;

/**
 * 加急陪玩进入入口
 */
public class SpeedOrderActivity extends BaseMvpActivity {

    private TextView submitButton;

    private SpeedOrderFragment orderFragment;

    /**
     * Handed to the fragment in setupViews; false disables the button and greys its text, true
     * enables it with the dark color.
     */
    ButtonStyleChangeListener buttonStyleListener = new ButtonStyleChangeListener() {
        @Override
        public void onButtonStyleChange(boolean canChanged) {
            submitButton.setEnabled(canChanged);
            if(canChanged){//设置文本颜色
                submitButton.setTextColor(Color.parseColor("#1d1d1d"));
            }else{
                submitButton.setTextColor(Color.parseColor("#bbbbbb"));
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_order);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        // Created here but only attached in setupViews, which also passes its type argument.
        orderFragment = SpeedOrderFragment.newInstance();


        setupViews();
        /*查询未完成订单*/
        Long uid = Long.valueOf(0);
        // The waiting-order query is sent only when user info exists; its type 0 matches the type
        // AWatingOrder accepts.
        if(UserCore.getInstance().getCurrentUserInfo() != null) {
            uid = UserCore.getInstance().getCurrentUserInfo().userId;
            SOrderCore.getInstance().queryWaitingOrderByType(uid,0);
        }
        // This runs before the first onResume, so a freshly created screen never shows the refund
        // dialog for a flag left over from earlier.
        SOrderManager.getInstance().setRefundPending(false);
    }

    public void setupViews() {
        submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The statistic is reported on every tap, before the network and login
                            // checks can stop it.
                            HiidoStatisticCore.getInstance().reportStringValueForUid( AuthCore.getInstance().getUid(),"0601","0001");

                            if(!checkNetwork()){
                                return;
                            }
                            //判断是否登陆，没登录先登录
                            if(!AuthCore.getInstance().isLoggedIn()){
                                NavigationUtils.toLogin(getContext());

                            }else{
                                //没有空闲的小伙伴
                                if(!orderFragment.hasWaitingPlayers()){
                                    ((BaseActivity)v.getContext()).getDialogManager().showOkDialog("没有空闲中的小伙伴，去首页看看吧", true, new DialogManager.OkDialogListener() {
                                        @Override
                                        public void onOk() {
                                            return;
                                        }
                                    });
                                    return;
                                }
                                //跳转到新的界面进行极速陪玩
                                Intent intent = new Intent(v.getContext(), SpeedOrderProcessActivity.class);
                                // This path stores getRobAmount() under "ORDER_ID", while
                                // AWatingOrder stores the pending order's id under the same key.
                                intent.putExtra("ORDER_ID", orderFragment.getRobAmount());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("cur_game",orderFragment.getSelectedGame());
                                intent.putExtras(bundle);
                                NavigationUtils.startIntent(v.getContext(), intent);
                                // The options are submitted after the process activity has been
                                // started.
                                orderFragment.submitOptions();
                            }
                        }
                    });

        Bundle args = new Bundle();
        args.putInt("type", 0);

        orderFragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction go through even when the activity's state
        // has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.speed_order_root, orderFragment).commitAllowingStateLoss();
        orderFragment.setButtonStyleListener(buttonStyleListener);
    }

    protected com.yy.peiwan.order.speedorder.presenter.SpeedOrderActivityPresenter newPresenter() {
        return new com.yy.peiwan.order.speedorder.presenter.SpeedOrderActivityPresenter();
    }

    /**
     * 未完成订单查询结果
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void AWatingOrder(AWaitOrderBean orderInfo) {
        // Acts only on a non-null bean of type 0 whose content is non-empty and whose first entry
        // is non-null; any other reply leaves this screen open.
        if(orderInfo!=null&&orderInfo.content!=null&&orderInfo.content.size()>0&&orderInfo.type==0&&orderInfo.content!=null&&orderInfo.content.get(0)!=null){
            CommonToast.showTextLater("有未完成订单，请先处理");
            //跳转到新的界面进行极速陪玩
            Intent intent = new Intent(this, SpeedOrderProcessActivity.class);
            intent.putExtra("ORDER_ID", orderInfo.content.get(0).orderId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("cur_game_wait_order",orderInfo);
            intent.putExtras(bundle);
            NavigationUtils.startIntent(this, intent);
            finish();
        }
    }



    @Override
    protected void onResume() {
        /**
         * 每次界面恢复时重新获取游戏列表
         */
        super.onResume();

        // With no current user, the login screen opens and the game list is not reloaded;
        // otherwise the fragment is recreated if missing and its games are queried.
        if(UserCore.getInstance().getCurrentUserInfo() == null){
            NavigationUtils.toLogin(getContext());
        }else{
            if (orderFragment == null) {
                orderFragment = SpeedOrderFragment.newInstance();
            }
            orderFragment.queryGameList();
        }
        if(SOrderManager.getInstance().isRefundPending()){
            // The flag is cleared only when OK is tapped, so each resume shows the notice again
            // until the user confirms it.
            getDialogManager().showOkDialog("没有匹配到小伙伴，已退款至账户余额", false,false, new DialogManager.OkDialogListener() {
                @Override
                public void onOk() {
                    SOrderManager.getInstance().setRefundPending(false);
                }
            });
        }



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this applies the slide-out-to-bottom exit transition.
        exitWithAnimation();
    }

    public void exitWithAnimation(){
        finish();
        overridePendingTransition(R.anim.activity_notmove, com.yy.core.R.anim.slide_out_to_bottom);
    }

}
