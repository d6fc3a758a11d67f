/*
 * Wallet screen that shows the balance and the coupons, with buttons to go back or open the
 * recharge screen. refreshData asks for the balance and a coupon refresh. It runs in onCreate and
 * again in every onResume, so on first display the query is sent twice, and returning from
 * recharge re-queries. The balance comes back through notifyUserBalanceRsp.
 */
package com.yy.peiwan.accounts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.coupon.CouponItemView;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.util.NavigationUtils;

/**
 * 　用户钱包
 * **/
public class UserMoneyBagActivity extends BaseActivity implements View.OnClickListener {
    ImageView backIcon;
    TextView balanceText;
    TextView rechargeButton;
    CouponItemView couponItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneybag);
        initViews();
        refreshData();
    }

    public void initViews() {
        backIcon = (ImageView) findViewById(R.id.back_iv);
        balanceText = (TextView) findViewById(R.id.money_num_tv);
        rechargeButton = (TextView) findViewById(R.id.money_recharge);
        couponItemView = (CouponItemView) findViewById(R.id.couponItemView);

        backIcon.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

    }

    public void refreshData() {// 刷新余额、代金券
        SOrderCore.getInstance().queryUserBalance();
        CouponManager.getInstance().refreshCoupons();

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onClick(View view) {
        // Only the back and recharge ids are handled; any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.money_recharge://充值
                NavigationUtils.toUserAccount(this);
                break;
        }

    }


    /**
     * A null response is ignored, so the previously shown balance stays.
     */
    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean userBalanceRsq) {
        if (userBalanceRsq != null) {
            balanceText.setText("¥ " + userBalanceRsq.balance);
        }
    }

}
