/*
 * Runs phone-number registration as two round trips through LoginSdkWrapper. Tapping the
 * verify-code button checks whether the number is already registered; an unregistered number
 * triggers an SMS code request, and a successful send starts a resend countdown on MyHandler.
 * Tapping register validates the number, password and code, then sends the hashed password with a
 * timestamp; on success it logs in with the same plain password and closes. Every SDK reply
 * arrives as an EventBus event observed on the main thread. Text watchers enable each button only
 * while its inputs are filled, and a failure reply re-enables the button that a pending request
 * had disabled.
 */
package com.yy.peiwan.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.StringUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.coupon.CouponCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdkWrapper;
import com.yy.mobile.sdkwrapper.login.event.MobileCheckResult;
import com.yy.mobile.sdkwrapper.login.event.RegisterResult;
import com.yy.mobile.sdkwrapper.login.event.SmsSendResult;
import com.yy.mobile.sdkwrapper.login.event.RegisterTipResult;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.NavigationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    private EditText mobileEditText;
    private ImageView clearMobileView;
    private EditText passwordEditText;
    private ImageView showPasswordView;
    private EditText verifyCodeEditText;
    private ProgressBar progressBar;
    private TextView verifyCodeTextView;
    private TextView registerTextView;
    private ActionBar actionBar;
    private boolean isRegistering;
    private TextView registeringTextView;
    private TextView regTipsTextView;
    private View registerContainer;
    private int countdownSeconds;
    /**
     * Handed to MyHandler so that queued countdown messages do not keep a finished activity
     * reachable.
     */
    WeakReference<RegisterActivity> weakActivity;
    MyHandler handler;
    /**
     * The only message type MyHandler acts on; arg1 carries the seconds value before it is
     * decremented.
     */
    public static final int MESSAGE_UPDATE_COUNTDOWN = 0;
    private ImageView clearVerifyCodeView;

    /**
     * Both listeners are built in initListeners but attached only by the update methods, once
     * their inputs qualify.
     */
    View.OnClickListener registerClickListener;
    View.OnClickListener verifyCodeClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes before the layout is built; replies need a user action after setup, so every
        // consumer runs only once the views exist.
        subscribeEvents();
        setContentView(R.layout.activity_register);
        initViews();
        // Must run before any SmsSendResult can arrive, because onSmsSent uses handler without a
        // null check.
        initHandler();
        initListeners();
    }

    protected void initViews() {
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        mobileEditText = (EditText) findView(R.id.mobile_et);
        clearMobileView = (ImageView) findView(R.id.clear_iv);
        passwordEditText = (EditText) findView(R.id.password_et);
        showPasswordView = (ImageView) findView(R.id.can_see_iv);
        verifyCodeEditText = (EditText) findView(R.id.verfity_code_et);
        verifyCodeTextView = (TextView) findView(R.id.verify_code_tv);
        registerTextView = (TextView) findView(R.id.register_tv);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
        registeringTextView = (TextView) findView(R.id.registering_tv);
        registerContainer = findView(R.id.register_container_ll);
        clearVerifyCodeView = (ImageView) findView(R.id.clear_verfity_code);
        regTipsTextView = (TextView) findViewById(R.id.reg_tips);
    }

    protected void initHandler() {
        weakActivity = new WeakReference<RegisterActivity>(this);
        // Created on the main thread in onCreate, so the handler runs on the main looper and may
        // touch views.
        handler = new MyHandler(weakActivity);
    }

    protected void initListeners() {
        actionBar.setOnTitleClickListener(this);
        showPasswordView.setOnClickListener(this);
        clearMobileView.setOnClickListener(this);
        clearVerifyCodeView.setOnClickListener(this);
        // Stored rather than attached here; updateVerifyCodeButton attaches it once the number has
        // 11 characters.
        verifyCodeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMobileRegistered();
            }
        };

        registerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegister();
            }
        };

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the field empties, the clear icon becomes INVISIBLE and keeps its layout
                // space; it becomes visible on the first character. Every change re-evaluates both
                // buttons, because the number gates each of them.
                if (charSequence.length() == 0) {
                    clearMobileView.setVisibility(View.INVISIBLE);
                } else if (!clearMobileView.isShown()) {
                    //显示清空按钮
                    clearMobileView.setVisibility(View.VISIBLE);
                }
                updateVerifyCodeButton();
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The password gates only the register button.
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    // Unlike the mobile icon, this one is GONE when empty, so it frees its space.
                    clearVerifyCodeView.setVisibility(View.GONE);
                } else if (!clearVerifyCodeView.isShown()) {
                    //显示清空按钮
                    clearVerifyCodeView.setVisibility(View.VISIBLE);
                }
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The builder copies the current tips text so a span can be added and the result set back.
        // The span range needs the text to be at least 9 characters long, or setSpan throws.
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(regTipsTextView.getText());

        // Makes the last 9 characters of the tips a link to the declaration page
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in yellow without an underline.
                ds.setColor(Color.parseColor("#fac200"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                NavigationUtils.toWebView(RegisterActivity.this, "https://app.example/html/declare-1.html");
            }
        }, regTipsTextView.length() - 9, regTipsTextView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        regTipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        regTipsTextView.setText(spannableStringBuilder);
    }

    public void updateVerifyCodeButton() {
        String mobile = mobileEditText.getText().toString().trim();
        // Only the length is checked here, so any 11-character trimmed entry such as "1380000000a"
        // enables the button; digit rules wait for checkMobile on click. The listener is never
        // removed on disable, so clickability alone gates it.
        if(!TextUtils.isEmpty(mobile)&&mobile.length()==11) {
            verifyCodeTextView.setClickable(true);
            verifyCodeTextView.setOnClickListener(verifyCodeClickListener);
            verifyCodeTextView.setTextColor(getResources().getColor(R.color.color_fac200));
        }else {
            verifyCodeTextView.setClickable(false);
            verifyCodeTextView.setTextColor(getResources().getColor(R.color.un_clickable_color_tv));
        }
    }

    public void updateRegisterButton() {
        String mobile = mobileEditText.getText().toString().trim();
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        String pwd = passwordEditText.getText().toString().trim();

        // All three trimmed fields must be non-empty. Format rules run later in startRegister, so
        // a 3-character password still enables the button and only fails on click.
        if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(verifyCode)&&!TextUtils.isEmpty(pwd)) {
            registerTextView.setClickable(true);
            registerTextView.setBackgroundResource(R.drawable.shape_clickable_corner_yellow_bg);
            registerTextView.setOnClickListener(registerClickListener);
            registerTextView.setTextColor(getResources().getColor(R.color.clickable_color_btn_tv));
        }else{
            registerTextView.setClickable(false);
            registerTextView.setBackgroundResource(R.drawable.shape_unclickable_corner_bg);
            registerTextView.setTextColor(getResources().getColor(R.color.un_clickable_color_tv));
        }
    }

    boolean passwordVisible = false;

    @Override
    public void onClick(View view) {
        // One shared handler serves the two clear icons, the eye icon and the action bar's left
        // view, which it tells apart by identity.
        if (view == clearVerifyCodeView) {
            verifyCodeEditText.setText("");
        } else if (view == clearMobileView) {
            mobileEditText.setText("");
        } else if (view == showPasswordView) {
            // Visible mode uses the visible-password input type with
            // HideReturnsTransformationMethod; masked mode uses the password type with
            // PasswordTransformationMethod. The field starts masked, matching the initial false.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                showPasswordView.setImageResource(R.drawable.p_open_eye);
                //设置口令明文显示
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                //让光标在最后
                passwordEditText.setSelection(passwordEditText.getText().toString().length());
            } else {
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                //切换口令加密显示
                showPasswordView.setImageResource(R.drawable.p_shutdown_eye);
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the input type and transformation can move the cursor, so both branches
                // put it back after the last character.
                passwordEditText.setSelection(passwordEditText.getText().toString().length());
            }
        } else if (view == actionBar.getLeftView()) {
            finish();
        }
    }

    /**
     * Each failing check shows a toast, in this order: empty, under 6, over 20, then any character
     * outside the pattern's class. For example, "abc12" fails on length, "abc123!" fails on the
     * pattern and "abc123" passes. The explicit length checks give their own messages before the
     * pattern's {6,20} bound applies.
     */
    private boolean checkPassword(String str) {
        if (TextUtils.isEmpty(str)) {
            CommonToast.showText("密码不能为空");
            return false;
        } else if (str.length() < 6) {
            CommonToast.showText("密码不能少于6位");
            return false;
        } else if (str.length() > 20) {
            CommonToast.showText("密码不能大于20位");
            return false;
        } else {
            Pattern pattern = Pattern.compile("^[0-9,a-z,A-Z]{6,20}$");

            Matcher matcher = pattern.matcher(str);
            if (!matcher.matches()) {
                CommonToast.showText("不能包含特殊字符符号");
            } else {
                return true;
            }
        }
        // Reached only when the pattern does not match.
        return false;
    }


    /**
     * Checks the number, then the password, then the code; the first failure shows its toast and
     * returns before the button is disabled. Once all pass, the button stays unclickable until
     * onRegisterResult re-enables it on failure or the activity finishes on success.
     */
    private void startRegister() {
        MLog.debug(this, "startRegister");
        String mobile = mobileEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        boolean checkMobile = checkMobile(mobile);
        if (!checkMobile) {
            return;
        }
        if (!checkPassword(password)) {
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            CommonToast.showText("验证码不能为空");
            return;
        }
        registerTextView.setClickable(false);
        // The SDK's SHA-1 routine hashes the trimmed password, and only the hash goes to register.
        // The plain text stays in the field for the login that follows success.
        String md5Pass = LoginSdkWrapper.Holder.getInstance().getPasswdSha1(password);

        // The current time in milliseconds, as a decimal string, is passed with the request.
        String timeSpan = Long.toString(System.currentTimeMillis());
        LoginSdkWrapper.Holder.getInstance().register(mobile, verifyCode, md5Pass, timeSpan);

    }

    private boolean isValidMobile(String mobile) {
        if (StringUtils.isPhoneNumber(mobile)) {
            return true;
        }
        return false;
    }

    /**
     * An empty value and any value that StringUtils.isPhoneNumber rejects each show their own
     * toast and return false.
     */
    private boolean checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            CommonToast.showText("手机号码不能为空!");
            return false;
        }
        if (!isValidMobile(mobile)) {
            CommonToast.showText("手机号码应为11位数字");
            return false;
        }
        return true;
    }

    /**
     * Invoked by the verify-code button; a failed format check stops before any request is sent,
     * and the SDK answers with a MobileCheckResult.
     */
    private void checkMobileRegistered() {
        String mobile = mobileEditText.getText().toString().trim();
        boolean isValid = checkMobile(mobile);
        if (!isValid) {
            return;
        }
        LoginSdkWrapper.Holder.getInstance().checkMobileRegister(mobile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null clears every queued countdown message and every delayed Runnable that
            // would post the next one.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void subscribeEvents() {
        // Each registration ties one result type to this activity and moves delivery to the main
        // thread with observeOn, so the handlers can update views directly. Each of the four
        // consumers only forwards to its matching private on* method.
        EventBus.getDefault()
                .register(SmsSendResult.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmsSendResult>() {
                    @Override
                    public void accept(@NonNull SmsSendResult o) throws Exception {
                        handleSendSmsCodeResult(o);
                    }

                    public void handleSendSmsCodeResult(@NonNull SmsSendResult smsSendResult) {
                        onSmsSent(smsSendResult);
                    }
                });

        EventBus.getDefault()
                .register(RegisterTipResult.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterTipResult>() {
                    @Override
                    public void accept(@NonNull RegisterTipResult o) throws Exception {
                        handleRegisterTipResult(o);
                    }

                    public void handleRegisterTipResult(@NonNull RegisterTipResult registerTipResult) {
                        onRegisterFailed(registerTipResult);
                    }
        });
        EventBus.getDefault()
                .register(MobileCheckResult.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MobileCheckResult>() {
                    @Override
                    public void accept(@NonNull MobileCheckResult o) throws Exception {
                        handleCheckMobileRegisterResult(o);
                    }

                    public void handleCheckMobileRegisterResult(@NonNull MobileCheckResult mobileCheckResult) {
                        onMobileRegisterChecked(mobileCheckResult);
                    }
            });

        EventBus.getDefault()
                .register(RegisterResult.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterResult>(){
                    @Override
                    public void accept(@NonNull RegisterResult o) throws Exception {
                        handleRegisterResult(o);
                    }

                    public void handleRegisterResult(@NonNull RegisterResult registerResult) {
                        onRegisterResult(registerResult);
                    }
                });
    }

    private void onMobileRegisterChecked(MobileCheckResult mobileCheckResult) {
        // Only resultCode 0 proceeds: an SMS code is requested for the current trimmed number, and
        // the button is greyed and disabled until the SMS reply. Any other code shows the
        // already-registered dialog, whose OK closes this screen, and the button stays clickable.
        if (mobileCheckResult.resultCode == 0) {
            LoginSdkWrapper.Holder.getInstance().getServerSendSmsDown(mobileEditText.getText().toString().trim());
            verifyCodeTextView.setTextColor(getResources().getColor(R.color.un_clickable_color_tv));
            verifyCodeTextView.setClickable(false);
        } else {
            getDialogManager().showOkCancelDialog("该手机已被注册，请前往\n登录",
                    "去登录", "取消", new DialogManager.OkCancelDialogListener() {

                        @Override
                        public void onCancel2() {
                        }

                        @Override
                        public void onOk() {
                            finish();
                        }
                    });
            verifyCodeTextView.setClickable(true);
        }
    }

    private void onSmsSent(SmsSendResult smsSendResult) {
        // On success the countdown starts with arg1 60, and because MyHandler decrements before
        // displaying, the label first reads 59s. On failure the SDK's message is toasted and the
        // button becomes clickable for another try.
        if (smsSendResult.resultCode == 0) {
            String tip = "请注意查看短信";
            CommonToast.showText(tip);
            Message message = handler.obtainMessage(MESSAGE_UPDATE_COUNTDOWN);
            message.arg1 = 60;
            handler.sendMessage(message);
        } else {
            String tip = smsSendResult.message;
            CommonToast.showText(tip);
            verifyCodeTextView.setClickable(true);
        }
    }

    private void onRegisterResult(RegisterResult registerResult) {
        if (registerResult.resultCode == 0) {
            CommonToast.showText("注册成功");
            // On success this marks the user as new, enables auto-login, and stores true in prefs
            // under the uid's string form. It then logs in with the returned account and the
            // field's trimmed password, reports a statistic and finishes.
            CouponCore.getInstance().setNewUser(true);
            AuthCore.getInstance().setAutoLogin(true);

            String password = passwordEditText.getText().toString().trim();
            CommonPref.getInstance().putBoolean(StringUtils.valueOf(registerResult.uid), true);

            AuthCore.getInstance().login2(registerResult.account, password, IAuthCore.LoginType.Passport, OnlineState.Online);
            HiidoStatisticCore.getInstance().reportStringValueForUid(registerResult.uid, "0801", "0001");

            finish();

        } else {
            // The SDK's message is shown and the register button is re-enabled, so the user can
            // correct the input and retry.
            String tip = registerResult.message;
            CommonToast.showText(tip);
            registerTextView.setClickable(true);
        }
    }

    private void onRegisterFailed(RegisterTipResult registerTipResult) {
        // Only a non-zero tip result is shown; a zero result is ignored.
        if (registerTipResult.resultCode != 0) {
            String tip = registerTipResult.message;
            CommonToast.showText(tip);
        }
    }

    // Counts the resend button down once per second
    static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while countdown messages are still
         * queued.
         */
        WeakReference<RegisterActivity> activityRef;

        public MyHandler(WeakReference<RegisterActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_UPDATE_COUNTDOWN:
                    // Each step shows arg1 - 1 and schedules the next step with that value one
                    // second later: 60 shows 59s, then 58s, and so on down to arg1 1. That step
                    // computes 0, which resets the text to the get-code label, restores the yellow
                    // text and makes the button clickable, so about 59 seconds pass after a
                    // successful send.
                    final int remainingSeconds = msg.arg1 - 1;
                    if (remainingSeconds > 0) {

                        activityRef.get().verifyCodeTextView.setTextColor(activityRef.get().getResources().getColor(com.yy.core.R.color.color_999999));
                        activityRef.get().verifyCodeTextView.setText(remainingSeconds + "s重发");
                        // A fresh message is obtained inside the Runnable because the current one
                        // is recycled once handleMessage returns.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message message = obtainMessage(MESSAGE_UPDATE_COUNTDOWN);
                                message.arg1 = remainingSeconds;
                                sendMessage(message);
                            }
                        }, 1000L);
                    } else {
                        activityRef.get().verifyCodeTextView.setText("获取验证码");
                        activityRef.get().verifyCodeTextView.setClickable(true);
                        activityRef.get().verifyCodeTextView.setTextColor(activityRef.get().getResources().getColor(R.color.color_fac200));
                    }


                    break;
                default:
                    break;
            }

        }
    }


}
