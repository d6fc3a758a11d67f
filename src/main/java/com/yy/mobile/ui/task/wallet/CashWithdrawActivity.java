/*
 * Lets the user pick a withdrawal tier of 10, 50 or 100 from the balance and then opens a
 * verification screen with that choice. refreshAmountOptions turns the balance into the enabled
 * tiers, one preselected tier and withdrawAmount. withdrawAmount is the tier times 100 (1000, 5000
 * or 10000), the same scale as the limit that showWithdrawStatus divides by 100. onClick moves the
 * selection among the tiers. On resume the presenter fetches a fresh limit, which
 * showWithdrawStatus feeds back through refreshAmountOptions. confirm needs a cached phone number;
 * without one it asks the presenter for the bind status, and showBindStatus or showBindError then
 * continue to verification or offer a phone-binding dialog.
 */
package com.yy.mobile.ui.task.wallet;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.MobileMaskUtis;
import com.garvato.core.bean.BindStatusResult;
import com.garvato.core.bean.WithdrawStatusResult;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;

import java.text.DecimalFormat;

@Route(path = "/TinyVideo/TASK/Cash/WithDrawSelect")
public class CashWithdrawActivity extends BaseActivity<CashWithDrawPresenter, CashWithDrawView> implements View.OnClickListener, CashWithDrawView {

    /**
     * Filled from the "balance" Intent extra by the ARouter injector, then replaced by limit / 100
     * each time showWithdrawStatus runs; every tier decision in refreshAmountOptions reads it.
     */
    @Autowired
    public float balance;
    /**
     * Selected tier scaled by 100 (1000, 5000 or 10000), or 0 if onClick gets a view other than
     * the three tiers; passed unchanged to the verification screen.
     */
    public int withdrawAmount;
    @BindView(R.id.title_bar)
    SimpleTitleBar mTitleBar;
    @BindView(R.id.tv_withdraw_balance)
    YYTextView tv_withdraw_balance;
    @BindView(R.id.tv_amount10)
    TextView tv_amount10;
    @BindView(R.id.tv_amount50)
    TextView tv_amount50;
    @BindView(R.id.tv_amount100)
    TextView tv_amount100;

    @BindView(R.id.img_status_amount10)
    YYImageView img_status_amount10;
    @BindView(R.id.img_status_amount50)
    YYImageView img_status_amount50;
    @BindView(R.id.img_status_amount100)
    YYImageView img_status_amount100;

    @BindView(R.id.btn_comfirm)
    YYButton btn_comfirm;

    /**
     * Cleared at the end of refreshAmountOptions, which onCreate calls, so it is already false by
     * the first onResume.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdraw);
        // Binding must come after setContentView so the views exist, and before
        // refreshAmountOptions, which styles them.
        ButterKnife.bind(this);
        // The title set here is replaced right away by the one setupTitleBar sets.
        mTitleBar.setTitlte(getResources().getString(R.string.cash_my_wallet));
        setupTitleBar();
        refreshAmountOptions();
    }

    private void setupTitleBar() {
        mTitleBar.setTitlte(getResources().getString(R.string.cash_withdraw));

        // The back arrow only finishes this screen.
        mTitleBar.setLeftButton(com.ixnofen.R.drawable.m_icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    /**
     * Because the refreshAmountOptions call in onCreate already cleared isFirstLoad, every resume,
     * the first included, asks the presenter for the current withdraw status; the answer arrives
     * in showWithdrawStatus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstLoad) {
            presenter.fetchWithdrawStatus();
        } else {
            isFirstLoad = false;
        }
    }

    /**
     * First puts all three tiers in the disabled light style with their icons hidden, then enables
     * each tier whose threshold the balance reaches and preselects the highest of them. Example:
     * balance 55.0 enables 10 and 50, marks 50 with its icon and sets withdrawAmount to 5000.
     * Below 10 nothing is enabled, confirm stays disabled and withdrawAmount is not set here.
     */
    private void refreshAmountOptions() {
        tv_amount10.setTextColor(ContextCompat.getColor(this, R.color.color_text_light_bb));
        tv_amount50.setTextColor(ContextCompat.getColor(this, R.color.color_text_light_bb));
        tv_amount100.setTextColor(ContextCompat.getColor(this, R.color.color_text_light_bb));

        tv_amount10.setBackgroundResource(R.drawable.bg_light_stoke_rad3);;
        tv_amount50.setBackgroundResource(R.drawable.bg_light_stoke_rad3);
        tv_amount100.setBackgroundResource(R.drawable.bg_light_stoke_rad3);

        img_status_amount10.setVisibility(View.GONE);
        img_status_amount50.setVisibility(View.GONE);
        img_status_amount100.setVisibility(View.GONE);

        // Disabled views ignore clicks, so a tier enabled on an earlier refresh cannot be picked
        // once the balance falls below it, even though its listener stays attached.
        tv_amount10.setEnabled(false);
        tv_amount50.setEnabled(false);
        tv_amount100.setEnabled(false);

        // Formatter
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String balanceStr =  decimalFormat.format(balance)+"";
        String content = getString(R.string.cash_withdraw_balance, balanceStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan numBlackSpan = new ForegroundColorSpan(ContextCompat.getColor(this, com.ixnofen.R.color.color_yellow_ligtht));
        ForegroundColorSpan unitSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_text_normal_1d));
        // the formatted amount starts at a fixed offset of 8 in the text
        builder.setSpan(numBlackSpan, 8, balanceStr.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Everything after the amount gets the unit color. With "12.5", characters 8 to 12 are
        // yellow and 12 to the end take the unit color. A text shorter than balanceStr.length() +
        // 8 makes setSpan throw IndexOutOfBoundsException.
        builder.setSpan(unitSpan, balanceStr.length() + 8, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_withdraw_balance.setText(builder);

        // Confirm stays off unless at least the 10 tier is reachable; only the 10 block below
        // turns it on.
        btn_comfirm.setEnabled(false);

        // Each threshold block attaches the listener and switches that tier to the enabled dark
        // style.
        if (balance >= 10) {
            tv_amount10.setOnClickListener(this);

            tv_amount10.setEnabled(true);
            tv_amount10.setTextColor(ContextCompat.getColor(this, R.color.color_text_dark_66));
            tv_amount10.setBackgroundResource(R.drawable.bg_dark_stoke_rad3);
            btn_comfirm.setEnabled(true);
        }

        if (balance >= 50) {
            tv_amount50.setOnClickListener(this);

            tv_amount50.setEnabled(true);
            tv_amount50.setTextColor(ContextCompat.getColor(this, R.color.color_text_dark_66));
            tv_amount50.setBackgroundResource(R.drawable.bg_dark_stoke_rad3);
        }

        if (balance >= 100) {
            tv_amount100.setOnClickListener(this);

            tv_amount100.setEnabled(true);
            tv_amount100.setTextColor(ContextCompat.getColor(this, R.color.color_text_dark_66));
            tv_amount100.setBackgroundResource(R.drawable.bg_dark_stoke_rad3);
        }

        // The else-if chain gives exactly one reachable tier the yellow style, the visible icon
        // and its withdrawAmount, always the highest one.
        if (balance >= 100) {
            tv_amount100.setBackgroundResource(R.drawable.bg_yellow_stoke_rad3);
            tv_amount100.setTextColor(ContextCompat.getColor(this, com.ixnofen.R.color.btn_yellow_gradient_pre_end));
            img_status_amount100.setVisibility(View.VISIBLE);
            withdrawAmount = 10000;
        } else if (balance >= 50) {
            tv_amount50.setBackgroundResource(R.drawable.bg_yellow_stoke_rad3);
            tv_amount50.setTextColor(ContextCompat.getColor(this, com.ixnofen.R.color.btn_yellow_gradient_pre_end));
            img_status_amount50.setVisibility(View.VISIBLE);
            withdrawAmount = 5000;
        } else if (balance >= 10) {
            tv_amount10.setBackgroundResource(R.drawable.bg_yellow_stoke_rad3);
            tv_amount10.setTextColor(ContextCompat.getColor(this, com.ixnofen.R.color.btn_yellow_gradient_pre_end));
            img_status_amount10.setVisibility(View.VISIBLE);
            withdrawAmount = 1000;
        }
        isFirstLoad = false;
    }

    /**
     * A cached value that is empty, contains "null" or has at most 5 characters counts as missing.
     * In that case the button is disabled while the presenter fetches the bind status, and
     * showBindStatus or showBindError re-enable it.
     */
    @OnClick(R.id.btn_comfirm)
    public void confirm(YYButton button) {
        String phone = MobileMaskUtis.getMobileMask(this, LoginUtil.getCurrentUserId());

        // 没有获取到手机号，重新获取
        if (TextUtils.isEmpty(phone) || phone == null || phone.contains("null") || phone.length() <= 5) {
            btn_comfirm.setEnabled(false);
            presenter.fetchBindStatus();
            return;
        }
        // Reached only with a usable phone; navigates with the current withdrawAmount and balance.
        startWithdrawVerify(phone);

    }

    /**
     * Listener for the three tier views. The clicked view gets the yellow style and icon, and each
     * other view returns to its enabled or disabled look according to isEnabled(). Example:
     * tapping the 50 tier sets withdrawAmount to 5000 and hides the 10 and 100 icons.
     */
    @Override
    public void onClick(View v) {
        tv_amount10.setTextColor(ContextCompat.getColor(this, v.getId() == R.id.tv_amount10 ? com.ixnofen.R.color.btn_yellow_gradient_pre_end : (tv_amount10.isEnabled() ? R.color.color_text_normal_1d : R.color.color_text_light_bb)));
        tv_amount50.setTextColor(ContextCompat.getColor(this, v.getId() == R.id.tv_amount50 ? com.ixnofen.R.color.btn_yellow_gradient_pre_end : (tv_amount50.isEnabled() ? R.color.color_text_normal_1d : R.color.color_text_light_bb)));
        tv_amount100.setTextColor(ContextCompat.getColor(this, v.getId() == R.id.tv_amount100 ? com.ixnofen.R.color.btn_yellow_gradient_pre_end : (tv_amount100.isEnabled() ? R.color.color_text_normal_1d : R.color.color_text_light_bb)));

        tv_amount10.setBackgroundResource(v.getId() == R.id.tv_amount10 ? R.drawable.bg_yellow_stoke_rad3 : (tv_amount10.isEnabled() ? R.drawable.bg_dark_stoke_rad3 : R.drawable.bg_light_stoke_rad3));
        tv_amount50.setBackgroundResource(v.getId() == R.id.tv_amount50 ? R.drawable.bg_yellow_stoke_rad3 : (tv_amount50.isEnabled() ? R.drawable.bg_dark_stoke_rad3 : R.drawable.bg_light_stoke_rad3));
        tv_amount100.setBackgroundResource(v.getId() == R.id.tv_amount100 ? R.drawable.bg_yellow_stoke_rad3 : (tv_amount100.isEnabled() ? R.drawable.bg_dark_stoke_rad3 : R.drawable.bg_light_stoke_rad3));

        img_status_amount10.setVisibility(v.getId() == R.id.tv_amount10 ? View.VISIBLE : View.GONE);
        img_status_amount50.setVisibility(v.getId() == R.id.tv_amount50 ? View.VISIBLE : View.GONE);
        img_status_amount100.setVisibility(v.getId() == R.id.tv_amount100 ? View.VISIBLE : View.GONE);
        // Maps the clicked view id to the tier times 100; any other id yields 0.
        withdrawAmount = (v.getId() == R.id.tv_amount10) ? 1000 : (v.getId() == R.id.tv_amount50) ? 5000 : (v.getId() == R.id.tv_amount100) ? 10000 : 0;
    }

    /**
     * Presenter reply to fetchBindStatus. It re-enables confirm first, because confirm disabled
     * it. A phone failing the same checks as in confirm opens the bind dialog. Otherwise the flow
     * continues, and the phone is cached so the next confirm skips the fetch.
     */
    @Override
    public void showBindStatus(BindStatusResult result) {
        btn_comfirm.setEnabled(true);
        //绑定了手机号，获取到手机号为null
        if (TextUtils.isEmpty(result.getPhone()) || result.getPhone() == null || result.getPhone().contains("null") || result.getPhone().length() <= 5) {
            showBindPhoneDialog();
            return;
        }
        startWithdrawVerify(result.getPhone());
        MobileMaskUtis.setMobileMask(CashWithdrawActivity.this, LoginUtil.getCurrentUserId(), result.getPhone());
    }

    @Override
    public void showBindError(Throwable throwable) {
        // Re-enables confirm, then picks the message by connectivity.
        btn_comfirm.setEnabled(true);
        if (!isNetworkAvailable()) {
            toast(getString(R.string.no_network_warning_text));
        } else {
            // 请求接口出错时也提示绑定手机号
            showBindPhoneDialog();
        }
    }

    /**
     * The limit arrives scaled by 100, so 5500 becomes a balance of 55.0, and the tier row is
     * rebuilt from it.
     */
    @Override
    public void showWithdrawStatus(WithdrawStatusResult result) {
        balance = result.getLimit()/100f;
        refreshAmountOptions();
    }

    @Override
    public void showWithdrawError(String s) {

    }

    /**
     * Two-button dialog with an empty title; OK opens the phone-binding web page and cancel does
     * nothing.
     */
    private void showBindPhoneDialog() {
        getDialogLinkManager().showTitleMessageGravityClickableDialog(
                "",
                false,
                getString(R.string.cash_withdraw_bind_phone),
                true,
                getString(R.string.str_setting_bind_phone),
                getString(R.string.btn_cancel),
                true,
                true,
                new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        NavigationUtils.toOtpWebPageWithBack(CashWithdrawActivity.this);
                    }
                }
        );
    }

    /**
     * Receives phone-binding results as IProfileClient events through CoreManager. "0" requests
     * the phone bind state again from IProfileCore; any other value, null included, shows the
     * failure toast.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onJsCallBackPhoneBindState(final String phoneBindState, final String bindstatus) {
        if ("0".equals(phoneBindState)) {
            CoreManager.getCore(IProfileCore.class).requestPhoneBindState("https://order.example/order/mobile/getAuthApplyCapable.action");
        } else {
            toast(getString(R.string.bind_mobile_failure));
        }
    }

    /**
     * Routes to the verification screen with the keys withdrawAmount (int), balance (float) and
     * telephone; the receiving side must read the same keys and types.
     */
    private void startWithdrawVerify(String phone) {
        ARouter.getInstance().build("/TinyVideo/TASK/CASH/WithdrawVerify")
                .withInt("withdrawAmount", withdrawAmount)
                .withFloat("balance", balance)
                .withString("telephone", phone)
                .navigation(getContext());
    }
}
