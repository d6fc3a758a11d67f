/*
 * Runs the second app's login reducers and middleware on HostStore without starting the app.
 * @Before calls BearMainApp's registerReducers by reflection, records every uid published as an
 * UpdateUidAction, and seeds the remembered accounts as ANN then BOB. Each test dispatches login,
 * state, logout, kickoff or account updates and checks HostState, LoginUtil.isLoggedIn and the
 * list of published uids. HostStore.INSTANCE and StoreRegistry.INSTANCE are shared singletons, so
 * the subscription is disposed after each test.
 */
package com.yy.peiwan.plugin.reducer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yy.core.action.KickoffAction;
import com.yy.core.action.LoginAction;
import com.yy.core.action.LogoutAction;
import com.yy.core.action.UpdateCurrentAccountAction;
import com.yy.core.action.UpdateLoggedInAccountListAction;
import com.yy.core.action.UpdateLoginStateAction;
import com.yy.mobile.baseapi.model.store.StoreRegistry;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.action.UpdateUidAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.peiwan.app.BearMainApp;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second app's login state in HostStore, with the reducers and middleware BearMainApp registers. */
@RunWith(RobolectricTestRunner.class)
public class SecondAppStoreLoginTest {

    /**
     * The password given here is what the tests later read back as the account's alias ("sha-a" at
     * the kickoff check).
     */
    private static final Account ANN = account(1, "13800000001", "sha-a");
    private static final Account BOB = account(2, "13800000002", "sha-b");

    /**
     * Uids in the order the store published them; a logout-like change shows up as 0.
     */
    private final List<Long> uids = new ArrayList<>();
    private Disposable uidWatch;

    @Before
    public void registerAsBearMainAppDoes() throws Exception {
        // initApp's own step (its other steps start the whole app)
        Method register = BearMainApp.class.getDeclaredMethod("registerReducers");
        // getDeclaredMethod also finds non-public methods; setAccessible lets invoke call this one
        // whatever its access.
        register.setAccessible(true);
        register.invoke(new BearMainApp());
        // Subscribed before the seed dispatch and before any test action, so no UpdateUidAction
        // published after it is missed.
        uidWatch = StoreRegistry.INSTANCE.observe(UpdateUidAction.class).subscribe(a -> uids.add(a.getUid()));
        HostStore.INSTANCE.dispatch(new UpdateLoggedInAccountListAction(Arrays.asList(ANN, BOB)));
    }

    @After
    public void stopWatching() {
        // The registry outlives this test instance; without disposing, later tests would keep
        // adding to an old list.
        uidWatch.dispose();
    }

    private static Account account(long uid, String name, String password) {
        // Passport and autoLogin true give the tests a state to watch change: logout and kickoff
        // must turn autoLogin off.
        return new Account.Builder().setUserId(uid).setName(name).setPassword(password)
                .setLoginType(LoginType.Passport).setAutoLogin(true).build();
    }

    private static HostState state() {
        return HostStore.INSTANCE.getState();
    }

    @Test
    public void loginThenLoginedThenLogoutKeepsTheAccountAsLastLogoutAndStopsItsAutoLogin() {
        // BOB becomes the current account and his login type becomes the login model's type.
        HostStore.INSTANCE.dispatch(new LoginAction(true, false, BOB));
        assertEquals(BOB, state().getCurrentAccount());
        assertEquals(LoginType.Passport, state().getLoginModel().getLoginType());

        // Reaching Logined publishes the current account's uid once, here 2.
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Logined));
        assertTrue(LoginUtil.isLoggedIn());
        assertEquals(Arrays.asList(2L), uids);

        // Logout clears the current account but keeps BOB as the last logout account. In the list,
        // ANN stays first and BOB's entry keeps index 1, with alias blanked to "" and autoLogin
        // false.
        HostStore.INSTANCE.dispatch(new LogoutAction());
        assertNull(state().getCurrentAccount());
        assertEquals(BOB, state().getLastLogoutAccount());
        assertEquals(LoginStateType.NotLogin, state().getLoginModel().getLoginState());
        // the remembered entry of the account keeps its place, without password and auto-login
        List<Account> kept = state().getAccounts();
        assertEquals(ANN, kept.get(0));
        assertEquals(2, kept.get(1).userId);
        assertEquals("", kept.get(1).alias);
        assertFalse(kept.get(1).autoLogin);
    }

    @Test
    public void aForcedKickoffBlanksThePasswordAndAnyKickoffEndsAutoLogin() {
        HostStore.INSTANCE.dispatch(new LoginAction(true, false, ANN));
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Logined));
        // With false the kickoff keeps the alias "sha-a" but still clears autoLogin. The same
        // account becomes both the last kickoff and the last logout.
        HostStore.INSTANCE.dispatch(new KickoffAction(false));
        assertNull(state().getCurrentAccount());
        assertFalse(LoginUtil.isLoggedIn());
        assertEquals("sha-a", state().getLastKickoffAccount().alias);
        assertFalse(state().getLastKickoffAccount().autoLogin);
        assertEquals(state().getLastKickoffAccount(), state().getLastLogoutAccount());

        HostStore.INSTANCE.dispatch(new LoginAction(true, false, ANN));
        // With true the kept alias is blanked to "".
        HostStore.INSTANCE.dispatch(new KickoffAction(true));
        assertEquals("", state().getLastKickoffAccount().alias);
    }

    @Test
    public void aChangedAccountReplacesItsListEntryAndAnEqualOneChangesNothing() {
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Logined));
        // Clears whatever uid the Logined dispatch published, so only the account update's publish
        // is counted.
        uids.clear();
        Account renamed = new Account.Builder(ANN).setName("ann").build();
        // renamed differs from ANN only in name. It replaces ANN's entry at index 0, becomes
        // current and publishes uid 1.
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(renamed));
        assertEquals(Arrays.asList(renamed, BOB), state().getAccounts());
        assertEquals(renamed, state().getCurrentAccount());
        assertEquals(Arrays.asList(1L), uids);

        HostState before = state();
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(renamed));
        // An account equal to the current one leaves the very same state object and publishes
        // nothing.
        assertSame(before, state());
        assertEquals(Arrays.asList(1L), uids);
    }

    @Test
    public void anUnchangedLoginStatePublishesNoUidAndLeavingLoginedPublishesZero() {
        HostStore.INSTANCE.dispatch(new LoginAction(false, false, ANN));
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Logined));
        HostState logined = state();
        // A repeated Logined yields the same state object, so no second uid is published.
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Logined));
        assertSame(logined, state());
        // Leaving Logined, here to Disconnect, publishes 0 after the earlier 1, giving [1, 0].
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Disconnect));
        assertEquals(Arrays.asList(1L, 0L), uids);
        assertFalse(LoginUtil.isLoggedIn());
    }
}
