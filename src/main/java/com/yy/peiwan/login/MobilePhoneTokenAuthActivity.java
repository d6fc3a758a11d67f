/*
 * Runs a security-verification screen where the user types a token and confirms it through
 * AuthCore.sendSmsCode in password mode. AuthCore's enabled login types decide which alternative
 * routes appear: an SMS link, leading to the down-SMS screen when voice is enabled or else to the
 * up-SMS screen when token mode is enabled, and a dialog for a third-party dynamic token. onCreate
 * wires every listener, and outcomes come back as IAuthNotify events on the UI thread: success
 * finishes the screen, and a session end goes to the inherited handler. Leaving by either back
 * control drops a pending password-mode auth from AuthCore's cache.
 */
package com.yy.peiwan.login;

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

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.DynamicAuth;
import com.garvato.core.CoreError;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.util.NavigationUtils;

public class MobilePhoneTokenAuthActivity extends AbstractVerificationActivity {
    /**
     * Assigned in the static initializer at the bottom of the class; it holds the simple class
     * name used by every log line here.
     */
    private static final String TAG;
    private SimpleTitleBar titleBar;
    private TextView errorHintText;
    private EditText tokenEditText;
    private TextView confirmButton;
    /**
     * onCreate makes these visible only when a matching login type is enabled, and it shows the
     * shared area whenever at least one route is set up.
     */
    private View goToSmsView, goToHwTokenView, otherVerificationArea;
    /**
     * Created only when third-party login is enabled, so it can still be null in onDestroy.
     */
    private DialogManager dialogManager;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate()");
        setContentView(R.layout.layout_mobile_phone_auth_activity);
        titleBar = (SimpleTitleBar) findViewById(R.id.mobile_phone_auth_token_title_bar);
        errorHintText = (TextView) findViewById(R.id.mobile_phone_auth_token_error_hint_text);
        confirmButton = (TextView) findViewById(R.id.mobile_phone_auth_token_confirm_btn);
        tokenEditText = (EditText) findViewById(R.id.mobile_phone_auth_token_edit_text);
        goToSmsView = findViewById( R.id.mobile_phone_auth_go_to_sms );
        goToHwTokenView = findViewById( R.id.mobile_phone_auth_go_to_hw_token );
        otherVerificationArea = findViewById( R.id.mobile_phone_auth_other_verification_area );
        // Kept for onTouchEvent, which uses it to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleBar.setTitlte("安全验证");
        titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the hardware back key in onKeyDown: a pending password-mode
                // auth is cleared from AuthCore's cache before the activity finishes.
                if (AuthCore.getInstance().hasAuthType(DynamicAuth.MODE_PASSWORD)) {
                    AuthCore.getInstance().clearCache();
                }

                finish();
            }
        });
        tokenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic clear in onTokenError, so the
                // confirm button's state always follows whether the field holds text.
                updateConfirmButton();
            }
        });

        // Voice takes precedence: when both voice and token are enabled, the SMS link leads to the
        // down-SMS screen. The up-SMS screen is used only when voice is off and token is on, and
        // goToSmsView gets a single listener either way.
        if(AuthCore.getInstance().isLoginTypeEnabled( DynamicAuth.MODE_VOICE )) {
            otherVerificationArea.setVisibility( View.VISIBLE );
            goToSmsView.setVisibility( View.VISIBLE );
            goToSmsView.setOnClickListener( new android.view.View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    MLog.info(TAG, "mGoToSmsVerification clicked toSMSDownVerificationActivity");
                    NavigationUtils.toSmsDownVerification( MobilePhoneTokenAuthActivity.this );
                }
            } );
        } else if (AuthCore.getInstance().isLoginTypeEnabled( DynamicAuth.MODE_TOKEN)){
            otherVerificationArea.setVisibility( View.VISIBLE );
            goToSmsView.setVisibility( View.VISIBLE );
            goToSmsView.setOnClickListener( new android.view.View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    MLog.info(TAG, "mGoToSmsVerification clicked toSMSUpVerificationActivity");
                    NavigationUtils.toSmsUpVerification( MobilePhoneTokenAuthActivity.this
                    );
                }
            } );
        }

        // Checked independently of the SMS branch above, so the SMS link and the hardware-token
        // link can both be visible.
        if(AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_THIRD_PARTY )) {
            //动态口令验证
            otherVerificationArea.setVisibility( View.VISIBLE );
            goToHwTokenView.setVisibility( View.VISIBLE );
            dialogManager = new DialogManager( this );
            goToHwTokenView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(TAG, "mGoToHWTokenVerification clicked");
                    // Opens with empty strings and false. Confirming sends the entered token as a
                    // third-party auth and asks IAuthNotify observers to show a loading indicator;
                    // cancelling clears AuthCore's cache.
                    dialogManager.showDynamicTokenLoginDialog("", "", "", false, new DialogManager.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onTokenConfirm(String token) {
                            // When checkNetwork returns false, nothing is sent and no loading
                            // indicator is requested.
                            if(checkNetwork()) {
                                AuthCore.getInstance().sendSmsCode(DynamicAuth.MODE_THIRD_PARTY, token);
                                NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onShowLoadingProgressbar();
                            }
                        }

                        @Override
                        public void onTokenCancel() {
                            MLog.info(TAG, "cancel onDynamicToken");
                            AuthCore.getInstance().clearCache();
                        }
                    });
                }
            } );
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mConfirmBtn clicked");
                if(checkNetwork()) {
                    // The field text is sent untrimmed as the password-mode code; clicks normally
                    // cannot reach here while the field is empty, because updateConfirmButton
                    // keeps the button unclickable then.
                    AuthCore.getInstance().sendSmsCode(DynamicAuth.MODE_PASSWORD, tokenEditText.getText().toString());
                }
            }
        });
        // Must come after setOnClickListener, because setting a click listener makes a view
        // clickable; the button therefore starts disabled until the first edit calls
        // updateConfirmButton.
        confirmButton.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        MLog.info(TAG, "onDestroy()");
        super.onDestroy();
        // dialogManager exists only when the third-party route was set up, hence the null check;
        // an open dialog is dismissed so it does not outlive the activity.
        if (dialogManager != null && dialogManager.isDialogShowing()) {
            dialogManager.dismissDialog();
        }
    }

    /**
     * Delivered through the notification center on the UI thread; the CoreError goes unchanged to
     * the inherited handleSessionEnd.
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginFailSessionEnd(CoreError e) {
        handleSessionEnd(e);
    }

    private void updateConfirmButton() {
        // Any non-empty text gives black text on the preview selector and enables clicks; empty
        // text reverts to grey text, the white pressed background and no clicks.
        if (tokenEditText.getText().toString().length() > 0) {
            confirmButton.setTextColor(Color.BLACK);
            confirmButton.setBackgroundResource(com.yy.core.R.drawable.bg_preview_btn_selector);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setTextColor(getResources().getColor(com.yy.core.R.color.btn_grey_text_color));
            confirmButton.setBackgroundResource(com.yy.core.R.drawable.btn_white_press);
            confirmButton.setClickable(false);
        }
    }

    /**
     * Any IAuthNotify login-success event closes this screen; the uid is not used.
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long uid) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        switch (keyCode) {
            // Back is always consumed: it repeats the title-bar back logic and returns true, so
            // the superclass never sees it. Other keys fall through to super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                if (AuthCore.getInstance().hasAuthType(DynamicAuth.MODE_PASSWORD)) {
                    AuthCore.getInstance().clearCache();
                }

                finish();
                isHandled = true;
                break;
        }
        if (!isHandled) {
            return super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }

    @Override
    public void onTokenError(CoreError coreError) {
        MLog.info(TAG, "onMobTokenErr() called");
        // Errors that arrive while the activity is not in the foreground are ignored. For code
        // 2119 the hint is shown and the field cleared, which fires afterTextChanged and disables
        // the confirm button; other codes change nothing here.
        if( isActivityInForeground(this)) {
            if (coreError.code == 2119) {
                errorHintText.setVisibility(View.VISIBLE);
                tokenEditText.setText("");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives only touches that no view consumed, so a tap on empty space hides
        // the keyboard of the focused view; the event is still passed to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    static {
        // getSimpleName already returns a String, so toString leaves the value unchanged.
        TAG = MobilePhoneTokenAuthActivity.class.getSimpleName().toString();
    }
}
