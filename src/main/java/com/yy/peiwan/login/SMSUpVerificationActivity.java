/*
 * Runs the screen where the user sends a text message from the secure phone and then confirms it
 * was sent. The message body and destination number are parsed from the token-mode tipText, and
 * the send button hands both to NavigationUtils.sendSms. Tapping the confirm button sets smsSent,
 * calls AuthCore.isSmsPending and starts a one-second loading animation on that button.
 * stopLoadingAnimation restores the button on every onResume and when onSmsUpNotReceived arrives.
 * smsSent decides whether leaving the screen clears the AuthCore cache.
 */
package com.yy.peiwan.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发短信获取验证码
 */
public class SMSUpVerificationActivity extends AbstractVerificationActivity {

  private static final String TAG = SMSUpVerificationActivity.class.getSimpleName().toString();
  private TextView contentText;
  private TextView toText;
  private TextView tokenHintText;
  private TextView sendSmsButton;
  private DialogManager dialogManager;
  private View securityCenterView;
  private View hwTokenView;
  private View otherVerificationArea;
  public static int sendMode = 1;
  private TextView confirmButton;
  private SimpleTitleBar titleBar;
  private String smsContent;
  private String sendToNumber;
  private Timer loadingTimer;
  private TimerTask loadingTask;
  /**
   * Set to true only by a successful confirm tap. The two back routes clear the cache only after
   * that.
   */
  private boolean smsSent = false;
  private int loadingIndex = 0;
  /**
   * The three frames of the animation; startLoadingAnimation cycles through them by index modulo
   * 3.
   */
  private String[] loadingTexts = new String[]{"查询中.  ", "查询中.. ", "查询中..."};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MLog.info(TAG, "onCreate()");
    setContentView(R.layout.layout_sms_send_activity);
    titleBar = (SimpleTitleBar) findViewById(R.id.sms_send_token_title_bar);
    contentText = (TextView) findViewById(R.id.sms_send_content_text);
    toText = (TextView) findViewById(R.id.sms_send_to_text);
    tokenHintText = (TextView) findViewById(R.id.sms_send_token_hint_text);
    sendSmsButton = (TextView) findViewById(R.id.sms_send_token_btn);
    confirmButton = (TextView) findViewById(R.id.sms_send_token_confirm);
    securityCenterView = findViewById(R.id.sms_send_token_go_to_security_center);
    hwTokenView = findViewById(R.id.sms_send_token_go_to_hw_token);
    otherVerificationArea = findViewById(R.id.sms_send_token_other_verification_area);
    titleBar.setTitlte("短信验证");
    titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cache is cleared only if the user claimed to have sent the message and token auth is
        // present; otherwise the screen just closes.
        if (smsSent && AuthCore.getInstance().hasAuthType(DynamicAuth.MODE_TOKEN)) {
          AuthCore.getInstance().clearCache();
        }
        finish();
      }
    });
    // Both values come from the same tipText. If the token auth is null, smsContent and
    // sendToNumber stay null and are passed to sendSms that way.
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_TOKEN)) {
      DynamicAuth tokenAuth = AuthCore.getInstance().getDynamicAuth(DynamicAuth.MODE_TOKEN);
      if (tokenAuth != null) {
        String content = DynamicAuth.parseCode(tokenAuth.tipText);
        smsContent = content;
        contentText.setText(content);
        String number = DynamicAuth.parseGateway(tokenAuth.tipText);
        sendToNumber = number;
        toText.setText(number);
      }
    }
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_VOICE)) {
      tokenHintText.setText("为保证正常登录，请使用密保手机" + AuthCore.getInstance().getDynamicAuth(DynamicAuth.MODE_VOICE).tipText + "发短信，然后点“我已发送”按钮");
    }
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_PASSWORD)) {
      otherVerificationArea.setVisibility(View.VISIBLE);
      securityCenterView.setVisibility(View.VISIBLE);
      securityCenterView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MLog.info(TAG, "mGoToSecurityCenter clicked");
          NavigationUtils.toMobileTokenAuth(SMSUpVerificationActivity.this);
        }
      });
    }
    if (AuthCore.getInstance().isLoginTypeEnabled(DynamicAuth.MODE_THIRD_PARTY)) {
      otherVerificationArea.setVisibility(View.VISIBLE);
      hwTokenView.setVisibility(View.VISIBLE);
      dialogManager = new DialogManager(this);
      hwTokenView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MLog.info(TAG, "mGoToHWTokenVerification clicked");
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
    sendSmsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MLog.info(TAG, "mGoToSendSMSBtn clicked");
        // Hands the parsed number and body to NavigationUtils.sendSms; nothing else in this class
        // reads them.
        NavigationUtils.sendSms(sendToNumber, smsContent, SMSUpVerificationActivity.this);
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MLog.info(TAG, "mConfirmSendBtn clicked");
        // Without network, the button keeps its state; with network, it goes grey until a resume
        // or a not-received event restores it.
        if (checkNetwork()) {
          smsSent = true;
          AuthCore.getInstance().isSmsPending();
          startLoadingAnimation();
        }
      }
    });
  }

  /**
   * Greys out and disables the button, resets the frame index, and ticks at once and then every
   * second. Each tick posts to the handler because the Timer thread must not touch views.
   */
  private void startLoadingAnimation() {
    confirmButton.setTextColor(getResources().getColor(com.yy.core.R.color.btn_grey_text_color));
    confirmButton.setBackgroundResource(com.yy.core.R.drawable.btn_white_press);
    confirmButton.setClickable(false);
    loadingIndex = 0;
    loadingTimer = new Timer();
    loadingTask = new TimerTask() {
      @Override
      public void run() {
        getHandler().post(new Runnable() {
          @Override
          public void run() {
            // The pre-increment means the first frame shown is loadingTexts[1], then 2, 0, 1 and
            // so on, always within 0 to 2.
            confirmButton.setText(loadingTexts[(++loadingIndex) % 3]);
          }
        });
      }
    };
    loadingTimer.schedule(loadingTask, 0, 1000);
  }

  /**
   * Does nothing to the timer when none was started, then enables the button again with its "我已发送"
   * label.
   */
  private void stopLoadingAnimation() {
    if (loadingTimer != null) {
      loadingTimer.cancel();
    }
    confirmButton.setTextColor(Color.BLACK);
    confirmButton.setBackgroundResource(com.yy.core.R.drawable.btn_white_stroke);
    confirmButton.setText("我已发送");
    confirmButton.setClickable(true);
  }

  /**
   * Stops the animation and re-enables the button, so the user can wait and tap again.
   */
  @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
  public void onSmsUpNotReceived() {
    MLog.info(TAG, "onSmsUpNotReceived() called");
    stopLoadingAnimation();
    showToast("您的短信还没到达，请稍候重试");
  }

  /**
   * 登录成功回调
   * @param currUid 当前uid
   */
  @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
  public void onLoginSucceed(long currUid) {
    MLog.info(TAG, "onLoginSucceed , userId : " + currUid);
    finish();
  }

  @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
  public void onLoginFailSessionEnd(CoreError coreError) {
    handleSessionEnd(coreError);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (smsSent && AuthCore.getInstance().hasAuthType(DynamicAuth.MODE_TOKEN)) {
        AuthCore.getInstance().clearCache();
      }
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Because this runs on every resume, including the first after onCreate, it sets the confirm
   * button's initial ready state. It also stops the loader when the user comes back from sending
   * the message.
   */
  @Override
  protected void onResume() {
    MLog.info(TAG, "onResume()");
    super.onResume();
    stopLoadingAnimation();
  }

  @Override
  protected void onDestroy() {
    MLog.info(TAG, "onDestroy()");
    super.onDestroy();
    // Stops the loading timer so it no longer posts to this activity's views after destroy.
    if (loadingTimer != null) {
      loadingTimer.cancel();
    }
  }

}
