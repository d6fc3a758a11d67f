/*
 * Phone-number plus SMS-code login screen. The user may pick a country zone on the country select
 * screen, which returns result code 345. The request button is enabled only for a number valid for
 * that zone; tapping it builds fullPhoneNum, asks AuthCoreImpl to send the code, and starts a
 * 60-second countdown whose timer ticks post UI updates to the handler. onSmsCodeDown records
 * whether the number is new, and confirm then either verifies the code, whose result arrives as a
 * VerifySmsCodeResultEvent and leads to the set-password screen, or logs in directly, finishing
 * the activity on success. onDestroy cancels the timer and disposes the bus subscriptions.
 */
package com.yy.mobile.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.android.annotation.inject.BusEvent;
import com.yy.android.annotation.inject.auxiliary.RxBusInterface;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.event.VerifySmsCodeResultEvent;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.DynamicAuth;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.statistic.IHiidoStatisticCore;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MobilePhoneNumLoginActivity extends BaseActivity implements RxBusInterface {
    // logtag
    private static final String logTag = "MobilePhoneNumLoginActi";

    // title bar
    private SimpleTitleBar titleBar;

    // country and zone select
    private View zoneSelectView;
    private TextView zoneNumText;

    // token request button
    private Button reqTokenButton;

    // Phone number
    private EditText phoneNumEdit;

    // Token edit
    private EditText tokenEdit;

    // confirm button
    private TextView confirmButton;

    // privacy policy text
    private TextView privacyPolicyText;

    // dialog manager
    private DialogManager dialogManager;

    /**
     * Used by onTouchEvent to hide the soft keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Raw list of Disposable bus subscriptions, disposed and cleared in onDestroy.
     */
    private ArrayList disposables2 = new ArrayList();

    /**
     * Set on the first code request and never cleared; confirm refuses to submit until it is true.
     */
    private boolean tokenRequested;

    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Decremented on the timer thread and read on the main thread by the posted runnables; reset
     * to 60 before each request.
     */
    private int countdownSeconds = 60;
    /**
     * While true, updateReqTokenButton keeps the request button disabled even for a valid number.
     */
    private boolean countingDown = false;

    /**
     * Empty until a country is chosen; both empty and "0086" follow the mainland number rule.
     */
    private String zoneNum = "";
    /**
     * Fixed when the code is requested and reused by confirm and set-password, so editing the
     * number afterward does not change what is verified.
     */
    private String fullPhoneNum = "";

    /**
     * Set from onSmsCodeDown; chooses verifySmsCode over loginByMobileAndSms on confirm.
     */
    private boolean newMobile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(logTag, "onCreate()");

        setContentView(R.layout.layout_mobile_phone_num_login_activity);

        titleBar = findViewById(R.id.mobile_phone_num_login_title_bar);
        zoneSelectView = findViewById(R.id.mobile_phone_num_login_zone_select);
        zoneNumText = findViewById(R.id.mobile_phone_num_login_country_zone_num);
        reqTokenButton = findViewById(R.id.sms_verification_req_token_btn);
        phoneNumEdit = findViewById(R.id.mobile_phone_num_login_number_text);
        tokenEdit = findViewById(R.id.mobile_phone_num_login_token);
        confirmButton = findViewById(R.id.mobile_phone_num_login_confirm_btn);
        privacyPolicyText = findViewById(R.id.mobile_phone_num_login_privacy_policy);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        privacyPolicyText.setText(buildPrivacyPolicySpan());
        // LinkMovementMethod is required for the ClickableSpan in the privacy text to receive
        // taps.
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        titleBar.setTitlte("手机号码登录");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobilePhoneNumLoginActivity.this.finish();
            }
        });

        zoneSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(logTag, "mCountrySelect clicked");
                NavigationUtils.toCountrySelect(MobilePhoneNumLoginActivity.this);
            }
        });

        tokenEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the code length changed, so only the confirm button needs rechecking.
                updateConfirmButton();
            }
        });

        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The number affects both buttons: validity gates the request button and confirm.
                updateReqTokenButton();
                updateConfirmButton();
            }
        });

        reqTokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(logTag, "mReqSMSTokenBtn clicked.");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51406", "0001");
                // Nothing is sent or disabled when checkNetToast reports no network.
                if(checkNetToast()) {
                    tokenRequested = true;
                    countdownSeconds = 60;

                    // For "0086" the bare number is sent; any other zone is prefixed, e.g. zone
                    // "001" with "5551234" gives "0015551234". An empty zone also yields the bare
                    // number, since "" is prepended.
                    if (zoneNum.equals("0086")) {
                        fullPhoneNum = phoneNumEdit.getText().toString();
                    } else {
                        fullPhoneNum = zoneNum + phoneNumEdit.getText().toString();
                    }

                    // Disabled before the request so a double tap cannot send twice; the countdown
                    // keeps it disabled until reset.
                    reqTokenButton.setClickable(false);
                    reqTokenButton.setEnabled(false);

                    AuthCoreImpl.getInstance().requestServerSendSmsDown(fullPhoneNum);

                    startCountdown();
                }
            }
        });

        // Starts disabled until a number passes the zone rule.
        reqTokenButton.setClickable(false);
        reqTokenButton.setEnabled(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(logTag, "mConfirmBtn clicked.");
                if (checkNetToast()) {
                    if (!tokenRequested) {
                        ToastHelper.showToast(MobilePhoneNumLoginActivity.this, "请先获取验证码");
                    } else {
                        // New numbers are only verified here, and the result comes back through
                        // onVerifySmsCode; known numbers log in directly and finish through
                        // onLoginSucceed.
                        if (newMobile) {
                            AuthCoreImpl.getInstance().verifySmsCode(fullPhoneNum, tokenEdit.getText().toString());
                        } else {
                            AuthCoreImpl.getInstance().loginByMobileAndSms(fullPhoneNum, tokenEdit.getText().toString());
                        }
                    }
                }
            }
        });

        // Subscribes this activity for VerifySmsCodeResultEvent; delivery goes through
        // onEventHandle.
        disposables2.add(EventBus.getDefault().subscribe(VerifySmsCodeResultEvent.class, this, true));
    }

    @Override
    protected void onResume() {
        Logger2.info(logTag, "onResume()");
        super.onResume();

        // Refreshes both buttons after returning from country selection, because onActivityResult
        // runs before onResume and may have changed zoneNum.
        updateConfirmButton();
        updateReqTokenButton();
    }

    private void updateReqTokenButton() {
        String phoneNum = phoneNumEdit.getText().toString();

        // Zone rule: empty or "0086" needs 11 characters starting with "1"; any other zone accepts
        // any non-empty number. For example, zone "0086" with "12345" stays disabled, while zone
        // "001" with "12345" is enabled.
        boolean isOutsideMainCountry = !zoneNum.equals("") && !zoneNum.equals("0086");
        boolean isInsideMainCountry = (zoneNum.equals("") || zoneNum.equals("0086")) && phoneNum.startsWith("1") && phoneNum.length() == 11;

        // The length check matters for non-mainland zones, whose rule alone would accept an empty
        // number.
        if (phoneNum.length() > 0 && (!countingDown) && (isOutsideMainCountry || isInsideMainCountry)) {
            reqTokenButton.setEnabled(true);
            reqTokenButton.setClickable(true);
        } else {
            reqTokenButton.setEnabled(false);
            reqTokenButton.setClickable(false);
        }
    }

    private void updateConfirmButton() {
        String phoneNum = phoneNumEdit.getText().toString();

        boolean isOutsideMainCountry = !zoneNum.equals("") && !zoneNum.equals("0086");
        boolean isInsideMainCountry = (zoneNum.equals("") || zoneNum.equals("0086")) && phoneNum.startsWith("1") && phoneNum.length() == 11;

        // Confirm needs exactly 6 code characters plus a number valid for the zone; the background
        // drawable is swapped to match the enabled state.
        if (tokenEdit.getText().toString().length() == 6 && (isOutsideMainCountry || isInsideMainCountry)) {
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.m_btn_dis_corner);
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginFailSessionEnd(CoreError err) {
        // Forwards to onLoginFailSessionEnd2.
        onLoginFailSessionEnd2(err);
    }

    /**
     * Creates a new Timer per request with delay 0 and period 1000 ms, so the first tick runs at
     * once; the tick that sees 0 posts resetCountdown.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        countingDown = true;

        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks with 60 down to 1 post a "重新发送N" label update; the tick that sees 0 posts
                // the reset instead.
                if (countdownSeconds > 0) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            reqTokenButton.setText("重新发送" + countdownSeconds);
                        }
                    });
                } else {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resetCountdown();
                        }
                    });
                }

                // Decremented on the timer thread after posting, so the posted runnable reads the
                // value at the moment it runs.
                countdownSeconds--;
            }
        };

        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Called when the countdown ends and when sending fails: restores 60, re-enables the button
     * without rechecking the number, and cancels the timer so no further ticks post.
     */
    private void resetCountdown() {
        countdownSeconds = 60;
        countingDown = false;
        reqTokenButton.setClickable(true);
        reqTokenButton.setEnabled(true);
        reqTokenButton.setText("重新发送验证码");

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onSmsCodeDown(int resultCode, int errCode, String errDescription, @Nullable DynamicAuth auth, boolean isNewMobile) {
        Logger2.info(logTag, "onSmsCodeDown : resultCode : " + resultCode + "errCode : " + errCode + "errDescription : " + errDescription + "isNewMobile : " + isNewMobile);

        // Stored before the result check, so it is updated even when sending fails.
        newMobile = isNewMobile;

        // result code 1 means sending the sms code failed
        if (resultCode == 1) {
            // Shows the server's description and code, and resets the countdown so the user can
            // request again at once.
            Toast.makeText(this, errDescription + " " + errCode, Toast.LENGTH_SHORT).show();
            resetCountdown();
        }
    }

    @BusEvent
    public void onVerifySmsCode(VerifySmsCodeResultEvent event) {
        Logger2.info(logTag, "onVerifySmsCode : success : " + event.success + "errCode : " + event.errCode + "description : " + event.description);

        if (event.success) {
            // Hands the same number and code that were just verified to the set-password screen.
            NavigationUtils.toSetPassword(fullPhoneNum, tokenEdit.getText().toString(), this);
        } else {
            toast(event.description);
        }
    }

    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long yyUid) {
        super.onLoginSucceed(yyUid);
        // Closes the screen after the base class handles the successful login.
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger2.info(logTag, "onDestroy()");
        super.onDestroy();

        // Stops the ticks so nothing more is posted after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        if (dialogManager != null) {
            if (dialogManager.isDialogShowing()) {
                dialogManager.dismissDialog();

            }
        }

        if (disposables2 != null) {
            // Each subscription is disposed only if still live, then the list is emptied.
            for (int i = 0; i < disposables2.size(); i++) {
                Disposable disposable = (Disposable) disposables2.get(i);
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            disposables2.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 345 is the result code of the country selection page
        if (resultCode == 345) {
            // Expects data carrying a "country_info" extra whenever the result code is 345.
            CountryHelper.CountryInfo countryInfo = (CountryHelper.CountryInfo) data.getSerializableExtra("country_info");
            zoneNumText.setText(countryInfo.name + countryInfo.number);
            // Every "+" becomes "00", e.g. "+852" becomes "00852", the form used by the zone rule
            // and the number prefix.
            zoneNum = countryInfo.number.replace("+", "00");

            Logger2.info(logTag, "mZoneNum : " + zoneNum);

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SpannableString buildPrivacyPolicySpan() {
        SpannableString ss = new SpannableString(getString(R.string.phone_num_login_text_hint));

        // The clickable, colored and non-underlined spans all cover offsets 41 to 53 (end
        // exclusive) of the hint string, so changing that string means updating these offsets.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51406", "0002");
                NavigationUtils.toPolicy(MobilePhoneNumLoginActivity.this);
            }
        }, 41, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), 41, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Keeps the link colored while turning off the underline.
        ss.setSpan(new NoUnderlineSpan(), 41, 53, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here; on touch down the keyboard is hidden if a
        // focused view holds a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draws its range in the link color with the underline turned off.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#42a4ff"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Bus entry point for RxBusInterface; only VerifySmsCodeResultEvent is handled and all other
     * events are ignored.
     */
    public void onEventHandle(Object event) {
        if (event instanceof VerifySmsCodeResultEvent) {
            onVerifySmsCode((VerifySmsCodeResultEvent) event);
        }
    }
}
