/*
 * Storage operations for the last-login account and the remembered account list; queryAllAccounts
 * delivers its result through IAuthDbNotify instead of returning it.
 */
package com.yy.core.auth.db;

import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;

public interface IAuthDbCore {

    void saveLastLoginAccount(LastLoginAccountInfo lastLoginAccountInfo);

    void updateLastLoginAccount(LastLoginAccountInfo lastLoginAccountInfo);

    void clearLastLoginAccount();

    LastLoginAccountInfo getLastLoginAccount();

    void saveAccount(AccountInfo accountInfo);

    void deleteAccount(AccountInfo accountInfo);

    void queryAllAccounts();
}
