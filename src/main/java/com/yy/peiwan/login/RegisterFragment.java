/*
 * Runs a phone-number sign-up screen where the user enters an 11-digit mobile number, a password
 * and an SMS code, and text watchers turn the verify and register buttons on as the fields fill.
 * Tapping verify asks the login SDK whether the number is already registered. A CheckRegisterEvent
 * reply either requests an SMS or offers a jump back to login, and a successful SendSmsEvent
 * starts a 60-second countdown driven by MyHandler. Tapping register validates the input and sends
 * the getPasswdSha1 result to the SDK. On a successful RegisterResultEvent the fragment logs in
 * with the same password, and onLoginSucceed finishes the activity and opens the main screen;
 * every SDK reply arrives through EventBus subscriptions observed on the main thread.
 */
package com.yy.peiwan.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppHelperUtils;
import com.yy.common.util.StringUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.account.AccountCenterCore;
import com.yy.core.coupon.CouponCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.SdkLogin;
import com.yy.mobile.sdkwrapper.login.event.CheckRegisterEvent;
import com.yy.mobile.sdkwrapper.login.event.RegisterResultEvent;
import com.yy.mobile.sdkwrapper.login.event.RegisterErrorEvent;
import com.yy.mobile.sdkwrapper.login.event.SendSmsEvent;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.order.speedorder.view.widget.OrderFloatWindowView;
import com.yy.peiwan.util.NavigationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 手机注册
 */
public class RegisterFragment extends BaseMainFragment implements View.OnClickListener {
    private static final String TAG = RegisterFragment.class.getSimpleName();
    private View rootView = null;

    private EditText mobileEt;
    private ImageView clearMobileIv;
    private EditText passwordEt;
    private ImageView canSeeIv;
    private EditText verifyCodeEt;
    private TextView verifyCodeTv;
    private TextView registerTv;
    private ProgressBar progressBar;
    private TextView registeringTv;
    private View registerContainer;
    private ImageView clearVerifyCodeIv;
    private TextView regTips;
    private RelativeLayout topRly;
    /**
     * Read from the arguments, defaulting to -1 when the key is missing, and passed back unchanged
     * to the login screen by goToLogin; with no arguments at all it keeps the field default 0.
     */
    private long yyNumber;
    private boolean loggingIn;

    private int state;
    /**
     * Read from the arguments, falling back to DEFAULT_FROM when the key is absent.
     */
    private int fromFragment;
    public static final int DEFAULT_FROM = 0;
    /**
     * Created in initHandler and driving the resend countdown; onDestroy clears its queue so the
     * countdown stops with the fragment.
     */
    MyHandler handler6;
    WeakReference<RegisterFragment> fragmentRef;
    /**
     * Attached to the verify label only when updateVerifyButton finds an 11-character number.
     */
    View.OnClickListener verifyClickListener;
    /**
     * Attached to the register label only when updateRegisterButton finds its three inputs
     * non-empty.
     */
    View.OnClickListener registerClickListener;


    /**
     * Static and holding only a weak reference, so pending delayed countdown messages keep no
     * strong reference to the fragment; if it has been collected the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<RegisterFragment> fragmentRef;

        public MyHandler(WeakReference<RegisterFragment> reference) {
            fragmentRef = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            final RegisterFragment mFragment = fragmentRef.get();
            if (mFragment == null) {
                return;
            }

            // A what-0 message carries the seconds left in arg1, and each pass decrements it and
            // schedules the next tick 1000 ms later. Starting from arg1 60, the label shows 59s,
            // 58s and so on down to 1s; the message carrying 1 yields tick 0, which restores the
            // request label and re-enables the button.
            if (msg.what == 0) {
                final int tick = msg.arg1 - 1;
                if (tick > 0) {
                    mFragment.setVerifyButtonText(tick + "s重发", false);
                    // The next tick is posted as a Runnable that sends a fresh message, and
                    // removeCallbacksAndMessages(null) in onDestroy removes both kinds of pending
                    // work.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = MyHandler.this.obtainMessage(0);
                            message.arg1 = tick;
                            MyHandler.this.sendMessage(message);
                        }
                    }, 1000);

                } else {
                    mFragment.setVerifyButtonText("获取验证码", true);
                }
            }
        }

    }

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, and without them both fields keep their Java defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            yyNumber = bundle.getLong("key_yy_number", -1);
            fromFragment = bundle.getInt("key_from_which_fragment", DEFAULT_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initListeners, which uses the view fields. initHandler must
        // have run before any SendSmsEvent is handled, because handleSendSms uses handler6.
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        subscribeEvents();
        initViews(rootView);
        initHandler();
        initListeners();
        return rootView;
    }

    protected void initViews(View view) {
        view.findViewById(R.id.back).setOnClickListener(this);
        mobileEt = view.findViewById(R.id.mobile_et);
        clearMobileIv = view.findViewById(R.id.clear_iv);
        passwordEt = view.findViewById(R.id.password_et);
        canSeeIv = view.findViewById(R.id.can_see_iv);
        verifyCodeEt = view.findViewById(R.id.verfity_code_et);
        verifyCodeTv = view.findViewById(R.id.verify_code_tv);
        registerTv = view.findViewById(R.id.register_tv);
        progressBar = view.findViewById(R.id.progress_bar);
        registeringTv = view.findViewById(R.id.registering_tv);
        registerContainer = view.findViewById(R.id.register_container_ll);
        clearVerifyCodeIv = view.findViewById(R.id.clear_verfity_code);
        regTips = view.findViewById(R.id.reg_tips);
        topRly = view.findViewById(R.id.top_rly);
        // The cast requires the top bar's parent to be a LinearLayout; the bar is pushed down by
        // the status bar height so it sits below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topRly.getLayoutParams();
        if (params != null) {
            params.topMargin = OrderFloatWindowView.getStatusBarHeight(getActivity());
            topRly.setLayoutParams(params);
        }
        // Taps on the background area only dismiss the keyboard, through the register_rly branch
        // of onClick.
        view.findViewById(R.id.register_rly).setOnClickListener(this);
    }

    protected void initHandler() {
        fragmentRef = new WeakReference<>(this);
        handler6 = new MyHandler(fragmentRef);
    }

    protected void initListeners() {
        canSeeIv.setOnClickListener(this);
        clearMobileIv.setOnClickListener(this);
        clearVerifyCodeIv.setOnClickListener(this);

        verifyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        };
        registerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRegister();
            }
        };

        // The mobile field is focused first and the keyboard opened so the user can type straight
        // away.
        mobileEt.requestFocus();
        AppHelperUtils.showSoftKeyboard(getActivity());
        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear icon with INVISIBLE here, which keeps its layout
                // space, while losing focus uses GONE.
                if (s.length() == 0) {
                    clearMobileIv.setVisibility(View.INVISIBLE);
                } else {
                    if (!clearMobileIv.isShown()) {
                        clearMobileIv.setVisibility(View.VISIBLE);
                    }
                }
                // Each edit of the number re-checks both buttons, since the verify button depends
                // on a length of exactly 11.
                updateVerifyButton();
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearVerifyCodeIv.setVisibility(View.GONE);
                } else {
                    if (!clearVerifyCodeIv.isShown()) {
                        clearVerifyCodeIv.setVisibility(View.VISIBLE);
                    }
                }

                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The clickable span covers the last 9 characters of the tips text, so the layout string
        // must end with that 9-character link phrase; a text shorter than 9 characters gives a
        // negative start and setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(regTips.getText());
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线，修改字体的颜色
                ds.setColor(Color.parseColor("#fac200"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                NavigationUtils.toWebView(getActivity(), "https://app.example/html/declare-1.html");
            }
        }, regTips.length() - 9, regTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
        // coloured phrase would not open the web page.
        regTips.setMovementMethod(LinkMovementMethod.getInstance());
        regTips.setText(spannableStringBuilder);
        // The clear icon appears only while the field is focused and holds non-blank text, and is
        // removed as soon as focus leaves.
        mobileEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String mobile = mobileEt.getText().toString().trim();
                    if (mobile.length() > 0) {
                        clearMobileIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearMobileIv.setVisibility(View.GONE);
                }
            }
        });
        verifyCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String code = verifyCodeEt.getText().toString().trim();
                    if (code.length() > 0) {
                        clearVerifyCodeIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearVerifyCodeIv.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The check uses the trimmed text and requires exactly 11 characters, so "1380013800" (10
     * digits) keeps the button disabled. Full format validation is deferred to checkPhone when the
     * button is tapped.
     */
    public void updateVerifyButton() {
        String mobile = mobileEt.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            verifyCodeTv.setEnabled(true);
            verifyCodeTv.setOnClickListener(verifyClickListener);
        } else {
            verifyCodeTv.setEnabled(false);
        }

    }

    /**
     * The three non-empty checks are on the mobile field, the password field and the verify
     * button's own label text. An empty SMS code is caught later by startRegister.
     */
    public void updateRegisterButton() {
        String mobile = mobileEt.getText().toString().trim();
        String verifyBtnTv = verifyCodeTv.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verifyBtnTv) && !TextUtils.isEmpty(password)) {
            registerTv.setEnabled(true);
            registerTv.setOnClickListener(registerClickListener);
        } else {
            registerTv.setEnabled(false);
        }

    }

    /**
     * Toggled by the eye icon in onClick, starting hidden.
     */
    boolean passwordVisible = false;

    @Override
    public void onClick(View v) {
        if (v == clearVerifyCodeIv) {
            verifyCodeEt.setText("");
        } else if (v == clearMobileIv) {
            mobileEt.setText("");
        } else if (v == canSeeIv) {
            // Both the input type and the transformation method are switched so the keyboard and
            // the display agree, and the cursor is then put back at the end of the text.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                canSeeIv.setImageResource(R.drawable.p_open_eye);
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEt.setSelection(passwordEt.getText().toString().length());
            } else {
                passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                canSeeIv.setImageResource(R.drawable.p_shutdown_eye);
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEt.setSelection(passwordEt.getText().toString().length());
            }

        } else if (v.getId() == R.id.back) {
            hideKeyboard();
            goToLogin();
        }else if (v.getId() == R.id.register_rly){
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        if (mobileEt.hasFocus()) {
            AppHelperUtils.hideSoftKeyboard(getActivity(), mobileEt);
        }
        if (passwordEt.hasFocus()) {
            AppHelperUtils.hideSoftKeyboard(getActivity(), passwordEt);
        }
        if (verifyCodeEt.hasFocus()) {
            AppHelperUtils.hideSoftKeyboard(getActivity(), verifyCodeEt);
        }
    }

    /**
     * Assumes the host is a LoginActivity and swaps its content to LoginFragment, carrying
     * yyNumber in the new bundle.
     */
    private void goToLogin() {
        Bundle bundle = new Bundle();
        bundle.putLong("key_yy_number", yyNumber);
        ((LoginActivity) getActivity()).contentManager.switchFragment(LoginFragment.class, LoginFragment.class.getSimpleName(), bundle);
    }

    /**
     * The checks run in order (empty, shorter than 6, longer than 20, then ASCII letters and
     * digits only), and the first failure gives its own toast. For example, "abc12" is rejected as
     * too short and "abc_123" fails only the regex. The regex also bounds the length, but the
     * earlier checks give the more specific messages.
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            CommonToast.showText("密码不能为空");
            return false;
        } else if (password.length() < 6) {
            CommonToast.showText("密码不能少于6位");
            return false;
        } else if (password.length() > 20) {
            CommonToast.showText("密码不能大于20位");
            return false;
        } else {
            Pattern pattern = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
            if (!pattern.matcher(password).matches()) {
                CommonToast.showText("不能包含特殊字符符号");
                return false;
            }
            return true;
        }
    }


    /**
     * 开始注册
     */
    private void startRegister() {
        // Phone is checked before password, and && stops at the first failure, so only one toast
        // shows; the empty-code check comes last.
        MLog.info(this, "startRegister");
        String phone = mobileEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String verifyCode = verifyCodeEt.getText().toString().trim();
        if (checkPhone(phone) && checkPassword(password)) {
            if (TextUtils.isEmpty(verifyCode)) {
                CommonToast.showText("验证码不能为空");
            } else {
                //注册按钮不能多次点击
                registerTv.setClickable(false);
                // The SDK receives the value getPasswdSha1 returns rather than the typed password,
                // along with the current time in milliseconds as a decimal string.
                String sha1 = SdkLogin.Holder.getLoginManager().getPasswdSha1(password);
                String timestamp = Long.toString(System.currentTimeMillis());

                SdkLogin.Holder.getLoginManager().register(phone, verifyCode, sha1, timestamp);

            }
        }
    }

    /**
     * Format validation is delegated entirely to StringUtils.isMobileNumber.
     */
    private boolean isPhoneNumber(String mobile) {
        return StringUtils.isMobileNumber(mobile);
    }

    /**
     * Shared by requestVerifyCode and startRegister; it shows a toast and returns false for an
     * empty or badly formatted number.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            CommonToast.showText("手机号码不能为空!");
            return false;
        } else if (!isPhoneNumber(phone)) {
            CommonToast.showText("手机号格式不正确!");
            return false;
        }
        return true;
    }


    /**
     * The null check covers a countdown tick arriving while verifyCodeTv is unset, for example
     * before initViews has run.
     */
    public void setVerifyButtonText(String text, boolean enable) {
        if (verifyCodeTv != null) {
            verifyCodeTv.setText(text);
            verifyCodeTv.setEnabled(enable);
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Only the registration check is sent here; the SMS itself is requested in
        // handleCheckRegister once the reply says the number is free.
        String phone = mobileEt.getText().toString().trim();
        if (checkPhone(phone)) {
            //如果检测出手机没有注册，就发送验证码
            SdkLogin.Holder.getLoginManager().checkMobileRegister(phone);
        }
    }

    /**
     * Removing every pending message and runnable stops the countdown loop, which would otherwise
     * keep rescheduling itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler6 != null) {
            handler6.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Sets loggingIn and shows the loading dialog that dismissLoading later hides in
     * onLoginSucceed.
     */
    private void showLoggingIn() {
        loggingIn = true;
        showLoading("登录中...");
    }

    private void dismissLoading() {
        hideLoading();
    }

    /**
     * Called after the login2 started by handleRegisterResult succeeds. finish() only schedules
     * the close, so getActivity() is still usable for the navigation that follows in the same
     * call. When AuthCore reports the user as authorized, auto-login is turned off again and
     * device info is reported.
     */
    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);

        MLog.info(TAG, "onLoginSucceed, uid = " + uid);
        AccountCenterCore.getInstance().setThirdPartyEnabled(false);
        CouponManager.getInstance().onLoginSucceed();
        dismissLoading();
        if (getActivity() != null) {
            getActivity().finish();
            MLog.debug(TAG, "AuthCore--isNewUser--" + AuthCore.getInstance().isAuthorized());
            if (AuthCore.getInstance().isAuthorized()) {
                AuthCore.getInstance().setAutoLogin(false);
                CouponCore.getInstance().reportDeviceInfo();
            }
            NavigationUtils.toMainActivityNewUser(getActivity(), ((LoginActivity) getActivity()).dataString, true);
        }
    }


    /**
     * Registers four event types with this fragment as owner, each observed on the main thread so
     * the handlers can touch views directly.
     */
    public void subscribeEvents() {
        EventBus.getDefault().register(SendSmsEvent.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SendSmsEvent>() {
                    @Override
                    public void accept(@NonNull SendSmsEvent sendSmsEvent) throws Exception {
                        handleSendSms(sendSmsEvent);
                    }
                });

        EventBus.getDefault().register(RegisterErrorEvent.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterErrorEvent>() {
                    @Override
                    public void accept(@NonNull RegisterErrorEvent registerErrorEvent) throws Exception {
                        handleRegisterError(registerErrorEvent);
                    }
                });


        EventBus.getDefault().register(CheckRegisterEvent.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckRegisterEvent>() {
                    @Override
                    public void accept(@NonNull CheckRegisterEvent checkRegisterEvent) throws Exception {
                        handleCheckRegister(checkRegisterEvent);
                    }
                });

        EventBus.getDefault().register(RegisterResultEvent.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterResultEvent>() {
                    @Override
                    public void accept(@NonNull RegisterResultEvent registerResultEvent) throws Exception {
                        handleRegisterResult(registerResultEvent);
                    }
                });

    }

    /**
     * A resultCode of 0 means the number may register, so an SMS is requested and the verify
     * button stays disabled until handleSendSms decides. Any other code shows a dialog whose OK
     * button goes back to login.
     */
    private void handleCheckRegister(CheckRegisterEvent event) {
        MLog.debug(TAG, "onCheckRegisterEvent currentThread =" + Thread.currentThread().getName() + "   mainthread = " + Looper.getMainLooper().getThread().getName());
        if (event.resultCode == 0) {
            String mobile = mobileEt.getText().toString().trim();
            SdkLogin.Holder.getLoginManager().getServerSendSmsDown(mobile);
            verifyCodeTv.setEnabled(false);
        } else {
            obtainDialogManager().showOkCancelDialog("该手机已被注册，请前往\n登录", "去登录", "取消", new DialogManager.OkCancelDialogListener() {
                @Override
                public void onCancel2() {

                }

                @Override
                public void onOk() {
                    goToLogin();
                }
            });
        }

    }


    /**
     * On success a what-0 message with arg1 60 starts the countdown in MyHandler. On failure the
     * server message is shown and the button is re-enabled so the user can retry.
     */
    private void handleSendSms(SendSmsEvent event) {
        if (event.resultCode == 0) {
            CommonToast.showText("请注意查看短信");
            Message msg = handler6.obtainMessage(0);
            msg.arg1 = 60;
            handler6.sendMessage(msg);
        } else {
            CommonToast.showText(event.message);
            verifyCodeTv.setEnabled(true);
        }
    }

    /**
     * On success the user is flagged as new, auto-login is enabled and the uid is marked as just
     * registered before logging in with the returned account. The password is re-read from the
     * field at this point, so any edit made while waiting changes what login2 receives. On failure
     * the message is toasted and the register button re-enabled.
     */
    private void handleRegisterResult(RegisterResultEvent event) {
        if (event.resultCode == 0) {
            MLog.debug(TAG, "RegisterEvent----" + ("SUCCESS"));
            CommonToast.showText("注册成功");
            CouponCore.getInstance().setNewUser(true);
            AuthCore.getInstance().setAutoLogin(true);
            String password = passwordEt.getText().toString().trim();
            CommonPref.setRegisterJustNow(event.uid,true);
            AuthCore.getInstance().login2(event.account, password, IAuthCore.LoginType.Passport, OnlineState.Online);
            //注册的时候统计数据
            HiidoStatisticCore.getInstance().reportStringValueForUid(event.uid,"0801","0001");
            showLoggingIn();
        } else {
            CommonToast.showText(event.message);
            registerTv.setEnabled(true);
        }
    }

    /**
     * Only non-zero result codes produce a toast; a zero-code error event is ignored.
     */
    private void handleRegisterError(RegisterErrorEvent event) {
        if (event.resultCode != 0) {
            CommonToast.showText(event.message);
        }
    }


}
