/*
 * Shows the wallet screen. Each time it resumes, it asks CashPresenter for the balance and the
 * withdraw status, and the presenter calls back into the CashView methods here. The balance
 * decides whether the withdraw button is enabled. A tap on it opens the withdraw-select route at
 * once when a status is cached; otherwise it waits for the status fetch through the
 * withdrawPending flag. withdrawStatus and withdrawPending are the state shared between the tap
 * handler and those callbacks. The share button hands the formatted accumulated amount to the
 * presenter's share dialog.
 */
package com.yy.mobile.ui.task.wallet;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.PixelUtil;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.DisplayUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.bean.WithdrawStatusResult;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.text.DecimalFormat;

@Route(path = "/TinyVideo/TASK/Cash")
public class CashActivity extends BaseActivity<CashPresenter, CashView> implements CashView {

    @BindView(R.id.title_bar) SimpleTitleBar mTitleBar;
    @BindView(R.id.tv_cash_count) TextView mCashCount;
    @BindView(R.id.tv_cash_accumulate_count) TextView mCashAccumulateCount;
    @BindView(R.id.tv_withdraw_tip) TextView tv_withdraw_tip;
    @BindView(R.id.btn_cash_withdraw) Button mCashWithdraw;
    @BindView(R.id.btn_cash_share) Button mCashShare;

    // Set when the withdraw button was tapped before the withdraw status had arrived
    private boolean withdrawPending;
    /**
     * Last status from fetchWithdrawStatus. Null means none has arrived since the latest onResume,
     * so a tap must fetch and wait.
     */
    private WithdrawStatusResult withdrawStatus;
    /**
     * Formatted accumulated amount, set by showWalletInfo and passed to the share dialog. It is
     * null until the wallet info has arrived.
     */
    private String accumulateCashText;
    /**
     * Balance in currency units, that is, the cents from the presenter divided by 100.
     */
    private float cashBalance;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        ButterKnife.bind(this);
        initTitleBar();
        DisplayUtils.getInstance().initStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.fetchWalletRemain();
        // Cleared before the refetch so that a tap made while the request is in flight waits for
        // the new status instead of using the old one.
        withdrawStatus = null;
        presenter.fetchWithdrawStatus();
    }

    private void initTitleBar() {
        mTitleBar.setTitlte(getResources().getString(R.string.cash_my_wallet));
        mTitleBar.setLeftButton(com.ixnofen.R.drawable.m_icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView historyView = new TextView(this);
        historyView.setPadding(0, 0, PixelUtil.dpToPxFromSystem(15), 0);
        historyView.setText(R.string.cash_withdraw_history);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reports a statistic event for the current user before opening the history route.
                // The withdraw and share buttons do the same with their own event codes.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20301", "0001");
                ARouter.getInstance().build("/TinyVideo/TASK/WithdrawRecord")
                        .navigation(v.getContext());
            }
        });
        mTitleBar.setRightView(historyView);
    }

    @Override
    public void showWalletInfo(int melon, int cash, int accumulateCash) {
        // Amounts arrive in cents; withdrawing needs a balance of at least 10
        cashBalance = cash / 100f;
        // '#.##' keeps at most two decimals and drops trailing zeros: cash 1050 gives 10.5 and
        // cash 1000 gives 10.
        DecimalFormat format = new DecimalFormat("#.##");
        mCashCount.setText(format.format(cashBalance));
        accumulateCashText = format.format(accumulateCash / 100f);
        mCashAccumulateCount.setText(accumulateCashText + getString(R.string.currency));
        // Example: cash 999 gives 9.99, so the button is disabled and greyed and the tip is shown.
        // Cash 1000 gives 10, which enables the button and hides the tip.
        mCashWithdraw.setEnabled(cashBalance >= 10);
        mCashWithdraw.setTextColor(ContextCompat.getColor(this, (cashBalance >= 10) ? com.ixnofen.R.color.color_white : com.ixnofen.R.color.report_btn_not_enable));
        tv_withdraw_tip.setVisibility((cashBalance >= 10) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showWithdrawStatus(WithdrawStatusResult status) {
        this.withdrawStatus = status;
        // A tap was waiting for this status, so the flag is consumed once and the select flow runs
        // now. Otherwise the status is only cached for the next tap.
        if (this.withdrawPending) {
            this.withdrawPending = false;
            openWithdrawSelect(status);
        }
    }

    private void openWithdrawSelect(WithdrawStatusResult status) {
        // The limit is compared in cents, so 1000 means 10. A limit of 2500 opens the select
        // screen with balance 25.0. A limit of 999 disables the button and shows the excess
        // message.
        if (status.getLimit() >= 1000) {
            ARouter.getInstance().build("/TinyVideo/TASK/Cash/WithDrawSelect")
                    .withFloat("balance", status.getLimit() / 100f)
                    .navigation(getContext());
        } else {
            mCashWithdraw.setEnabled(false);
            toast(getString(R.string.cash_withdraw_excess));
        }
    }

    @Override
    public void showWithdrawError(String error) {
        // Clearing the flag stops a later status from opening the select screen for a tap that
        // already failed. withdrawStatus stays null, so the next tap fetches again.
        if (this.withdrawPending) {
            this.withdrawPending = false;
        }
    }

    @OnClick(R.id.btn_cash_withdraw)
    public void toCashWithDrawSelect(YYButton view) {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20301", "0002");
        // With a cached status the select flow runs at once. Otherwise the tap is remembered, and
        // showWithdrawStatus or showWithdrawError settles it.
        if (this.withdrawStatus != null) {
            openWithdrawSelect(withdrawStatus);
        } else {
            this.withdrawPending = true;
            presenter.fetchWithdrawStatus();
        }
    }


    @OnClick(R.id.btn_cash_share)
    public void share() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20301", "0003");
        // The amount text and the key 'A1' go to the presenter, which uses 'A1' to look up the
        // invite code. The two sizes are the QR bitmap's width and height.
        presenter.showShareDialog(this,
                accumulateCashText,
                "A1",
                "http://invite.example/?edition=3&scheme=appscheme%3A%2F%2F&fromnew=1",
                DisplayUtils.getInstance().getDimensionPixel(83),
                DisplayUtils.getInstance().getDimensionPixel(83)
        );
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
