/*
 * Hosts OrderSwitchSettingFragment in the common container and passes on the intent's 'extra_bean'
 * OrderSwitchBean, which may be null. commitAllowingStateLoss lets the commit go ahead even after
 * the activity's state has been saved.
 */
package com.yy.peiwan.accounts.items.orderswitch;

import android.os.Bundle;

import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;

public class OrderSwitchSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        OrderSwitchBean orderSwitchBean = (OrderSwitchBean) getIntent().getSerializableExtra("extra_bean");
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_common, OrderSwitchSettingFragment.newInstance(orderSwitchBean))
                .commitAllowingStateLoss();
    }



}
