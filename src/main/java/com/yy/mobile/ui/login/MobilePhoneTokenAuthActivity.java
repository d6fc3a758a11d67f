/*
 * Drives the login step where the user types a mobile-token verification code. onCreate wires up
 * the input, the confirm button and links to the other strategies that AuthCoreImpl reports as
 * available. The confirm button stays unclickable until the input holds text. Submitting passes
 * the code to AuthCoreImpl.loginWithVerify, and the result comes back through IAuthClient core
 * events: onLoginSucceed closes the screen, and onMobTokenErr shows the error hint and clears the
 * input. Leaving through the title-bar back button or the Back key first logs out, but only while
 * mobile token is still the current strategy.
 */
package com.yy.mobile.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DynamicTokenLoginDialog;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.DynamicAuth;
import com.garvato.core.auth.IAuthClient;

public class MobilePhoneTokenAuthActivity extends BaseActivity {

    private static final String tag = MobilePhoneTokenAuthActivity.class.getSimpleName().toString();

    private SimpleTitleBar titleBar;
    private TextView errorHintText;
    private TextView confirmButton;
    private EditText verificationCodeInput;
    private View goToSmsView;
    private View goToHwTokenView;
    private View otherVerificationArea;

    /** 硬件令牌验证使用的弹出dialog */
    private DialogLinkManager dialogLinkManager3;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.info(tag, "onCreate()");

        setContentView(R.layout.layout_mobile_phone_auth_activity);

        this.titleBar = (SimpleTitleBar) findViewById(R.id.mobile_phone_auth_token_title_bar);
        this.errorHintText = (TextView) findViewById(R.id.mobile_phone_auth_token_error_hint_text);
        this.confirmButton = (TextView) findViewById(R.id.mobile_phone_auth_token_confirm_btn);
        this.verificationCodeInput = (EditText) findViewById(R.id.mobile_phone_auth_token_edit_text);

        this.goToSmsView = findViewById(R.id.mobile_phone_auth_go_to_sms);
        this.goToHwTokenView = findViewById(R.id.mobile_phone_auth_go_to_hw_token);
        this.otherVerificationArea = findViewById(R.id.mobile_phone_auth_other_verification_area);

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // init title bar
        titleBar.setTitlte("安全验证");
        // Logs out only while the mobile-token strategy is current, so backing out abandons the
        // pending verification. onKeyDown repeats the same steps for the hardware Back key.
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthCoreImpl.getInstance().isCurrentVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)) {
                    AuthCoreImpl.getInstance().logout();
                }
                MobilePhoneTokenAuthActivity.this.finish();
            }
        });

        // init other verification
        verificationCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the programmatic setText("") in onMobTokenErr, so
                // clearing the field also disables confirm.
                updateConfirmButton();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        });

        // Downlink SMS wins over uplink when both are offered; the else-if gives goToSmsView a
        // single listener. The shared area is made visible only here and in the hardware-token
        // block, so with no alternative strategy it keeps its layout visibility.
        if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
            otherVerificationArea.setVisibility(View.VISIBLE);
            goToSmsView.setVisibility(View.VISIBLE);
            goToSmsView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info(tag, "mGoToSmsVerification clicked " + "toSMSDownVerificationActivity");
                    NavigationUtils.toSmsDownVerification(MobilePhoneTokenAuthActivity.this);
                }
            });
        } else if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
            otherVerificationArea.setVisibility(View.VISIBLE);
            goToSmsView.setVisibility(View.VISIBLE);
            goToSmsView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info(tag, "mGoToSmsVerification clicked " + "toSMSUpVerificationActivity");
                    NavigationUtils.toSmsUpVerification(MobilePhoneTokenAuthActivity.this);
                }
            });
        }

        // The dialog manager is created only when hardware tokens are offered, which is why
        // onDestroy null-checks it before dismissing.
        if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_HWTOKEN)) {
            otherVerificationArea.setVisibility(View.VISIBLE);
            goToHwTokenView.setVisibility(View.VISIBLE);
            //use by hw token
            dialogLinkManager3 = new DialogLinkManager(this);
            goToHwTokenView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info(tag, "mGoToHWTokenVerification clicked");
                    dialogLinkManager3.showCustomDialog(new DynamicTokenLoginDialog(
                            "",
                            "",
                            "",
                            false, false, true,
                            new DynamicTokenLoginDialog.DynamicTokenLoginDialogListener() {
                                @Override
                                public void onTokenConfirmed(String token) {
                                    // Login is attempted only when checkNetToast returns true. The
                                    // loading notification goes to every registered IAuthClient
                                    // after the request is issued.
                                    if (checkNetToast()) {
                                        AuthCoreImpl.getInstance().loginWithVerify(DynamicAuth.STRATEGY_HWTOKEN, token);
                                        CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    Logger2.info("BaseActivity", "cancel onDynamicToken");
                                    // Dismissing the token dialog ends the pending login through
                                    // AuthCoreImpl, even though this screen stays open.
                                    AuthCoreImpl.getInstance().logout();
                                }
                            }));

                }
            });
        }

        // init confirm button
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(tag, "mConfirmBtn clicked");
                if (checkNetToast()) {
                    // Sends the raw input text, untrimmed. The listener can only fire once
                    // updateConfirmButton has made the view clickable.
                    AuthCoreImpl.getInstance().loginWithVerify(DynamicAuth.STRATEGY_MOBTOKEN, verificationCodeInput.getText().toString());
                }
            }
        });
        // Must follow setOnClickListener, which marks a view clickable. Reversing the order would
        // let an empty code be submitted before any text is typed.
        confirmButton.setClickable(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Logger2.info(tag, "onDestroy()");
        super.onDestroy();

        // dialogLinkManager3 is null when the hardware-token strategy was absent at creation.
        if(dialogLinkManager3 != null){
            if (dialogLinkManager3.isDialogShowing()) {
                dialogLinkManager3.dismissDialog();
            }
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginFailSessionEnd(CoreError code) {
        onLoginFailSessionEnd2(code);
    }

    private void updateConfirmButton() {
        // Example: typing one digit gives length 1, so the button turns black, uses the preview
        // selector and becomes clickable. Deleting back to length 0 restores the grey text, the
        // white background and the unclickable state.
        if (verificationCodeInput.getText().toString().length() > 0) {
            confirmButton.setTextColor(Color.BLACK);
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
            confirmButton.setClickable(true);

        } else {
            confirmButton.setTextColor(this.getResources().getColor(com.ixnofen.R.color.btn_grey_text_color));
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.btn_white_press);
            confirmButton.setClickable(false);
        }
    }

    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        // Closes this screen after the base class has handled the successful login.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the default handling does not also run; any other key
        // falls through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AuthCoreImpl.getInstance().isCurrentVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)) {
                AuthCoreImpl.getInstance().logout();
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMobTokenErr(CoreError coreError) {
        Logger2.info(tag, "onMobTokenErr() called");

        // Ignored unless this activity is the resumed one, so an error arriving while another
        // screen is in front leaves this one unchanged. Clearing the input fires the TextWatcher,
        // which disables confirm until a new code is typed.
        if (isResumedActivity(this)) {
            if (coreError.code == 2119) {// MobilePhoneToken Error
                errorHintText.setVisibility(View.VISIBLE);
                verificationCodeInput.setText("");
            }
        }

    }

    /**
     * Hiding the keyboard method when touching the screen
     */
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping blank
        // space hides the keyboard. The window-token check skips a focused view that is not
        // attached to a window.
        if(event.getAction()== MotionEvent.ACTION_DOWN && getCurrentFocus() != null)
        {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
