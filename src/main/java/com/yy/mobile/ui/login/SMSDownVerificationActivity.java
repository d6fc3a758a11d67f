/*
 * Drives the SMS-down login verification screen: the user asks the auth core to text a code to the
 * bound phone, types the code, and submits it to finish the pending login. onCreate wires every
 * view and checks which verification strategies the auth core offers, showing the SMS-up,
 * phone-token and hardware-token alternatives only when that strategy exists. Requesting a code
 * disables the request button and starts a once-per-second Timer whose ticks are posted to the UI
 * thread. resetCountdown re-enables the button and cancels the timer, either when the count runs
 * out or when the send fails. Results from the auth core arrive through the @CoreEvent methods,
 * which close the screen on success or show the error.
 */
package com.yy.mobile.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastHelper;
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

import java.util.Timer;
import java.util.TimerTask;

public class SMSDownVerificationActivity extends BaseActivity{
    private static final String TAG = SMSDownVerificationActivity.class.getSimpleName().toString();

	// App title
	private SimpleTitleBar titleBar;

	// 错误提示
	private TextView errorHintText;
	// 手机号提示
	private TextView hintText;
    // 确定短信验证码
    private TextView confirmButton;
    // 短信验证码输入框
    private EditText tokenEditText;
    // 短信验证码清空按钮
    private CircleImageView clearButton;
    // 获取短信验证码
    private Button reqTokenButton;
    // 收不到验证码
    private TextView notReceiveHintText;
    // 去安全中心验证按钮
    private View goToSecurityCenterView;
    // 硬件令牌验证按钮
    private View hwTokenView;

    // 其他验证方式的标题和开始线条
    private View otherVerificationArea;

	// 是否请求过验证码
	private boolean codeRequested;
	
	// 用于显示密保手机号
	private String mobileNumber;

    // 倒计时
    private static final int COUNTDOWN = 60;
    /**
     * Seconds left before the request button can be used again; the timer thread counts it down,
     * and each request and each resetCountdown set it back to COUNTDOWN.
     */
    private int countdownSeconds = COUNTDOWN;

    /**
     * A new Timer is created for each code request, and only one runs at a time because the
     * request button stays unclickable until resetCountdown cancels it.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;


    private InputMethodManager inputMethodManager;

    private DialogLinkManager dialogLinkManager;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.debug(TAG, "SMSDownVerificationActivity onCreate");

        setContentView(R.layout.layout_sms_verification_activity);

        titleBar = (SimpleTitleBar) findViewById(R.id.sms_auth_token_title_bar);
        errorHintText = (TextView) findViewById(R.id.sms_auth_token_error_hint_text);
        hintText = (TextView) findViewById(R.id.sms_auth_token_hint);
        confirmButton = (TextView) findViewById(R.id.sms_auth_token_confirm_btn);
        tokenEditText = (EditText) findViewById(R.id.sms_auth_token_edit_text);
        clearButton = (CircleImageView) findViewById(R.id.sms_auth_token_clear_btn);
        reqTokenButton = (Button) findViewById(R.id.sms_verification_req_token_btn);
        notReceiveHintText = (TextView) findViewById(R.id.sms_auth_token_not_receive_hint_text);
        goToSecurityCenterView = findViewById(R.id.sms_auth_token_go_to_security_center);
        hwTokenView = findViewById(R.id.sms_auth_token_go_to_hw_token);
        otherVerificationArea = findViewById(R.id.sms_auth_token_other_verification_area);

        inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);

		// 初始化标题
		titleBar.setTitlte("短信验证");
		// Leaving by the title bar's back button abandons the pending login only while SMS-down is
		// still the current verify strategy, so the login survives if another method has been
		// chosen; onKeyDown applies the same rule to the hardware back key.
		titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (AuthCoreImpl.getInstance().isCurrentVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
                    AuthCoreImpl.getInstance().logout();
                }
                finish();
			}
		});

		// The strategy's data string is put into the hint that tells the user which phone to use.
		if(AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)){
            mobileNumber = AuthCoreImpl.getInstance().getDynamicAuth(DynamicAuth.STRATEGY_SMS_DOWN).data;
        }
        hintText.setText("为保证正常登录，请使用密保手机" + mobileNumber + "获取验证码");

		reqTokenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Logger2.debug(TAG, "mReqSMSTokenBtn clicked");
				// When checkNetToast returns false the click does nothing, so no countdown starts
				// and codeRequested stays as it was.
				if (checkNetToast()) {
					codeRequested = true;

					// 倒计时60s
                    countdownSeconds = COUNTDOWN;
					// The button is disabled before the request so repeated taps cannot start a
					// second Timer; only resetCountdown makes it clickable again.
					reqTokenButton.setClickable(false);
					reqTokenButton.setBackgroundResource(com.ixnofen.R.drawable.btn_white_press);

                    AuthCoreImpl.getInstance().requestSmsDown();

                    // The countdown starts right after the request, without waiting for a reply;
                    // if the reply reports failure, onSmsCodeDown stops it through resetCountdown.
                    startCountdown();
				}
			}
		});

        // The "didn't receive the code" link opens the SMS-up screen, so it is shown only when
        // that strategy exists; INVISIBLE keeps its space in the layout.
        if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
            notReceiveHintText.setVisibility(View.VISIBLE);
        } else {
            notReceiveHintText.setVisibility(View.INVISIBLE);
        }
		notReceiveHintText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Logger2.debug(TAG, "mGoToSendSMS clicked");
                NavigationUtils.toSmsUpVerification(SMSDownVerificationActivity.this);
			}
		});

		tokenEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Both buttons are re-evaluated after every edit, including the clear button's
			// setText("") and the input reset in onSMSTokenErr.
			@Override
			public void afterTextChanged(Editable s) {
                updateConfirmButton();
                updateClearButton();
			}
		});

		clearButton.setVisibility(View.INVISIBLE);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                tokenEditText.setText("");
			}
		});

		// Android makes a view clickable when a click listener is set, which is why the confirm
		// button is set unclickable again at the end of onCreate, after this listener;
		// updateConfirmButton enables it once six characters are typed.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Logger2.debug(TAG, "mConfirmBtn clicked");
				if (!checkNetToast()) {
					return;
				}
				// 验证码验证
				if (!codeRequested) {	// 如果没有请求过验证码则提示
                    ToastHelper.showToast(SMSDownVerificationActivity.this, "请先获取验证码");
				} else {
					// Submits the typed text under the SMS-down strategy; the outcome arrives
					// later through the @CoreEvent methods below, not as a return value.
					AuthCoreImpl.getInstance().loginWithVerify(DynamicAuth.STRATEGY_SMS_DOWN, tokenEditText.getText().toString());
				}
			}
		});

        // Either alternative strategy on its own is enough to reveal the shared "other
        // verification" heading area.
        if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)) {
            otherVerificationArea.setVisibility(View.VISIBLE);
            goToSecurityCenterView.setVisibility(View.VISIBLE);
            goToSecurityCenterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.debug(this, "mGoToSecurityCenter clicked");
                    NavigationUtils.toPhoneTokenAuth(SMSDownVerificationActivity.this);
                }
            });
        }

		if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_HWTOKEN)) {
            otherVerificationArea.setVisibility(View.VISIBLE);
            hwTokenView.setVisibility(View.VISIBLE);
            // The dialog manager is created only when the hardware-token strategy exists, and only
            // this listener uses it.
            dialogLinkManager = new DialogLinkManager(this);
			hwTokenView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    Logger2.debug(TAG, "mGoToHWTokenVerification clicked");
                    dialogLinkManager.showCustomDialog(new DynamicTokenLoginDialog("","","",false,false, true, new DynamicTokenLoginDialog.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onTokenConfirmed(String token) {

                            // With a network, the confirmed token is submitted under the
                            // hardware-token strategy and onShowLoadingProgressbar is broadcast to
                            // IAuthClient listeners; without one nothing is sent. Cancelling the
                            // dialog logs out, abandoning the pending login.
                            if (checkNetToast()) {
                                AuthCoreImpl.getInstance().loginWithVerify(DynamicAuth.STRATEGY_HWTOKEN, token);
                                CoreManager.notifyClients(IAuthClient.class,
                                        "onShowLoadingProgressbar");
                            }

                        }
                        @Override
                        public void onCancel() {
                            Logger2.debug("BaseActivity", "cancel onDynamicToken");
                            AuthCoreImpl.getInstance().logout();
                        }
                    }));
				}
			});
		}

        // 初始化时还没有输入验证码，设置为不可点击
        confirmButton.setClickable(false);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen hides an earlier wrong-code message; onSMSTokenErr shows it
        // again only while the screen is resumed.
        errorHintText.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新确定短信验证码按钮的颜色和可点击性
     */
    private void updateConfirmButton() {
        // Only the length is checked, not whether the input is digits: "12345" leaves the button
        // grey and unclickable, while "123456" or anything longer enables it.
        if (tokenEditText.getText().toString().length() >= 6) {
            confirmButton.setTextColor(Color.BLACK);
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setTextColor(getResources().getColor(
                    com.ixnofen.R.color.btn_grey_text_color));
            confirmButton.setBackgroundResource(com.ixnofen.R.drawable.btn_white_press);
            confirmButton.setClickable(false);
        }
    }

    /**
     * 更新短信验证码清空按钮显隐
     */
    private void updateClearButton() {
        if (tokenEditText.getText().toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Timer calls run() on its own thread with no initial delay and a 1000 ms period, so every UI
     * change is posted to the activity's handler. Each tick with seconds left shows the resend
     * label plus the count. The tick that finds 0 posts resetCountdown, which cancels the timer
     * and restores COUNTDOWN, so a start from 60 takes 61 ticks, about a minute.
     */
    private void startCountdown() {
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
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
                countdownSeconds--;
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Passes the session-end failure to BaseActivity's shared handler.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginFailSessionEnd(CoreError coreError) {
        onLoginFailSessionEnd2(coreError);
    }

    /**
     * 停止倒计时，恢复到点击获取验证码之前的状态
     */
    private void resetCountdown() {
        // Also called from onSmsCodeDown when the send fails, so the user can request a new code
        // at once instead of waiting for the count to end; the null check covers a call made
        // before any Timer exists.
        countdownSeconds = COUNTDOWN;
        reqTokenButton.setClickable(true);
        reqTokenButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
        reqTokenButton.setText("获取验证码");
        if(countdownTimer!=null){
            countdownTimer.cancel();
        }
    }

    /**
     * A successful login, by any of the strategies offered here, closes this screen.
     */
    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        finish();
    }

	/**
	 * On a wrong code this shows the error hint and empties the input, and through the text
	 * watcher that greys out the confirm button again; if the screen is not resumed, the event is
	 * ignored.
	 */
	@Override
	public void onSMSTokenErr(CoreError error) {
        Logger2.debug(TAG, "onSMSTokenErr called");
		if (isResumedActivity(this)) {
			errorHintText.setVisibility(View.VISIBLE);
            tokenEditText.setText("");
		}
	}

    /**
     * Only result code 1 is handled, and it is treated as a failure. The toast shows the server
     * message, pointing to the "didn't receive the code?" link for one specific error code and
     * appending the error code otherwise, and then the countdown resets. Any other result code
     * leaves the countdown running.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onSmsCodeDown(int code, int errorCode, String errorMsg, @Nullable DynamicAuth strategy, boolean isNewMobile) {

        Logger2.debug(TAG, "onSmsCodeDown : resultCode : " + code
                + "errCode : " + errorCode
                + "errDescription : " + errorMsg
                + "isNewMobile : " + isNewMobile);
        if (code == 1) {
            String error = "";
            if (errorCode == 1000061) {
                error = errorMsg + ",或者点击\"收不到验证码？\"";
            } else {
                error = errorMsg + " " + errorCode;
            }
            Toast.makeText(SMSDownVerificationActivity.this, error, Toast.LENGTH_SHORT).show();

            resetCountdown();
        }
    }

    /**
     * Consumes the back key so the default back handling never runs; it uses the same logout rule
     * as the title bar button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AuthCoreImpl.getInstance().isCurrentVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
                AuthCoreImpl.getInstance().logout();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	/**
	 * Cancelling the timer stops further ticks from posting UI updates to a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
        Logger2.debug(TAG, "SMSDownVerificationActivity onDestroy");
		super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
	}

    /**
     * A touch-down that reaches the activity, not taken by a child view, hides the soft keyboard
     * from the focused view's window.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}
