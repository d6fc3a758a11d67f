/*
 * Keeps account data in two stores. The single most recent login lives in a private
 * SharedPreferences file as flat keys. The list of known accounts lives in an ORMLite table, and
 * every table access is wrapped in a DbCommand handed to runCommand. saveLastLoginAccount always
 * writes the prefs, and for any login type other than third party it also queues a table
 * insert-or-update. Table writes report only through logs, while the query reports to
 * IAuthDbClient listeners through notifyClients. clearAccounts empties only the prefs file, not
 * the table.
 */
package com.garvato.core.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.StringUtils3;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.user.UserInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * <p> 认证数据服务的实现类。 </p>
 *
 */

public class AuthDb extends AbstractBaseDb implements IAuthDbCore {

    /**
     * Name of the prefs file that clearAccounts, saveLastLoginPrefs and loadLastLoginAccount all
     * share.
     */
    private static final String ACCOUNT_PREFS_NAME = "AccountInfo";

    @Override
    public void clearAccounts() {
        // apply updates the in-memory prefs at once and writes to disk later, so a
        // loadLastLoginAccount right after already returns null.
        final SharedPreferences prefs = getContext().getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    @Override
    public void saveLastLoginAccount(LastLoginAccountInfo accountInfo) {
        saveLastLoginPrefs(accountInfo);
        if (!accountInfo.loginType.equals(LoginType.ThirParty)) {
            // 第三方登录的话就不保存到用户列表了
            saveAccount(accountInfo);
        }
    }

    @Override
    public void saveLastLoginPrefs(LastLoginAccountInfo accountInfo) {
        final SharedPreferences prefs = getContext().getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
        // loginType and onlineState are stored by enum name so loadLastLoginAccount can rebuild
        // them with Enum.valueOf. The third-party type is stored via toString. reserve1 and
        // reserve2 are not written, so they read back unset.
        prefs.edit().putLong("userId", accountInfo.userId)
                .putString("name", accountInfo.name)
                .putString("encryptedPassword", accountInfo.encryptedPassword)
                .putString("passport", accountInfo.passport)
                .putString("loginType", accountInfo.loginType.name())
                .putLong("loginTime", accountInfo.loginTime)
                .putString("iconUrl", accountInfo.iconUrl)
                .putString("onlineState", accountInfo.onlineState.name())
                .putString("third_party_type", accountInfo.thirdPartyType.toString())
                .putString("third_party_token", accountInfo.thirdPartyToken)
                .putBoolean("auto_login", accountInfo.autoLogin)
                .apply();
    }

    @Override
    public LastLoginAccountInfo loadLastLoginAccount() {
        final SharedPreferences prefs = getContext().getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
        // userId doubles as the presence flag. A missing key (0) or any value of 0 or less means
        // no saved login, and the method returns null.
        long userId = prefs.getLong("userId", 0);
        LastLoginAccountInfo accountInfo = null;
        if (userId > 0) {
            accountInfo = new LastLoginAccountInfo();
            accountInfo.userId = userId;
            accountInfo.name = prefs.getString("name", null);
            accountInfo.encryptedPassword = prefs.getString("encryptedPassword", null);
            accountInfo.passport = prefs.getString("passport", null);
            // Defaults apply for absent keys: login type "None", online state "Online", third type
            // "None", and autoLogin true. A stored name that is not a constant of the enum makes
            // valueOf throw IllegalArgumentException.
            accountInfo.loginType = Enum.valueOf(LoginType.class, prefs.getString("loginType", "None"));
            accountInfo.loginTime = prefs.getLong("loginTime", 0);
            accountInfo.iconUrl = prefs.getString("iconUrl", null);
            accountInfo.onlineState = Enum.valueOf(UserInfo.OnlineState.class, prefs.getString("onlineState", "Online"));
            accountInfo.thirdPartyToken = prefs.getString("third_party_token", null);
            accountInfo.thirdPartyType = Enum.valueOf(ThirdType.class, prefs.getString("third_party_type", "None"));
            accountInfo.autoLogin = prefs.getBoolean("auto_login", true);
        }
        return accountInfo;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        // Accounts with no name are skipped silently; deleteAccount applies the same rule.
        if (accountInfo == null || StringUtils3.isEmpty(accountInfo.name)) {
            return;
        }
        // The queued command works on this separate object, so changes the caller makes afterwards
        // to its own instance do not reach the row.
        final AccountInfo accountCopy = new AccountInfo(accountInfo);
        DbCommand command = new DbCommand() {

            @Override
            public void onSuccess(Object result) {
                Logger2.info(AuthDb.this, "saveAccount " + accountCopy.name + " succeeded");
            }

            @Override
            public void onFailure(CoreError error) {
                Logger2.warn(AuthDb.this, "saveAccount " + accountCopy.name + " failed: " + error.message
                        + ", error = " + error.throwable);
            }

            @Override
            public void execute() throws SQLException {
                Logger2.info(AuthDb.this, "saveAccount " + accountCopy.name);
                // createOrUpdate keys on the entity's id column, so saving the same account twice
                // updates the row instead of adding a second one.
                getDao(AccountInfo.class).createOrUpdate(accountCopy);
            }
        };
        runCommand(command);
    }

    @Override
    public void deleteAccount(AccountInfo accountInfo) {
        if (accountInfo == null || StringUtils3.isEmpty(accountInfo.name)) {
            return;
        }
        final AccountInfo accountCopy = new AccountInfo(accountInfo);
        DbCommand command = new DbCommand() {

            @Override
            public void onSuccess(Object result) {
                Logger2.info(AuthDb.this, "deleteAccount " + accountCopy.name + " succeeded");
            }

            @Override
            public void onFailure(CoreError error) {
                Logger2.warn(AuthDb.this, "deleteAccount " + accountCopy.name + " failed: " + error.message
                        + ", error = " + error.throwable);
            }

            @Override
            public void execute() throws SQLException {
                Logger2.info(AuthDb.this, "deleteAccount " + accountCopy.name);
                // Deletes the row whose id matches the copy's id.
                getDao(AccountInfo.class).delete(accountCopy);
            }
        };
        runCommand(command);
    }

    @Override
    public void queryAllAccounts() {
        DbCommand command = new DbCommand() {

            @Override
            public void onSuccess(Object result) {
                // A null list is logged as 0 accounts and is still forwarded to clients.
                List<AccountInfo> otherAccounts = (List<AccountInfo>) result;
                Logger2.info(AuthDb.this,
                        "queryAllAccounts succeeded number " + (otherAccounts != null ? otherAccounts.size() : 0));
                // Clients get (list, null) on success and (null, error) on failure, both under the
                // same "onQueryAllAccounts" callback.
                notifyClients(IAuthDbClient.class, "onQueryAllAccounts", otherAccounts, null);
            }

            @Override
            public void onFailure(CoreError error) {
                Logger2.warn(AuthDb.this, "queryAllAccounts failed: " + error.message + ", error =  " + error.throwable);
                notifyClients(IAuthDbClient.class, "onQueryAllAccounts", null, error);
            }

            @Override
            public void execute() throws SQLException {
                Dao dao = getDao(AccountInfo.class);
                Logger2.info(AuthDb.this, "queryAllAccounts");
                // The false argument sorts loginTime descending, so the most recent login comes
                // first.
                List<AccountInfo> allAccounts = dao.queryBuilder().orderBy("loginTime", false).query();
                // 查询结果交给onSuccess
                result.value = allAccounts;
            }
        };
        runCommand(command);
    }
}
