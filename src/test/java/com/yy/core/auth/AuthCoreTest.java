/*
 * Drives AuthCore the way the sign-in SDK does, by posting its events on the event bus or by
 * calling login methods, then idling the main looper so the answers are handled. Each test checks
 * four places that must agree: the IAuthNotify callbacks a registered observer hears, the local
 * "login" broadcast, the HostStore state and LoginUtil that reads it, and the last-login record in
 * AuthDbCore. setUp builds the store and registers the observer and receiver, and tearDown
 * unregisters both so the singletons do not carry them into the next test.
 */
package com.yy.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.garvato.core.CoreError;
import com.yy.common.CommonModuleManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.auth.db.AuthDbCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginResType;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;
import com.yy.mobile.sdkwrapper.login.event.AuthResEvent;
import com.yy.mobile.sdkwrapper.login.event.KickoffEvent;
import com.yy.mobile.sdkwrapper.login.event.MyInfoEvent;
import com.yy.peiwan.app.BearMainApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The second app's sign-in core around the sign-in SDK: the SDK's answers arrive as its events on
 * the event bus, the core keeps the store, the account database and its observers in step.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthCoreTest {

    /**
     * Turns each callback into a short string in arrival order, so a test can assert which
     * notifications came and in what order.
     */
    public static class Screen {
        final List<String> heard = new ArrayList<>();

        @CoreEvent(IAuthNotify.class)
        public void onLoginSucceed(long uid) {
            heard.add("succeed " + uid);
        }

        @CoreEvent(IAuthNotify.class)
        public void onLoginFail(CoreError error, IAuthCore.ThirdType thirdType) {
            heard.add("fail " + error.code);
        }

        @CoreEvent(IAuthNotify.class)
        public void onLogout() {
            heard.add("logout");
        }

        @CoreEvent(IAuthNotify.class)
        public void onKickOff(byte[] data, int code) {
            heard.add("kickoff " + new String(data) + " " + code);
        }

        @CoreEvent(IAuthNotify.class)
        public void onRequestAllAccounts(List<AccountInfo> accounts, CoreError error) {
            heard.add(error == null ? "accounts " + accounts.size() : "accounts error " + error.code);
        }
    }

    /** The accounts the tests sign in, kept by the sign-in SDK with the password "secret". */
    private static final String[] MOBILES = {"13800000001", "13800000002", "13800000003"};

    private final Screen screen = new Screen();
    private final List<String> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The -1 default shows up in the recorded string when a broadcast carries no uid.
            broadcasts.add(intent.getAction() + " " + intent.getLongExtra("uid", -1));
        }
    };
    private IAuthCore core;

    @Before
    public void setUp() throws Exception {
        CommonModuleManager.init(RuntimeEnvironment.getApplication());
        // the store as BearMainApp.initApp sets it up
        Method register = BearMainApp.class.getDeclaredMethod("registerReducers");
        register.setAccessible(true);
        register.invoke(new BearMainApp());
        core = AuthCore.getInstance();
        for (String mobile : MOBILES) {
            // The SDK keeps every test account with the same password, so signIn needs only a
            // name.
            StandInAccounts.keep(mobile, "secret");
        }
        // Only the login action is listened for, so each entry in broadcasts is one successful
        // sign-in.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter("com.yy.peiwan.login"));
        // Registered last, so nothing from setUp itself is heard.
        NotificationCenter.INSTANCE.addObserver(screen);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(screen);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in by password an account the sign-in SDK keeps; it answers with the account's uid. */
    private long signIn(String name) {
        core.login2(name, "secret", IAuthCore.LoginType.Passport, OnlineState.Online);
        // The SDK's answer is handled on the main looper, so the uid is only set after idling.
        idle();
        // The uid is read back from the store, which also checks that the store received it.
        return LoginUtil.getCurrentUserId();
    }

    private void kickOff(String data, int code) {
        KickoffEvent event = new KickoffEvent();
        event.kickoffData = data;
        event.kickoffCode = code;
        // Posted just as the SDK posts a kick-off; the idle lets the core handle it before the
        // test asserts.
        EventBus.getDefault().post(event);
        idle();
    }

    @Test
    public void signInSavesTheAccountAndLogoutTurnsItsAutoLoginOff() {
        long uid = signIn("13800000001");
        // Exactly one notification is expected; a second success or an early logout would show
        // here.
        assertEquals(Arrays.asList("succeed " + uid), screen.heard);
        assertTrue(core.isLoggedIn());
        assertTrue(LoginUtil.isLoggedIn());
        // The broadcast carries the signed-in uid as its extra.
        assertEquals(Arrays.asList("com.yy.peiwan.login " + uid), broadcasts);
        LastLoginAccountInfo saved = AuthDbCore.getInstance().getLastLoginAccount();
        assertEquals("13800000001", saved.name);
        assertEquals(uid, (long) saved.userId);
        assertNotEquals("the password is kept hashed", "secret", saved.encryptedPassword);
        assertTrue(saved.autoLogin);

        // Clearing the cache counts as a logout: observers hear it, LoginUtil turns false and the
        // saved account keeps its record but loses autoLogin.
        core.clearCache();
        assertEquals(Arrays.asList("succeed " + uid, "logout"), screen.heard);
        assertEquals(IAuthCore.LoginState.NotLogin, core.getLoginState());
        assertFalse(LoginUtil.isLoggedIn());
        assertFalse(AuthDbCore.getInstance().getLastLoginAccount().autoLogin);
    }

    @Test
    public void aKickOffEndsTheSessionAndBlocksAutoLogin() {
        long uid = signIn("13800000002");
        // Code 5 is an ordinary kick-off: the session ends but the account is kept.
        kickOff("elsewhere", 5);
        assertEquals(Arrays.asList("succeed " + uid, "kickoff elsewhere 5"), screen.heard);
        assertEquals(IAuthCore.LoginState.NotLogin, core.getLoginState());
        Account kicked = HostStore.INSTANCE.getState().getLastKickoffAccount();
        assertEquals(uid, kicked.userId);
        // After an ordinary kick-off the kicked account keeps a non-empty alias, unlike with the
        // delete code below.
        assertFalse(kicked.alias.isEmpty());
        assertNull(HostStore.INSTANCE.getState().getCurrentAccount());

        // Asking for a dynamic token must not sign the kicked account back in.
        core.requestDynamicToken();
        assertNull("no auto-login after a kick-off", HostStore.INSTANCE.getState().getCurrentAccount());
    }

    @Test
    public void aKickOffWithTheDeleteCodeForgetsTheAccountAndItsPassword() {
        long uid = signIn("13800000003");
        kickOff("deleted", 12);
        // With code 12, observers hear a logout before the kick-off, so the order of the list
        // matters.
        assertEquals(Arrays.asList("succeed " + uid, "logout", "kickoff deleted 12"), screen.heard);
        assertFalse(AuthDbCore.getInstance().getLastLoginAccount().autoLogin);
        // The kicked account's alias is emptied, and autoLogin is turned off above.
        assertEquals("", HostStore.INSTANCE.getState().getLastKickoffAccount().alias);

        core.logoutAll();
        // Index 3 is the entry after succeed, logout and kickoff; 1001 is the code AuthDbCore
        // gives when no saved account is left.
        assertEquals("accounts error 1001", screen.heard.get(3));
    }

    @Test
    public void noUidALinkFailureOrNoCredentialFailTheLoginButATimeoutDoesNot() {
        MyInfoEvent noUid = new MyInfoEvent();
        // A MyInfoEvent with empty cookie and ticket and no uid must fail the login with 1003.
        noUid.cookie = "";
        noUid.ticket = "";
        EventBus.getDefault().post(noUid);
        idle();
        assertEquals(Arrays.asList("fail 1003"), screen.heard);
        assertEquals(IAuthCore.LoginState.Failed, core.getLoginState());

        AuthResEvent timeout = new AuthResEvent();
        // A timeout answer is posted but must add nothing to what is heard.
        timeout.errorType = LoginResType.Timeout;
        EventBus.getDefault().post(timeout);
        AuthResEvent broken = new AuthResEvent();
        broken.errorType = LoginResType.NetBroken;
        // For a broken link the SDK's own error code, 7, is what observers receive.
        broken.errorCode = 7;
        EventBus.getDefault().post(broken);
        idle();
        assertEquals(Arrays.asList("fail 1003", "fail 7"), screen.heard);

        AccountInfo noPassword = new AccountInfo();
        noPassword.userId = 1004L;
        noPassword.name = "13800000004";
        // This account has no password saved, so switching fails straight away with -1 and no idle
        // is needed; index 2 follows the two earlier failures.
        core.switchAccount(noPassword);
        assertEquals("fail -1", screen.heard.get(2));
    }

    @Test
    public void aFailedLoginReachesTheHostStoreAsFailed() {
        MyInfoEvent noUid = new MyInfoEvent();
        noUid.cookie = "";
        noUid.ticket = "";
        EventBus.getDefault().post(noUid);
        idle();
        // The same failure must reach the host store, as read through LoginUtil.
        assertEquals(LoginStateType.Failed, LoginUtil.getLoginState());
    }
}
