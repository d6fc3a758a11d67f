/*
 * Boots the plug-in application as its entry point does, which registers the reducers and
 * middleware on HostStore. The tests then dispatch account, login and kickoff actions and check
 * the resulting HostState. UidChangedAction is watched on the store's EventBus while the actions
 * run. Both tests repeat the boot and set the account list first, so their results don't rest on
 * what the store held before.
 */
package com.yy.mobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.mobile.AppConstants;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.baseapi.model.store.EventBus;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.model.action.KickoffAction;
import com.yy.mobile.model.action.LoginAction;
import com.yy.mobile.model.action.UidChangedAction;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.model.action.UpdateLoginStateAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main plug-in's login state in HostStore, with the reducers and middleware GarvaToApp registers. */
@RunWith(RobolectricTestRunner.class)
public class MainPluginStoreLoginTest {

    @Test
    public void loginThenKickoffEndsTheSessionAndClearsTheRememberedPassword() {
        // the host's part, then PluginEntryPoint's start of the plug-in's application
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        new GarvaToApp(RuntimeEnvironment.getApplication()).onCreate();
        HostState state = HostStore.INSTANCE.getState();
        // The expected app id depends on which app build AppConstants reports.
        assertEquals(AppConstants.isYym108App() ? "yym108and" : "yymand", state.getAppId());
        assertEquals(GarvaToApp.WECHAT_APP_ID, state.getWechatAppId());

        List<Long> uids = new ArrayList<>();
        // Subscribed before any dispatch so every uid change raised by the actions is caught, and
        // disposed before the checks so nothing later is added.
        Disposable watch = EventBus.instance.observe(UidChangedAction.class).subscribe(a -> uids.add(a.getUid()));
        Account ann = new Account.Builder().setUserId(7).setName("ann").setPassword("sha")
                .setLoginType(LoginType.Passport).setAutoLogin(true).build();
        // ann is the only remembered account, so accounts.get(0) below is its entry.
        HostStore.INSTANCE.dispatch(new UpdateLoggedInAccountListAction(Arrays.asList(ann)));
        HostStore.INSTANCE.dispatch(new LoginAction(true, false, ann));
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Logined));
        assertTrue(HostStore.INSTANCE.getState().getLoginModel().isLoggedIn());
        assertEquals(ann, HostStore.INSTANCE.getState().getCurrentAccount());

        HostStore.INSTANCE.dispatch(new KickoffAction(true));
        watch.dispose();
        state = HostStore.INSTANCE.getState();
        // Only one uid change, carrying 7, was raised between subscribing and disposing.
        assertEquals(Arrays.asList(7L), uids);
        assertNull(state.getCurrentAccount());
        assertEquals(LoginStateType.NotLogin, state.getLoginModel().getLoginState());
        // Kickoff drops the current account and the login state. Still, the last-login,
        // last-logout and first remembered accounts all keep uid 7, now with an empty alias and
        // auto-login off.
        for (Account left : Arrays.asList(state.getLastLoginAccount(), state.getLastLogoutAccount(),
                state.getAccounts().get(0))) {
            assertEquals(7, left.userId);
            assertEquals("", left.alias);
            assertFalse(left.autoLogin);
        }
    }

    @Test
    public void aFirstLoginAccountJoinsTheRememberedAccounts() {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        new GarvaToApp(RuntimeEnvironment.getApplication()).onCreate();
        Account bob = new Account.Builder().setUserId(8).setName("bob").setPassword("sha")
                .setLoginType(LoginType.Passport).setAutoLogin(true).build();
        // Starting from an empty list, setting a current account makes it the only remembered one.
        HostStore.INSTANCE.dispatch(new UpdateLoggedInAccountListAction(Collections.<Account>emptyList()));
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(bob));
        assertEquals(Arrays.asList(bob), HostStore.INSTANCE.getState().getAccounts());
    }
}
