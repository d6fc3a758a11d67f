/*
 * Builds a security-settings screen of clickable rows that open web pages for password reset,
 * violation lookup, phone binding, real-name verification and a score query, passing the current
 * user's id and login tokens in the URLs. onCreate binds each row's views and click listener once.
 * onStart calls refreshAccountItems, so the phone and verification rows follow the current login
 * state and their status requests are sent again each time the screen comes back. Methods marked
 * @CoreEvent receive results from the core clients and write them into status TextViews, which
 * onCreate must already have bound. onDestroy removes the WebView session cookies.
 */
package com.yy.mobile.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.chatemotion.uicore.IBaseChatEmotionCore;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;

import java.text.DecimalFormat;

public class SafeCenterActivity extends BaseActivity {
    private static final String TAG32 = "SafeCenterActivity";
    /**
     * Opened as-is by the overseas-login row. The two password URLs below get query parameters
     * appended in getFindOrModifyPwdUrl.
     */
    private static final String URL_REGISTER = "https://order.example/mobile/html/auth/register.html";
    private static final String URL_FIND_PWD = "https://account.example/p/pwd/fgt/mnew/indexv2.do";
    private static final String URL_CHANGE_PWD = "https://account.example/p/pwd/chg/m/indexv2.do";
    /**
     * Public, and passed to requestPhoneBindState from refreshAccountItems.
     */
    public static final String URL_APPLY_CAPABLE = "https://order.example/order/mobile/getAuthApplyCapable.action";

    private SimpleTitleBar titleBar;

    /**
     * 违规查询
     */
    private ViewGroup violationQueryGroup;
    /**
     * 找回密码
     */
    private ViewGroup findPwdGroup;
    /**
     * 账号解封
     */
    private ViewGroup accountLiftBanGroup;
    /**
     * 国外登陆
     */
    private ViewGroup overseasLoginGroup;
    /**
     * 手机号
     */
    private ViewGroup phoneNumGroup;
    /**
     * 登录设备
     */
    private ViewGroup loginDevicesGroup;
    /**
     * Shown or hidden together with phoneNumGroup by refreshAccountItems, depending on login
     * state.
     */
    private ViewGroup personalAuthGroup;
    /**
     * Holds the bound or unbound label that onBroadcastPhoneBindState sets.
     */
    private TextView phoneNumText;
    private TextView personalAuthText;

    /**
     * Texts are picked once in initFindPwd from the login state at creation time.
     */
    private TextView findPwdTitleText;
    private TextView findPwdDescText;

    /**
     * 人品值查询
     */
    private ViewGroup renpingzhiQueryGroup;
    /**
     * 人品值分数
     */
    private TextView renpingzhiScoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init calls must run after setContentView, because each one looks up its views by id.
        // They must also run before onStart, whose refreshAccountItems uses phoneNumGroup and
        // personalAuthGroup.
        setContentView(R.layout.activity_safecenter);
        initTitleBar();
        initViolationQuery();
        initFindPwd();
        initAccountLiftBan();
        initOverseasLogin();
        initPhoneNum();
        initLoginDevices();
        initPersonalAuth();
        initRenpingzhi();
    }

    /**
     * Wires the score row and decides whether it is visible. The score label itself is filled
     * later by onQueryUserMoralRsp.
     */
    private void initRenpingzhi() {
        renpingzhiQueryGroup = (ViewGroup) findViewById(R.id.ll_renpingzhi_query);
        renpingzhiScoreText = (TextView) findViewById(R.id.tv_renpingzhi_fenshu);
        renpingzhiQueryGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click path uses isAccountValid, while visibility below uses isLoggedIn. An
                // invalid account is sent to login instead of the web page.
                if (LoginUtil.isAccountValid()) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51408", "0001");
                    NavigationUtils.toWebPage(SafeCenterActivity.this, UriProvider.renpingzhiUrl);
                } else {
                    NavigationUtils.toLoginWithFlags(SafeCenterActivity.this, true, false);
                }
            }
        });
        //显示开关为"1"且已登录时才显示人品值
        String isRenpingzhiShow = PreferenceManager2.getInstance().getString("me_geidview_renpingzhi_item", "0");
        // The preference defaults to "0", so a missing key hides the row. Only the exact value "1"
        // combined with a logged-in user shows it and the divider under it.
        if (isRenpingzhiShow != null && isRenpingzhiShow.equals("1")) {
            if (LoginUtil.isLoggedIn()) {
                // The score query is only sent when the row will be visible.
                CoreManager.getCore(IBaseChatEmotionCore.class).queryUserMoral();
                findViewById(R.id.ll_renpingzhi).setVisibility(View.VISIBLE);
                findViewById(R.id.renpingzhi_down_devide).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_renpingzhi).setVisibility(View.GONE);
                findViewById(R.id.renpingzhi_down_devide).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.ll_renpingzhi).setVisibility(View.GONE);
            findViewById(R.id.renpingzhi_down_devide).setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every onStart. When logged in it shows the phone and verification rows and asks for
     * both statuses again. When logged out it hides those rows and sends no request.
     */
    private void refreshAccountItems() {
        if (LoginUtil.isLoggedIn()) {
            phoneNumGroup.setVisibility(View.VISIBLE);
            personalAuthGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.phone_down_devide).setVisibility(View.VISIBLE);

            CoreManager.getCore(IUserInfoCore.class).requestRealNameCertificateStatus(LoginUtil.getCurrentUserId());
            CoreManager.getCore(IProfileCore.class).requestPhoneBindState(URL_APPLY_CAPABLE);
        } else {
            phoneNumGroup.setVisibility(View.GONE);
            personalAuthGroup.setVisibility(View.GONE);
            findViewById(R.id.phone_down_devide).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user returns from another screen, for example after logging
        // in, so the account rows are re-evaluated then.
        refreshAccountItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.str_safe_center));
        // Back button closes only this screen.
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化违规查询
     */
    public void initViolationQuery() {
        violationQueryGroup = (ViewGroup) findViewById(R.id.ll_violation_query);
        violationQueryGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before the login state is checked, so it is sent for
                // logged-out users too.
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51408", "0002");
                openViolationPage();
            }
        });
    }

    /**
     * 初始化找回密码
     */
    public void initFindPwd() {
        findPwdGroup = (ViewGroup) findViewById(R.id.ll_find_pwd);
        findPwdTitleText = (TextView) findViewById(R.id.tv_fp_title);
        findPwdDescText = (TextView) findViewById(R.id.tv_fp_desc);
        // Checked only once at creation; unlike the account rows, this title is not refreshed in
        // onStart.
        if (LoginUtil.isLoggedIn()) {
            findPwdTitleText.setText("重置密码");
            findPwdDescText.setText("设置密码，修改密码，在这里操作！");
        } else {
            findPwdTitleText.setText("忘记密码");
            findPwdDescText.setText("忘记Acme密码，从这里找回！");
        }
        findPwdGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger2.debug(TAG32, "mFindPwdGroup clicked");
                // Returns without navigating when checkNetToast() is false.
                if (!checkNetToast())
                    return;
                // The URL is built at click time, so it carries the current login state and a
                // fresh OTP ticket.
                NavigationUtils.toWebPage(SafeCenterActivity.this, getFindOrModifyPwdUrl());
            }
        });
    }

    /**
     * 初始化账号解封
     */
    public void initAccountLiftBan() {
        accountLiftBanGroup = (ViewGroup) findViewById(R.id.ll_account_liftban);
        accountLiftBanGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 初始化国外登陆
     */
    public void initOverseasLogin() {
        overseasLoginGroup = (ViewGroup) findViewById(R.id.ll_overseas_login);
        overseasLoginGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toWebPage(SafeCenterActivity.this, URL_REGISTER);
            }
        });
    }

    /**
     * 初始化手机号
     */
    private void initPhoneNum() {
        phoneNumGroup = (ViewGroup) findViewById(R.id.ll_phone_num);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
        phoneNumGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger2.debug(TAG32, "BindPhoneNumBtn clicked.");
                // Opens the OTP web page whatever bind state the label currently shows.
                NavigationUtils.toOtpWebPage(SafeCenterActivity.this);
            }
        });
    }

    /**
     * 初始化登录设备
     */
    private void initLoginDevices() {
        loginDevicesGroup = (ViewGroup) findViewById(R.id.ll_login_devices);
        loginDevicesGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initPersonalAuth() {
        personalAuthGroup = (ViewGroup) findViewById(R.id.ll_personal_auth);
        personalAuthText = (TextView) findViewById(R.id.tv_personal_auth);
        personalAuthGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current user id straight to the face-certification screen.
                NavigationUtils.toFaceCertification(SafeCenterActivity.this, LoginUtil.getCurrentUserId());
            }
        });
    }

    private void openViolationPage() {
        String host = UriProvider.violationHost;
        if (host != null && host.length() > 0 && (!host.startsWith("http://") && !host.startsWith("https://"))) {
            host = "https://" + host;
        }
        // A null or empty host is left unchanged by the step above and fails this check, so it
        // ends in the toast.
        if (URLUtil.isValidUrl(host)) {
            long currUId = LoginUtil.getCurrentUserId();
            // Both a non-zero uid and a logged-in state are required. Otherwise the bare host is
            // opened without the uid or ticket.
            if (currUId != 0 && LoginUtil.isLoggedIn()) {
                host += "/index?uid=" + currUId + "&ticket=" + LoginSdk.instance.getAccountApi().getWebToken();
                if (!Logger2.isRelease()) {
                    // 日志中不输出ticket
                    Logger2.verbose(this, "violation: " + host.substring(0, host.lastIndexOf("&ticket=")));
                }
            }
            NavigationUtils.toWebViewWithBackStyle(this,
                    host, 17, false, false, "history");
        } else {
            toast("invalid url!");
        }
    }

    private DialogManager obtainDialogManager() {
        return getDialogManager();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时清除会话cookie
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }

    private void openPersonalAuthPage() {
        NavigationUtils.toWebPage(this,
                new StringBuffer(UriProvider.personalAuthUrl).
                        append("?").append("appid=YOUR_APP_ID").
                        append("&action=1").
                        append("&ticket=" + LoginSdk.instance.getAccountApi().getOTP("YOUR_APP_ID")).
                        append("&ticketType=2").
                        append("&yyuid=" + LoginUtil.getCurrentUserId()).
                        append("&deviceData=" + LoginSdk.instance.getAccountApi().getDeviceData()).toString());
    }

    /**
     * 实名认证状态
     */
    @CoreEvent(value = IUserInfoClient.class)
    public void onRequestRealNameVerifyStatus(int result, long uid, int status) {
        // When result is not 0, the label keeps its previous text. Status 0 shows the verified
        // text in green #5bd505, status 3 shows the pending text in grey, and any other status
        // shows the unverified text in grey.
        Logger2.debug(this, "onRequestRealNameVerifyStatus:result:" + result + "uid:" + uid + "status:" + status);
        if (personalAuthText != null) {
            if (result == 0) {
                //认证成功
                if (status == 0) {
                    personalAuthText.setText(getResources().getString(R.string.str_safe_personal_state_auth));
                    personalAuthText.setTextColor(Color.parseColor("#5bd505"));
                } else if (status == 3) {//审核中
                    personalAuthText.setText(getResources().getString(R.string.str_safe_personal_state_check));
                    personalAuthText.setTextColor(Color.parseColor("#999999"));
                } else {
                    personalAuthText.setText(getResources().getString(R.string.str_safe_personal_state_unauth));
                    personalAuthText.setTextColor(Color.parseColor("#999999"));
                }

            }
        }
    }

    @CoreEvent(value = IProfileClient.class)
    public void onBroadcastPhoneBindState(int bindState) {
        // A bindState of 0 shows the bound text in green. Any other value shows the unbound text
        // in grey. Both branches hide the login-devices row.
        if (phoneNumText != null) {
            if (bindState == 0) {
                loginDevicesGroup.setVisibility(View.GONE);
                phoneNumText.setText(getResources().getString(R.string.str_safe_phone_bind));
                phoneNumText.setTextColor(Color.parseColor("#5bd505"));
            } else {
                loginDevicesGroup.setVisibility(View.GONE);
                phoneNumText.setText(getResources().getString(R.string.str_safe_phone_unbind));
                phoneNumText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onModifyPwdKickOff() {
        // Closes this screen when the password-change kick-off event arrives.
        finish();
    }

    /**
     * 人品值查询结果
     */
    @CoreEvent(value = IChatEmotionClient.class)
    public void onQueryUserMoralRsp(int score) {
        // The score comes in hundredths and is shown with one decimal. For example, 987 divided by
        // 100.0 gives 9.87, which is formatted as "9.9分". The floating-point divisor keeps integer
        // division from dropping the fraction.
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        float s = (float) (score / 100.0);
        // Uses renpingzhiScoreText without a null check, so this relies on initRenpingzhi having
        // run in onCreate.
        renpingzhiScoreText.setText(decimalFormat.format(s) + "分");
    }

    /**
     * Static, and builds a fresh URL on each call. Logged-in users get the change-password page
     * with an OTP ticket, ticketType and uid. Everyone else gets the find-password page with only
     * appid, action and deviceData.
     */
    public static String getFindOrModifyPwdUrl() {
        StringBuffer url;
        if (LoginUtil.isLoggedIn()) {
            url = new StringBuffer(URL_CHANGE_PWD);
            url.append("?");
            url.append("appid=YOUR_APP_ID");
            url.append("&action=1");
            url.append("&ticket=" + LoginSdk.instance.getAccountApi().getOTP("YOUR_APP_ID"));
            url.append("&ticketType=2");
            url.append("&yyuid=" + LoginUtil.getCurrentUserId());
            url.append("&deviceData=" + LoginSdk.instance.getAccountApi().getDeviceData());
        } else {
            url = new StringBuffer(URL_FIND_PWD);
            url.append("?");
            url.append("appid=YOUR_APP_ID");
            url.append("&action=1");
            url.append("&deviceData=" + LoginSdk.instance.getAccountApi().getDeviceData());
        }
        // 日志中只输出不带参数的地址
        Logger2.debug(TAG32, "FindOrModifyPwd url : " + url.substring(0, url.indexOf("?")));
        return url.toString();
    }

}
