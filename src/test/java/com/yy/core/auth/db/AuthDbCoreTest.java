/*
 * Tests AuthDbCore's two stores of remembered accounts: the single last-login record and the list
 * returned by queryAllAccounts. The list reaches the test only through IAuthDbNotify callbacks on
 * a registered observer, and queriedUids reads it right after the query, so that notification is
 * expected to arrive synchronously. The tests cover how saving, updating, deleting and clearing
 * change each store, and the 1001 error when the list is empty.
 */
package com.yy.core.auth.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.garvato.core.CoreError;
import com.yy.common.CommonModuleManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.bean.OnlineState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remembered accounts: the last login and the list of saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class AuthDbCoreTest {

    /**
     * Keeps only the latest query's accounts and error, overwritten on each call.
     */
    public static class Screen implements IAuthDbNotify {
        List<AccountInfo> accounts;
        CoreError error;

        @Override
        public void onQueryAllAccounts(List<AccountInfo> accounts, CoreError error) {
            this.accounts = accounts;
            this.error = error;
        }
    }

    private final Screen screen = new Screen();
    private final IAuthDbCore db = AuthDbCore.getInstance();

    @Before
    public void setUp() {
        CommonModuleManager.init(RuntimeEnvironment.getApplication());
        NotificationCenter.INSTANCE.addObserver(screen);
    }

    @After
    public void tearDown() {
        NotificationCenter.INSTANCE.removeObserver(screen);
    }

    /**
     * Every field is derived from the uid, so a field stored under the wrong column or taken from
     * the wrong account shows up in the assertions.
     */
    private static LastLoginAccountInfo account(long uid, String name) {
        LastLoginAccountInfo info = new LastLoginAccountInfo();
        info.userId = uid;
        info.name = name;
        info.encryptedPassword = "sha-" + uid;
        info.passport = "pp" + uid;
        info.loginType = IAuthCore.LoginType.Passport;
        info.loginTime = 1000 + uid;
        info.onlineState = OnlineState.Busy;
        info.iconUrl = "http://127.0.0.1/" + uid;
        info.thirdPartyToken = "tok" + uid;
        info.thirdPartyType = IAuthCore.ThirdType.QQ;
        info.iconIndex = (int) uid;
        info.credit = "cr" + uid;
        return info;
    }

    private List<Long> queriedUids() {
        // The results are read on the next line without waiting, so this relies on the
        // notification being delivered during the call.
        db.queryAllAccounts();
        List<Long> uids = new ArrayList<>();
        for (AccountInfo info : screen.accounts) {
            uids.add(info.userId);
        }
        return uids;
    }

    @Test
    public void aSavedLastLoginReadsBackWholeAndJoinsTheAccountList() {
        LastLoginAccountInfo saved = account(42, "13800000042");
        // Set to false on purpose, to show that saving does not force autoLogin back to true.
        saved.autoLogin = false;
        db.saveLastLoginAccount(saved);

        LastLoginAccountInfo last = db.getLastLoginAccount();
        // Comparing toString output compares every field at once, since the bean is not compared
        // with equals.
        assertEquals(saved.toString(), last.toString());
        assertFalse(last.autoLogin);

        // Saving the last login must also add it to the account list, which is checked field by
        // field below.
        db.queryAllAccounts();
        assertNull(screen.error);
        assertEquals(1, screen.accounts.size());
        AccountInfo listed = screen.accounts.get(0);
        assertEquals(42L, (long) listed.userId);
        assertEquals("13800000042", listed.name);
        assertEquals("sha-42", listed.encryptedPassword);
        assertEquals(IAuthCore.LoginType.Passport, listed.loginType);
        assertEquals(OnlineState.Busy, listed.onlineState);
        assertEquals(IAuthCore.ThirdType.QQ, listed.thirdPartyType);
        assertEquals(42, listed.iconIndex);
        assertEquals("cr42", listed.credit);
    }

    @Test
    public void deletedAccountsAreSkippedNamelessOnesIgnoredAndNoneLeftIsError1001() {
        db.saveAccount(account(1, "ann"));
        db.saveAccount(account(2, "bob"));
        // An account with a null name must not be listed, which is why only two uids come back.
        db.saveAccount(account(3, null));
        // A delete whose name does not match the saved "ann" removes nothing.
        db.deleteAccount(account(1, ""));
        assertEquals(2, queriedUids().size());

        // With the matching name, uid 1 goes and only uid 2 remains.
        db.deleteAccount(account(1, "ann"));
        assertEquals(java.util.Collections.singletonList(2L), queriedUids());

        db.deleteAccount(account(2, "bob"));
        assertEquals(0, queriedUids().size());
        // The list is empty rather than null (its size is read), and the error code 1001 comes
        // with it.
        assertEquals(1001, screen.error.code);
    }

    @Test
    public void anUpdateLeavesTheListAloneAndClearingForgetsTheLastLogin() {
        // An update changes the last login without adding it to the list, hence zero uids.
        db.updateLastLoginAccount(account(5, "eve"));
        assertEquals("eve", db.getLastLoginAccount().name);
        assertEquals(0, queriedUids().size());

        db.clearLastLoginAccount();
        // After clearing, the last login reads as null rather than as an empty record.
        assertNull(db.getLastLoginAccount());
    }
}
