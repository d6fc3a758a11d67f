/*
 * Runs sign-in for the app through the LoginSdk: password, credit, third-party, SMS and anonymous
 * logins, plus the extra verification steps the server can ask for. Each request updates the login
 * state, and the SDK's results come back as EventBus events, which listeners handle on the main
 * thread. The current account lives in HostStore and is always replaced whole through
 * UpdateCurrentAccountAction, while the last-login record is kept in the auth database. init
 * registers every result listener and then starts auto-login from the stored record. A
 * UserInfoEvent fills in the uid and session data, after which onLoginSucceed saves the account
 * and, unless a phone-bind check holds it back, tells clients the login is done.
 */
package com.garvato.core.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.yy.android.small.Small;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.ILoginCore;
import com.yy.mobile.bizmodel.login.LoginResType;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.bizmodel.login.NextVerifyItem;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.model.action.KickoffAction;
import com.yy.mobile.model.action.LogoutAction;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.action.UpdateLastLogOutAccountAction;
import com.yy.mobile.model.action.UpdateLoginStateAction;
import com.yy.mobile.model.bizmodel.login.SelfInfo;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.sdkwrapper.login.event.AnonymousLoginEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginErrorEvent;
import com.yy.mobile.sdkwrapper.login.event.KickoffEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginSuccessEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginFailureEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginResErrorEvent;
import com.yy.mobile.sdkwrapper.login.event.LinkStatusEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginCompleteEvent;
import com.yy.mobile.sdkwrapper.login.event.VerifyRequiredEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginVerifyFailedEvent;
import com.yy.mobile.sdkwrapper.login.event.LoginAbortEvent;
import com.yy.mobile.sdkwrapper.login.event.RefreshPicEvent;
import com.yy.mobile.sdkwrapper.login.event.UserInfoEvent;
import com.yy.mobile.sdkwrapper.login.event.SendSmsResultEvent;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.UserPrefs;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.db.DbManager;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.event.SaveLastLoginAcountEventArgs;
import com.garvato.core.logincheck.BindPhoneClient;
import com.garvato.core.logincheck.BindPhoneConfigCore;
import com.garvato.core.logincheck.ILoginDayClient;
import com.garvato.core.playtogether.IPlayTogetherApi;
import com.garvato.core.playtogether.IPlayTogetherClient;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.LoginSampling;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The constructor registers the object as a core client and stores it as the static instance, so
 * the last object built is the one getInstance returns.
 */
public class AuthCoreImpl extends AbstractBaseCore implements ILoginCore {
    private static final String TAG = "AuthCoreImpl";
    private static final int UDB_RESULT_SERVICE_ID = 256522;
    private static final String UDB_RESULT_TOPIC = "udbsafe.result";
    private static final int UDB_REPORT_SERVICE_ID = 256010;
    private static final String UDB_REPORT_TOPIC = "udbsafe.report";
    private static final int UDB_SAFE_SERVICE_ID = 256778;
    /**
     * Kickoff reason for which the kickoff listener clears the saved password instead of setting
     * the has-been-kicked-off preference.
     */
    private static final int KICKOFF_REASON_DELETE_ACCOUNT = 12;
    /**
     * Session values copied from the last UserInfoEvent with loggedIn set; only that listener
     * writes them, so logout leaves them as they were.
     */
    private String sessionKey, ticket, cookie, ip, port;
    /**
     * Payload and reason of the last kickoff, kept so checkNotifyKickoff can send the notification
     * again until responseKickoff marks it handled.
     */
    private byte[] kickoffData;
    /**
     * Cached database core; read it through getAuthDbCore, which replaces it when it is missing or
     * reports itself unavailable.
     */
    private IAuthDbCore authDbCore;
    private int kickoffReason;
    private static AuthCoreImpl sInstance;
    private LoginSdk loginService;

    public AuthCoreImpl() {
        sInstance = this;
        // Every request below goes through this SDK handle, and the results come back as EventBus
        // events, not as return values.
        loginService = LoginSdk.Companion.getInstance();
        CoreManager.addClient(this);
        // When another component asks to save the last-login account, only the online state comes
        // from the event; the rest comes from getLastLoginAccount, which prefers the live account
        // over the database copy.
        EventBus.getDefault().observe(SaveLastLoginAcountEventArgs.class).subscribe(new Consumer<SaveLastLoginAcountEventArgs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SaveLastLoginAcountEventArgs saveLastLoginAcountEventArgs)
                    throws Exception {
                if (saveLastLoginAcountEventArgs != null) {
                    LastLoginAccountInfo info = ICoreManagerBase.getAuthCore().getLastLoginAccount();
                    if (info != null) {
                        info.onlineState = saveLastLoginAcountEventArgs.getOnlineState();
                        saveLastLoginAccount(info);
                    }
                }
            }
        });
    }

    /**
     * This calls ICoreManagerBase.getAuthCore() when no instance exists, then returns whatever
     * sInstance holds afterwards.
     */
    public static AuthCoreImpl getInstance() {
        if (sInstance == null) {
            ICoreManagerBase.getAuthCore();
        }
        return sInstance;
    }

    /**
     * Only sends the request; the outcome arrives as an AnonymousLoginEvent handled in
     * registerAnonymousListener.
     */
    public void startAnonymousLogin() {
        Logger.info(TAG, "start anonymousLogin", new Object[0]);
        loginService.anonymousLogin();
    }

    public void thirdPartyLogin(String thirdUid, String token, ThirdType type) {
        // Third-party logins started here always use the Online presence.
        thirdPartyLoginWithState(thirdUid, token, type, UserInfo.OnlineState.Online);
    }

    public void thirdPartyLoginWithState(String thirdUid, String token, ThirdType type, UserInfo.OnlineState mPresence) {
        Logger.info(TAG, "3rd Party login,thirdUid=%s,ThirdType=%s,mPresence=%s", thirdUid, type, mPresence);
        // The empty password passes doLogin's null check, and isEncrypt true stores it as the
        // alias without hashing; the token and ThirdType are put on the account so that
        // loginByThirdParty can read them back.
        doLogin(thirdUid, "", LoginType.ThirParty, mPresence, true, token, type);
    }

    @android.support.annotation.NonNull
    private static DynamicAuth buildDynamicAuth(NextVerifyItem extraInfo) {
        DynamicAuth auth = new DynamicAuth();
        auth.message = extraInfo.description;
        auth.data = extraInfo.token;
        auth.picCodeData = extraInfo.image;
        auth.hint = extraInfo.hint;
        auth.extra = extraInfo.extra;
        auth.strategy = extraInfo.strategy;
        return auth;
    }

    /**
     * Maps the third-party type to the sub-system name sent with the login, so SINA gives "sina";
     * None and any type not listed give an empty string.
     */
    public static String getThirdSubSys(ThirdType mThirdPartyType) {
        String third_sub_sys = "";
        if (mThirdPartyType == ThirdType.SINA) {
            third_sub_sys = "sina";
        } else if (mThirdPartyType == ThirdType.QQ) {
            third_sub_sys = "newqq";
        } else if (mThirdPartyType == ThirdType.WECHAT) {
            third_sub_sys = "qq";
        } else if (mThirdPartyType == ThirdType.MI) {
            third_sub_sys = "xiaomi";
        }
        return third_sub_sys;
    }

    /**
     * Provider name sent with a third-party login; types not listed here, None included, give an
     * empty string.
     */
    public static String getThirdProvider(ThirdType mThirdPartyType) {
        String provider = "";
        if (mThirdPartyType == ThirdType.SINA) {
            provider = "weibo";
        } else if (mThirdPartyType == ThirdType.QQ) {
            provider = "weibo";
        } else if (mThirdPartyType == ThirdType.WECHAT) {
            provider = "wechatU";
        } else if (mThirdPartyType == ThirdType.MI) {
            provider = "pandora";
        }
        return provider;
    }

    /**
     * App key sent with a third-party login, mostly read from LoginConst; types not listed give an
     * empty string.
     */
    public static String getThirdAppKey(ThirdType mThirdPartyType) {
        String appKey = "";
        if (mThirdPartyType == ThirdType.SINA) {
            appKey = LoginConst.getQqAppId();
        } else if (mThirdPartyType == ThirdType.QQ) {
            appKey = LoginConst.getQqShareAppId();
        } else if (mThirdPartyType == ThirdType.WECHAT) {
            appKey = LoginConst.getWechatAppId();
        } else if (mThirdPartyType == ThirdType.MI) {
            appKey = "MI_APP_KEY_PLACEHOLDER";
        }
        return appKey;
    }

    /**
     * Shared path for every explicit login and credit/password relogin. The account is published
     * to HostStore first, because the request methods below read it back through
     * getCurrentAccount. isLoginRequested is set so the UserInfoEvent listener can tell a
     * requested login from a server-side reconnect.
     */
    private void loginInternal(Account.Builder builder, LoginType loginType) {
        this.loginType = loginType;
        builder.setLoginType(loginType);
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
        loginCancelled = false;
        isLoginRequested = true;
        LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
        core.cancelSampling();

        // An explicit login clears the kicked-off flag, so autoLogin is allowed again afterwards;
        // the stored userId preference is reset to -1.
        PreferenceManager2.getInstance().putBoolean(HAS_BEEN_KICKOFF_KEY, false);
        PreferenceManager2.getInstance().putLong("userId", -1);
        if (loginType != LoginType.Passport) {
            PreferenceManager2.getInstance().putString("isUserInputPassword", "2");
        }

        Logger.info(TAG, "loginInternal current account: %s", LoginUtil.getCurrentUserName());
        // 选择合适的登陆方式
        switch (loginType) {
            case Passport:
            case YY:
            case Email:
            case Phone:
            case None:
                loginWithStrategy(0, null);
                break;
            case Credit:
                loginByCredit();
                break;
            case ThirParty:
                loginByThirdParty();
                break;
        }
        // Sampling was cancelled before the request and restarts only when there is a network, so
        // offline attempts are not timed.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            core = StatisticManager.getInstance().getCore(LoginSampling.class);
            core.startSampling();
        }
    }

    /**
     * Sends name and alias plus an optional verification answer. The state goes to Connecting
     * before the call and is put back to its earlier value if the SDK returns non-zero. Returns
     * true only when the request was accepted; with no current account it returns false and the
     * state is left alone. Example: loginWithStrategyToken passes strategy 1 with the picture-code
     * answer.
     */
    private boolean loginWithStrategy(int strategyType, String strategyToken) {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "strategyType: %d, empty strategyToken: %b", strategyType, TextUtils.isEmpty(strategyToken));
        }
        boolean requested = false;
        Account account = getCurrentAccount();
        if (account != null) {
            LoginStateType oldState = LoginUtil.getLoginState();
            updateLoginState(LoginStateType.Connecting);
            int requestResult = loginService.login(account.name, account.alias, strategyType, strategyToken);
            if (requestResult == 0) {// request success
                Logger.info(TAG, "send login request success.");
                requested = true;
            } else { // request failed
                Logger.warn(TAG, "send login request failed,errCode=%d", requestResult);
                updateLoginState(oldState);
            }
        }
        return requested;
    }

    /**
     * Same pattern as loginWithStrategy, but only the userId is passed; reloginWithSavedAccount
     * chooses this path only after finding a non-empty credit for that uid.
     */
    private boolean loginByCredit() {
        boolean requested = false;
        Account account = getCurrentAccount();
        if (account != null) {
            LoginStateType oldState = LoginUtil.getLoginState();
            updateLoginState(LoginStateType.Connecting);
            int requestResult = loginService.loginByCredit(account.userId);
            if (requestResult == 0) {
                Logger.info(TAG, "send credit login request success.");
                requested = true;
            } else {
                Logger.warn(TAG, "send credit login request failed,errCode=%d", requestResult);
                updateLoginState(oldState);
            }
        }
        return requested;
    }

    /**
     * Uses the stored third-party name and token, with sub-system, provider and app key derived
     * from the current ThirdType. Unlike the two methods above, it does not change the login
     * state, and a refused request is only logged.
     */
    private void loginByThirdParty() {
        Account account = getCurrentAccount();
        if (account != null) {
            ThirdType mThirdType = LoginUtil.getCurrentThirdType();
            Logger.info(TAG, "authInternalByThirdParty ThirdType: %s", mThirdType);
            String thirdSubSys = getThirdSubSys(mThirdType);
            String thirdProvider = getThirdProvider(mThirdType);
            String thirdAppKey = getThirdAppKey(mThirdType);
            int requestResult = loginService.loginByThirdParty(account.name, account.thirdPartyToken, thirdSubSys,
                    thirdProvider, thirdAppKey);
            if (requestResult == 0) {
                Logger.info(TAG, "send 3rd login request success.");
            } else {
                Logger.warn(TAG, "send 3rd login request failed, errCode=%d", requestResult);
            }
        }
    }

    /**
     * Records a failed login only while the network is up and the login was not cancelled. After
     * cancelLogin has already recorded code 1002, the first failure that follows only clears the
     * flag, so the attempt is not counted twice. With no network, sampling is dropped. A
     * LoginSuccess type records nothing.
     */
    private void reportLoginResult(LoginResType errorType, int code) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (errorType != LoginResType.LoginSuccess) {
                if (!loginCancelled) {
                    LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
                    core.recordLogin(false, code, 0);
                } else {
                    loginCancelled = false;
                }
            }
        } else {
            LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
            core.cancelSampling();
        }
    }

    /**
     * Decides from the strategy last tried, currentVerifyType. Returning true means the failure
     * was already reported as a dynamic-token error, so the caller skips onLoginFailed. Picture
     * code counts only if the new list still has a strategy-1 item, and that item's description is
     * used. Slide fails silently, and 2, 4 and 8 map to codes 2119, 2120 and 2122. Example: after
     * an SMS-down attempt (8), clients get code 2122 and true is returned. Any other case cancels
     * sampling and returns false.
     */
    private boolean handleVerifyFailure(List<NextVerifyItem> verifyItems) {
        if (currentVerifyType == 1) {
            for (NextVerifyItem verifyItem : verifyItems) {
                if (verifyItem.strategy == 1) {
                    Logger.warn(this, "next verify: PIC CODE failed!");
                    notifyClients(IAuthClient.class, "onDynamicTokenErr",
                            new CoreError(CoreError.Domain.Auth, 2124, verifyItem.description));
                    return true;
                }
            }
        } else if (currentVerifyType == 16) {
            Logger.warn(this, "next verify: SLIDE failed!");
            return true;
        } else if (currentVerifyType == 2) {
            Logger.warn(this, "next verify: MOBTOKEN failed!");
            notifyClients(IAuthClient.class, "onDynamicTokenErr", new CoreError(CoreError.Domain.Auth, 2119));
            return true;
        } else if (currentVerifyType == 4) {
            Logger.warn(this, "next verify: HWTOKEN failed!");
            notifyClients(IAuthClient.class, "onDynamicTokenErr", new CoreError(CoreError.Domain.Auth, 2120));
            return true;

        } else if (currentVerifyType == 8) {
            Logger.warn(this, "next verify: SMSCODE(down) failed!");
            notifyClients(IAuthClient.class, "onDynamicTokenErr", new CoreError(CoreError.Domain.Auth, 2122));
            return true;
        }
        LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
        core.cancelSampling();
        return false;
    }

    /**
     * Caches the server's list and offers clients exactly one challenge, checked in the fixed
     * order 1, 8, 32, 2, 4. Example: a list with strategies 2 and 8 leads to 8. Strategy 16 or an
     * unknown list is only logged, and currentVerifyType then keeps its old value. Sampling is
     * cancelled in every case, since the user must answer before the login can finish.
     */
    private void handleVerifyStrategies(List<NextVerifyItem> verifyItems) {
        verifyStrategies = verifyItems;
        if (hasVerifyStrategy(1)) {
            currentVerifyType = 1;
            verifyStrategy = currentVerifyType;
            Logger.info(TAG, "next verify: PICCODE");
            notifyClients(IAuthClient.class, "onDynamicToken", getDynamicAuth(1));
        } else if (hasVerifyStrategy(8)) {
            currentVerifyType = 8;
            verifyStrategy = currentVerifyType;
            Logger.info(TAG, "next verify: SMSCODE(down)");
            notifyClients(IAuthClient.class, "onDynamicToken", getDynamicAuth(8));
        } else if (hasVerifyStrategy(32)) {
            currentVerifyType = 32;
            verifyStrategy = currentVerifyType;
            Logger.info(TAG, "next verify: SMS_UP");
            notifyClients(IAuthClient.class, "onDynamicToken", getDynamicAuth(32));
        } else if (hasVerifyStrategy(2)) {
            currentVerifyType = 2;
            verifyStrategy = currentVerifyType;
            Logger.info(TAG, "next verify: MOBTOKEN");
            notifyClients(IAuthClient.class, "onDynamicToken", getDynamicAuth(2));
        } else if (hasVerifyStrategy(4)) {
            currentVerifyType = 4;
            verifyStrategy = currentVerifyType;
            Logger.info(TAG, "next verify: HWTOKEN");
            notifyClients(IAuthClient.class, "onDynamicToken", getDynamicAuth(4));
        } else if (hasVerifyStrategy(16)) {
            Logger.error(this, "need STRATEGY.SLIDE Verifies, not implemented!", new Object[0]);
        } else {
            if (verifyStrategies != null) {
                for (NextVerifyItem verify : verifyStrategies) {
                    Logger.error(this, "unknow verify.strategy=%", verify.strategy);
                }
            }
        }
        LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
        core.cancelSampling();
    }

    /**
     * Resets the challenge state; once currentVerifyType is 0, autoLoginIfNecessary does nothing.
     */
    private void clearVerifyStrategyCache() {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "in clearVerifyStrategyCache");
        }
        verifyStrategies = null;
        currentVerifyType = 0;
        verifyStrategy = 0;
    }

    /**
     * Compares against verifyStrategy, which only handleVerifyStrategies sets; loginWithVerify
     * changes currentVerifyType and leaves this field alone.
     */
    public boolean isCurrentVerifyStrategy(int strategy) {
        return strategy == verifyStrategy;
    }

    /**
     * Linear scan of the cached list; false when no list is cached.
     */
    public boolean hasVerifyStrategy(int strategy) {
        if (verifyStrategies != null) {
            for (NextVerifyItem item : verifyStrategies) {
                if (item.strategy == strategy) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    public DynamicAuth getDynamicAuth(int strategy) {
        if (verifyStrategies != null) {
            for (NextVerifyItem item : verifyStrategies) {
                if (item.strategy == strategy) {
                    return buildDynamicAuth(item);
                }
            }
        }
        return null;
    }

    /**
     * Asks the server to text a code to the current account. An SDK error is turned into a login
     * failure with code 1003. With no current account it returns false and notifies no one.
     */
    public boolean requestSmsDown() {
        boolean requestSuccess = false;
        Account account = getCurrentAccount();
        if (account != null) {
            int errCode = loginService.getSmsDown(account.name);
            if (errCode != 0) {
                Logger.error(this, "send Req Sms Down Error!", new Object[0]);
                onLoginFailed(new CoreError(CoreError.Domain.Auth, 1003));
            } else {
                requestSuccess = true;
            }
        }
        return requestSuccess;
    }

    /**
     * True only means the request was sent; the answer is not returned here.
     */
    public boolean checkMobileRegister(String phone) {
        boolean requestSuccess = false;
        if (loginService.checkMobileRegister(phone)) {
            Logger.info(TAG, "checkMobileRegister req OK");
            requestSuccess = true;
        } else {
            Logger.warn(this, "checkMobileRegister req failed");
        }
        return requestSuccess;
    }

    public boolean verifySmsCode(String mobile, String code) {
        boolean requestSuccess = false;
        if (loginService.verifySmsCode(mobile, code)) {
            Logger.info(TAG, "verifySmsCode req OK");
            requestSuccess = true;
        } else {
            Logger.warn(this, "verifySmsCode req failed");
        }

        return requestSuccess;
    }

    /**
     * Publishes a phone account whose alias is the SHA1 of the password, so a later relogin can
     * use the password path, while the SDK itself receives the plain password.
     */
    public boolean registerAndLogin(String mobile, String code, String passwd) {
        boolean requestSuccess = false;
        Account.Builder builder = new Account.Builder();
        String pwd = loginService.getPasswdSha1(passwd);
        builder.setLoginType(LoginType.Phone).setName(mobile).setAlias(pwd).setOnlineState(UserInfo.OnlineState.Online);
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));

        LoginStateType oldState = LoginUtil.getLoginState();
        int requestResult = loginService.registerAndLogin(mobile, code, passwd);
        if (requestResult == 0) {// request success
            Logger.info(TAG, "send registerAndLogin request success.");
            requestSuccess = true;
        } else { // request failed
            Logger.warn(TAG, "send registerAndLogin request failed,errCode=%d", requestResult);
            updateLoginState(oldState);
        }

        return requestSuccess;
    }

    public static final String UDB_APPID_KEY = "udb_appid";
    public static final String SOURCE_KEY = "source";
    public static final String THIRD_SUB_SYS_KEY = "third_sub_sys";
    public static final String THIRD_APPKEY_KEY = "third_appkey";
    public static final String PARTNER_UID_KEY = "partner_uid";
    public static final String TOKEN_ID_KEY = "tokenid";
    public static final String CALLBACK_URL_KEY = "callback_url";
    /**
     * Strategy last offered to clients by handleVerifyStrategies; reset to 0 with the rest of the
     * challenge cache.
     */
    private int verifyStrategy = 0;
    public static final String HOST_3G_URL = "http://3g.example";
    /**
     * Preference set when the user is kicked off; it stops autoLogin until loginInternal clears it
     * on the next explicit login.
     */
    public static final String HAS_BEEN_KICKOFF_KEY = "has_been_kickoff";
    /**
     * Passed to requestPhoneBindState when onLoginSucceed must check whether a phone is bound.
     */
    public static final String AUTH_APPLY_CAPABLE_URL = "https://order.example/order/mobile/getAuthApplyCapable.action";

    /**
     * Fetches the core again whenever the cached one is missing or says it is unavailable, so
     * callers should go through here and not the field.
     */
    private IAuthDbCore getAuthDbCore() {
        if (authDbCore == null || !authDbCore.isAuthAvailable()) {
            authDbCore = DbManager.getDbCore(IAuthDbCore.class);
        }
        return authDbCore;
    }

    /**
     * Set by cancelLogin on the calling thread and read by reportLoginResult on the main thread.
     */
    private volatile boolean loginCancelled;
    /**
     * Challenge items from the last VerifyRequiredEvent; null when no verification is in progress.
     */
    private List<NextVerifyItem> verifyStrategies;
    /**
     * Strategy currently being attempted; non-zero marks a verification in progress, which
     * autoLoginIfNecessary checks.
     */
    private int currentVerifyType = 0;
    /**
     * Starts true and becomes false once a login completes or user info arrives.
     */
    private boolean isAnonymousLogin = true;
    // 是否是第一次登录
    private boolean isFirstLogin;
    /**
     * True until a kickoff arrives; checkNotifyKickoff keeps sending the kickoff to clients until
     * responseKickoff sets it back.
     */
    private boolean kickoffHandled = true; // indicator whether kickoff event has
    // been processed
    private boolean isLoginRequested = false;
    /**
     * Login type of the last loginInternal call; onLoginSucceed uses it when the account's own
     * type is None.
     */
    private LoginType loginType = LoginType.None;

    private String pendingToken = "";

    /**
     * Every SDK result listener is registered here. After that, auto-login runs only when the
     * stored record allows it and has a real uid (userId > 0). That account is published and the
     * state set to Connecting before autoLogin, which reads the account back.
     */
    public void init() {
        authDbCore = getAuthDbCore();
        loginService.initEventHandler();
        registerAnonymousListener();
        registerCreditInvalidListener();
        registerKickedOffListener();
        registerAccountListener();
        registerLoginFailedListener();
        registerLoginFailListener();
        registerLoginStateListener();
        registerLoginResultListener();
        registerDynamicVerifyListener();
        registerVerifyFailListener();
        registerSmsUpListener();
        registerRefreshPicListener();
        registerUserInfoListener();
        registerSmsCodeDownListener();
        LastLoginAccountInfo lastLoginAccount = getAuthDbCore().loadLastLoginAccount();
        if (lastLoginAccount != null) {
            if (lastLoginAccount.autoLogin && lastLoginAccount.userId > 0) {
                Account account = AccountConverter.toAccountBuilder(lastLoginAccount).buildAccount();
                HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(account));
                Logger.info(TAG, "doAutoLogin, account: %s", account);
                updateLoginState(LoginStateType.Connecting);
                autoLogin();
            } else {
                Logger.info(TAG, "doAutoLogin, autoLogin: %b, user id: %d", lastLoginAccount.autoLogin, lastLoginAccount.userId);
            }
        } else {
            Logger.warn(TAG, "doAutoLogin, last login account is null");
        }
    }

    /**
     * Records the strategy before sending, so that if the answer is rejected, handleVerifyFailure
     * checks it against the right type.
     */
    public void loginWithVerify(int strategy, String token) {
        currentVerifyType = strategy;
        loginWithStrategy(strategy, token);
    }

    /**
     * Acts only while a verification is pending and nobody is signed in. It cancels the
     * outstanding request, drops the challenge, and publishes the stored account even when
     * auto-login is not allowed. Only a record with autoLogin set and a positive uid is then
     * logged in again.
     */
    public void autoLoginIfNecessary() {
        if (currentVerifyType != 0 && !LoginUtil.isLoggedIn()) {
            Logger.info(TAG, "AutoLoginIfNecessary clear cached strategy");
            cancelRequest();
            clearVerifyStrategyCache();

            LastLoginAccountInfo lastLoginAccountInfo = getAuthDbCore().loadLastLoginAccount();
            Account.Builder builder = AccountConverter.toAccountBuilder(lastLoginAccountInfo);

            HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
            if (lastLoginAccountInfo != null && lastLoginAccountInfo.autoLogin && lastLoginAccountInfo.userId > 0) {
                updateLoginState(LoginStateType.Connecting);
                Logger.info(TAG, "AutoLoginIfNecessary autologin");
                autoLogin();
            }
        }
    }

    @Override
    public void login(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState) {
        loginWithEncrypt(account, password, loginType, onlineState, false);
    }

    @Override
    public void loginWithEncrypt(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState, boolean isEncrypt) {
        doLogin(account, password, loginType, onlineState, isEncrypt, null, ThirdType.None);
    }

    /**
     * Rejects an empty account or a null password; an empty password is allowed.
     * setThirdPartyLoginType publishes a bare account first, and loginInternal then replaces it
     * with the fully built one.
     */
    public void doLogin(String account, String password, LoginType loginType, UserInfo.OnlineState onlineState, boolean isEncrypt,
                        String token, ThirdType tt) {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "login, account: %s, LoginType: %s, UserInfo.OnlineState: %s, isEncrypt: %b, ThirdType: %s",
                    account, loginType, onlineState, isEncrypt, tt);
        }
        if (StringUtils3.isEmpty(account) || null == password) {
            Logger.warn(this, "skip login,account is empty or password==null");
            return;
        }
        Account.Builder builder = new Account.Builder();
        builder.setName(account);
        builder.setThirdPartyToken(token);
        builder.setThirdPartyType(tt);
        setThirdPartyLoginType(tt);
        // isEncrypt means the caller already supplies the hash; otherwise the SDK's SHA1 of the
        // plain password becomes the alias.
        if (isEncrypt) {
            builder.setAlias(password);
        } else {
            builder.setAlias(new String(loginService.getPasswdSha1(password)));
        }
        builder.setOnlineState(onlineState);
        loginInternal(builder, loginType);
    }

    /**
     * The phone account is published with no alias, so a later password relogin is only possible
     * through a credit.
     */
    public boolean loginByMobileAndSms(String mobile, String code) {
        boolean requestSuccess = false;
        Account.Builder builder = new Account.Builder();
        builder.setLoginType(LoginType.Phone).setName(mobile).setOnlineState(UserInfo.OnlineState.Online)
                .setThirdPartyType(ThirdType.None);
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));

        // Reads the state straight from the store, treating a missing login model as NotLogin, so
        // a refused request can be rolled back to it.
        LoginStateType oldState = ((HostStore.INSTANCE.getState().getLoginModel()) == null ? LoginStateType.NotLogin
                : HostStore.INSTANCE.getState().getLoginModel().getLoginState());
        updateLoginState(LoginStateType.Connecting);

        int requestResult = loginService.loginByMobileAndSms(mobile, code);
        if (requestResult == 0) {// request success
            Logger.info(TAG, "send MobileAndSms login request success.");
            requestSuccess = true;
        } else { // request failed
            Logger.warn(TAG, "send MobileAndSms login request failed,errCode=%d", requestResult);
            updateLoginState(oldState);
        }

        return requestSuccess;
    }

    public boolean requestServerSendSmsDown(String phone) {
        boolean requestSuccess = false;
        int errCode = loginService.getServerSendSmsDown(phone);
        if (errCode == 0) {// request success
            Logger.info(TAG, "reqServerSendSmsDown request success.");
            requestSuccess = true;
        } else { // request failed
            Logger.warn(TAG, "reqServerSendSmsDown request failed,errCode=%d", errCode);
        }
        return requestSuccess;
    }

    @Override
    public void logout() {
        Account currentAccount1 = getCurrentAccount();
        Logger.info(TAG, "logout account: " + getCurrentAccount());
        if (currentAccount1 != null) {
            notifyAccountChanged(currentAccount1.userId, 0);
        }
        // 注销登陆的时候，应该将缓存的验证码封置为空
        clearVerifyStrategyCache();
        LastLoginAccountInfo lastLoginAccountInfo = getAuthDbCore().loadLastLoginAccount();
        if (lastLoginAccountInfo != null) {
            if (lastLoginAccountInfo.userId == getCurrentUid()) {
                lastLoginAccountInfo.autoLogin = false;
                getAuthDbCore().saveLastLoginPrefs(lastLoginAccountInfo);
            }
        }

        updateLoginState(LoginStateType.NotLogin);
        CoreFactory.getCore(ISubscribeCore.class).setSubscribeFlag(false);
        notifyClients(IAuthClient.class, "onLogout");
        if (CoreManager.getCore(IImCore.class) != null) {
            CoreManager.getCore(IImCore.class).onLogout();
        }
        AppConfig.getInstance().clear();
        loginService.logout();
        LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
        core.cancelSampling();
        isLoginRequested = false;
        HostStore.INSTANCE.dispatch(new LogoutAction());
    }

    /**
     * 0 means no current account; a published account that has no uid yet also reports its own
     * userId.
     */
    public long getCurrentUid() {
        Account account = getCurrentAccount();
        if (account == null) {
            return 0;
        }
        return account.userId;
    }

    /** The signed-in user's id; 0 when nobody is signed in. */
    public long getCurrentUserId() {
        return getCurrentUid();
    }

    /** The signed-in user's id, or the anonymous session's when nobody is signed in. */
    public long getUserId() {
        // Example: when nobody is signed in, the current uid is 0, so the SDK's anonymous uid is
        // returned.
        long uid = getCurrentUid();
        return uid != 0 ? uid : getAnonymousUid();
    }

    /**
     * The signed-in user's info as the user core keeps it; null when nobody is signed in or the
     * info is not cached yet.
     */
    public UserInfo getLoginUserInfo() {
        if (getCurrentUid() == 0 || CoreManager.getUserCore() == null) {
            return null;
        }
        return CoreManager.getUserCore().getCurrentUserInfo();
    }

    /** The signed-in user and the name shown for them; null when nobody is signed in. */
    public LoginInfo getLoginInfo() {
        Account account = getCurrentAccount();
        if (account == null || account.userId == 0) {
            return null;
        }
        UserInfo userInfo = getLoginUserInfo();
        // Falls back to the account name when the user info is missing or has an empty nickname.
        String nickName = userInfo != null && !TextUtils.isEmpty(userInfo.nickName) ? userInfo.nickName : account.name;
        return new LoginInfo(userInfo, nickName);
    }

    @Override
    public long getAnonymousUid() {
        // Asks the SDK on each call; nothing is cached here.
        long anoymousUid = loginService.getAnoymousUid();
        Logger.info(TAG, "getAnoymousUid uid=%d", anoymousUid);
        return anoymousUid;
    }

    @Override
    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    @Override
    public String getTicket() {
        return ticket;
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Dispatches and notifies only on a real change, so repeated link events or rollbacks to the
     * same state produce no duplicate onLoginStateChange.
     */
    private void updateLoginState(LoginStateType state) {

        if (LoginUtil.getLoginState() != state) {
            Logger.info(TAG, "login state change from " + LoginUtil.getLoginState() + " to " + state);
            UpdateLoginStateAction action = new UpdateLoginStateAction(state);
            HostStore.INSTANCE.dispatch(action);

            notifyClients(IAuthClient.class, "onLoginStateChange", state);
        }
    }

    @Override
    public void autoLogin() {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "autoLogin");
        }
        Account currentAccount = getCurrentAccount();
        //检查用户是否被踢出
        if (!PreferenceManager2.getInstance().getBoolean(HAS_BEEN_KICKOFF_KEY, false)) {
            if (currentAccount != null && currentAccount.userId > 0) {
                Logger.info(TAG, "autoLogin name=%s, userId=%d", currentAccount.name, currentAccount.userId);
                reloginWithSavedAccount();
            } else {
                AccountInfo lastLoginAccountInfo = getAuthDbCore().loadLastLoginAccount();
                if (lastLoginAccountInfo != null) {
                    Logger.info(TAG, "autoLogin name=%s, userId=%d", lastLoginAccountInfo.name, lastLoginAccountInfo.userId);
                    Account.Builder builder = AccountConverter.toAccountBuilder(lastLoginAccountInfo);

                    HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));

                    reloginWithSavedAccount();
                }
            }
        } else {
            if (currentAccount != null) {
                Logger.info(TAG, "user " + currentAccount.name + " uid " + currentAccount.userId + " has been kickoff, do not autologin, currentAccount going to reset");
            }
            HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(null));
        }
    }

    /**
     * Prefers a saved SDK credit, then the stored password hash; each is sent through
     * loginInternal with the account's third-party type. With neither, the state is moved to
     * Connecting so that onLoginFailed's move to Failed reaches clients as a change. No account or
     * an empty name does nothing.
     */
    public void reloginWithSavedAccount() {
        Account currentAccount = getCurrentAccount();
        if (currentAccount == null || StringUtils3.isEmpty(currentAccount.name)) {

        } else {
            String credit = LoginSdk.Companion.getInstance().getCredit(currentAccount.userId);
            if (!StringUtils3.isEmpty(credit)) {
                // 使用credit做登陆
                Logger.info(TAG, "Credit relogin account=%s", currentAccount.name);
                this.setThirdPartyLoginType(currentAccount.thirdPartyType);
                loginInternal(new Account.Builder(currentAccount), LoginType.Credit);
            } else if (!StringUtils3.isEmpty(currentAccount.alias)) {
                // 使用alias做登陆
                Logger.info(TAG, "Password relogin account=%s", currentAccount.name);
                this.setThirdPartyLoginType(currentAccount.thirdPartyType);
                loginInternal(new Account.Builder(currentAccount), LoginType.Passport);
            } else {
                updateLoginState(LoginStateType.Connecting);
                Logger.warn(TAG, "no credit and no password login");
                onLoginFailed(new CoreError(CoreError.Domain.Auth, -1, "请输入帐号密码重新登录"));
            }
        }
    }

    /**
     * Marks the user as no longer anonymous, stores the uid in AppConfig, stamps the login time
     * and saves the account with autoLogin set. The old autoLogin value decides what comes next: a
     * phone login or an account already set to auto-login completes at once. Otherwise completion
     * waits for the phone-bind answer in onBroadcastPhoneBindState.
     */
    private void onLoginSucceed() {

        Account account = getCurrentAccount();
        if (account == null) {
            Logger.error(TAG, "onLoginSucceed, but getCurrentAccount returns null.");
            return;
        }

        Logger.info(TAG, "onLoginSucceed, account: %s", account);
        setAnonymousLogin(false);
        updateLoginState(LoginStateType.Logined);

        AppConfig.getInstance().setUserId(account.userId);

        Account.Builder newBuilder = new Account.Builder(account);
        newBuilder.setLoginTime(System.currentTimeMillis());
        if (account.loginType == LoginType.None) {
            newBuilder.setLoginType(loginType);
        }

        CoreManager.getUserCore().requestDetailUserInfo(account.userId, true);

        Account newAccount = newBuilder.setAutoLogin(true).buildAccount();
        getAuthDbCore().saveLastLoginAccount(AccountConverter.toLastLoginAccountInfo(newAccount));

        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(newAccount));

        Logger.info(TAG, "isAutoLogin:" + account.autoLogin);
        if (account.loginType == LoginType.Phone || account.autoLogin) {
            notifyLoginSuccess();
        } else {
            CoreManager.getCore(IProfileCore.class).requestPhoneBindState(AUTH_APPLY_CAPABLE_URL);
        }
    }

    /**
     * Reached from onLoginSucceed and the phone-bind callbacks; it needs a current account, since
     * its userId is read without a null check.
     */
    private void notifyLoginSuccess() {
        Account currentAccount = getCurrentAccount();

        notifyClients(IAuthClient.class, "onLoginSucceed", currentAccount.userId);
        Intent intent = new Intent("IM_NOTIFY_BY_LOGIN");
        intent.putExtra("notify_by_login_uid", currentAccount.userId);
        Small.startAction(intent, null);

        sendMpLoginReport(currentAccount.userId);
        CoreManager.getUserLoginNotifyCore().requestLoginNotify();
    }

    private void setAnonymousLogin(boolean anonym) {
        Logger.info(TAG, "onAnonymousLogin=%s, CurrentAccount: %s", anonym, getCurrentAccount());
        isAnonymousLogin = anonym;
        if (anonym) {
            // Anonymous logins are reported to statistics with event type 3.
            CoreFactory.getCore(IHiidoStatisticCore.class).reportLoginEvent(getCurrentUid(), 3, null, null);
        }
        notifyClients(IAuthClient.class, "onLoginAccountOnAnonymous", anonym);
    }

    /**
     * Acts only when the stored record's name matches the current user. withKickoff also removes
     * the account, which may log out; in both cases the record is then saved with autoLogin
     * cleared.
     */
    private void deleteLoginRecord(boolean withKickoff) {
        LastLoginAccountInfo lastLoginAccountInfo = getAuthDbCore().loadLastLoginAccount();
        if (lastLoginAccountInfo != null && lastLoginAccountInfo.name != null) {
            if (lastLoginAccountInfo.name.equals(LoginUtil.getCurrentUserName())) {
                Logger.info(TAG, "deleteLoginRecord to deleteAccount");
                if (withKickoff) {
                    deleteAccount(lastLoginAccountInfo);
                }
                lastLoginAccountInfo.autoLogin = false;
                getAuthDbCore().saveLastLoginPrefs(lastLoginAccountInfo);
            }
        }
    }

    private void disableAutoLogin() {
        LastLoginAccountInfo lastLoginAccountInfo = getAuthDbCore().loadLastLoginAccount();
        if (lastLoginAccountInfo != null && lastLoginAccountInfo.name.equals(LoginUtil.getCurrentUserName())) {
            Logger.info(TAG, "unAutoLogin");
            lastLoginAccountInfo.autoLogin = false;
            getAuthDbCore().saveLastLoginPrefs(lastLoginAccountInfo);
        }
    }

    private void notifyAccountChanged(long oldUid, long newUid) {
        Logger.info(TAG, "onLoginAccountChanged. oldUid=%d,newUid=%d", oldUid, newUid);
        notifyClients(IAuthClient.class, "onLoginAccountChanged", oldUid, newUid);
    }

    /**
     * After a failure, the type goes back to None unless it is a third-party login or already
     * None, so onLoginSucceed later takes the type from the loginType field.
     */
    private static void resetLoginType() {
        Account currentAccount1 = getCurrentAccount();
        if (currentAccount1 != null && currentAccount1.loginType != LoginType.ThirParty
                && currentAccount1.loginType != LoginType.None) {
            Account.Builder builder = new Account.Builder(currentAccount1);
            builder.setLoginType(LoginType.None);
            HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
        }
    }

    /**
     * Resets the type before the state change so that listeners reacting to Failed see the reset
     * account; clients also get the third-party type, which is None without an account.
     */
    private void onLoginFailed(CoreError error) {
        Logger.warn(TAG, "account=%s,uid=%d,thirdPartyType=%s login failed with code=%d,desc=%s", LoginUtil.getCurrentUserName(),
                getCurrentUid(), LoginUtil.getCurrentThirdType(), error.code, error.message);
        //if login failed , then chagne loginType to None
        resetLoginType();
        updateLoginState(LoginStateType.Failed);
        Account account = getCurrentAccount();
        ThirdType tt = ThirdType.None;
        if (account != null) {
            tt = account.thirdPartyType;
        }
        notifyClients(IAuthClient.class, "onLoginFail", error, tt);
    }

    /**
     * Sends the stored kickoff again only while it is unhandled; before any kickoff it does
     * nothing.
     */
    public void checkNotifyKickoff() {
        if (!kickoffHandled) {
            if (getCurrentAccount() != null) {
                Logger.warn(TAG, "checkNotifyKickoff account " + getCurrentAccount().name + " is kicked off");
            }
            updateLoginState(LoginStateType.NotLogin);
            notifyClients(IAuthClient.class, "onKickOff", kickoffData, kickoffReason);

        }
    }

    public void responseKickoff() {
        Logger.warn(TAG, "responseKickoff");
        kickoffHandled = true;
    }

    /**
     * The stored record loses its password and autoLogin only when the names match. The live
     * account always loses its alias, so reloginWithSavedAccount can no longer use the password
     * path.
     */
    private void clearPasswordInDb() {
        Logger.info(TAG, "clearPasswordInDb");
        Account currentAccount = getCurrentAccount();
        LastLoginAccountInfo lastLoginAccountInfo = getAuthDbCore().loadLastLoginAccount();
        if (lastLoginAccountInfo != null && lastLoginAccountInfo.name != null) {
            if (lastLoginAccountInfo.name.equals(LoginUtil.getCurrentUserName())) {
                // 只有name同才清除密码
                lastLoginAccountInfo.autoLogin = false;
                lastLoginAccountInfo.encryptedPassword = "";
                getAuthDbCore().saveLastLoginAccount(lastLoginAccountInfo);
            }
        }
        Account.Builder builder = new Account.Builder(currentAccount);
        builder.setAlias("").setAutoLogin(false);

        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
    }

    @CoreEvent(value = IProfileClient.class)
    public void onBroadcastPhoneBindState(int isBind) {
        if (isBind == 0) {
            Logger.info(TAG, "phone is binded");
            notifyLoginSuccess();
        } else {
            int skipBindCount = UserPrefs.getInstance(getCurrentAccount().userId).getInt("SkipBindPhoneCount", 0);
            CoreManager.getCore(BindPhoneConfigCore.class).loadConfig();
            int maxSkipCount = CoreManager.getCore(BindPhoneConfigCore.class).getBindPhoneLimit();
            Logger.info(TAG, "phone is not binded, maxSkipCount:" + maxSkipCount + ", skipBindPhoneCount:" + skipBindCount);
            if (skipBindCount >= maxSkipCount) {
                notifyLoginSuccess();
            } else {
                if (CoreApiManager.getInstance().getApi(IPlayTogetherApi.class).isPluginActivated()) {
                    notifyClients(IPlayTogetherClient.class, "onUnBindPhoneWhenLogin");
                } else {
                    notifyClients(BindPhoneAfterLoginClient.class, "onNavToBindPhone");
                }
            }
        }
    }

    @CoreEvent(value = IPlayTogetherClient.class)
    public void onResultWithPayoneCoupons(int result) {
        if (result == 1) {
            notifyClients(BindPhoneAfterLoginClient.class, "onNavToBindPhone");
        } else {
            notifyLoginSuccess();
        }
    }

    /**
     * True when the SDK accepted the cancel; a refused cancel returns false.
     */
    public boolean cancelRequest() {
        boolean result = true;
        int errCode = loginService.cancel();
        if (errCode == 0) {
            Logger.info(TAG, "send cancelRequest OK");
        } else {
            Logger.warn(this, "send cancelRequest fail, retCode=%d", errCode);
            result = false;
        }
        return result;
    }

    /**
     * Answers a picture-code challenge; currentVerifyType is not changed here, since
     * handleVerifyStrategies already set it to 1.
     */
    public boolean loginWithStrategyToken(String token) {
        return loginWithStrategy(1, token);
    }

    /**
     * Needs the current account name; true only means the request was sent.
     */
    public boolean refreshPicCode() {
        boolean result = false;
        Account account = getCurrentAccount();
        if (account != null) {
            int errCode = loginService.refreshPicCode(account.name);
            if (errCode == 0) {
                Logger.info(TAG, "Req refresh pic code OK");
                result = true;
            } else {
                Logger.warn(this, "Req refresh pic code failed");
            }
        }
        return result;
    }

    /**
     * Field lookups and packet writing run on the pool thread; the send itself is posted to the
     * main looper only after all fields are written, so it sees the whole packet. Packet order:
     * uint32 type 1, device id, uid, client IP, current time in milliseconds.
     */
    private void sendMpLoginReport(final long yyuid) {
        final PacketWriter packetWriter = new PacketWriter();
        final Context context = AppConfig.getInstance().getContext();
        final MainThreadHandler mainThreadHandler = new MainThreadHandler(Looper.getMainLooper());
        // 在线程池中执行相关操作
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Uint32 type = new Uint32(1);
                final String deviceId = DeviceUtils.getDeviceId(context);
                final Uint64 uid = new Uint64(yyuid);
                final String clientIp = NetworkUtils.getClientIp();
                final Uint64 time = new Uint64(System.currentTimeMillis());

                packetWriter.writeUint32(type);
                packetWriter.writeString(deviceId);
                packetWriter.writeUint64(uid);
                packetWriter.writeString(clientIp);
                packetWriter.writeUint64(time);
                if (!Logger.isLogLevelAboveDebug()) {
                    Logger.debug("AuthCoreImpl", "sendMPLoginReport yyuid=%d, clientIP=%s", uid.longValue(), clientIp);
                }
                // A zero delay just queues the send on the main thread.
                mainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginService.transmitDataViaSignalTunel(UDB_REPORT_TOPIC, UDB_REPORT_SERVICE_ID, packetWriter.toBytes());
                    }
                }, 0);

            }
        }, 0);
    }

    @Override
    public LastLoginAccountInfo getLastLoginAccount() {
        Account currentAccount = getCurrentAccount();
        if (currentAccount != null && currentAccount.userId > 0) {
            return AccountConverter.toLastLoginAccountInfo(currentAccount);
        }
        return getAuthDbCore().loadLastLoginAccount();
    }

    public void clearLastLoginAccount() {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "clearLastLoginAccount");
        }
        getAuthDbCore().clearAccounts();

    }

    /**
     * A null account is ignored. If the record belongs to the current user and has no icon, the
     * live account's icon is copied in, so a save with only a new online state keeps the icon.
     */
    public void saveLastLoginAccount(LastLoginAccountInfo account) {
        if (account == null) {
            Logger.warn(TAG, "saveLastLoginAccount, account is null");
            return;
        } else {
            Logger.info(TAG, "saveLastLoginAccount, name: %s, iconUrl: %s, id: %d",
                    account.name, account.iconUrl, account.userId);
        }
        Account currentAccount = getCurrentAccount();
        if (currentAccount != null) {
            if (!Logger.isLogLevelAboveDebug()) {
                Logger.debug(TAG, "saveLastLoginAccount, currentAccount name: %s", currentAccount);
            }
            if (currentAccount.userId == account.userId && TextUtils.isEmpty(account.iconUrl)) {
                account.iconUrl = currentAccount.iconUrl;
            }
        } else {
            if (!Logger.isLogLevelAboveDebug()) {
                Logger.debug(TAG, "saveLastLoginAccount, currentAccount is null");
            }
        }
        getAuthDbCore().saveLastLoginAccount(account);
    }

    /**
     * Returns the last logged-out account, not the current one.
     */
    private static Account getHostAccount() {
        return HostStore.INSTANCE.getState().getLastLogoutAccount();
    }

    /**
     * Prefers the last-logout account when it has a uid. Otherwise it loads the stored record and
     * publishes it as the last-logout account, so the next call uses the first branch when that
     * record has a uid.
     */
    public AccountInfo getAccountInfo() {
        AccountInfo lastLoginAccountInfo;
        Account currentAccount = getHostAccount();
        if (currentAccount != null && currentAccount.userId > 0) {
            lastLoginAccountInfo = AccountConverter.toAccountInfo(currentAccount);
        } else {
            lastLoginAccountInfo = getAuthDbCore().loadLastLoginAccount();
            Account.Builder builder = AccountConverter.toAccountBuilder(lastLoginAccountInfo);
            HostStore.INSTANCE.dispatch(new UpdateLastLogOutAccountAction(builder.buildAccount()));
        }
        return lastLoginAccountInfo;
    }

    public void clearLoginRecords() {
        getAuthDbCore().queryAllAccounts();
    }

    /**
     * Logs out first when the account is the signed-in user and the state is not NotLogin. It then
     * removes the record and clears the SDK credit, so a later relogin cannot use the credit.
     */
    public void deleteAccount(AccountInfo accountInfo) {
        if (null == accountInfo) {
            return;
        }
        if (getCurrentAccount() != null && HostStore.INSTANCE.getState().getLoginModel() != null
                && HostStore.INSTANCE.getState().getLoginModel().getLoginState() != LoginStateType.NotLogin) {
            if (!StringUtils3.isEmpty(accountInfo.name) && !StringUtils3.isEmpty(LoginUtil.getCurrentUserName())
                    && accountInfo.name.equals(LoginUtil.getCurrentUserName())) {
                logout();
            }
        }
        getAuthDbCore().deleteAccount(accountInfo);
        LoginSdk.Companion.getInstance().clearCredit(accountInfo.userId);
    }

    @CoreEvent(value = IAuthDbClient.class)
    public void onQueryAllAccounts(List<AccountInfo> accountInfos, CoreError err) {
        if (err == null) {
            notifyClients(IAuthClient.class, "onRequestAllAccounts", accountInfos, null);
        } else {
            err.domain = CoreError.Domain.Auth;
            notifyClients(IAuthClient.class, "onRequestAllAccounts", null, err);
        }
    }

    @Override
    public String getIp() {
        return ip;
    }

    @Override
    public String getPort() {
        return port;
    }

    private String ipToString(long ip) {
        long one = ip & 0xFF;
        long two = (ip >> 8) & 0xFF;
        long three = (ip >> 16) & 0xFF;
        long four = (ip >> 24) & 0xFF;
        return one + "." + two + "." + three + "." + four;
    }

    @Override
    public String getCookie() {
        return cookie;
    }

    public String getPassport() {
        Account account = getCurrentAccount();
        return account == null ? null : account.passport;
    }

    /**
     * When the type differs, or there is no account, this publishes a bare account that carries
     * only the third-party type. Callers keep their own builder from before the call and publish
     * it next, so the other fields survive.
     */
    public void setThirdPartyLoginType(ThirdType tt) {
        Account account = getCurrentAccount();
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "setThirdPartyLoginType, new ThirdType: %s, current account: %s", tt, getCurrentAccount());
        }
        if (account == null || account.thirdPartyType != tt) {
            Account.Builder builder = new Account.Builder();
            builder.setThirdPartyType(tt);
            HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
        }
    }

    @CoreEvent(value = ILoginDayClient.class)
    public void onQueryLoginDay(int errType, int loginDay, long uid) {
        if (errType == 0) {
            if (!Logger.isLogLevelAboveDebug()) {
                Logger.debug(TAG, "onQueryLoginDay ----- count:" + loginDay + " uid:" + uid);
            }
        } else {
            if (!Logger.isLogLevelAboveDebug()) {
                Logger.debug(TAG, "onQueryLoginDay fail");
            }
        }
    }

    @Override
    public boolean isAnonymousUid(long uid) {
        return uid >= 2000000000 || uid == 0;
    }

    /**
     * Records code 1002 right away when online. The flag makes reportLoginResult skip the failure
     * that the cancel then causes, so it is not counted twice.
     */
    public void cancelLogin() {
        Logger.info(TAG, "cancelLogin");
        loginCancelled = true;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
            core.recordLogin(false, 1002, 0);
        } else {
            LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
            core.cancelSampling();
        }
    }

    @CoreEvent(value = BindPhoneClient.class)
    public void onCloseBindPhone() {
        notifyLoginSuccess();
    }

    /**
     * Like every listener here, it runs on the main thread through observeOn. Clears any
     * challenge, and announces the anonymous state again only if no completed login has cleared
     * it.
     */
    private void registerAccountListener() {
        EventBus.getDefault().observe(LoginSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginSuccessEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LoginSuccessEvent loginSuccessEvent)
                    throws Exception {
                Logger.info(TAG, "onAuthRes: Login AP success");
                // 成功，直接清空验证策略缓存
                clearVerifyStrategyCache();
                if (isAnonymousLogin) {
                    setAnonymousLogin(isAnonymousLogin);
                }
            }
        });
    }

    private void registerLoginFailListener() {
        EventBus.getDefault().observe(LoginResErrorEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginResErrorEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LoginResErrorEvent loginResErrorEvent)
                    throws Exception {
                Logger.warn(AuthCoreImpl.this, "onAuthRes: Login AP failed");
                String errStr;
                CoreError error;
                // Timeout returns before anything happens, so neither the failure nor the report
                // is sent; the other types fail with a fixed message and the SDK's code.
                switch (loginResErrorEvent.errorType) {
                    case Apkickoff:
                        errStr = "强制踢人错误";
                        break;
                    case NetBroken:
                        errStr = "网络错误";
                        break;
                    case Timeout:
                        return;
                    default:
                        errStr = "未知错误";
                        break;
                }
                error = new CoreError(CoreError.Domain.Auth, loginResErrorEvent.code, errStr);
                onLoginFailed(error);
                reportLoginResult(loginResErrorEvent.errorType, loginResErrorEvent.code);
            }
        });
    }

    /**
     * Records first-login and mobile details and ends anonymous mode; the account update and
     * success notice come later from the UserInfoEvent listener.
     */
    public void registerLoginResultListener() {
        EventBus.getDefault().observe(LoginCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginCompleteEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LoginCompleteEvent loginCompleteEvent)
                    throws Exception {
                Logger.info(TAG, "onLoginResult:UIAction.SUCCESS,uid=%s,yyid=%s", loginCompleteEvent.uid, loginCompleteEvent.yyid);
                HiidoSDK.instance().reportLogin(loginCompleteEvent.uid);
                isFirstLogin = loginCompleteEvent.firstLogin;
                MobileMaskUtis.setMobileMask(getContext(), loginCompleteEvent.uid, loginCompleteEvent.mobile);
                // 登录成功了，肯定不是游客
                isAnonymousLogin = false;
                if (isFirstLogin) {
                    CoreManager.notifyClients(IAuthClient.class, "onNewUserFirstLoginSuccess", String.valueOf(loginCompleteEvent.uid));
                }
            }
        });
    }

    public void registerDynamicVerifyListener() {
        EventBus.getDefault().observe(VerifyRequiredEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VerifyRequiredEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull VerifyRequiredEvent requireVerifyEvent)
                    throws Exception {
                handleVerifyStrategies(requireVerifyEvent.verifyItems);
            }
        });
    }

    /**
     * Falls back to a generic failure with the server's code and message when handleVerifyFailure
     * did not report it.
     */
    public void registerVerifyFailListener() {
        EventBus.getDefault().observe(LoginVerifyFailedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginVerifyFailedEvent>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull LoginVerifyFailedEvent verifyFailedEvent)
                            throws Exception {
                        // 登录验证失败
                        if (!handleVerifyFailure(verifyFailedEvent.verifyItems)) {
                            Logger.warn(AuthCoreImpl.this, "onLoginResult: default verify failed");
                            CoreError error = new CoreError(CoreError.Domain.Auth, verifyFailedEvent.code, verifyFailedEvent.message);
                            onLoginFailed(error);
                        }
                    }
                });
    }

    /**
     * Ends the session: drops the challenge, clears stored auto-login for the current name without
     * deleting the record, fails the login and also sends onLoginFailSessionEnd.
     */
    public void registerLoginFailedListener() {
        EventBus.getDefault().observe(LoginFailureEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginFailureEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LoginFailureEvent loginFailureEvent)
                    throws Exception {
                Logger.warn(AuthCoreImpl.this, "onLoginResult:UIAction.FAILED,errCode=%d,desc=%s", loginFailureEvent.code, loginFailureEvent.message);
                if (!Logger.isLogLevelAboveDebug()) {
                    Logger.debug(AuthCoreImpl.this, "UIAction.FAILED, clearVerifyStrategyCache");
                }
                clearVerifyStrategyCache();
                deleteLoginRecord(false);
                CoreError error = new CoreError(CoreError.Domain.Auth, loginFailureEvent.code, loginFailureEvent.message);
                onLoginFailed(error);
                notifyClients(IAuthClient.class, "onLoginFailSessionEnd", error);
            }
        });
    }

    /**
     * An abort event is shown to clients as an uplink SMS that never arrived.
     */
    public void registerSmsUpListener() {
        EventBus.getDefault().observe(LoginAbortEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginAbortEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LoginAbortEvent smsUpEvent)
                    throws Exception {
                notifyClients(IAuthClient.class, "onSmsUpNotReceived");
            }
        });
    }

    /**
     * Handled as an invalid credit. The credit is cleared by uid before the account is nulled,
     * because the uid is read from the current account; the failure is then reported with no
     * current account.
     */
    public void registerCreditInvalidListener() {
        EventBus.getDefault().observe(LoginErrorEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginErrorEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LoginErrorEvent loginErrorEvent)
                    throws Exception {
                Logger.warn(AuthCoreImpl.this, "uiAction: credit invalid");
                clearVerifyStrategyCache();
                if (getCurrentAccount() != null) {
                    LoginSdk.Companion.getInstance().clearCredit(getCurrentAccount().userId);
                }
                HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(null));
                CoreError error = new CoreError(CoreError.Domain.Auth, loginErrorEvent.code, loginErrorEvent.message);
                onLoginFailed(error);
            }
        });
    }

    public boolean checkUpSms() {
        boolean requestSuccess = false;
        Account account = getCurrentAccount();
        if (account == null) {
            Logger.warn(TAG, "current account is null.");
        } else {
            // Sends the account name and its stored alias.
            int requestResult = loginService.checkUpSms(account.name, account.alias);
            if (requestResult == 0) {// request success
                Logger.info(TAG, "send CheckSmsUpReq OK.");
                requestSuccess = true;
            } else { // request failed
                Logger.warn(TAG, "send CheckSmsUpReq failed,errCode=%d", requestResult);
            }
        }
        return requestSuccess;
    }

    /**
     * Three outcomes reach clients: status 3 with a picture-code challenge when the server asks
     * for one, status 1 with the error code and message, or status 0 for success. If a challenge
     * list has no strategy-1 item, nothing is sent. The last argument is always the inverse of
     * skipSmsUp.
     */
    public void registerSmsCodeDownListener() {
        EventBus.getDefault().observe(SendSmsResultEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SendSmsResultEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SendSmsResultEvent smsCodeDownEvent)
                    throws Exception {
                if (smsCodeDownEvent.verifyItems != null) {
                    Logger.info(TAG, "onSmsCodeEvent,Server need NEXT_VERIFY");
                    // 服务器返回的NEXT_VERIFY是的验证策略要求需要图片验证码
                    for (NextVerifyItem verifyItem : smsCodeDownEvent.verifyItems) {
                        if (verifyItem.strategy == 1) {
                            Logger.info(TAG, "next verify: PICCODE");
                            DynamicAuth dynamicAuth = buildDynamicAuth(verifyItem);
                            notifyClients(IAuthClient.class, "onSmsCodeDown", 3, 0, null,
                                    dynamicAuth, !smsCodeDownEvent.skipSmsUp);
                            break;
                        }
                    }
                } else if (smsCodeDownEvent.message != null) {
                    Logger.error(AuthCoreImpl.this, "Server send SMS(down) error,errCode=%d,desc=%s.",
                            smsCodeDownEvent.code, smsCodeDownEvent.message);
                    notifyClients(IAuthClient.class, "onSmsCodeDown", 1, smsCodeDownEvent.code,
                            smsCodeDownEvent.message, null, !smsCodeDownEvent.skipSmsUp);
                } else {
                    Logger.info(TAG, "Server send SMS(down) OK.");
                    notifyClients(IAuthClient.class, "onSmsCodeDown", 0, 0, null, null,
                            !smsCodeDownEvent.skipSmsUp);
                }
            }
        });
    }

    /**
     * Mirrors setAnonymousLogin but takes the anonymous flag from the event and the uid from
     * LoginUtil.
     */
    public void registerAnonymousListener() {
        EventBus.getDefault().observe(AnonymousLoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AnonymousLoginEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull AnonymousLoginEvent anonymousEvent)
                    throws Exception {
                Logger.info(TAG, "onAnonymousLogin=%s, CurrentAccount: %s", anonymousEvent.isAnonymous, getCurrentAccount());
                isAnonymousLogin = anonymousEvent.isAnonymous;
                if (isAnonymousLogin) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportLoginEvent(LoginUtil.getCurrentUserId(), 3, null, null);
                }
                notifyClients(IAuthClient.class, "onLoginAccountOnAnonymous", isAnonymousLogin);
            }
        });
    }

    public void registerRefreshPicListener() {
        EventBus.getDefault().observe(RefreshPicEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RefreshPicEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull RefreshPicEvent refreshPicEvent)
                    throws Exception {
                // Forwards the new picture straight to clients with false as the last argument.
                notifyClients(IAuthClient.class, "onRefreshPicCode",
                        refreshPicEvent.picUrl, refreshPicEvent.picToken, refreshPicEvent.picKey, refreshPicEvent.picType, false);
            }
        });
    }

    /**
     * Marks the kickoff unhandled and stores it for checkNotifyKickoff. Reason 12 only clears the
     * saved password. Any other reason sets the kicked-off preference and remembers the uid, so
     * autoLogin refuses until the next explicit login. The state then becomes NotLogin and clients
     * are told.
     */
    public void registerKickedOffListener() {
        EventBus.getDefault().observe(KickoffEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KickoffEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull KickoffEvent kickoffEvent)
                    throws Exception {
                kickoffHandled = false;
                kickoffReason = kickoffEvent.reason;
                kickoffData = kickoffEvent.data.getBytes();

                Logger.warn(TAG, "account %s is kicked off, reason: %d", LoginUtil.getCurrentUserName(), kickoffReason);
                if (kickoffReason == KICKOFF_REASON_DELETE_ACCOUNT) {
                    clearPasswordInDb();
                    Logger.info(TAG, "onKickOff to deleteAccount");
                } else {
                    // 被踢下线，disable autologin && remember not auto login
                    PreferenceManager2.getInstance().putBoolean(HAS_BEEN_KICKOFF_KEY, true);
                    PreferenceManager2.getInstance().putLong("userId", LoginUtil.getCurrentUserId());
                }

                KickoffAction action = new KickoffAction(kickoffReason == KICKOFF_REASON_DELETE_ACCOUNT);
                HostStore.INSTANCE.dispatch(action);
                // 改变登陆状态
                updateLoginState(LoginStateType.NotLogin);
                notifyClients(IAuthClient.class, "onKickOff",
                        kickoffData, kickoffReason);
                CoreFactory.getCore(ISubscribeCore.class).setSubscribeFlag(false);
            }
        });
    }

    /**
     * Mirrors SDK link status into the login state; updateLoginState drops repeats.
     */
    public void registerLoginStateListener() {
        EventBus.getDefault().observe(LinkStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LinkStatusEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull LinkStatusEvent linkStatusEvent)
                    throws Exception {
                updateLoginState(linkStatusEvent.loginState);
            }
        });
    }

    /**
     * When loggedIn is set, the session values are stored and the uid and passport are written
     * into the current account. Whether or not the flag is set, the result depends on the current
     * account afterwards: a uid of 0 or less fails with code 1003, and anything else finishes
     * sampling and runs onLoginSucceed.
     */
    public void registerUserInfoListener() {
        EventBus.getDefault().observe(UserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoEvent>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull UserInfoEvent userInfoEvent)
                    throws Exception {
                if (userInfoEvent.loggedIn) {
                    // 收到登录结果，清除所有验证策略
                    clearVerifyStrategyCache();
                    sessionKey = userInfoEvent.sessionKey;
                    ticket = userInfoEvent.ticket;
                    cookie = userInfoEvent.cookie;
                    ip = userInfoEvent.ip;
                    port = userInfoEvent.port;
                    Account account = AuthCoreImpl.getCurrentAccount();
                    Account.Builder builder = new Account.Builder(account);
                    builder.setPassport(userInfoEvent.passport);
                    long uid = userInfoEvent.uid;
                    // && binds tighter than ||. The old uid is reported when it differs, or when a
                    // typed, logged-in account reconnects without a request. Example: uid 100 with
                    // Passport type and an event uid of 100 gives (100, 100) with no request
                    // pending, but (0, 100) after loginInternal.
                    if (account != null && (account.userId != uid || account.userId > 0 && account.loginType != LoginType.None && !isLoginRequested)) {
                        notifyAccountChanged(account.userId, uid);
                    } else {
                        notifyAccountChanged(0, uid);
                    }
                    builder.setUserId(uid);
                    Account account1 = builder.buildAccount();
                    if (account1 != null) {
                        SelfInfo.Builder accountBuilder = new SelfInfo.Builder();
                        accountBuilder.setSessionKey(sessionKey).setTicket(userInfoEvent.ticket).setCookie(userInfoEvent.cookie)
                                .setIp(userInfoEvent.ip).setPort(userInfoEvent.port);
                        Logger.info(
                                TAG,
                                "my info: uid=%d,passport=%s,nick=%s,sign=%s,cookie length=%d,ticket " + "length=%d,ip=%s,port=%s,isReqLogin=%s",
                                uid, account1.passport, userInfoEvent.nick, userInfoEvent.sign, userInfoEvent.cookie.length(),
                                userInfoEvent.ticket.length(), userInfoEvent.ip, userInfoEvent.port, isLoginRequested);
                    }
                    if (isLoginRequested) {
                        isLoginRequested = false;
                    }
                    HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
                }
                Account currentAccount = AuthCoreImpl.getCurrentAccount();
                if (currentAccount == null || currentAccount.userId <= 0) {
                    Logger.error(AuthCoreImpl.this, "login failed uid = " + LoginUtil.getCurrentUserId());
                    onLoginFailed(new CoreError(CoreError.Domain.Auth, 1003));
                } else {
                    LoginSampling core = StatisticManager.getInstance().getCore(LoginSampling.class);
                    core.finishSampling(true, 0);
                    isAnonymousLogin = false;
                    onLoginSucceed();
                }
            }
        });
    }

    /**
     * Null when the store has no state yet; callers must handle a null account.
     */
    private static Account getCurrentAccount() {
        if (HostStore.INSTANCE.getState() == null) {
            Logger.error("AuthCoreImpl", "HostStore.INSTANCE.getState() return null just for stack");
            return null;
        }
        return HostStore.INSTANCE.getState().getCurrentAccount();
    }
}
