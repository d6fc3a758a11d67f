/*
 * Tracks the IM login state and drives the IM SDK's login and logout in response to account
 * events, network changes and SDK status callbacks. An account login feeds setUid, which starts an
 * IM login through clearAuth unless one is running or done. Account logout or kick-off calls
 * startAuth, which performs the IM logout. SDK status codes reach imHandler and are mapped onto
 * ImAuthState through setAuthState, which notifies IImAuthNotify observers only on real changes.
 * stopAuth logs in again, logging out first if authenticated; it runs after a delayed retry and
 * when the network returns.
 */
package com.yy.core.im;

import android.os.Looper;

import com.im.outlet.ImModule;
import com.im.outlet.login.ImLogin;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.Base64Utils;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.base.BaseApiImpl;
import com.garvato.core.CoreError;
import com.yy.core.consts.Env;
import com.yy.core.im.api.IImAuthApi;
import com.yy.core.im.nofity.IImAuthNotify;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.YYHandler;

/**
 * 登陆验证模块
 */
public class ImAuthCore extends BaseApiImpl implements IImAuthApi {
    private static final String TAG = "ImAuthCore";

    /**
     * The holder's instance is created when Singleton is first initialized, so construction, and
     * the login it may start, happens on first use.
     */
    public static IImAuthApi getInstance() {
        return Singleton.INSTANCE;
    }
    /**
     * imHandler is a field initializer, so it already exists when it is registered here, before
     * any login is started. With auto-login on, setUid gets the same uid just read: the uid check
     * does nothing, but state NotLogin lets it start a login through clearAuth.
     */
    public ImAuthCore() {
        MLog.info(TAG, "ImAuthCore constructor");
        myUid = AuthCore.getInstance().getUid();
        imState = ImAuthState.NotLogin;
        ImModule.addHandler(imHandler);

        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            setUid(AuthCore.getInstance().getUid());
        }
    }

    /**
     * Keeps the local clock's lead over the server in seconds; the local millisecond clock is
     * divided by 1000 before subtracting. For example, 5,000,000 ms locally with serverTime 4990
     * gives timeDiff 10, and a negative result means the local clock is behind. Both values are
     * static and shared.
     */
    public static void setServerTime(long serverTime) {
        MLog.debug(TAG, "onSyncServerTime serverTime = " + serverTime);
        ImAuthCore.serverTime = serverTime;
        timeDiff = System.currentTimeMillis() / 1000L - serverTime;
        MLog.debug(TAG, "onSyncServerTime diff = " + timeDiff);
    }
    public static class Singleton {
        public static ImAuthCore INSTANCE = new ImAuthCore();
    }

    private YYHandler imHandler = new YYHandler(Looper.getMainLooper()) {
        // state 为 IM SDK 的登录状态码
        @YYHandler.MessageHandler(message = 30001)
        public void onIMStateChanged(int state) {
            // code is the error number reported on failure. Cases that return never reach the
            // failure block at the end, while cases that break do. For example, 1000508 sets code
            // 4001, breaks, and ends as Failed with an Im-domain CoreError of 4001; an unlisted
            // state keeps code 0.
            int code = 0;
            MLog.info(TAG, "onIMStateChanged state = " + state);
            switch (state) {
                // These map to Disconnect without raising any error.
                case 0:
                case 23:
                    setAuthState(ImAuthState.Disconnect);
                    return;

                // The uid and state are reset before onImKickOff is sent, so observers already see
                // NotLogin.
                case 1:
                    ImAuthCore.this.myUid = 0;
                    setAuthState(ImAuthState.NotLogin);
                    NotificationCenter.INSTANCE.getObserver(IImAuthNotify.class).onImKickOff();
                    return;

                // Reports failure code 1002 through the shared failure block.
                case 2:
                    code = 1002;
                    break;

                case 21:
                    setAuthState(ImAuthState.Connecting);
                    return;

                case 22:
                case 24:
                case 26:
                    setAuthState(ImAuthState.Logining);
                    return;

                case 25:
                    setAuthState(ImAuthState.TryAutoRelogin);
                    return;

                // 27 and 200 both end at Logined but send different events. 202 goes to
                // AutoRelogin instead, which isAuthSucceed also counts as logged in.
                case 27:
                    MLog.info(TAG, "already login uid = " + myUid);
                    setAuthState(ImAuthState.Logined);
                    NotificationCenter.INSTANCE.getObserver(IImAuthNotify.class).onImAlreadyLogin(myUid);
                    return;

                case 200:
                    MLog.info(TAG, "im login succeeded = " + myUid);
                    setAuthState(ImAuthState.Logined);
                    NotificationCenter.INSTANCE.getObserver(IImAuthNotify.class).onImLoginSucceed(myUid);
                    return;

                // Queues a login retry in one second, if the network is up, and still reports
                // failure code 201 right away.
                case 201:
                    scheduleRelogin();
                    code = 201;
                    break;

                case 202:
                    MLog.info(TAG, "im autologin succeeded " + myUid);
                    setAuthState(ImAuthState.AutoRelogin);
                    NotificationCenter.INSTANCE.getObserver(IImAuthNotify.class).onImLoginSucceed(myUid);
                    return;

                case 1000403:
                    code = 4000;
                    break;

                case 1000508:
                    code = 4001;
                    break;

                case 1100001:
                    code = 4002;
                    break;

                default:
                    code = 0;
                    break;
            }

            // Shared failure path for every case that breaks out of the switch.
            MLog.warn(TAG, "im login failed uid " + myUid + " code " + code);
            setAuthState(ImAuthState.Failed);
            NotificationCenter.INSTANCE.getObserver(IImAuthNotify.class).onImLoginFail(new CoreError(CoreError.Domain.Im, code));
        }

        @YYHandler.MessageHandler(message = 30002)
        public void onIMOnlineStateChanged(byte type) {
            MLog.info(TAG, "onIMOnlineStateChanged:" + type);
        }

        @YYHandler.MessageHandler(message = 30003)
        public void onSyncServerTime(long serverTime) {
            setServerTime(serverTime);
        }
    };

    /**
     * Uid sent to the IM login; 0 after logout and kick-off.
     */
    private long myUid;
    /**
     * Changed through setAuthState so that observers hear about each change.
     */
    private ImAuthState imState;

    /**
     * Readable without the instance; both stay 0 until the first server time sync.
     */
    public static long serverTime = 0;
    public static long timeDiff = 0;

    /**
     * Retry body for code 201. It does nothing unless auto-login is still enabled when it runs,
     * then logs in again through stopAuth; clearAuth cancels it, so a login started in the
     * meantime is not repeated.
     */
    private Runnable reloginTask = new Runnable() {
        @Override
        public void run() {
            if (AuthCore.getInstance().isAutoLoginEnabled()) {
                stopAuth();
            }
        }
    };


    private void scheduleRelogin() {
        // Without network the retry is skipped, and onConnectivityChange starts one when the
        // network comes back.
        boolean available = NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance().getContext());

        if (available) {
            ScheduledTask.getInstance().postDelayedOnMain(reloginTask, 1000);
        }
    }

    @CoreEvent(value = IConnectivityClient.class, threadMode = ThreadMode.UI)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState preState, IConnectivityCore.ConnectivityState newState) {
        // Any state other than NetworkUnavailable counts as available, and a session that is
        // already authenticated is left alone.
        if (newState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            MLog.info(TAG, "Network vailable");
            if (!isAuthSucceed() && AuthCore.getInstance().isAutoLoginEnabled()) {
                stopAuth();
            }
        } else {
            MLog.info(TAG, "Network unavailable");
        }

    }

    @CoreEvent(IAuthNotify.class)
    public void onLoginSucceed(long uid) {
        MLog.info(TAG, "udb onLoginSucceed " + uid);
        // An account login passes its uid on, which may start the IM login.
        setUid(uid);
    }

    @CoreEvent(IAuthNotify.class)
    public void onLogout() {
        MLog.info(TAG, "udb onLogout");
        // Account logout ends the IM session as well.
        startAuth();
    }

    @CoreEvent(IAuthNotify.class)
    public void onKickOff(byte reason[], int reasonCode) {
        MLog.info(TAG, "udb onKickOff myuid = " + myUid + ", reason = " + reasonCode);
        // An account kick-off also ends the IM session.
        startAuth();
    }

    @Override
    public void updateOnlineState(OnlineState state) {
        MLog.info(TAG, "changeOnlineState to : " + state);
        // Invisible maps to 1 and every other state to 0, the same mapping clearAuth uses for its
        // online flag.
        if (state == OnlineState.Invisible) {
            ImLogin.changeOnlineState((byte) 1);
        } else {
            ImLogin.changeOnlineState((byte) 0);
        }
    }

    @Override
    public void clearAuth() {
        MLog.info(TAG, "im login begin my uid = " + myUid);
        // A pending retry is cancelled first so it cannot start a second login over this one.
        ScheduledTask.getInstance().cancel(reloginTask);
        setAuthState(ImAuthState.Connecting);
        AccountInfo lastLoginAccount = AuthCore.getInstance().getLastLoginAccount();
        // 1 when the last account was invisible, otherwise 0.
        int online = 0;
        if (lastLoginAccount.onlineState == OnlineState.Invisible) {
            online = 1;
        }

        // Runs before every login attempt.
        ImModule.prepareLogin();

        // forcedIm can be true only in debuggable builds with the Dev IM setting, and is false
        // everywhere else.
        boolean forcedIm = false;
        if (AppContextHolder.getInstance().isDebuggable()) {
            forcedIm = Env.getInstance().getImSetting() == Env.ImSetting.Dev;
        }

        try {
            String password = AuthCore.getInstance().getEncryptedPassword();
            // A missing password becomes empty, so getBytes does not throw and the login still
            // goes ahead with the access token.
            if (password == null) {
                password = "";
            }
            ImLogin
                    .login(myUid, lastLoginAccount.passport, password.getBytes(), (byte) online, Base64Utils.decode(AuthCore.getInstance().getAccessToken(), 2),
                            AuthCore.getInstance().getPassport().getBytes(), 0, false, 0,
                            forcedIm);
        } catch (Exception e) {
            // Exceptions are logged only: the state stays Connecting and no failure event is sent.
            MLog.error(TAG, "exception occur when im login", e);
        }
    }

    @Override
    public void startAuth() {
        // The uid and state are cleared and observers told before the SDK logout call.
        MLog.info(TAG, "im logout " + myUid);
        myUid = 0;
        setAuthState(ImAuthState.NotLogin);
        NotificationCenter.INSTANCE.getObserver(IImAuthNotify.class).onImLogout();

        ImLogin.logout();
    }

    @Override
    public void stopAuth() {
        MLog.info(TAG, "relogin im uid :" + myUid);
        // startAuth zeroes myUid, so the uid is saved and restored to log back in as the same
        // user. When not authenticated, this goes straight to login.
        long myuid = myUid;
        if (isAuthSucceed()) {
            startAuth();
            myUid = myuid;
        }

        clearAuth();
    }

    @Override
    public void setAuthState(ImAuthState state) {
        // A repeated state is ignored, so onImStateChange fires only on an actual change.
        if (imState != state) {
            MLog.info(TAG, "im state change from " + imState + " to " + state);
            imState = state;
            NotificationCenter.INSTANCE.getObserver(IImAuthNotify.class).onImStateChange(state);
        }
    }

    @Override
    public ImAuthState getAuthState() {
        return imState;
    }

    @Override
    public boolean isAuthSucceed() {
        // AutoRelogin counts as authenticated alongside Logined; Logining and TryAutoRelogin do
        // not.
        return imState == ImAuthState.Logined || imState == ImAuthState.AutoRelogin;
    }

    @Override
    public void setAuthReady(boolean isReady) {
        try {
            // SDK exceptions are logged and not rethrown.
            ImLogin.setReady(isReady);
        } catch (Exception e) {
            MLog.error(TAG, "exception occur when im login", e);
        }
    }

    @Override
    public void setUid(long uid) {
        // A new uid while authenticated logs the old session out first, leaving state NotLogin so
        // the check below starts a login.
        if (uid != myUid) {
            myUid = uid;
            if (isAuthSucceed()) {
                startAuth();
            }
        }

        MLog.info(TAG, "auth onLoginSucceed being called preImState=" + imState);
        // A login starts only when none is running or done, that is from NotLogin, Disconnect,
        // Connecting or Failed. Calling again with the same uid while Logined does nothing.
        if ((imState != ImAuthState.Logining && imState != ImAuthState.Logined)
                && (imState != ImAuthState.TryAutoRelogin && imState != ImAuthState.AutoRelogin)) {
            MLog.info(TAG, "auth onLoginSucceed, preimState = " + imState);
            clearAuth();
        }
    }
}
