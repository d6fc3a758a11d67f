/*
 * Screen for withdrawing cash to an Alipay account after phone verification, routed by path and
 * filled from intent extras. onCreate shows the masked phone number, then asks the presenter for
 * the bind status, whose answer arrives in showAlipayAccount and either locks in a bound account
 * or lets the user type one. The get-code button asks the presenter to send a code and starts a
 * 60-second countdown once the send is confirmed. The confirm button submits the withdrawal, or
 * first binds the typed account when none is bound. Confirm is disabled while a request is running
 * and enabled again by the presenter's success, failure or bind-failure callbacks.
 */
package com.yy.mobile.ui.task.wallet;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.SimpleTitleBar;

@Route(path = "/TinyVideo/TASK/CASH/WithdrawVerify")
public class CashWithdrawVerifyActivity extends BaseActivity<CashWithdrawVerifyPresenter, CashWithdrawVerifyView> implements CashWithdrawVerifyView {
    @BindView(R.id.title_bar)
    SimpleTitleBar title_bar;
    @BindView(R.id.et_alipay_account)
    EditText et_alipay_account;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_get_code)
    YYButton btn_get_code;
    @BindView(R.id.tv_verify_tip)
    YYTextView tv_verify_tip;
    @BindView(R.id.btn_comfirm)
    YYButton btn_comfirm;
    /**
     * Set from the intent; an empty value at confirm time makes requestWithdraw bind the typed
     * account before withdrawing, and showAlipayAccount overwrites it with the account the server
     * reports.
     */
    @Autowired
    public String alipay;
    @Autowired
    public String telephone;
    /**
     * Amount sent to the server as is by submitWithdraw; balance is only passed on to the result
     * screen.
     */
    @Autowired
    public int withdrawAmount;
    @Autowired
    public float balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdraw_verify);
        ButterKnife.bind(this);
        initTitleBar();
        // Confirm stays disabled until the account field has text or a bound account is shown.
        btn_comfirm.setEnabled(false);
        if (!TextUtils.isEmpty(telephone)) {
            int position = telephone.indexOf("*");
            int tp_length = telephone.length();
            // Pads a masked number with extra stars up to 11 characters, keeping the text before
            // the first star. Example: "138*5678" has position 3 and length 8, so 3 stars are
            // added and the result is "138****5678". A number with no star, with a star at index
            // 0, or with 11 or more characters is left as it is.
            if (position > 0 && tp_length < 11) {
                String front_half = telephone.substring(0, position);
                String back_half = telephone.substring(position, tp_length);
                int need_num = 11 - tp_length;
                String fill_text = front_half;
                for (int i = 0; i < need_num; i++) {
                    fill_text += "*";
                }
                telephone = fill_text + back_half;
            }
            String content = getString(R.string.verify_phone) + getString(R.string.verify_phone_tip, telephone);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(CashWithdrawVerifyActivity.this, com.ixnofen.R.color.color_yellow_ligtht));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(CashWithdrawVerifyActivity.this, R.color.color_text_normal_1d));
            // Index 5 is taken as the start of the number inside content: the yellow span covers
            // telephone.length() characters from there and the second colour covers the rest of
            // the text.
            spannableString.setSpan(foregroundColorSpan, 5, 5 + telephone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan2, 5 + telephone.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_verify_tip.setText(spannableString);
        }
        // The answer arrives asynchronously in showAlipayAccount and can change the field
        // enablement set up below.
        presenter.loadBindStatus();
        et_alipay_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text in the account field makes the code button clickable and enables
                // confirm, and clearing the field turns both off again. A bound account sets text
                // that is never cleared, because showAlipayAccount disables the field.
                if (!TextUtils.isEmpty(s)) {
                    btn_get_code.setClickable(true);
                    btn_get_code.setTextColor(ContextCompat.getColor(CashWithdrawVerifyActivity.this, com.ixnofen.R.color.color_blue_light));
                    btn_comfirm.setEnabled(true);
                } else {
                    btn_get_code.setClickable(false);
                    btn_get_code.setTextColor(ContextCompat.getColor(CashWithdrawVerifyActivity.this, R.color.color_text_light_bb));
                    btn_comfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitleBar() {
        title_bar.setTitlte(getResources().getString(R.string.cash_withdraw));
        title_bar.setLeftButton(com.ixnofen.R.drawable.m_icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_get_code)
    public void getChshWithdrawVerifyCode(YYButton btn_get_code_) {
        // The code is only requested once an account is present, typed or filled in from the bind
        // status.
        if (TextUtils.isEmpty(et_alipay_account.getEditableText().toString())) {
            toast(getString(R.string.input_alipay_account));
        } else {
            presenter.sendVerifyCode();
        }
    }

    @OnClick(R.id.btn_comfirm)
    public void requestWithdraw(YYButton btn_comfirm_) {
        if (TextUtils.isEmpty(et_alipay_account.getText().toString())) {
            toast(getString(R.string.input_alipay_account));
            return;
        }
        if (TextUtils.isEmpty(et_code.getEditableText().toString())) {
            toast(getString(R.string.verify_phone_input));
            return;
        }
        if (!isNetworkAvailable()) {
            ToastUtil.showPlainToast(getString(R.string.no_network_warning_text));
            return;
        }
        // With no bound account on record, the typed account is bound first through the dialog,
        // and the withdrawal is then sent from onAlipayBound.
        if (TextUtils.isEmpty(alipay)) {
            showModifyAlipayDialog();
        } else {
            // Disabled here so the request cannot be sent twice; onWithdrawSuccess and
            // onWithdrawFailed enable it again.
            btn_comfirm.setEnabled(false);
            presenter.submitWithdraw(withdrawAmount, et_code.getText().toString());
        }
    }

    @Override
    public void showAlipayAccount(String alipay) {
        if (!TextUtils.isEmpty(alipay)) {
            // Keeps the first and last three characters and puts five stars in between. For
            // example, "abcdefghij" (10 characters) has indexes 3 to 6 replaced, giving
            // "abc*****hij". Accounts of six characters or fewer are shown in full.
            if (alipay.length() > 6) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(alipay);
                spannableString.replace(3, alipay.length() - 3, "*****");
                et_alipay_account.setText(spannableString);
            } else {
                et_alipay_account.setText(alipay);
            }
            // Storing the reported account makes requestWithdraw skip the bind dialog and withdraw
            // directly.
            this.alipay = alipay;
            et_alipay_account.setTextColor(ContextCompat.getColor(CashWithdrawVerifyActivity.this, R.color.color_text_light_bb));
            et_alipay_account.setEnabled(false);
            btn_comfirm.setEnabled(true);
            et_code.setFocusableInTouchMode(true);
            et_code.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_code, 0);
        } else {
            et_alipay_account.setFocusableInTouchMode(true);
            et_alipay_account.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_alipay_account, 0);
        }
    }

    @Override
    public void onAlipayBound() {
        // Second step of the bind-then-withdraw path started by the dialog's OK; confirm is still
        // disabled from onOk.
        presenter.submitWithdraw(withdrawAmount, et_code.getText().toString());
    }

    @Override
    public void enableConfirm() {
        btn_comfirm.setEnabled(true);
    }

    @Override
    public void onVerifyCodeSent() {
        toast(getString(R.string.verify_code_success));
        // 60 seconds in 1-second steps; the button stays disabled until TimeCount.onFinish enables
        // it again.
        TimeCount timeCount = new TimeCount(60000, 1000);
        timeCount.start();
        btn_get_code.setEnabled(false);
        btn_get_code.setTextColor(ContextCompat.getColor(CashWithdrawVerifyActivity.this, R.color.color_text_light_bb));
    }

    @Override
    public void onWithdrawIdle() {

    }

    @Override
    public void onWithdrawSuccess() {
        btn_comfirm.setEnabled(true);
        toast(getString(R.string.cash_withdraw_success));
        // Passes the balance that arrived with the intent; it is not changed on this screen.
        ARouter.getInstance().build("/TinyVideo/TASK/CASH/WithdrawResult").withBoolean("isSuccess", true).withFloat("balance", balance).navigation(getContext());
    }

    @Override
    public void onWithdrawFailed(String errmsg) {
        btn_comfirm.setEnabled(true);
        // Only an error message containing "4000" opens the result screen with isSuccess false.
        // Other failures only enable confirm again, beyond what the presenter's error handler
        // does.
        if (errmsg != null && errmsg.contains("4000")) {
            ARouter.getInstance().build("/TinyVideo/TASK/CASH/WithdrawResult").withBoolean("isSuccess", false).withFloat("balance", balance).navigation(getContext());
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Gives the button a retry label and its enabled state and blue colour back.
            btn_get_code.setText(getString(R.string.verify_code_again1));
            btn_get_code.setEnabled(true);
            btn_get_code.setTextColor(ContextCompat.getColor(CashWithdrawVerifyActivity.this, com.ixnofen.R.color.color_blue_light));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder, so 59500 ms left shows as 59.
            btn_get_code.setText(getString(R.string.verify_code_again, "" + millisUntilFinished / 1000));
        }
    }

    private void showModifyAlipayDialog() {
        // The OK listener binds the typed account together with the entered code; cancel does
        // nothing, so confirm stays enabled.
        getDialogLinkManager().showTitleMessageGravityClickableDialog("",
                false, getString(R.string.cash_withdraw_modify_tip),
                true, getString(R.string.comfirm), getString(R.string.modify),
                true, true, new DialogLinkManager.OkCancelDialogListener() {

                    @Override
                    public void onOk() {
                        // Stays disabled until onAlipayBound leads to a withdrawal result, or
                        // enableConfirm is called after a bind failure.
                        btn_comfirm.setEnabled(false);
                        presenter.bindAlipay(et_alipay_account.getText().toString(), et_code.getText().toString());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the touch only hides the keyboard and returns that result,
        // without passing the event to super.
        if (getCurrentFocus() != null) {//键盘最小化
            return ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
