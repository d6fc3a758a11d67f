/*
 * Shows the outcome of a withdrawal from the isSuccess and balance fields, which the ARouter
 * injector fills from Intent extras. onCreate picks the text, colors, icon and button labels from
 * isSuccess alone. On success the main button leads to the main screen and the back button is
 * hidden. On failure the main button reopens the withdraw screen with the same balance.
 */
package com.yy.mobile.ui.task.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;

@Route(path = "/TinyVideo/TASK/CASH/WithdrawResult")
public class CashWithdrawResultActivity extends BaseActivity {
    @Autowired
    public boolean isSuccess;
    @Autowired
    public float balance;
    @BindView(R.id.title_bar)
    SimpleTitleBar title_bar;
    @BindView(R.id.img_status)
    YYImageView img_status;
    @BindView(R.id.tv_status)
    YYTextView tv_status;
    @BindView(R.id.tv_status_tip)
    YYTextView tv_status_tip;
    @BindView(R.id.btn_comfirm)
    YYButton btn_comfirm;
    @BindView(R.id.btn_back)
    YYButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdraw_result);
        ButterKnife.bind(this);
        setupTitleBar();

        tv_status.setText(isSuccess ? getString(R.string.cash_withdraw_success) : getString(R.string.cash_withdraw_failure));
        tv_status.setTextColor(ContextCompat.getColor(this, isSuccess ? R.color.color_text_normal_1d : com.ixnofen.R.color.color_red_light));
        img_status.setImageResource(isSuccess ? R.drawable.withdraw_ico_success : R.drawable.withdraw_ico_failure);
        tv_status_tip.setText(isSuccess ? getString(R.string.cash_withdraw_success_tip) : getString(R.string.cash_withdraw_failure_tip));
        btn_comfirm.setText(isSuccess ? getString(R.string.str_complete) : getString(R.string.cash_withdraw_redo));
        // The extra back button appears only on failure, next to the retry button.
        btn_back.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
    }

    private void setupTitleBar() {
        title_bar.setTitlte(getResources().getString(R.string.cash_withdraw));

        title_bar.setLeftButton(com.ixnofen.R.drawable.m_icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void backBtn(YYButton btn_back) {
        finish();
    }

    /**
     * Success goes to the main screen. Failure starts CashWithdrawActivity with CLEAR_TOP, so a
     * withdraw screen already in this task is finished together with the screens above it, this
     * one included. The new instance starts with this balance.
     */
    @OnClick(R.id.btn_comfirm)
    public void comfirmOrRedo(YYButton btn_comfirm) {
        if (isSuccess) {
            NavigationUtils.toMain2(CashWithdrawResultActivity.this);
        } else {
            Intent intent = new Intent(CashWithdrawResultActivity.this, CashWithdrawActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Put as a float because CashWithdrawActivity's injector reads it with getFloatExtra;
            // it is only a starting value, since that screen refetches the limit on resume.
            intent.putExtra("balance", balance);
            startActivity(intent);
        }
    }
}
