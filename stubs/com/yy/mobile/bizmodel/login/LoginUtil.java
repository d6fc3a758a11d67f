// Stand-in for the mobile framework's login model (com.yy.mobile.bizmodel.login), not served by any registry.
package com.yy.mobile.bizmodel.login;

import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;

/**
 * Reads the login status and the current account from the host store, which the login
 * reducers keep up to date. Before the store has a state everything reads as logged out.
 */
public final class LoginUtil {

    private LoginUtil() {
    }

    private static HostState state() {
        return HostStore.INSTANCE.getState();
    }

    private static Account currentAccount() {
        HostState state = state();
        return state == null ? null : state.getCurrentAccount();
    }

    public static LoginStateType getLoginState() {
        HostState state = state();
        LoginModel model = state == null ? null : state.getLoginModel();
        return model == null || model.getLoginState() == null ? LoginStateType.NotLogin : model.getLoginState();
    }

    /** True while the session is logged in. */
    public static boolean isLoggedIn() {
        return getLoginState() == LoginStateType.Logined;
    }

    public static boolean isLogined() {
        return isLoggedIn();
    }

    /** True when there is a current account, logged in or not (for example while offline). */
    public static boolean isAccountValid() {
        Account account = currentAccount();
        return account != null && account.userId > 0;
    }

    /** The logged-in user's id, or 0 when nobody is logged in. */
    public static long getCurrentUserId() {
        Account account = currentAccount();
        return account != null && isLoggedIn() ? account.userId : 0;
    }

    public static long getUid() {
        return getCurrentUserId();
    }

    /** The logged-in user's account name, or "" when nobody is logged in. */
    public static String getCurrentUserName() {
        Account account = currentAccount();
        return account != null && isLoggedIn() && account.name != null ? account.name : "";
    }

    public static String getNickname() {
        return getCurrentUserName();
    }

    public static ThirdType getCurrentThirdType() {
        Account account = currentAccount();
        return account == null || account.thirdPartyType == null ? ThirdType.None : account.thirdPartyType;
    }

    /** True when the last account that logged in asked to be logged in again automatically. */
    public static boolean shouldAutoLogin() {
        HostState state = state();
        Account last = state == null ? null : state.getLastLoginAccount();
        return last != null && last.autoLogin;
    }
}
