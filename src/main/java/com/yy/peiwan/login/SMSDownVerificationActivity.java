/*
 * Runs the screen where the user asks for a login code to be sent to their secure phone and then
 * types it back. Tapping the request button marks a code as requested, disables the button and
 * starts a one-second timer that counts down on the button label. When the countdown ends, or when
 * onSmsCodeDown reports a failure, resetRequestButton restores the button and cancels the timer.
 * The confirm button becomes clickable only once six characters are typed, and it submits the text
 * through AuthCore.sendSmsCode only after a code was requested. AuthCore events arrive on the UI
 * thread through the CoreEvent methods: success closes the screen, and an auth error shows the
 * error hint.
 */
package com.yy.peiwan.login;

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

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.SingleToastUtil;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.DynamicAuth;
import com.garvato.core.CoreError;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.util.NavigationUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SMSDownVerificationActivity extends AbstractVerificationActivity {

  private static final String TAG = SMSDownVerificationActivity.class.getSimpleName().toString();
  private TextView errorHintText;
  private Button reqTokenButton;
  private DialogManager dialogManager;
  private TextView confirmButton;
  private EditText tokenEditText;
  private String securePhone;
  private View securityCenterView;
  private View hwTokenView;
  private View otherVerificationArea;
  private TextView notReceiveHintText;
  private SimpleTitleBar titleBar;
  private Timer countdownTimer;
  private TimerTask countdownTask;
  /**
   * Set to true by the first request tap and never set back in this class. It gates whether the
   * confirm button submits or only shows a toast.
   */
  private boolean tokenRequested;
  /**
   * Holds the seconds still shown on the request button. The timer thread decrements it, and both
   * a new request and resetRequestButton set it back to 60.
   */
  private int countdownSeconds = 60;
  private InputMethodManager inputMethodManager;
  private TextView hintText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MLog.info(TAG, "SMSDownVerificationActivity onCreate");
    setContentView(R.layout.layout_sms_verification_activity);
    titleBar = (SimpleTitleBar) findViewById(R.id.sms_auth_token_title_bar);
    errorHintText = (TextView) findViewById(R.id.sms_auth_token_error_hint_text);
    hintText = (TextView) findViewById(R.id.sms_auth_token_hint);
    confirmButton = (TextView) findViewById(R.id.sms_auth_token_confirm_btn);
    tokenEditText = (EditText) findViewById(R.id.sms_auth_token_edit_text);
    reqTokenButton = (Button) findViewById(R.id.sms_verification_req_token_btn);
    notReceiveHintText = (TextView) findViewById(R.id.sms_auth_token_not_receive_hint_text);
    securityCenterView = findViewById(R.id.sms_auth_token_go_to_security_center);
    hwTokenView = findViewById(R.id.sms_auth_token_go_to_hw_token);
    otherVerificationArea = findViewById(R.id.sms_auth_token_other_verification_area);
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    titleBar.setTitlte("短信验证");
    // Clears the AuthCore cache only when voice auth is present, then closes. onKeyDown does the
    // same for the hardware back key, so both ways out behave alike.
    titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AuthCore.getInstance().hasAuthType(DynamicAuth.MODE_VOICE)) {
          AuthCore.getInstance().clearCache();
        }
        finish();
      }
    });
    // securePhone is filled only when voice mode is enabled; otherwise it keeps its null default
    // when it is joined into the hint below.
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_VOICE)) {
      DynamicAuth smsAuth = AuthCore.getInstance().getDynamicAuth(DynamicAuth.MODE_VOICE);
      securePhone = smsAuth.tipText;
    }
    hintText.setText("为保证正常登录，请使用密保手机" + securePhone + "获取验证码");
    reqTokenButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MLog.info(TAG, "mReqSMSTokenBtn clicked");
        // Nothing changes without network. Resetting to 60 before startCountdown makes every new
        // request count the full minute, and the button stays disabled until resetRequestButton
        // runs.
        if (checkNetwork()) {
          tokenRequested = true;
          countdownSeconds = 60;
          reqTokenButton.setClickable(false);
          reqTokenButton.setBackgroundResource(com.yy.core.R.drawable.btn_white_press);
          AuthCore.getInstance().isLogining();
          startCountdown();
        }
      }
    });
    notReceiveHintText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MLog.info(TAG, "mGoToSendSMS clicked");
        NavigationUtils.toSmsUpVerification(SMSDownVerificationActivity.this);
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
        updateConfirmButtonState();
      }
    });
    // The not-received link opens the upstream screen, which reads token-mode data, so it is shown
    // only in token mode. INVISIBLE keeps its layout space.
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_TOKEN)) {
      notReceiveHintText.setVisibility(View.VISIBLE);
    } else {
      notReceiveHintText.setVisibility(View.INVISIBLE);
    }
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_PASSWORD)) {
      otherVerificationArea.setVisibility(View.VISIBLE);
      securityCenterView.setVisibility(View.VISIBLE);
      securityCenterView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MLog.info(this, "mGoToSecurityCenter clicked");
          NavigationUtils.toMobileTokenAuth(SMSDownVerificationActivity.this);
        }
      });
    }
    // The DialogManager is created only in this branch, so its one user is the listener attached
    // here.
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_THIRD_PARTY)) {
      otherVerificationArea.setVisibility(View.VISIBLE);
      hwTokenView.setVisibility(View.VISIBLE);
      dialogManager = new DialogManager(this);
      hwTokenView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MLog.info(TAG, "mGoToHWTokenVerification clicked");
          // On confirm, the token is sent in third-party mode and the IAuthNotify observer shows a
          // progress bar. On cancel, the AuthCore cache is cleared.
          dialogManager.showDynamicTokenLoginDialog("", "", "", false, new DialogManager.DynamicTokenLoginDialogListener() {
            @Override
            public void onTokenConfirm(String token) {
              if (checkNetwork()) {
                AuthCore.getInstance().sendSmsCode(DynamicAuth.MODE_THIRD_PARTY, token);
                IAuthNotify iAuthNotify = NotificationCenter.INSTANCE.getObserver(IAuthNotify.class);
                iAuthNotify.onShowLoadingProgressbar();
              }
            }

            @Override
            public void onTokenCancel() {
              MLog.info(TAG, "cancel onDynamicToken");
              AuthCore.getInstance().clearCache();
            }
          });
        }
      });
    }
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MLog.info(TAG, "mConfirmBtn clicked");
        if (checkNetwork()) {
          // Blocks submitting until the request button has been used at least once in this
          // activity.
          if (!tokenRequested) {
            SingleToastUtil.showToast(SMSDownVerificationActivity.this, "请先获取验证码");
          } else {
            AuthCore.getInstance().sendSmsCode(DynamicAuth.MODE_VOICE, tokenEditText.getText().toString());
          }
        }
      }
    });
    // Starts disabled; after each edit, the TextWatcher calls updateConfirmButtonState to enable
    // it.
    confirmButton.setClickable(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    errorHintText.setVisibility(View.INVISIBLE);
  }

  private void updateConfirmButtonState() {
    // Only the length is checked, not the content. For example, "12345" leaves the button grey and
    // unclickable, while "123456", or any six characters, enables it.
    if (tokenEditText.getText().toString().length() >= 6) {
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
   * Each call creates a new Timer that ticks at once and then every 1000 ms. A tick posts a label
   * update while the value is above zero, and posts the reset once it reaches zero. Starting from
   * 60, that is 60 label ticks followed by one reset tick.
   */
  private void startCountdown() {
    countdownTimer = new Timer();
    countdownTask = new TimerTask() {
      @Override
      public void run() {
        if (countdownSeconds > 0) {
          // TimerTask runs on the Timer's background thread, so view updates go through the
          // activity handler. The posted runnable reads countdownSeconds when it runs, not when it
          // is posted.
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
              resetRequestButton();
            }
          });
        }
        countdownSeconds--;
      }
    };
    countdownTimer.schedule(countdownTask, 0, 1000);
  }

  @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
  public void onLoginFailSessionEnd(CoreError coreError) {
    handleSessionEnd(coreError);
  }

  /**
   * Shared by the end of the countdown and by a failed send. Cancelling the timer here stops
   * further ticks, so the label is not overwritten after the reset.
   */
  private void resetRequestButton() {
    countdownSeconds = 60;
    reqTokenButton.setClickable(true);
    reqTokenButton.setBackgroundResource(com.yy.core.R.drawable.bg_preview_btn_selector);
    reqTokenButton.setText("获取验证码");
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
  }

  @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
  public void onLoginSucceed(long currUid) {
    finish();
  }

  @Override
  public void onAuthError(CoreError result) {
    MLog.info(TAG, "onSMSTokenErr called");
    if (isActivityInForeground(this)) {
      errorHintText.setVisibility(View.VISIBLE);
      tokenEditText.setText("");
    }
  }

  /**
   * 短信验证码下行回调
   * @param callbackType 0：短信下行验证码成功 1:短信下行验证码失败
   * @param resultCode resultCode,失败时resultCode有效
   * @param resultMessage resultMessage 失败原因
   * @param code 该验证方式详细信息
   */
  @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
  public void onSmsCodeDown(int callbackType, int resultCode, String resultMessage, @Nullable DynamicAuth code, boolean isNewMobile) {
    MLog.info(TAG, "onSmsCodeDown : resultCode : " + callbackType + "errCode : " + resultCode + "errDescription : " + resultMessage + "isNewMobile : " + isNewMobile);
    // Type 0 (success) does nothing, so the countdown keeps running. Type 1 shows a toast and
    // resets the button so the user can request again at once. Any other value is ignored.
    switch (callbackType) {
      case 0:
        break;
      case 1:
        // For this one result code, the toast points to the not-received option instead of showing
        // the code number.
        if (resultCode == 1000061) {
          Toast.makeText(SMSDownVerificationActivity.this, resultMessage + ",或者点击\"收不到验证码？\"", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(SMSDownVerificationActivity.this, resultMessage + " " + resultCode, Toast.LENGTH_SHORT).show();
        }
        resetRequestButton();
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Handles only the back key, the same way as the title-bar back button, and returns true so
    // the default back handling does not also run. Other keys go to super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (AuthCore.getInstance().hasAuthType(DynamicAuth.MODE_VOICE)) {
        AuthCore.getInstance().clearCache();
      }
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onDestroy() {
    MLog.info(TAG, "SMSDownVerificationActivity onDestroy");
    super.onDestroy();
    // Stops the timer so no more ticks post view updates after the activity is gone.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
  }

  //点击空白处隐藏软键盘
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Acts only on ACTION_DOWN and only when a focused view has a window token, then returns
    // super's result so normal touch handling continues.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }

}
