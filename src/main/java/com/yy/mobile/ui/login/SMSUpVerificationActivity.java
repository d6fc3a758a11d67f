/*
 * Drives the SMS-up login verification screen: the user sends a prepared text from the bound
 * phone, then asks the auth core to check whether it arrived. onCreate fills in the message
 * content and the destination number from the SMS-up strategy data and opens the phone's SMS
 * composer on request. It also offers the phone-token and hardware-token alternatives only when
 * those strategies exist. Pressing the confirm button calls checkUpSms and starts a Timer-driven
 * "querying" animation on that button, which stopQueryingAnimation ends when the SMS is reported
 * missing or the screen resumes. smsSent decides whether leaving the screen logs out.
 */
package com.yy.mobile.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 短信验证码上行流程
 */
public class SMSUpVerificationActivity extends BaseActivity {
    private static final String TAG = SMSUpVerificationActivity.class.getSimpleName().toString();

	private SimpleTitleBar titleBar;

    // 显示短信内容和号码
	private TextView contentText;
    private TextView sendToText;
    // 短信验证提示
    private TextView hintText;
    // 发送短信
	private TextView sendButton;
    // 确认发送短信
	private TextView confirmButton;

    // 去安全中心验证按钮
	private View goToSecurityCenterView;
    // 硬件令牌验证按钮
    private View hwTokenView;
    // 其他验证方式的标题和开始线条
    private View otherVerificationArea;

    // 短信要发送给谁的号码
	private String sendToNumber;
    // 短信发送内容
	private String sendContent;
	/**
	 * Set only when the user confirms sending; until then, backing out leaves the pending login in
	 * place, and afterwards it logs out if SMS-up is still the current strategy.
	 */
	private boolean smsSent = false;
    private Timer queryTimer;
    private TimerTask queryTask;
    /**
     * Frame counter for the querying animation; it starts at 0 and is pre-incremented, so the
     * frames shown go 1, 2, 0, 1 and so on.
     */
    private int queryStep = 0;
    /**
     * All three frames have the same number of characters, so the button label keeps its length
     * while the dots change.
     */
    private String[] queryingTexts = new String[]{
            "查询中.  ",
            "查询中.. ",
            "查询中..."
    };

    private DialogLinkManager dialogLinkManager;

    public static int sDisplayMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        Logger2.debug(TAG, "onCreate()");

        setContentView(R.layout.layout_sms_send_activity);

        titleBar = (SimpleTitleBar) findViewById(R.id.sms_send_token_title_bar);
        contentText = (TextView) findViewById(R.id.sms_send_content_text);
        sendToText = (TextView) findViewById(R.id.sms_send_to_text);
        hintText = (TextView) findViewById(R.id.sms_send_token_hint_text);
        sendButton = (TextView) findViewById(R.id.sms_send_token_btn);
        confirmButton = (TextView) findViewById(R.id.sms_send_token_confirm);
        goToSecurityCenterView = findViewById(R.id.sms_send_token_go_to_security_center);
        hwTokenView = findViewById(R.id.sms_send_token_go_to_hw_token);
        otherVerificationArea = findViewById(R.id.sms_send_token_other_verification_area);

		titleBar.setTitlte("短信验证");
		titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (smsSent && AuthCoreImpl.getInstance().isCurrentVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
                    AuthCoreImpl.getInstance().logout();
				}
				finish();
			}
		});

		if(AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)){
            DynamicAuth dynamicAuth = AuthCoreImpl.getInstance().getDynamicAuth(DynamicAuth.STRATEGY_SMS_UP);

            // Content and number are both parsed out of the strategy's single data string; without
            // an entry, both fields stay null.
            if (dynamicAuth != null) {
                sendContent = DynamicAuth.getSendContent(dynamicAuth.data);
                contentText.setText(sendContent);
                sendToNumber = DynamicAuth.getSendTo(dynamicAuth.data);
                sendToText.setText(sendToNumber);
            }
        }
        // The SMS-down strategy's data names the phone to send from; without that strategy, the
        // hint keeps its layout text.
        if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
            hintText.setText("为保证正常登录，请使用密保手机"
                    + AuthCoreImpl.getInstance().getDynamicAuth(DynamicAuth.STRATEGY_SMS_DOWN).data + "发短信，然后点“我已发送”按钮");
        }

        if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)) {
            otherVerificationArea.setVisibility(View.VISIBLE);
            goToSecurityCenterView.setVisibility(View.VISIBLE);
            goToSecurityCenterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.debug(TAG, "mGoToSecurityCenter clicked");
                    NavigationUtils.toPhoneTokenAuth(SMSUpVerificationActivity.this);
                }
            });
        }

        // This hardware-token dialog works as on the SMS-down screen: confirming with a network
        // submits the token and broadcasts onShowLoadingProgressbar, and cancelling logs out.
        if (AuthCoreImpl.getInstance().hasVerifyStrategy(DynamicAuth.STRATEGY_HWTOKEN)) {
            otherVerificationArea.setVisibility(View.VISIBLE);
            hwTokenView.setVisibility(View.VISIBLE);
            dialogLinkManager = new DialogLinkManager(this);
            hwTokenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.debug(TAG, "mGoToHWTokenVerification clicked");
                    dialogLinkManager.showCustomDialog(new DynamicTokenLoginDialog("","","",false,false, true, new DynamicTokenLoginDialog.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onTokenConfirmed(String token) {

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

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "mGoToSendSMSBtn clicked");
                // Only hands the number and content to the SMS composer and never sends the
                // message itself, so the user must come back and press the confirm button.
                NavigationUtils.toSmsCompose(sendToNumber, sendContent, SMSUpVerificationActivity.this);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "mConfirmSendBtn clicked");
                if (!checkNetToast()) {
                    return;
                }
                // Set before the check request is made, so backing out afterwards logs out even if
                // no result has arrived yet.
                smsSent = true;
                AuthCoreImpl.getInstance().checkUpSms();
                startQueryingAnimation();
            }
        });
	}

    /**
     * Greys out and disables the button, then uses a Timer with no delay and a 1000 ms period to
     * post a label change to the UI thread each second. Starting with queryStep at 0, the first
     * tick shows the two-dot frame, then the three-dot frame, then the one-dot frame. The button
     * stays disabled until stopQueryingAnimation runs.
     */
    private void startQueryingAnimation() {
        confirmButton.setTextColor(getResources().getColor(
                com.ixnofen.R.color.btn_grey_text_color));
        confirmButton.setBackgroundResource(com.ixnofen.R.drawable.btn_white_press);
        confirmButton.setClickable(false);
        queryStep = 0;
        queryTimer = new Timer();
        queryTask = new TimerTask() {
            @Override
            public void run() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        confirmButton.setText(queryingTexts[++queryStep % 3]);
                    }
                });
            }
        };
        queryTimer.schedule(queryTask, 0, 1000);
    }

    /**
     * onResume calls this on the first display, when queryTimer is still null, so the timer is
     * cancelled only if it exists; the label, colours and clickability are restored every time.
     */
    private void stopQueryingAnimation() {
        if (queryTimer != null) {
            queryTimer.cancel();
        }
        confirmButton.setTextColor(Color.BLACK);
        confirmButton
                .setBackgroundResource(com.ixnofen.R.drawable.btn_white_stroke);
        confirmButton.setText("我已发送");
        confirmButton.setClickable(true);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onSmsUpNotReceived() {
        Logger2.debug(TAG, "onSmsUpNotReceived() called");
        stopQueryingAnimation();
        toast("您的短信还没到达，请稍候重试");
    }

    /**
     * A successful login, by any strategy, closes this screen.
     */
    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        Logger2.debug(TAG, "onLoginSucceed , userId : " + uid);
        finish();
    }

    /**
     * Passes the session-end failure to BaseActivity's shared handler.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginFailSessionEnd(CoreError coreError) {
        onLoginFailSessionEnd2(coreError);
    }

    /**
     * Consumes the back key and applies the same smsSent logout rule as the title bar button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (smsSent && AuthCoreImpl.getInstance().isCurrentVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
                AuthCoreImpl.getInstance().logout();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returning from the SMS composer, or from anywhere else, resumes this screen, and
     * stopQueryingAnimation then cancels any running animation and re-enables the button.
     */
    @Override
    protected void onResume() {
        Logger2.debug(TAG, "onResume()");
        super.onResume();
        stopQueryingAnimation();
    }

	/**
	 * Cancelling the query timer stops further label updates from being posted after the screen is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy()");
		super.onDestroy();
        if (queryTimer != null) {
            queryTimer.cancel();
        }
	}
}
