/*
 * Keeps the app's single login session. Calls from the screens become requests on the login SDK
 * wrapper, and the SDK's bus events come back as login-state changes, IAuthNotify callbacks,
 * HostStore actions and local broadcasts. A MyInfoEvent with a positive uid completes a login
 * through onLoginSucceeded, which saves the account as the last login; failure events go through
 * notifyLoginFailed. When the server asks for extra verification, the strategy list and the chosen
 * step are kept until a my-info event or logout clears them. currentAccount, loginState and the
 * kick-off fields are shared by all handlers, the bus handlers run on the Android main thread, and
 * auto-login from the stored last-login account can start in the constructor, in
 * requestDynamicToken and in logout2.
 */
package com.yy.core.auth;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.Base64Utils;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.StringUtils;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.action.KickoffAction;
import com.yy.core.action.UpdateCurrentAccountAction;
import com.yy.core.action.UpdateLastLogOutAccountAction;
import com.yy.core.action.UpdateLoginStateAction;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.auth.db.AuthDbCore;
import com.yy.core.auth.db.IAuthDbCore;
import com.yy.core.auth.db.IAuthDbNotify;
import com.garvato.core.CoreError;
import com.yy.core.consts.UrlConstants;
import com.yy.core.user.IUserDbCore;
import com.yy.core.user.UserCore;
import com.yy.core.user.UserDb;
import com.yy.core.user.UserInfoConverter;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginResType;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.VerifyStrategy;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.sdkwrapper.login.LoginSdkWrapper;
import com.yy.mobile.sdkwrapper.login.event.CreditInvalidEvent;
import com.yy.mobile.sdkwrapper.login.event.KickoffEvent;
import com.yy.mobile.sdkwrapper.login.event.SdkLoginFailEvent;
import com.yy.mobile.sdkwrapper.login.event.AuthResEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginStateEvent;
import com.yy.mobile.sdkwrapper.login.event.VerifyStrategyEvent;
import com.yy.mobile.sdkwrapper.login.event.SdkLoginResultEvent;
import com.yy.mobile.sdkwrapper.login.event.SmsUpNotReceivedEvent;
import com.yy.mobile.sdkwrapper.login.event.PicCodeRefreshEvent;
import com.yy.mobile.sdkwrapper.login.event.MyInfoEvent;
import com.yy.mobile.sdkwrapper.login.event.SmsCodeDownEvent;
import com.yy.mobile.sdkwrapper.login.event.SmsVerifyEvent;
import com.yy.mobile.sdkwrapper.login.event.account.ThirdLoginInfoEvent;
import com.yy.mobile.sdkwrapper.login.event.account.AnonymousLoginEvent;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IAuthCore for the screens and IAuthDbNotify for the account database; the constructor
 * registers the instance with NotificationCenter as an observer.
 */
public class AuthCore implements IAuthCore, IAuthDbNotify {
    private static final String TAG = "AuthCore";
    /**
     * Created lazily by getInstance.
     */
    private static IAuthCore instance;

    /**
     * Starts at NotLogin; change it only through setLoginState so that HostStore and IAuthNotify
     * observers hear of every change.
     */
    private LoginState loginState = LoginState.NotLogin;
    /**
     * The account being logged in or already logged in. Login entry points reset and refill it,
     * the my-info handler sets its userId, and kick-off and logout reset it; many getters below
     * read it directly.
     */
    private AccountInfo currentAccount = new AccountInfo();
    /**
     * Snapshot taken by clearCache at logout and reset by onLoginSucceeded; getCurrentAccount
     * returns a copy of it while its userId is positive.
     */
    private LastLoginAccountInfo lastLogoutAccount = new LastLoginAccountInfo();
    /**
     * Persistence for the last-login account and the account list; set once in the constructor.
     */
    private IAuthDbCore authDbCore;
    private IUserDbCore userDbCore;

    /**
     * Service names and URIs for signal-tunnel packets: sendMPLoginReport sends to the report pair
     * and dealMPRequest answers on the result pair.
     */
    private static final String REPORT_SERVICE = "udbsafe.report";
    private static final int REPORT_URI = 256010;
    private static final String RESULT_SERVICE = "udbsafe.result";
    private static final int REQUEST_URI = 256522;
    private static final int RESULT_URI = 256778;

    /**
     * ticket, cookie, ip and port are copied from each MyInfoEvent and returned unchanged by
     * getPassport, getAccessToken, getSecretKey and getSessionId, so they stay null until the
     * first my-info event.
     */
    private String ticket;
    private String cookie;
    private String ip;
    private String port;
    /**
     * Set by clearLoginInfo; cleared by doLogin and by resetCancelled after a failed attempt while
     * the network is connected.
     */
    private boolean loginCancelled;

    /**
     * Kept in step with the HostStore account's third type by setThirdPartyType;
     * sendThirdPartyLogin reads it to pick the source and sub-system.
     */
    private ThirdType thirdType = ThirdType.None;

    /**
     * thirdName, credit and thirdIconUrl are written by handleThirdLoginInfo; credit keeps the raw
     * value, while currentAccount.credit gets the Base64 form.
     */
    private String thirdName;
    private String credit;
    /**
     * Set from AnonymousLoginEvent and cleared when a my-info event brings a positive uid;
     * isThirdPartyLogin returns it.
     */
    private boolean anonymousLogin = false;
    private String thirdIconUrl;

    /**
     * Cleared by the kick-off listener and set again only by clearLastLogin; while it is false,
     * isKickedOff is true and loadLastLogin replays the kick-off.
     */
    private boolean noKickoffPending = true;

    /** Whether this core is in use; it only keeps the flag that setEnabled gives. */
    private boolean enabled = true;

    /**
     * 用于标识登录请求发出，收到myInfo的Event回调后复位
     */
    private boolean loginRequested = false;

    /**
     * Passed as the last argument of the third-party SDK login and written into the isAnonymous
     * log lines.
     */
    private String requestId = "";
    /**
     * authType and verifyType name the verification step picked by handleVerifyStrategies.
     * hasAuthType reads authType, while handleVerifyFailed and logout2 read verifyType, which
     * sendSmsCode can also set. clearVerifyStrategies puts both back to 0.
     */
    private int authType = 0;
    private int verifyType = 0;

    /**
     * Set by resetLoginFlags; handleSdkResult clears it when a retried request fails or is
     * answered as too quick.
     */
    private boolean sdkRetry = false;
    /**
     * Last kick-off payload and code, stored by handleKickoff so that loadLastLogin can send them
     * again.
     */
    private byte[] kickoffData;
    private int kickoffCode;

    /**
     * Taken from the my-info event and returned by getEncryptedPassword; it is kept apart from
     * currentAccount.encryptedPassword, which the login calls send.
     */
    private String encryptedPassword;

    /**
     * 动态登录策略
     */
    private List<VerifyStrategy> verifyStrategies;

    /**
     * UDB KICKOUT Code delete
     */
    private static final int KICK_CODE_DELETE = 12;

    /**
     * Reset to 0 by clearCache.
     */
    public static int loginRound = 0;
    public static final String KEY_UDB_APPID = "udb_appid";

    public static final String KEY_SOURCE = "source";

    public static final String KEY_THIRD_SUB_SYS = "third_sub_sys";

    public static final String KEY_THIRD_APPKEY = "third_appkey";
    public static final String KEY_PARTNER_UID = "partner_uid";

    public static final String KEY_TOKENID = "tokenid";
    public static final String KEY_CALLBACK_URL = "callback_url";
    /**
     * Per-ThirdType source, sub-system, app id and app key values read by getSource, getSubSys,
     * getAppId and getThirdPartyLoginUrl; SUB_SYS_QQ is the same string as SUB_SYS_WEIBO.
     */
    public static final String CALLBACK_URL_3G = "http://m.example";
    public static final String SINA_APPID = "YOUR_SINA_UDB_APPID";
    public static final String SOURCE_SINA = "sina";
    public static final String SUB_SYS_WEIBO = "weibo";
    public static final String SINA_APPKEY = "YOUR_SINA_APPKEY";
    public static final String QQ_APPID = "YOUR_QQ_UDB_APPID";
    public static final String SOURCE_QQ = "newqq";
    public static final String SUB_SYS_QQ = SUB_SYS_WEIBO;
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";
    public static final String WECHAT_APPID = "YOUR_WECHAT_UDB_APPID";
    public static final String SOURCE_WECHAT = "qq";
    public static final String SUB_SYS_WECHAT = "wechatU";
    public static final String WECHAT_APPKEY = "YOUR_WECHAT_APPKEY";
    public static final String MI_APPID = "YOUR_MI_UDB_APPID";
    public static final String SOURCE_MI = "xiaomi";
    public static final String SUB_SYS_MI = "pandora";

    /**
     * Preference flag. handleKickoff sets it true for codes other than KICK_CODE_DELETE, and
     * doLogin and resetLoginFlags set it false; while it is true, requestDynamicToken resets the
     * account instead of logging in.
     */
    public static final String KEY_HAS_BEEN_KICKOFF = "has_been_kickoff";

    /**
     * Preference written by setAutoLogin, which handleThirdLoginInfo also calls with the new-user
     * flag; isAuthorized reads it with a default of false.
     */
    public static final String KEY_IS_NEW_USER_LOGIN = "key_is_new_user_login";

    /**
     * Builds the instance on the first call. It is synchronized so that two threads cannot both
     * build one; each build subscribes its own bus listeners and may start an auto-login.
     */
    public static synchronized IAuthCore getInstance() {
        if (instance == null) {
            instance = new AuthCore();
        }
        return instance;
    }

    /**
     * The order matters here. loginType is set to None first, so isLoggedIn starts false. The
     * databases are bound before the cached account is read. A stored account with autoLogin and a
     * positive uid starts a login at once. The bus listeners are subscribed only after that.
     */
    public AuthCore() {
        currentAccount.loginType = LoginType.None;
        authDbCore = AuthDbCore.getInstance();
        userDbCore = UserDb.getInstance();
        NotificationCenter.INSTANCE.addObserver(this);

        MLog.info(this, "AuthCore constructor");

        // Only an account saved with autoLogin true and a positive uid is reused; in every other
        // case currentAccount stays the fresh empty one.
        LastLoginAccountInfo cacheAccount = authDbCore.getLastLoginAccount();
        if (cacheAccount != null && cacheAccount.autoLogin && cacheAccount.userId > 0) {
            currentAccount = cacheAccount;
            MLog.info(this, "constructor autologin");
            setLoginState(LoginState.Connecting);
            requestDynamicToken();
        }

        registerLoginStateListener();
        registerKickoffListener();
        registerAnonymousListener();
        registerMyInfoListener();
        registerAuthResListener();
        registerThirdLoginInfoListener();
        registerSmsDownListener();
        registerVerifyStrategyListener();
        registerSdkLoginResultListener();
        registerSdkLoginFailListener();
        registerSmsUpListener();
        registerCreditInvalidListener();
        registerPicCodeListener();
        registerSmsVerifyListener();
    }

    /**
     * 发送YY登录请求
     */
    private void doLogin(Account.Builder accountBuilder, LoginType accountState) {
        // Shared flags are set before any SDK call. loginRequested makes the next my-info event
        // count as an answer to this request. The kick-off preference and the stored userId (set
        // to -1) are cleared so that a later requestDynamicToken may log in again.
        currentAccount.loginType = accountState;
        loginCancelled = false;
        loginRequested = true;// 预期会收到myInfo回调
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(accountBuilder.build()));
        CommonPref.getInstance().putBoolean(KEY_HAS_BEEN_KICKOFF, false);
        CommonPref.getInstance().putLong("userId", -1L);

        MLog.info(this, "loginInternal type=%s", accountState.toString());
        // Email, Passport, None, YY and Phone all use the name/password login with authType 0;
        // ThirParty and Credit have their own SDK calls, and any other value sends nothing.
        switch (accountState) {
            case Email:
            case Passport:
            case None:
            case YY:
            case Phone:
                sendLogin(0, null);
                break;
            case ThirParty: {
                sendThirdPartyLogin();
                break;
            }
            case Credit:
                sendCreditLogin();
                break;
            default:
                break;
        }
        boolean result = NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * 发送yy登录请求，用户名和密码取自当前账号
     */
    private boolean sendLogin(int authType, String smsCode) {
        boolean result = true;
        // Keeps the previous state so it can be restored. If the state was NotLogin and the SDK
        // returns a non-zero code, the state goes NotLogin → Connecting → NotLogin, and observers
        // hear both changes. The name and password come from currentAccount, so callers must fill
        // it first.
        LoginState tempState = loginState;
        int retCode = LoginSdkWrapper.Holder.getSdk().login(currentAccount.name, currentAccount.encryptedPassword, authType, smsCode);
        setLoginState(LoginState.Connecting);
        if (retCode == 0) {
            MLog.info(this, "send login request success.");
        } else {
            MLog.error(this, "send login request failed,errCode=%d", retCode);
            setLoginState(tempState);
            result = false;
        }
        return result;
    }

    /**
     * Credit 登录
     */
    private boolean sendCreditLogin() {
        boolean result = true;
        // Logs in with the SDK's stored credit for currentAccount.userId; the state handling is
        // the same as in sendLogin.
        LoginState tempState = loginState;
        int retCode = LoginSdkWrapper.Holder.getSdk().loginByCredit(currentAccount.userId);
        setLoginState(LoginState.Connecting);
        if (retCode == 0) {
            MLog.info(this, "send credit login request success.");
        } else {
            MLog.error(this, "send credit login request failed,errCode=%d", retCode);
            setLoginState(tempState);
            result = false;
        }
        return result;
    }

    private void sendThirdPartyLogin() {
        // Uses the thirdType field, not currentAccount.thirdPartyType; for None, getSource and
        // getSubSys give empty strings. The state is not changed here, and a failed send is only
        // logged.
        ThirdType thirdType = getThirdPartyType();
        int retCode = LoginSdkWrapper.Holder.getSdk().loginByThirdParty(getSource(thirdType), getSubSys(thirdType), "Oauth", currentAccount.thirdPartyToken, requestId);
        if (retCode == 0) {
            MLog.info(this, "send 3rd login request success.");
        } else {
            MLog.error(this, "send 3rd login request failed,errCode=%d", retCode);
        }
    }

    private void resetCancelled(LoginResType errorType) {
        // Clears the cancel flag only for a non-success result while the network is connected;
        // with the network down the flag keeps its value.
        if (NetworkUtil.isNetworkConnected(getContext()) && errorType != LoginResType.LoginSuccess) {
            if (loginCancelled) {
                loginCancelled = false;
            }
        }
    }

    private boolean handleVerifyFailed(List<VerifyStrategy> verifyStrategies) {

        // Decides from verifyType whether a failed verification already has its own error. For 1
        // it needs a type-1 strategy in the list and sends error 2124 with that strategy's
        // gateway; if none is found it falls through to false. For 16 it returns true without any
        // notice. For 2, 4 and 8 it sends errors 2119, 2120 and 2122. Any other value returns
        // false, and the caller then reports a plain login failure.
        if (verifyType == 1) {
            for (VerifyStrategy verifyStrategy : verifyStrategies) {
                if (verifyStrategy.type == 1) {
                    MLog.error(this, "next verify: PIC CODE failed!");
                    CoreError coreError = new CoreError(CoreError.Domain.Auth, 2124, verifyStrategy.gateway);
                    NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicTokenErr(coreError);
                    return true;
                }
            }
        } else if (verifyType == 16) {
            MLog.error(this, "next verify: SLIDE failed!");
            return true;
        } else if (verifyType == 2) {
            MLog.error(this, "next verify: MOBTOKEN failed!");
            CoreError coreError = new CoreError(CoreError.Domain.Auth, 2119);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicTokenErr(coreError);
            return true;
        } else if (verifyType == 4) {
            MLog.error(this, "next verify: HWTOKEN failed!");
            CoreError coreError = new CoreError(CoreError.Domain.Auth, 2120);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicTokenErr(coreError);
            return true;
        } else if (verifyType == 8) {
            MLog.error(this, "next verify: SMSCODE(down) failed!");
            CoreError coreError = new CoreError(CoreError.Domain.Auth, 2122);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicTokenErr(coreError);
            return true;
        }

        return false;
    }

    private void handleVerifyStrategies(List<VerifyStrategy> verifyStrategies) {
        // The list is kept so that later isLoginTypeEnabled, getDynamicAuth and hasAuthType calls
        // see it. The checks below run in the order 1, 4, 8, 32, 2, 16, and only the first type
        // present is acted on: a list holding types 2 and 8 selects 8. Type 16 only logs and
        // leaves verifyType and authType unchanged. A list with none of these types only logs each
        // entry.
        this.verifyStrategies = verifyStrategies;

        // 按照优先级依次到下一步打开验证页面
        if (isLoginTypeEnabled(1)) {
            verifyType = 1;
            authType = 1;

            MLog.info(this, "next verify: PICCODE");
            DynamicAuth dynamicAuth = getDynamicAuth(1);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicToken(dynamicAuth);
        } else if (isLoginTypeEnabled(4)) {
            verifyType = 4;
            authType = 4;

            MLog.info(this, "next verify: HWTOKEN");
            DynamicAuth dynamicAuth = getDynamicAuth(4);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicToken(dynamicAuth);
        } else if (isLoginTypeEnabled(8)) {
            verifyType = 8;
            authType = 8;

            MLog.info(this, "next verify: SMSCODE(down)");
            DynamicAuth dynamicAuth = getDynamicAuth(8);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicToken(dynamicAuth);
        } else if (isLoginTypeEnabled(32)) {
            verifyType = 32;
            authType = 32;

            MLog.info(this, "next verify: SMS_UP");
            DynamicAuth dynamicAuth = getDynamicAuth(32);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicToken(dynamicAuth);
        } else if (isLoginTypeEnabled(2)) {
            verifyType = 2;
            authType = 2;

            MLog.info(this, "next verify: MOBTOKEN");
            DynamicAuth dynamicAuth = getDynamicAuth(2);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onDynamicToken(dynamicAuth);
        } else if (isLoginTypeEnabled(16)) {
            MLog.warning(this, "need STRATEGY.SLIDE Verifies, not implemented!");
        } else if (this.verifyStrategies != null) {
            for (VerifyStrategy verifyStrategy : this.verifyStrategies) {
                MLog.warning(this, "unknow verify.strategy=%", verifyStrategy.type);
            }
        }
    }

    private void clearVerifyStrategies() {
        // Called on every my-info event and at logout, so a finished or abandoned verification
        // does not steer the next login.
        MLog.debug(this, "in clearVerifyStrategyCache");
        verifyStrategies = null;
        verifyType = 0;
        authType = 0;
    }

    /**
     * Compares with the step last chosen by handleVerifyStrategies or sendSmsCode's path; after
     * clearVerifyStrategies, only 0 matches.
     */
    @Override
    public boolean hasAuthType(int authType) {
        return authType == this.authType;
    }

    /**
     * Reads the flag written by setAutoLogin; the result is false when the flag was never written.
     */
    @Override
    public boolean isAuthorized() {
        return CommonPref.getInstance().getBoolean(KEY_IS_NEW_USER_LOGIN, false);
    }

    /** Whether a user is logged in now: the screens ask this before what needs an account. */
    @Override
    public boolean isAutoLoginEnabled() {
        // isLoggedIn needs both the Logined state and a login type other than None.
        return isLoggedIn();
    }

    /** Whether the login state's ordinal is this one. */
    @Override
    public boolean checkState(int state) {
        // Ordinals follow the declaration order of LoginState, so reordering that enum changes
        // which numbers match.
        return loginState.ordinal() == state;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Same value as getToken: the SDK's web token.
     */
    @Override
    public String getUserToken() {
        return getToken();
    }

    @Override
    public String getUserPassport() {
        return currentAccount.passport;
    }

    /** True from a kick-off by the server until the last login is cleared. */
    @Override
    public boolean isKickedOff() {
        return !noKickoffPending;
    }

    @Override
    public void setAutoLogin(boolean newUserLogin) {
        CommonPref.getInstance().putBoolean(KEY_IS_NEW_USER_LOGIN, newUserLogin);
    }

    @Override
    public String getToken() {
        return LoginSdkWrapper.Holder.getSdk().getWebToken();
    }

    /**
     * Returns whatever the SDK's getOTP gives for this url.
     */
    @Override
    public String getCookie(String url) {
        return LoginSdkWrapper.Holder.getSdk().getOTP(url);
    }

    /**
     * Returns the SDK's device data, not currentAccount.name.
     */
    @Override
    public String getAccountName() {
        return LoginSdkWrapper.Holder.getSdk().getDeviceData();
    }

    /**
     * Scans the stored strategies one by one; the result is false while no list is kept.
     */
    @Override
    public boolean isLoginTypeEnabled(int authType) {
        if (verifyStrategies != null) {
            for (VerifyStrategy verifyStrategy : verifyStrategies) {
                if (verifyStrategy.type == authType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new DynamicAuth built from the first strategy of that type, or null when none
     * matches or no list is kept.
     */
    @Nullable
    @Override
    public DynamicAuth getDynamicAuth(int authType) {
        if (verifyStrategies != null) {
            for (VerifyStrategy verifyStrategy : verifyStrategies) {
                if (verifyStrategy.type == authType) {
                    return toDynamicAuth(verifyStrategy);
                }
            }
        }
        return null;
    }

    /**
     * Copies the six strategy fields the screens use; authType is taken from the strategy's type.
     */
    @NonNull
    private static DynamicAuth toDynamicAuth(VerifyStrategy verifyStrategy) {
        DynamicAuth dynamicAuth = new DynamicAuth();
        dynamicAuth.gateway = verifyStrategy.gateway;
        dynamicAuth.retryCount = verifyStrategy.retryCount;
        dynamicAuth.tipText = verifyStrategy.tipText;
        dynamicAuth.extraText = verifyStrategy.extraText;
        dynamicAuth.hintText = verifyStrategy.hintText;
        dynamicAuth.authType = verifyStrategy.type;
        return dynamicAuth;
    }

    /**
     * 注册图片验证码刷新的监听回调
     */
    public void registerPicCodeListener() {
        // Each register method subscribes to one event type on the app bus and moves handling to
        // the Android main thread before it runs. This one forwards the picture-code data with the
        // last flag set to false.
        com.yy.mobile.EventBus.getDefault().toObservable(PicCodeRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PicCodeRefreshEvent>() {
            @Override
            public void accept(@NonNull PicCodeRefreshEvent event) throws Exception {
                NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onRefreshPicCode(event.picId, event.picType, event.picUrl,
                        event.picExtra, false);
            }
        });
    }

    /**
     * Passes the SMS verification result straight on to IAuthNotify.onVerifySmsCode.
     */
    public void registerSmsVerifyListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(SmsVerifyEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmsVerifyEvent>() {
            @Override
            public void accept(@NonNull SmsVerifyEvent event) throws Exception {
                NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onVerifySmsCode(event.verifyCode,
                        event.verifyType, event.verifyToken);
            }
        });
    }

    /**
     * Hands third-party login info to handleThirdLoginInfo on the main thread.
     */
    public void registerThirdLoginInfoListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(ThirdLoginInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ThirdLoginInfoEvent>() {
            @Override
            public void accept(@NonNull ThirdLoginInfoEvent thirdLoginInfoEvent) throws Exception {
                handleThirdLoginInfo(thirdLoginInfoEvent);
            }
        });
    }

    private void registerAuthResListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(AuthResEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AuthResEvent>() {
            @Override
            public void accept(@NonNull AuthResEvent event) throws Exception {
                // Timeout returns before anything is reported. NetBroken, Apkickoff and every
                // other type become a CoreError with the event's code and a Chinese description
                // (network error, forced kick-off, unknown error). That error moves the state to
                // Failed, after which the cancel flag may be cleared.
                MLog.error(AuthCore.this, "onAuthRes: Login AP failed");
                String loginApFailDesc;
                switch (event.errorType) {
                    case NetBroken:
                        loginApFailDesc = "网络错误";
                        break;
                    case Timeout:
                        return;
                    case Apkickoff:
                        loginApFailDesc = "强制踢人错误";
                        break;
                    default:
                        loginApFailDesc = "未知错误";
                }
                CoreError error = new CoreError(CoreError.Domain.Auth, event.errorCode, loginApFailDesc);
                notifyLoginFailed(error);
                resetCancelled(event.errorType);
            }
        });
    }

    /**
     * sdk 将登陆结果往上层回调，因为上层所需要界面的 几种状态 和 sdk 的几种状态并不是一一对应的，我们这里中转一下根据自己的需求进行处理
     */
    public void registerLoginStateListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(LoginStateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginStateEvent>() {
            @Override
            public void accept(@NonNull LoginStateEvent event) throws Exception {
                // Starts at NotLogin, so any SDK state not listed also maps to NotLogin; otherwise
                // the mapping is one to one.
                LoginState loginStateTmp = LoginState.NotLogin;
                if (event.state == LoginStateType.NotLogin) {
                    loginStateTmp = LoginState.NotLogin;
                } else if (event.state == LoginStateType.Logined) {
                    loginStateTmp = LoginState.Logined;
                } else if (event.state == LoginStateType.Logining) {
                    loginStateTmp = LoginState.Logining;
                } else if (event.state == LoginStateType.Disconnect) {
                    loginStateTmp = LoginState.Disconnect;
                } else if (event.state == LoginStateType.Connecting) {
                    loginStateTmp = LoginState.Connecting;
                } else if (event.state == LoginStateType.Failed) {
                    loginStateTmp = LoginState.Failed;
                }
                setLoginState(loginStateTmp);
            }
        });
    }

    public void registerMyInfoListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(MyInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyInfoEvent>() {
            @Override
            public void accept(@NonNull MyInfoEvent event) throws Exception {
                MLog.info(AuthCore.this, "receive onMyInfo Event");
                if (event != null) {
                    // Verification is over once my-info arrives, so the strategy list and the step
                    // types are cleared first.
                    clearVerifyStrategies();
                    long uid = event.userId;
                    String nickname = event.nickName;
                    String sign = event.sign;
                    cookie = event.cookie;
                    ticket = event.ticket;
                    ip = event.ip;
                    port = event.port;
                    currentAccount.passport = event.passport;
                    encryptedPassword = event.encryptedPassword;
                    // Picks the old uid for onLoginAccountChanged. oldUid is 0, so listeners see a
                    // new login, when the uid is unchanged and either no real uid was set, no
                    // login type is set, or this class asked for the login: current 100, event 100
                    // and loginRequested true give (0, 100). Otherwise the stored uid is the old
                    // one: current 100 and event 200 give (100, 200).
                    if (currentAccount.userId == uid && (currentAccount.userId <= 0 || currentAccount.loginType == LoginType.None || loginRequested)) {
                        notifyAccountChanged(0, uid);
                    } else {
                        notifyAccountChanged(currentAccount.userId, uid);
                    }
                    // The uid is stored only after the notification, which needs the previous
                    // value.
                    currentAccount.userId = uid;

                    MLog.info(AuthCore.this,
                            "my info: uid=%d,passport=%s,nick=%s,sign=%s,cookie length=%d,ticket length=%d,ip=%s,port=%s,isReqLogin=%s",
                            uid, currentAccount.passport, nickname, sign, cookie.length(), ticket.length(), ip, port, loginRequested
                    );

                    // Cleared so that later my-info events for the same uid, with a login type
                    // set, report (uid, uid).
                    if (loginRequested) {
                        loginRequested = false;
                    }

                    //notify host account changed
                    Account.Builder accountBuilder
                            = new Account.Builder(AccountConverter.toAccountBuilder(currentAccount).build());
                    // Starts from the converted currentAccount, but the passport and uid come from
                    // the event.
                    accountBuilder.setPassport(event.passport);
                    accountBuilder.setUserId(event.userId);
                    Account account = accountBuilder.build();
                    HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(account));
                }
                // This check also runs when the event is null and then judges by the uid already
                // held: a positive uid completes the login, and anything else fails with 1003.
                if (currentAccount.userId > 0) {
                    anonymousLogin = false;
                    onLoginSucceeded();
                } else {
                    MLog.warning(AuthCore.this, "login failed uid = " + currentAccount.userId);
                    notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 1003));
                }
            }
        });
    }

    public void registerKickoffListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(KickoffEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KickoffEvent>() {
            @Override
            public void accept(@NonNull KickoffEvent event) throws Exception {
                // The flag is set before handling, so isKickedOff is already true for observers of
                // onKickOff. kickoffData is passed on in its getBytes() form, which uses the
                // platform default charset.
                noKickoffPending = false;
                handleKickoff(event.kickoffData.getBytes(), event.kickoffCode);
            }
        });
    }

    public void registerAnonymousListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(AnonymousLoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AnonymousLoginEvent>() {
            @Override
            public void accept(@NonNull AnonymousLoginEvent anonymousLoginEvent) throws Exception {
                // Stores the anonymous flag and tells IAuthNotify.
                onAnonymousLogin(anonymousLoginEvent.anonymous);
            }
        });
    }

    @Override
    public boolean isLogining() {
        // Requests a downstream SMS code for currentAccount.name and returns true when the SDK
        // returns 0. Any other code also reports a login failure with 1003, which moves the state
        // to Failed.
        boolean result = false;
        int retCode = LoginSdkWrapper.Holder.getSdk().getSmsDown(currentAccount.name);
        if (retCode == 0) {
            result = true;
        } else {
            MLog.warning(this, "send Req Sms Down Error!");
            notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 1003));
        }
        return result;
    }

    public void registerSmsDownListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(SmsCodeDownEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmsCodeDownEvent>() {
            @Override
            public void accept(@NonNull SmsCodeDownEvent event) throws Exception {
                // A strategy list matters here only when it holds type 1. The first such strategy
                // is reported as status 3 with its DynamicAuth, and the loop stops; other types
                // are skipped.
                if (event.verifyStrategies != null) {
                    MLog.info("AuthCore", "onSmsCodeEvent,Server need NEXT_VERIFY");
                    for (VerifyStrategy verifyStrategy : event.verifyStrategies) {
                        if (verifyStrategy.type == 1) {//目前逻辑只支持图片验证码,其他的验证方式没有实现
                            MLog.info(AuthCore.this, "next verify: PICCODE");
                            DynamicAuth dynamicAuth = toDynamicAuth(verifyStrategy);
                            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).
                                    onSmsCodeDown(3, 0, null, dynamicAuth, !event.finished);
                            break;
                        }
                    }
                }

                // This runs whatever the strategy branch did. A non-null errorDesc reports status
                // 1 with the error and ends the session through onLoginFailSessionEnd; otherwise
                // status 0 is reported. So one event can give two onSmsCodeDown calls, and the
                // last argument is true while the event is not finished.
                if (event.errorDesc != null) {
                    MLog.warning(AuthCore.this, "Server send SMS(down) error,errCode=%d,desc=%s.", event.errorCode, event.errorDesc);
                    NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).
                            onSmsCodeDown(1, event.errorCode, event.errorDesc, null, !event.finished);

                    CoreError error = new CoreError(CoreError.Domain.Auth, event.errorCode, event.errorDesc);
                    NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginFailSessionEnd(error);
                } else {
                    MLog.info(AuthCore.this, "Server send SMS(down) OK.");
                    NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onSmsCodeDown(0, 0, null, null, !event.finished);
                }
            }
        });
    }

    /**
     * 查询手机(邮箱)号是否已经注册
     *
     * @param mobile : 手机号
     */
    @Override
    public boolean isPhoneRegistered(String mobile) {
        boolean result = false;
        // The SDK's boolean is turned into 0 or -1, so the result is true only when the SDK
        // returned true.
        int retCode = LoginSdkWrapper.Holder.getSdk().checkMobileRegister(mobile) ? 0 : -1;
        if (retCode == 0) {
            MLog.info(this, "checkMobileRegister req OK");
            result = true;
        } else {
            MLog.error(this, "checkMobileRegister req failed");
        }
        return result;
    }

    /**
     * 校验验证码是否正确
     */
    @Override
    public boolean checkPassword(String mobile, String verifyCode) {
        boolean result = false;
        // Same pattern as isPhoneRegistered, using the SDK's SMS code check.
        int retCode = LoginSdkWrapper.Holder.getSdk().verifySmsCode(mobile, verifyCode) ? 0 : -1;
        if (retCode == 0) {
            MLog.info(this, "verifySmsCode req OK");
            result = true;
        } else {
            MLog.error(this, "verifySmsCode req failed");
        }
        return result;
    }

    /**
     * 注册手机号，并且登录
     */
    @Override
    public boolean checkCredential(String mobile, String password, String verifyCode) {
        // HostStore first gets a Phone account whose password field is getPasswdSha1 of
        // verifyCode. The SDK is then asked to register and log in with the plain mobile, password
        // and code. The state goes to Connecting and returns to the earlier state on a non-zero
        // code.
        boolean result = true;
        Account.Builder accountBuilder = new Account.Builder();
        String plainPassword = LoginSdkWrapper.Holder.getSdk().getPasswdSha1(verifyCode);
        accountBuilder.setLoginType(com.yy.mobile.bizmodel.login.LoginType.Phone).setName(mobile).setPassword(plainPassword);
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(accountBuilder.build()));

        LoginState tempState = loginState;
        int retCode = LoginSdkWrapper.Holder.getSdk().registerAndLogin(mobile, password, verifyCode);
        setLoginState(LoginState.Connecting);
        if (retCode == 0) {
            MLog.info(this, "send registerAndLogin request success.");
        } else {
            MLog.error(this, "send registerAndLogin request failed,errCode=%d", retCode);
            setLoginState(tempState);
            result = false;
        }
        return result;
    }

    @Override
    public void logout2() {
        // Acts only while a verification step is set and no one is logged in. It cancels the SDK
        // request, drops the strategies, and then reloads the stored last-login account into
        // currentAccount and HostStore. Login restarts through requestDynamicToken only when that
        // account has autoLogin and a positive uid. With no stored account it returns after the
        // cleanup.
        if (verifyType != 0) {
            if (!isLoggedIn()) {
                MLog.info(this, "AutoLoginIfNecessary clear cached strategy");
                // isAnonymous sends the SDK cancel; its result is not checked here.
                isAnonymous();
                clearVerifyStrategies();

                // login
                LastLoginAccountInfo cacheAccount = authDbCore.getLastLoginAccount();
                if (cacheAccount == null) {
                    return;
                }
                currentAccount = cacheAccount;
                Account.Builder accountBuilder = AccountConverter.toAccountBuilder(cacheAccount);
                HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(accountBuilder.build()));

                if (cacheAccount.autoLogin && cacheAccount.userId > 0) {
                    setLoginState(LoginState.Connecting);
                    MLog.info(this, "AutoLoginIfNecessary autologin");
                    requestDynamicToken();
                }
            }
        }
    }

    @Override
    public LoginType getLoginType() {
        return (currentAccount.loginType);
    }

    @Override
    public LoginState getLoginState() {
        return loginState;
    }

    /**
     * Plain login: autoLogin is false, so the password is hashed and no third-party type is set.
     */
    @Override
    public void login2(String name, String password, LoginType loginType, OnlineState onlineState) {
        loginWithRemember(name, password, loginType, onlineState, false);
    }

    /**
     * autoLogin true means the password is already in hashed form and is stored as given.
     */
    @Override
    public void loginWithRemember(String name, String password, LoginType loginType, OnlineState onlineState, boolean autoLogin) {
        loginThirdParty(name, password, loginType, onlineState, autoLogin, null, IAuthCore.ThirdType.None);
    }

    @Override
    public void loginThirdParty(String name, String password, LoginType loginType, OnlineState onlineState,
                                boolean autoLogin, String thirdPartyToken, ThirdType thirdType) {
        MLog.info(this, "login account=%s", name);
        // Only an empty name or a null password stops the login; an empty password passes, and
        // bindThirdParty passes one.
        if (StringUtils.isEmpty(name) || password == null) {
            MLog.error(this, "skip login,account is empty or password==null");
            return;
        }

        // currentAccount is reset before the new values are written; the same values are mirrored
        // into a HostStore Account below.
        currentAccount.reset();
        setThirdPartyType(thirdType);
        currentAccount.name = name;
        currentAccount.thirdPartyToken = thirdPartyToken;
        currentAccount.thirdPartyType = thirdType;
        // For example, login2 with the password "abc" stores getPasswdSha1("abc"), while
        // loginThirdPartyOnline stores "" unchanged because it passes autoLogin true.
        if (autoLogin) {
            currentAccount.encryptedPassword = password;
        } else {
            currentAccount.encryptedPassword = LoginSdkWrapper.Holder.getSdk().getPasswdSha1(password);
        }
        currentAccount.onlineState = onlineState;

        Account.Builder accountBuilder = new Account.Builder();
        accountBuilder.setName(name);
        accountBuilder.setLoginType(AccountConverter.toLoginType(loginType));
        accountBuilder.setThirdPartyToken(thirdPartyToken);
        accountBuilder.setThirdType(AccountConverter.toThirdType(thirdType));
        setThirdPartyType(thirdType);
        if (autoLogin) {
            accountBuilder.setPassword(password);
        } else {
            accountBuilder.setPassword(new String(LoginSdkWrapper.Holder.getSdk().getPasswdSha1(password)));
        }
        accountBuilder.setOnlineState(UserInfoConverter.toOnlineState(onlineState));

        // doLogin sets loginType on currentAccount and picks the SDK call from it.
        doLogin(accountBuilder, loginType);
    }

    @Override
    public boolean isSameAccount(String mobile, String verifyCode) {
        // Logs in with mobile and SMS code. Unlike sendLogin, the state becomes Connecting before
        // the SDK call; a non-zero code restores the earlier state. The HostStore account gets the
        // Online state and no third type.
        boolean result = true;
        Account.Builder accountBuilder = new Account.Builder();
        accountBuilder.setLoginType(com.yy.mobile.bizmodel.login.LoginType.Phone).
                setName(mobile).setOnlineState(UserInfo.OnlineState.Online).setThirdType(com.yy.mobile.bizmodel.login.ThirdType.None);
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(accountBuilder.build()));
        LoginState tempState = loginState;
        setLoginState(LoginState.Connecting);
        int retCode = LoginSdkWrapper.Holder.getSdk().loginByMobileAndSms(mobile, verifyCode);
        if (retCode == 0) {
            MLog.info(this, "send MobileAndSms login request success.");
        } else {
            MLog.error(this, "send MobileAndSms login request failed,errCode=%d", retCode);
            setLoginState(tempState);
            result = false;
        }
        return result;
    }

    @Override
    public boolean isPassportValid(String mobile) {
        boolean result = true;
        // Asks the SDK to have the server send a downstream SMS to mobile; the result is true when
        // that request returned 0.
        int retCode = LoginSdkWrapper.Holder.getSdk().getServerSendSmsDown(mobile);
        if (retCode == 0) {
            MLog.info(this, "reqServerSendSmsDown request success.");
        } else {
            MLog.error(this, "reqServerSendSmsDown request failed,errCode=%d", retCode);
            result = false;
        }
        return result;
    }

    @Override
    public void clearCache() {
        // Logout sequence. The account-changed call reads the uid from currentAccount, and the
        // snapshot into lastLogoutAccount is taken before currentAccount.reset, because the logout
        // broadcast below reads its uid from that snapshot.
        MLog.info(this, "logout account: " + currentAccount.name);
        lastLogoutAccount = new LastLoginAccountInfo(currentAccount);
        notifyAccountChanged(currentAccount.userId, 0);
        currentAccount.reset();

        clearVerifyStrategies();
        // 退出登录时,autoLogin更新为false
        LastLoginAccountInfo lastAccount = authDbCore.getLastLoginAccount();
        // The stored record keeps its data; without autoLogin, neither the constructor nor logout2
        // will log it in again.
        if (lastAccount != null) {
            lastAccount.autoLogin = false;
            authDbCore.updateLastLoginAccount(lastAccount);
        }

        setLoginState(LoginState.NotLogin);
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLogout();

        Intent logout = new Intent("com.yy.peiwan.logout");
        logout.putExtra("uid", lastLogoutAccount.userId);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(logout);
        LoginSdkWrapper.Holder.getSdk().logout();

        // Also drops loginRequested, so a later my-info event does not take the loginRequested
        // branch of the old-uid choice.
        loginRound = 0;
        loginRequested = false;
    }

    @Override
    public String getThirdPartyLoginUrl(String partner_uid, String tokenid, ThirdType thirdType) {
        // Appends to the base URL: callback, tokenid and partner_uid always, then source,
        // sub-system, app id and app key for the two ThirdType values handled. For any other type
        // the string ends with the '&' after partner_uid.
        StringBuilder info = new StringBuilder(UrlConstants.THIRD_PARTY_LOGIN);
        info.append("&");
        info.append(KEY_CALLBACK_URL).append("=").append(CALLBACK_URL_3G).append("&");
        info.append(KEY_TOKENID).append("=").append(tokenid).append("&");
        info.append(KEY_PARTNER_UID).append("=").append(partner_uid).append("&");
        if (thirdType.equals(ThirdType.SINA)) {
            info.append(KEY_SOURCE).append("=").append(SOURCE_SINA).append("&");
            info.append(KEY_THIRD_SUB_SYS).append("=").append(SUB_SYS_WEIBO).append("&");
            info.append(KEY_UDB_APPID).append("=").append(SINA_APPID).append("&");
            info.append(KEY_THIRD_APPKEY).append("=").append(SINA_APPKEY);
        } else if (thirdType.equals(ThirdType.QQ)) {
            info.append(KEY_SOURCE).append("=").append(SOURCE_QQ).append("&");
            info.append(KEY_THIRD_SUB_SYS).append("=").append(SUB_SYS_QQ).append("&");
            info.append(KEY_UDB_APPID).append("=").append(QQ_APPID).append("&");
            info.append(KEY_THIRD_APPKEY).append("=").append(QQ_APPKEY);
        }
        return info.toString();
    }

    /**
     * Starts an anonymous login in the SDK and returns without waiting for it.
     */
    @Override
    public void refreshToken() {
        MLog.info(this, "start anonymousLogin");
        LoginSdkWrapper.Holder.getSdk().anonymousLogin();
    }

    /**
     * Same as loginThirdPartyOnline with the Online state.
     */
    @Override
    public void bindThirdParty(String thirdUid, String thirdToken, ThirdType thirdType) {
        loginThirdPartyOnline(thirdUid, thirdToken, thirdType, OnlineState.Online);
    }

    /**
     * Third-party login: thirdUid becomes the account name and the password is empty and taken as
     * is. doLogin then calls sendThirdPartyLogin, which sends thirdToken.
     */
    @Override
    public void loginThirdPartyOnline(String thirdUid, String thirdToken, ThirdType thirdType, OnlineState onlineState) {
        MLog.info(this, "3rd Party login,thirdUid=%s,ThirdType=%s,onlineState=%s", thirdUid, thirdType, onlineState);
        loginThirdParty(thirdUid, "", LoginType.ThirParty, onlineState, true, thirdToken, thirdType);
    }

    @Override
    public long getUid() {
        return (long) currentAccount.userId;
    }

    /**
     * Read from the SDK's anonymous uid, not from currentAccount.
     */
    @Override
    public long getYyId() {
        return LoginSdkWrapper.Holder.getSdk().getAnoymousUid();
    }

    /**
     * Returns the ticket from the last my-info event.
     */
    @Override
    public String getPassport() {
        return ticket;
    }

    @Override
    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    /**
     * Any state not listed maps to null.
     */
    public LoginStateType toLoginStateType(LoginState state) {
        // Reverse of the mapping in the login-state listener; setLoginState uses it to build the
        // HostStore action.
        LoginStateType result = null;
        if (state == LoginState.NotLogin) {
            result = LoginStateType.NotLogin;
        } else if (state == LoginState.Disconnect) {
            result = LoginStateType.Disconnect;
        } else if (state == LoginState.Connecting) {
            result = LoginStateType.Connecting;
        } else if (state == LoginState.Logining) {
            result = LoginStateType.Logining;
        } else if (state == LoginState.Logined) {
            result = LoginStateType.Logined;
        } else if (state == LoginState.Failed) {
            result = LoginStateType.Failed;
        }
        return result;
    }

    private void setLoginState(LoginState newState) {
        // Does nothing when the state is unchanged, so observers see only real transitions.
        // HostStore gets the action before the field is assigned, and IAuthNotify hears of the
        // change after.
        if (loginState != newState) {
            MLog.info(this, "login state change from " + loginState + " to " + newState);
            UpdateLoginStateAction action = new UpdateLoginStateAction(toLoginStateType(newState));
            HostStore.INSTANCE.dispatch(action);
            loginState = newState;
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginStateChange(newState);
        }
    }

    @Override
    public void requestDynamicToken() {
        // Auto-login entry. When no kick-off is recorded, a positive uid logs in again with
        // currentAccount; otherwise the stored last-login account is first loaded into
        // currentAccount and HostStore. When nothing is stored, nothing is sent and the state is
        // left as it is.
        if (!CommonPref.getInstance().getBoolean(KEY_HAS_BEEN_KICKOFF, false)) {
            MLog.info(this, "dev autoLogin name=%s,userId=%d", currentAccount.name, currentAccount.userId);
            if (currentAccount.userId > 0) {
                switchAccount(currentAccount);
            } else {
                LastLoginAccountInfo cacheAccount = authDbCore.getLastLoginAccount();
                if (cacheAccount != null) {
                    currentAccount = cacheAccount;
                    Account.Builder accountBuilder = AccountConverter.toAccountBuilder(cacheAccount);
                    HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(accountBuilder.build()));
                    switchAccount(currentAccount);
                }
            }
        } else {
            // After a kick-off only the in-memory account is reset; the preference stays set until
            // doLogin or resetLoginFlags clears it.
            MLog.info(this, "user " + currentAccount.name + " uid " + currentAccount.userId + " has been kickoff, do not autologin, currentAccount going to reset");
            currentAccount.reset();
        }
    }

    /**
     * 切换至 info 中的账号
     */
    @Override
    public void switchAccount(AccountInfo info) {
        if (info == null) {
            return;
        }
        // The HostStore account is built from info before currentAccount is replaced with a copy
        // of info.
        Account.Builder accountBuilder = AccountConverter.toAccountBuilder(info);

        // A credit wins over a password: if the SDK holds a credit for the uid, the Credit login
        // is used even when a password is stored. With neither, the state goes to Connecting and
        // then straight to Failed with code -1 and a Chinese prompt to enter the account and
        // password again.
        if (!StringUtils.isEmpty(LoginSdkWrapper.Holder.getSdk().getCredit(info.userId))) { //credit 重新登录
            MLog.info("AuthCore", "Credit relogin account=%s", info.name);
            setThirdPartyType(info.thirdPartyType);
            currentAccount = new AccountInfo(info);
            doLogin(accountBuilder, LoginType.Credit);
        } else if (!StringUtils.isEmpty(info.encryptedPassword)) {//密码登录
            MLog.info("AuthCore", "Password relogin account=%s", info.name);
            setThirdPartyType(info.thirdPartyType);
            currentAccount = new AccountInfo(info);
            doLogin(accountBuilder, LoginType.Passport);
        } else {
            setLoginState(LoginState.Connecting);
            MLog.error("AuthCore", "no credit and no password login");
            notifyLoginFailed(new CoreError(CoreError.Domain.Auth,
                    -1, "请输入帐号密码重新登录"));
        }
    }

    /**
     * Runs after a my-info event with a positive uid. The state becomes Logined first, so
     * isLoggedIn is already true for listeners of onLoginSucceed and of the login broadcast when a
     * login type is set. The account, with its login time, is then saved as the last login.
     */
    private void onLoginSucceeded() {
        MLog.info(this, "account=%s,uid=%d login succeeded", currentAccount.name, currentAccount.userId);
        setLoginState(LoginState.Logined);

        currentAccount.loginTime = new Date().getTime();
        UserCore.getInstance().requestDetailUserInfo(currentAccount.userId, true);
        authDbCore.saveLastLoginAccount(new LastLoginAccountInfo(currentAccount));
        lastLogoutAccount.reset();

        Account.Builder builder = AccountConverter.toAccountBuilder(currentAccount);
        builder.setLoginTime(System.currentTimeMillis());
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.build()));

        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginSucceed(currentAccount.userId);
        Intent login = new Intent("com.yy.peiwan.login");
        login.putExtra("uid", currentAccount.userId);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(login);
        // Every successful login also sends the login report packet through the signal tunnel.
        sendMPLoginReport(currentAccount.userId);
    }

    private void onAnonymousLogin(boolean anonymous) {
        MLog.info("AuthCore", "onAnonymousLogin=%s,currentAccount.userId=%d", anonymous, currentAccount.userId);
        anonymousLogin = anonymous;
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginAccountOnAnonymous(anonymous);
    }

    /**
     * Acts only when the stored last-login account has the current account's name. With
     * deleteAccount true it goes through addAccount, which deletes the account from the database
     * and clears its SDK credit, and also runs clearCache when the state is not NotLogin. The
     * stored record is then updated with autoLogin false.
     */
    private void deleteLoginRecord(boolean deleteAccount) {
        LastLoginAccountInfo lastAccount = authDbCore.getLastLoginAccount();
        if (lastAccount != null && lastAccount.name != null && lastAccount.name.equals(currentAccount.name)) {
            MLog.info("AuthCore", "deleteLoginRecord to deleteAccount");
            if (deleteAccount) {
                addAccount(lastAccount);
            }
            lastAccount.autoLogin = false;
            authDbCore.updateLastLoginAccount(lastAccount);
        }
    }

    /**
     * 将用户的LastLoginAccount记录改为非自动登录
     */
    private void unAutoLogin() {
        // Same name check as deleteLoginRecord, but it only turns autoLogin off.
        LastLoginAccountInfo lastAccount = authDbCore.getLastLoginAccount();
        if (lastAccount != null && lastAccount.name.equals(currentAccount.name)) {
            MLog.info("AuthCore", "unAutoLogin");
            lastAccount.autoLogin = false;
            authDbCore.updateLastLoginAccount(lastAccount);
        }
    }

    /**
     * Callers pass oldUid 0 for a login that the my-info handler treats as new, and newUid 0 at
     * logout.
     */
    private void notifyAccountChanged(long oldUid, long newUid) {
        MLog.info("AuthCore", "onLoginAccountChanged. oldUid=%d,newUid=%d", oldUid, newUid);
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginAccountChanged(oldUid, newUid);
    }

    /**
     * Always moves the state to Failed before the callback, and passes the account's third type
     * along with the error.
     */
    private void notifyLoginFailed(CoreError error) {
        MLog.error("AuthCore", "account=%s,uid=%d,thirdPartyType=%s login failed with code=%d,desc=%s",
                currentAccount.name, currentAccount.userId, currentAccount.thirdPartyType, error.code, error.message);
        setLoginState(LoginState.Failed);
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onLoginFail(error, currentAccount.thirdPartyType);
    }

    @Override
    public void loadLastLogin() {
        // Replays a pending kick-off: the state goes to NotLogin, onKickOff is sent with the
        // stored data and code, and a kick-off local broadcast goes out with the current uid. The
        // pending flag is left set, so each call before clearLastLogin replays it again.
        if (!noKickoffPending) {
            MLog.error("AuthCore", "checkNotifyKickoff account " + currentAccount.name + " is kicked off");
            setLoginState(LoginState.NotLogin);
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onKickOff(kickoffData, kickoffCode);

            Intent kickoff = new Intent("com.yy.peiwan.kickoff");
            kickoff.putExtra("uid", currentAccount.userId);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(kickoff);
        }
    }

    /**
     * Ends the pending kick-off, so isKickedOff becomes false and loadLastLogin does nothing.
     */
    @Override
    public void clearLastLogin() {
        MLog.error(this, "responseKickoff");
        noKickoffPending = true;
    }

    /**
     * For KICK_CODE_DELETE (12) the last-login record is removed through deleteLoginRecord. For
     * any other code, the preferences record the kick-off and the uid, which is read before
     * currentAccount.reset below; this blocks requestDynamicToken auto-login. HostStore then gets
     * a KickoffAction whose flag tells whether it was the delete code, the account is reset, the
     * state goes to NotLogin, and onKickOff is sent.
     */
    private void handleKickoff(byte[] data, int code) {
        this.kickoffCode = code;
        this.kickoffData = data;

        MLog.error(this, "account " + currentAccount.name + " is kicked off");
        // When deleteLoginRecord reaches clearCache, the full logout path (onLogout, the logout
        // broadcast, SDK logout) runs before the onKickOff below.
        if (code == KICK_CODE_DELETE) {
            deleteLoginRecord(true);
            MLog.info(this, "onKickOff to deleteAccount");
        } else {
            CommonPref.getInstance().putBoolean(AuthCore.KEY_HAS_BEEN_KICKOFF, true);
            CommonPref.getInstance().putLong("userId", getUid());
        }
        KickoffAction action = new KickoffAction(code == KICK_CODE_DELETE);
        HostStore.INSTANCE.dispatch(action);
        currentAccount.reset();

        setLoginState(LoginState.NotLogin);
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onKickOff(data, code);
    }

    @Override
    public void sendSmsCode(int authType, String smsCode) {
        // verifyType is set first, so a later failed-verification result is judged by this step in
        // handleVerifyFailed.
        verifyType = authType;
        sendLogin(authType, smsCode);
    }

    /**
     * Asks the SDK to check for an upstream SMS using the current name and password; the result is
     * true when the request returned 0.
     */
    @Override
    public boolean isSmsPending() {
        boolean result = true;
        int retCode = LoginSdkWrapper.Holder.getSdk().checkUpSms(currentAccount.name, currentAccount.encryptedPassword);
        if (retCode == 0) {
            MLog.info(this, "send CheckSmsUpReq OK.");
        } else {
            MLog.error(this, "send CheckSmsUpReq failed,errCode=%d", retCode);
            result = false;
        }
        return result;
    }

    /**
     * Cancels the SDK's current request; the result is true when the cancel call returned 0.
     */
    @Override
    public boolean isAnonymous() {
        boolean result = true;
        int retCode = LoginSdkWrapper.Holder.getSdk().cancel();
        if (retCode == 0) {
            MLog.info(this, "send cancelRequest(%s) OK", requestId);
        } else {
            MLog.error(this, "send cancelRequest(%s) fail, retCode=%d", requestId, retCode);
            result = false;
        }
        return result;
    }

    /**
     * Sends the name/password login again with authType 1 and picCode as the code; the result is
     * true when the SDK accepted the request.
     */
    @Override
    public boolean isPasswordSet(String picCode) {// picCode与动态登录相同
        return sendLogin(1, picCode);
    }

    /**
     * Requests a new picture code for currentAccount.name; the result is true when the SDK
     * returned 0.
     */
    @Override
    public boolean isDynamicTokenValid() {
        boolean result = false;
        int retCode = LoginSdkWrapper.Holder.getSdk().refreshPicCode(currentAccount.name);
        if (retCode == 0) {
            MLog.info(this, "Req refresh pic code OK");
            result = true;
        } else {
            MLog.error(this, "Req refresh pic code failed");
        }
        return result;
    }

    /**
     * Sends body to the named service and uri through the SDK's signal tunnel; the report and
     * result packets below go this way.
     */
    @Override
    public void submitVerifyCode(String serviceName, int uri, byte[] body) {
        MLog.info(this, "onTransmitData transmitDataViaSignalTunel, dstSrvName=" + serviceName + ", uri=" + uri);
        LoginSdkWrapper.Holder.getSdk().transmitDataViaSignalTunel(serviceName, uri, body);
    }

    /**
     * Reads the packet in a fixed order: uint32 length, uint32 result code, uint16 seq, uint32
     * command, then a string. The reads must stay in this order to match the layout. The reply
     * echoes the command with a one-space string to the result service. Null data does nothing.
     */
    private void dealMPRequest(byte[] data) {
        if (data != null) {
            PacketReader MPBuf = new PacketReader(data);
            MLog.debug(this, "bytes:" + MPBuf.toString());
            Uint32 len = MPBuf.readUint32();//len
            Uint32 resCode = MPBuf.readUint32();//rescode
            MPBuf.readUint16();//seq
            Uint32 cmd = MPBuf.readUint32();//cmd
            String request = MPBuf.readString();//data

            MLog.debug(this, "dealMPRequest commandType=" + cmd + ", request=" + request + ", length=" + len);

            String result = " ";
            MLog.debug(this, "dealMPRequest result = " + result);

            PacketWriter bs = new PacketWriter();
            bs.writeUint32(cmd);
            bs.writeString(result);
            submitVerifyCode(RESULT_SERVICE, RESULT_URI, bs.toByteArray());
        }
    }

    /**
     * Write order, which the receiver must read in the same order: version 1 as uint32, the device
     * id string, the uid as uint64, the client IP string, and the current time in milliseconds as
     * uint64.
     */
    private void sendMPLoginReport(long uid) {
        Uint32 version = new Uint32(1);
        String imei = TelephonyUtils.getDeviceId(AppContextHolder.getInstance().getContext());
        Uint64 yyuid = new Uint64(uid);
        String clientIP = NetworkUtils.getClientIp();
        Uint64 time = new Uint64(System.currentTimeMillis());
        PacketWriter bs = new PacketWriter();
        bs.writeUint32(version);
        bs.writeString(imei);
        bs.writeUint64(yyuid);
        bs.writeString(clientIP);
        bs.writeUint64(time);

        MLog.debug(this, "sendMPLoginReport yyuid=%d, clientIP=%s", yyuid.longValue(), clientIP);
        submitVerifyCode(REPORT_SERVICE, REPORT_URI, bs.toByteArray());
    }

    /**
     * Looks only at the uid, so it can be true while the state is not Logined, for example during
     * a Credit relogin from switchAccount.
     */
    @Override
    public boolean hasLoginUid() {
        return currentAccount.userId > 0;
    }

    /**
     * Needs both the Logined state and a login type. After a kick-off or logout the state is
     * NotLogin, so this is false.
     */
    @Override
    public boolean isLoggedIn() {
        return this.loginState == LoginState.Logined && currentAccount.loginType != LoginType.None;
    }

    @Override
    public void setOnlineState(OnlineState state) {
        if (currentAccount != null) {
            currentAccount.onlineState = state;
        }
    }

    /**
     * While a uid is known, a new snapshot of the in-memory account is returned; otherwise the
     * stored record is returned, which may be null.
     */
    @Override
    public LastLoginAccountInfo getLastLoginAccount() {
        return currentAccount != null && currentAccount.userId > 0 ?
                new LastLoginAccountInfo(currentAccount) : authDbCore.getLastLoginAccount();
    }

    @Override
    public void removeLastLoginAccount() {
        authDbCore.clearLastLoginAccount();
    }

    /**
     * Ignored while no uid is known. Only the icon fields are copied into currentAccount, while
     * the given account is saved whole.
     */
    @Override
    public void saveLastLoginAccount(LastLoginAccountInfo account) {
        if (currentAccount != null && currentAccount.userId > 0) {
            currentAccount.iconUrl = account.iconUrl;
            currentAccount.iconIndex = account.iconIndex;
            authDbCore.saveLastLoginAccount(account);
        }
    }

    /**
     * Returns the account from the last logout while that snapshot has a positive uid. Otherwise
     * it returns the stored last-login account, which is also sent to HostStore as the last-logout
     * account. It never returns currentAccount itself.
     */
    @Override
    public AccountInfo getCurrentAccount() {
        if (lastLogoutAccount != null && lastLogoutAccount.userId > 0) {
            return new AccountInfo(lastLogoutAccount);
        }
        AccountInfo lastLogin = authDbCore.getLastLoginAccount();
        HostStore.INSTANCE.dispatch(new UpdateLastLogOutAccountAction(AccountConverter.toAccountBuilder(lastLogin).build()));
        return lastLogin;
    }

    /**
     * Calls the database's queryAllAccounts and returns nothing itself.
     */
    @Override
    public void logoutAll() {
        authDbCore.queryAllAccounts();
    }

    @Override
    public void addAccount(AccountInfo removeAccount) {
        // Deletes removeAccount from the database and clears its SDK credit. When it names the
        // current account and the state is not NotLogin, a copy is kept and clearCache logs out
        // first. A null removeAccount is still passed to deleteAccount, but the credit step is
        // skipped.
        AccountInfo backupAccount;
        // 切换帐号时,被切账号为当前帐号
        if (currentAccount != null && removeAccount != null
                && loginState != LoginState.NotLogin && !StringUtils.isEmpty(removeAccount.name)
                && !StringUtils.isEmpty(currentAccount.name)
                && removeAccount.name.equals(currentAccount.name)) {
            backupAccount = new AccountInfo(removeAccount);
            clearCache();
        } else {
            backupAccount = removeAccount;
        }
        authDbCore.deleteAccount(backupAccount);

        if (backupAccount != null) {
            LoginSdkWrapper.Holder.getSdk().clearCredit(removeAccount.userId);
        }
    }

    /**
     * Passes either the list or the error on, never both; the error is re-tagged with the Auth
     * domain.
     */
    @Override
    public void onQueryAllAccounts(List<AccountInfo> accounts, CoreError error) {
        if (error == null) {
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onRequestAllAccounts(accounts, null);
        } else {
            error.domain = CoreError.Domain.Auth;
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onRequestAllAccounts(null, error);
        }
    }

    /**
     * Returns the ip value from the last my-info event.
     */
    @Override
    public String getSecretKey() {
        return ip;
    }

    /**
     * Returns the port value from the last my-info event.
     */
    @Override
    public String getSessionId() {
        return port;
    }

    private String longToIp(long ip) {
        return new StringBuilder().append((ip) & 0xFF).append(".").append((ip >> 8) & 0xFF).
                append(".").append((ip >> 16) & 0xFF).append(".").append((ip >> 24) & 0xFF).
                toString();
    }

    /**
     * Returns the cookie from the last my-info event.
     */
    @Override
    public String getAccessToken() {
        return cookie;
    }

    /**
     * Returns the current account's name.
     */
    @Override
    public String getRefreshToken() {
        return currentAccount.name;
    }

    /**
     * Returns the flag set by AnonymousLoginEvent.
     */
    @Override
    public boolean isThirdPartyLogin() {
        return anonymousLogin;
    }

    /**
     * Returns the passport that the last my-info event wrote into currentAccount.
     */
    @Override
    public String getThirdPartyToken() {
        return currentAccount.passport;
    }

    /**
     * Returns null when HostStore has no state yet; setThirdPartyType treats that as a differing
     * account.
     */
    private static Account getHostAccount() {
        if (HostStore.INSTANCE.getState() == null) {
            MLog.warning("AuthCore", "HostStore.INSTANCE.getState() return null just for stack");
            return null;
        }
        return HostStore.INSTANCE.getState().getCurrentAccount();
    }

    @Override
    public void setThirdPartyType(ThirdType type) {
        // The field is always updated. HostStore gets an account built with only this third type
        // when its account is missing or has a different type, so repeated calls with the same
        // type send nothing.
        this.thirdType = type;
        Account account = getHostAccount();
        if (account == null || account.thirdType != AccountConverter.toThirdType(type)) {
            Account.Builder builder = new Account.Builder();
            builder.setThirdType(AccountConverter.toThirdType(type));
            HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.build()));
        }
    }

    @Override
    public ThirdType getThirdPartyType() {
        return thirdType;
    }

    @Override
    public boolean isSameUid(long uid) {
        // True for 0 and for any uid from 2000000000 up: 0 and 2000000000 give true, while 12345
        // and -1 give false.
        if (uid >= 2000000000 || uid == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearLoginInfo() {
        // Only marks the login as cancelled; no SDK request is sent.
        MLog.info(this, "cancelLogin");
        loginCancelled = true;
        boolean result = NetworkUtils.isNetworkAvailable(getContext());
    }

    /**
     * Hands the flag to the SDK's appStatusChange.
     */
    @Override
    public void setRememberPassword(boolean rememberPassword) {
        LoginSdkWrapper.Holder.getSdk().appStatusChange(rememberPassword);
    }

    /**
     * Gives an empty string for None and any type not listed; getSubSys and getAppId below follow
     * the same rule.
     */
    public static String getSource(ThirdType thirdType) {
        return thirdType == ThirdType.SINA ? SOURCE_SINA
                : thirdType == ThirdType.QQ ? SOURCE_QQ
                : thirdType == ThirdType.WECHAT ? SOURCE_WECHAT
                : thirdType == ThirdType.MI ? SOURCE_MI : "";
    }

    public static String getSubSys(ThirdType thirdType) {
        return thirdType == ThirdType.SINA ? SUB_SYS_WEIBO
                : thirdType == ThirdType.QQ ? SUB_SYS_QQ
                : thirdType == ThirdType.WECHAT ? SUB_SYS_WECHAT
                : thirdType == ThirdType.MI ? SUB_SYS_MI : "";
    }

    public static String getAppId(ThirdType thirdType) {
        return thirdType == ThirdType.SINA ? SINA_APPID
                : thirdType == ThirdType.QQ ? QQ_APPID
                : thirdType == ThirdType.WECHAT ? WECHAT_APPID
                : thirdType == ThirdType.MI ? MI_APPID : "";
    }

    public Context getContext(){
        return AppContextHolder.getInstance().getContext();
    }

    @Override
    public void saveThirdPartyInfo(String loginName, String sourceUrl, String sub_sys,
                                   String accessToken, String thirApiKey, ThirdType thirdType, String partnerUid) {
        // Stops before touching the account when the source or the sub-system is empty. Otherwise
        // it resets currentAccount for the third-party user and logs in at once; accessToken is
        // both the account's token and the SDK call's second argument.
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(sub_sys)) {
            MLog.info(this, "thirdPartyLogin source == null or third_sub_sys == null");
            return;
        }
        currentAccount.reset();
        setThirdPartyType(thirdType);
        currentAccount.name = loginName;
        currentAccount.thirdPartyToken = accessToken;
        currentAccount.thirdPartyType = thirdType;
        currentAccount.onlineState = OnlineState.Online;

        loginByThirdPartyInternal(sourceUrl, sub_sys, accessToken, thirApiKey, partnerUid);
    }

    private void loginByThirdPartyInternal(String source, String third_sub_sys,
                                           String udbAppId, String thirApiKey, String partnerUid) {
        // Clears the kick-off preference as doLogin does, but leaves loginRequested unchanged, so
        // the my-info handler relies on the uid and loginType checks.
        resetLoginFlags(false);
        currentAccount.loginType = LoginType.ThirParty;

        int result = LoginSdkWrapper.Holder.getSdk().loginByThirdParty(currentAccount.name, udbAppId, source, third_sub_sys, partnerUid, null);
        handleSdkResult(result, false);
        if (result == 0) {
            MLog.info(this, "send 3rd login request success.");
        } else {
            MLog.error(this, "send 3rd login request failed, errCode=%d", result);
        }
        // Connecting is set after the call, whatever the SDK returned.
        setLoginState(LoginState.Connecting);
    }

    /**
     * Clears the kick-off preference and the stored userId so auto-login is allowed again, and
     * records whether this is a retry.
     */
    private void resetLoginFlags(boolean isRetry) {
        CommonPref.getInstance().putBoolean(KEY_HAS_BEEN_KICKOFF, false);
        CommonPref.getInstance().putLong("userId", -1L);
        sdkRetry = isRetry;
    }

    /**
     * 0 means success, -1 failed and 1 too quick; on -1 or 1 a retry is marked as over. Any other
     * code matches no branch and does nothing.
     */
    private void handleSdkResult(int result, boolean isRetry) {
        if (result == 0) {
            MLog.info(this, "sdkLogin.sendRequest success");
            if ((currentAccount.thirdPartyType != ThirdType.None)) {
                MLog.info(this, "loginInternalByThirdParty sdkLogin.sendRequest success mRequestContext = %s", System.currentTimeMillis());
            }
        } else if (result == -1) {
            MLog.info(this, "sdkLogin.sendRequest failed");
            if (isRetry) {
                sdkRetry = false;
            }
            if ((currentAccount.thirdPartyType != ThirdType.None)) {
                MLog.info(this, "loginInternalByThirdParty sdkLogin.sendRequest failed mRequestContext = %s", System.currentTimeMillis());
            }
        } else if (result == 1) {
            MLog.info(this, "sdkLogin.sendRequest too quick");
            if (isRetry) {
                sdkRetry = false;
            }
        }
    }

    /**
     * Each strategy list from the SDK picks the next verification step through
     * handleVerifyStrategies.
     */
    public void registerVerifyStrategyListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(VerifyStrategyEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VerifyStrategyEvent>() {
            @Override
            public void accept(@NonNull VerifyStrategyEvent event) throws Exception {
                handleVerifyStrategies(event.verifyStrategies);
            }
        });
    }

    public void registerSdkLoginResultListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(SdkLoginResultEvent.class).observeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SdkLoginResultEvent>() {
            @Override
            public void accept(@NonNull SdkLoginResultEvent event) throws Exception {
                // Handles verification failures. When handleVerifyFailed has already sent a
                // specific error, nothing more happens; otherwise the event's code and description
                // become a plain login failure.
                MLog.info(this, "onSdkLoginResult VERIFY_FAILED", "");
                if (!handleVerifyFailed(event.verifyStrategies)) {
                    MLog.error(this, "onLoginResult: default verify failed");
                    CoreError error = new CoreError(CoreError.Domain.Auth, event.errorCode, event.errorDesc);
                    notifyLoginFailed(error);
                }
            }
        });
    }

    public void registerSdkLoginFailListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(SdkLoginFailEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SdkLoginFailEvent>() {
            @Override
            public void accept(@NonNull SdkLoginFailEvent event) throws Exception {
                // Third-party logins get an extra log line; every failure is reported with code
                // 1005 and a copy of the SDK description.
                if ((currentAccount.thirdPartyType != ThirdType.None)) {
                    MLog.info(this, "loginInternalByThirdParty onSdkLoginResult FAILED mRequestContext = %s;error code = %d;error desc =%s", System.currentTimeMillis(), event.errorCode, event.errorDesc);
                }
                MLog.info(this, "onSdkLoginResult FAILED,error code = %d;error desc =%s", event.errorCode, event.errorDesc);
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 1005, new String(event.errorDesc)));
            }
        });
    }

    public void registerSmsUpListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(SmsUpNotReceivedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmsUpNotReceivedEvent>() {
            @Override
            public void accept(@NonNull SmsUpNotReceivedEvent smsUpNotReceivedEvent) throws Exception {
                NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onSmsUpNotReceived();
            }
        });
    }

    public void registerCreditInvalidListener() {
        com.yy.mobile.EventBus.getDefault().toObservable(CreditInvalidEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CreditInvalidEvent>() {
            @Override
            public void accept(@NonNull CreditInvalidEvent event) throws Exception {
                // The HostStore account is cleared with a null account before the failure with
                // code 1005 is reported.
                MLog.info(this, "onSdkLoginReuslt CREDIT_INVALID,error code = %d;error desc =%s", event.errorCode, event.errorDesc);
                HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(null));
                notifyLoginFailed(new CoreError(CoreError.Domain.Auth, 1005, new String(event.errorDesc)));
            }
        });
    }

    private void handleThirdLoginInfo(ThirdLoginInfoEvent event) {
        // credit keeps the raw string even when it is empty; only a non-empty value is
        // Base64-encoded with flag 2 into currentAccount.credit.
        String retcredit = event.credit;
        credit = retcredit;
        if (!TextUtils.isEmpty(retcredit)) {
            currentAccount.credit = Base64Utils.encode(retcredit.getBytes(), 2);  //对retCredit进行Base64转码
        }
        MLog.info(this, "et.thirdPartyTpye:" + currentAccount.thirdPartyType + ",info.uid:%s", event.userId + ", et.isNewUser:" + event.newUser);
        // Only the two ThirdType values listed fill in the profile: a missing nickname or icon
        // becomes "", the uid and the new-user flag are stored, and IThirdAuthClient is told.
        // Other types stop after the credit step.
        if (currentAccount.thirdPartyType == ThirdType.SINA
                || currentAccount.thirdPartyType == ThirdType.WECHAT) {
            if (!TextUtils.isEmpty(event.nickName)) {
                thirdName = currentAccount.name = event.nickName;
            } else {
                thirdName = currentAccount.name = "";
            }
            if (!TextUtils.isEmpty(event.iconUrl)) {
                thirdIconUrl = currentAccount.iconUrl = event.iconUrl;
            } else {
                thirdIconUrl = currentAccount.iconUrl = "";
            }
            currentAccount.userId = event.userId;
            setAutoLogin(event.newUser);
            NotificationCenter.INSTANCE.getObserver(IThirdAuthClient.class).
                    onReceiveThirdLoginInfo(currentAccount.userId, currentAccount.name, currentAccount.iconUrl, event.newUser);
            MLog.info(this, "------currentAccount---- notifyClient ON_RECEIVE_THIRD_LOGIN_INFO icon:%s,nickname:%s",
                    currentAccount.iconUrl, currentAccount.name);
        }
    }

    @Override
    public String getTokenFromUser(com.yy.core.user.bean.UserInfo user) {

        String userHeaderUrl = "";

        // Picks the first non-empty avatar URL in the order 100×100, base, 144×144, 640×640. If
        // none is set and iconIndex is positive, a default avatar URL is built from the index, so
        // iconIndex 3 puts 3 into the pattern. Otherwise the result is "".
        if (FP.isEmpty(user.iconUrl_100_100)) {
            if (FP.isEmpty(user.iconUrl)) {
                if (FP.isEmpty(user.iconUrl_144_144)) {
                    if (FP.isEmpty(user.iconUrl_640_640)) {
                        userHeaderUrl = "";
                    } //此处还可以对32*32,176*176尺寸的icon进行补充
                    else {
                        userHeaderUrl = user.iconUrl_640_640;
                    }
                } else {
                    userHeaderUrl = user.iconUrl_144_144;
                }
            } else {
                userHeaderUrl = user.iconUrl;
            }
        } else {
            userHeaderUrl = user.iconUrl_100_100;
        }

        if (userHeaderUrl.equals("") && user.iconIndex > 0) {
            userHeaderUrl = String.format("http://static.example/mobile/avatar/%d.png", user.iconIndex);
        }
        MLog.debug(this, "uerHeaderUrl = " + userHeaderUrl);
        return userHeaderUrl;
    }

}
