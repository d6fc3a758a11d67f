/*
 * Runs the settings screen. ButterKnife fills the views, colors and strings, and onCreate labels
 * each row, shows the cache size and sets up the logout button and the phone-bind request. The
 * single onClick method sends each row tap to a page, to the cache-clearing flow or to the logout
 * confirmation. Core results come back through the @CoreEvent methods, which update the bind-phone
 * label or logout visibility, or close the screen. getFindOrModifyPwdUrl builds the password page
 * address from the login state at the moment it is called.
 */
package com.yy.mobile.ui.setting;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.sdkwrapper.player.CacheManagerWrapper;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.notify.NotifyState;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UrlSettings;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.setting.ISettingClient;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    public static final String PRE_INVISIBLE_LOGIN_SETTING_KEY = "PRE_INVISIBLE_LOGIN_SETTING";
    /**
     * Passed to requestPhoneBindState in onCreate; the answer arrives later through
     * onBroadcastPhoneBindState, not as a return value.
     */
    public static final String AUTH_APPLY_CAPABLE_URL = "http://order.service.example/order/mobile/getAuthApplyCapable.action";

    /**
     * getFindOrModifyPwdUrl uses the modify address when logged in and the forgot address
     * otherwise, adding a different query to each.
     */
    public static final String MODIFY_PASSWORD_URL = "https://account.service.example/p/pwd/chg/m/indexv2.do";
    public static final String FORGOT_PASSWORD_URL = "https://account.service.example/p/pwd/fgt/mnew/indexv2.do";

    public static final String TAG33 = SettingActivity.class.getSimpleName();

    /**
     * The annotated fields are filled by SettingActivity_ViewBinding, whose required-view lookups
     * throw if the layout lacks an id.
     */
    @BindView(R.id.ll_monthly_commission)
    YYLinearLayout ll_monthly_commission;

    @BindView(R.id.ll_environment)
    YYLinearLayout ll_environment;

    @BindView(R.id.ll_bind_phone)
    YYLinearLayout ll_bind_phone;

    @BindView(R.id.ll_reset_password)
    YYLinearLayout ll_reset_password;

    @BindView(R.id.ll_clear_buffer)
    YYLinearLayout ll_clear_buffer;

    @BindView(R.id.ll_feed_back)
    YYLinearLayout ll_feed_back;

    @BindView(R.id.ll_about)
    YYLinearLayout ll_about;

    @BindView(R.id.tv_logout)
    YYTextView tv_logout;

    /**
     * Shows the formatted cache size, set in onCreate and set again each time the clearing dialog
     * is dismissed.
     */
    @BindView(R.id.tv_buffer_size)
    YYTextView tv_buffer_size;

    /**
     * Blanked in onCreate when logged out; otherwise it keeps its layout text until
     * onBroadcastPhoneBindState sets the bind label and color.
     */
    @BindView(R.id.tv_bind_phone_arrow)
    YYTextView tv_bind_phone_arrow;

    /**
     * Used both as the row label and as the title of the commission web page.
     */
    @BindString(R.string.str_setting_monthly_commission)
    String str_setting_monthly_commission;

    @BindString(R.string.str_safe_phone_bind)
    String str_safe_phone_bind;

    @BindString(R.string.str_safe_phone_unbind)
    String str_safe_phone_unbind;

    @BindColor(com.ixnofen.R.color.common_color_10)
    int common_color_10;

    @BindColor(com.ixnofen.R.color.common_color_8)
    int common_color_8;

    @BindColor(R.color.bind_phone_color)
    int bind_phone_color;

    @BindColor(R.color.no_bind_phone_color)
    int no_bind_phone_color;


    public static void start(Activity activity) {
        NavigationUtils.startIntent(activity, new Intent(activity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because the bindings search the inflated layout and the loop
        // below needs the bound rows.
        ButterKnife.bind(this);
        // The rows' words are put here, not in the layout: the second app's settings screen shares
        // the layout and does not listen on these rows.
        View[] rows = {ll_monthly_commission, ll_environment, ll_bind_phone, ll_reset_password,
                ll_clear_buffer, ll_feed_back, ll_about, findViewById(R.id.ll_back)};
        String[] words = {str_setting_monthly_commission, "环境设置", getString(R.string.str_setting_bind_phone),
                "重置密码", getString(R.string.str_clean_cache), getString(R.string.str_help_suggest),
                getString(R.string.str_about), "返回"};
        // rows[i] is paired with words[i], so both arrays must keep the same length and order. A
        // new row needs its word at the same index. addView(word, 0) puts the label before the
        // row's existing children, such as the size or arrow text.
        for (int i = 0; i < rows.length; i++) {
            TextView word = new TextView(this);
            word.setText(words[i]);
            word.setTextSize(14);
            word.setTextColor(0xff333333);
            ((ViewGroup) rows[i]).addView(word, 0);
        }
        // formatFileSize turns the raw byte count into a short size string with units for display.
        tv_buffer_size.setText(Formatter.formatFileSize(
            getApplicationContext(),
            CacheManagerWrapper.INSTANCE.getCacheFileSize()));
        // When logged in, the logout button shows and the bind state is requested. When logged
        // out, the button is hidden and the bind label is blanked, so no stale state appears.
        if (LoginUtil.isLoggedIn()) {
            tv_logout.setVisibility(View.VISIBLE);
            CoreManager.getCore(IProfileCore.class).requestPhoneBindState(AUTH_APPLY_CAPABLE_URL);
        } else {
            tv_logout.setVisibility(View.GONE);
            tv_bind_phone_arrow.setText("");
        }
        // This only ever makes the row visible. Its default visibility comes from the layout, and
        // the row appears only when the config enables environment settings.
        if (AppConfig.getInstance().isEnvSettingEnabled()) {
            ll_environment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The binding class calls this for all nine ids through debouncing listeners, so each case
     * must match one of the annotated ids.
     */
    @OnClick({R.id.ll_back, R.id.ll_monthly_commission, R.id.ll_environment,
              R.id.ll_bind_phone, R.id.ll_reset_password, R.id.ll_clear_buffer,
              R.id.ll_feed_back, R.id.ll_about, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_environment:
                startActivity(new Intent(this, EnvSettingActivity.class));
                break;
            case R.id.ll_monthly_commission:
                // The current millisecond count is appended to the address, so each opening
                // requests a different URL, for example COMMISSION_URL followed by 1700000000000.
                NavigationUtils.toWebViewWithTitle(this, UrlSettings.COMMISSION_URL + System.currentTimeMillis(),
                    str_setting_monthly_commission);
                break;
            case R.id.ll_bind_phone:
                NavigationUtils.toOtpWebPage(this);
                break;
            case R.id.ll_reset_password:
                // The URL is rebuilt on every tap, so a login or logout between taps changes which
                // page opens.
                NavigationUtils.toWebPage(this, getFindOrModifyPwdUrl());
                break;
            case R.id.ll_clear_buffer:
                // The dialog is shown before the work is subscribed, so it is on screen for the
                // whole clear. Its dismiss listener re-reads the cache size and shows the toast.
                obtainDialogLinkManager().showCustomDialog(
                        new ProgressDialog(getString(R.string.str_setting_clearing), false, false,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    tv_buffer_size.setText(Formatter.formatFileSize(getApplicationContext(),
                                        CacheManagerWrapper.INSTANCE.getCacheFileSize()));
                                    toast("你已清除缓存");
                                }
                            }));
                // clearAllCache runs on an io thread, and the result is delivered on the main
                // thread, where dismissing the dialog is allowed. onError and onComplete both
                // dismiss it, so the size refresh and toast in onDismiss happen whether the clear
                // succeeds or throws.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> e) throws Exception {
                        // 具体的清理操作
                        CoreManager.getCore(ISettingCore.class).clearAllCache();
                        e.onComplete();
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // 不处理
                        }

                        @Override
                        public void onError(Throwable e) {
                            obtainDialogLinkManager().dismissDialog();
                        }

                        @Override
                        public void onComplete() {
                            obtainDialogLinkManager().dismissDialog();
                        }
                    });
                break;
            case R.id.ll_feed_back:
                NavigationUtils.toSuggestWithAppId(this,null);
                break;
            case R.id.ll_about:
                NavigationUtils.toAboutPage(this);
                break;
            case R.id.tv_logout:
                // With no valid account there is nothing to log out, so the login page opens
                // instead of the confirmation dialog.
                if (!LoginUtil.isAccountValid()) {
                    NavigationUtils.toLoginWithFlags(SettingActivity.this, true, false);
                } else {
                    obtainDialogLinkManager().showCustomDialog(
                            new OkCancelDialog(getString(R.string.str_logout_confirm),
                                true, new OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                //noop
                            }

                            @Override
                            public void onOk() {
                                // The event report and the credit clear both read
                                // LoginUtil.getCurrentUserId() and are placed before logout().
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51402", "0001");
                                LoginSdk.INSTANCE.getLoginApi().clearCredit(LoginUtil.getCurrentUserId());
                                AuthCoreImpl.getInstance().logout();

                                NotificationManager notificationManager =
                                        (NotificationManager) SettingActivity.this.getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                                // Cancels the notification whose id is held in NotifyState.
                                notificationManager.cancel(NotifyState.getInstance().notificationId.get());

                                // This implicit broadcast tells any registered receiver to clear
                                // instant messages.
                                SettingActivity.this.sendBroadcast(new Intent("com.yy.meplus.CLEAR_IM_MSG"));

                                // The screen closes before the app moves to the main tab at the
                                // given route.
                                finish();
                                NavigationUtils.toMainTab2(SettingActivity.this,"/TinyVideo/Home");
                            }
                        }));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs when the setting core fires its clean-cache event, separately from the toast in the
     * clearing dialog's dismiss listener.
     */
    @CoreEvent(value = ISettingClient.class)
    public void onCleanCacheSuccess() {
        Toast.makeText(this, R.string.str_clean_cache_success, Toast.LENGTH_LONG).show();
    }

    @CoreEvent(value = IProfileClient.class)
    public void onBroadcastPhoneBindState(int state) {
        // Only a state of exactly 0 shows the bound label and color. Any other value, including
        // negatives, shows the unbound ones.
        if (state == 0) {
            tv_bind_phone_arrow.setText(str_safe_phone_bind);
            tv_bind_phone_arrow.setTextColor(bind_phone_color);
        } else {
            tv_bind_phone_arrow.setText(str_safe_phone_unbind);
            tv_bind_phone_arrow.setTextColor(no_bind_phone_color);
        }
    }

    @Override
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long autoLoginFlag) {
        // Both login callbacks recompute visibility from isLogined() rather than from their
        // arguments.
        tv_logout.setVisibility(isLogined() ? View.VISIBLE : View.GONE);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginStateChange(LoginStateType loginState) {
        tv_logout.setVisibility(isLogined() ? View.VISIBLE : View.GONE);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onModifyPwdKickOff() {
        // Closes the screen when the auth core reports a kick-off after a password change.
        finish();
    }

    /**
     * When logged in, the modify address gets appid, action=1, a one-time ticket from getOTP,
     * ticketType=2, the user id and device data. When logged out, the forgot address gets only
     * appid, action=1 and device data, giving FORGOT_PASSWORD_URL followed by
     * ?appid=…&action=1&deviceData=….
     */
    public static String getFindOrModifyPwdUrl() {
        final StringBuffer result;
        if(LoginUtil.isLoggedIn()) {
            result = new StringBuffer(MODIFY_PASSWORD_URL);
            result.append("?");
            result.append("appid=" + "YOUR_APP_ID");
            result.append("&action=" + 1);
            result.append("&ticket=" + LoginSdk.INSTANCE.getLoginApi().getOTP("YOUR_APP_ID"));
            result.append("&ticketType=" + 2);
            result.append("&yyuid=" + LoginUtil.getCurrentUserId());
            result.append("&deviceData=" + LoginSdk.INSTANCE.getLoginApi().getDeviceData());
        } else {
            result = new StringBuffer(FORGOT_PASSWORD_URL);
            result.append("?");
            result.append("appid=" + "YOUR_APP_ID");
            result.append("&action=" + 1);
            result.append("&deviceData=" + LoginSdk.INSTANCE.getLoginApi().getDeviceData());
        }
        // only the address is logged; the query carries the ticket and device data
        Logger2.info("SafeCenterActivity", "FindOrModifyPwd url : " + result.substring(0, result.indexOf("?")));
        // Both branches append "?", so indexOf never returns -1 and the substring in the log line
        // cannot throw.
        return result.toString();
    }

    /**
     * Delegates to BaseActivity's getDialogLinkManager; the clearing and logout flows use it to
     * show and dismiss dialogs.
     */
    private DialogLinkManager obtainDialogLinkManager() {
        return getDialogLinkManager();
    }
}
