/*
 * Persists login accounts in two SharedPreferences files: "AccountInfo" holds the single
 * last-login account as separate typed keys, and "AccountInfoList" holds each remembered account
 * as one string keyed by its decimal user id. Saving the last login also records it in the list,
 * while updating rewrites only the last-login file. queryAllAccounts reads the list, parses each
 * string as JSON and hands the results to the IAuthDbNotify observer instead of returning them.
 * All writes use commit, so they are finished before the method returns.
 */
package com.yy.core.auth.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.garvato.core.CoreError;
import com.yy.core.user.bean.OnlineState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDbCore implements IAuthDbCore {
    private static final String TAG = "AuthDbCore";

    /**
     * Preferences file holding the last-login account's fields as individual keys.
     */
    private static final String ACCOUNT_INFO_PREFS = "AccountInfo";
    /**
     * Preferences file mapping each user id string to that account's serialized text.
     */
    private static final String ACCOUNT_INFO_LIST_PREFS = "AccountInfoList";

    private static IAuthDbCore instance = null;

    /**
     * Lazily creates one shared instance under the class lock.
     */
    public static synchronized IAuthDbCore getInstance() {
        if (null == instance) {
            instance = new AuthDbCore();
        }
        return instance;
    }

    @Override
    public void clearLastLoginAccount() {
        SharedPreferences sp = AppContextHolder.getInstance().getAppContext().getSharedPreferences(ACCOUNT_INFO_PREFS, Context.MODE_PRIVATE);

        if (sp == null) {
            MLog.info(this, "hlt clearLastLoginAccount sp is null!");
            return;
        }
        // Removes every key, so getLastLoginAccount then reads userId 0 and returns null; the
        // account list file is left as it was.
        sp.edit().clear().commit();
    }

    @Override
    public void saveLastLoginAccount(LastLoginAccountInfo info) {
        SharedPreferences sp = AppContextHolder.getInstance().getAppContext().getSharedPreferences(ACCOUNT_INFO_PREFS, Context.MODE_PRIVATE);

        if (sp == null) {
            MLog.debug(TAG, "saveLastLoginAccount sp is null!");
            return;

        } else {
            MLog.debug(TAG, "saveLastLoginAccount info = " + info.userId + info.autoLogin + info.name + info.loginType);
            // Enums are stored by name(), but thirdPartyType is stored via toString();
            // getLastLoginAccount reads both back with valueOf, so the round trip holds only while
            // toString returns the constant name.
            sp.edit().putLong("userId", info.userId)
                    .putString("name", info.name)
                    .putString("encryptedPassword", info.encryptedPassword)
                    .putString("passport", info.passport)
                    .putString("loginType", info.loginType.name())
                    .putLong("loginTime", info.loginTime)
                    .putString("iconUrl", info.iconUrl)
                    .putString("onlineState", info.onlineState.name())
                    .putString("third_party_type", info.thirdPartyType.toString())
                    .putString("third_party_token", info.thirdPartyToken)
                    .putBoolean("auto_login", info.autoLogin)
                    .putString("credit", info.credit)
                    .putInt("iconIndex", info.iconIndex)
                    .commit();

            // Also records the account in the list file, which saveAccount skips when the name is
            // empty.
            saveAccount(info);
        }
    }

    @Override
    public void updateLastLoginAccount(LastLoginAccountInfo info) {
        SharedPreferences sp = AppContextHolder.getInstance().getAppContext().getSharedPreferences(ACCOUNT_INFO_PREFS, Context.MODE_PRIVATE);

        if (sp == null) {
            MLog.info(TAG, "updateLastLoginAccount sp is null!");
            return;

        } else {
            MLog.debug(TAG, "updateLastLoginAccount info = " + info.userId);

            // Writes the same keys as saveLastLoginAccount but adds nothing to the account list
            // file.
            sp.edit().putLong("userId", info.userId)
                    .putString("name", info.name)
                    .putString("encryptedPassword", info.encryptedPassword)
                    .putString("passport", info.passport)
                    .putString("loginType", info.loginType.name())
                    .putLong("loginTime", info.loginTime)
                    .putString("iconUrl", info.iconUrl)
                    .putString("onlineState", info.onlineState.name())
                    .putString("third_party_type", info.thirdPartyType.toString())
                    .putString("third_party_token", info.thirdPartyToken)
                    .putBoolean("auto_login", info.autoLogin)
                    .putString("credit", info.credit)
                    .putInt("iconIndex", info.iconIndex)
                    .commit();
        }

    }

    @Override
    public LastLoginAccountInfo getLastLoginAccount() {
        SharedPreferences sp = AppContextHolder.getInstance().getAppContext().getSharedPreferences(ACCOUNT_INFO_PREFS, Context.MODE_PRIVATE);
        LastLoginAccountInfo info = null;

        if (sp == null) {
            MLog.debug(TAG, "getLastLoginAccount sp is null!");
            return null;

        } else {
            // userId defaults to 0, and a value that is not positive means no stored account, so
            // the method returns null.
            long userId = sp.getLong("userId", 0);
            MLog.debug(TAG, "getLastLoginAccount userId = " + userId);

            if (userId > 0) {
                info = new LastLoginAccountInfo();
                info.userId = userId;
                info.name = sp.getString("name", null);
                info.encryptedPassword = sp.getString("encryptedPassword", null);
                info.passport = sp.getString("passport", null);
                // Missing keys fall back to defaults: LoginType and ThirdType None, OnlineState
                // Online, autoLogin true, credit empty and iconIndex 0.
                info.loginType = IAuthCore.LoginType.valueOf(sp.getString("loginType", "None"));
                info.loginTime = sp.getLong("loginTime", 0);
                info.iconUrl = sp.getString("iconUrl", null);
                info.onlineState = OnlineState.valueOf(sp.getString("onlineState", "Online"));
                info.thirdPartyToken = sp.getString("third_party_token", null);
                info.thirdPartyType = IAuthCore.ThirdType.valueOf(sp.getString("third_party_type", "None"));
                info.autoLogin = sp.getBoolean("auto_login", true);
                info.credit = sp.getString("credit", "");
                info.iconIndex = sp.getInt("iconIndex", 0);
                MLog.debug(this, "getLastLoginAccount info = " + info.loginType + " info.autoLogin:" + info.autoLogin + " name= " + info.name);
            }
        }

        return info;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        try {
            // A null account or one with an empty name is never written to the list.
            if (accountInfo == null || StringUtils.isEmpty(accountInfo.name)) return;
            MLog.debug("AuthDbCore", "saveAccount info = " + accountInfo.userId);
            SharedPreferences sp = AppContextHolder.getInstance().getAppContext().getSharedPreferences(ACCOUNT_INFO_LIST_PREFS, Context.MODE_PRIVATE);

            if (sp == null) {
                MLog.info(this, "hlt saveAccount sp is null!");
                return;
            }

            AccountInfo info = new AccountInfo(accountInfo);
            // Keyed by the decimal user id, so saving the same id again replaces the earlier
            // entry; e.g. userId 42 is stored under key "42". The value is the account's toString
            // output, which queryAllAccounts expects to be JSON with the keys it reads.
            sp.edit().putString(Long.toString(info.userId), info.toString()).commit();


        } catch (Throwable throwable) {
            // Any exception or error from building, serializing or writing the entry is logged
            // here and not passed on to the caller.
            MLog.error(TAG, "saveAccount: ", throwable);
        }
    }

    @Override
    public void deleteAccount(AccountInfo accountInfo) {
        if (accountInfo == null || StringUtils.isEmpty(accountInfo.name)) return;
        SharedPreferences sp = AppContextHolder.getInstance().getAppContext().getSharedPreferences(ACCOUNT_INFO_LIST_PREFS, Context.MODE_PRIVATE);

        if (sp == null) {
            MLog.info(this, "hlt deleteAccount sp is null!");
            return;
        }

        AccountInfo info = new AccountInfo(accountInfo);
        // The entry is overwritten with an empty string rather than removed, so its key stays in
        // the list file.
        sp.edit().putString(Long.toString(info.userId), "").commit();
    }

    @Override
    public void queryAllAccounts() {
        List<AccountInfo> infos = new ArrayList<AccountInfo>();
        SharedPreferences sp = AppContextHolder.getInstance().getAppContext().getSharedPreferences(ACCOUNT_INFO_LIST_PREFS, Context.MODE_PRIVATE);
        if (sp == null) {
            MLog.info(this, "hlt queryAllAccounts sp is null!");
            return;
        }

        HashMap<String, String> infoMap = (HashMap<String, String>) sp.getAll();
        if (infoMap != null && infoMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iter = infoMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String jsonInfo = entry.getValue();
                try {
                    // A value that is not valid JSON, such as one emptied by deleteAccount, throws
                    // JSONException, and only that entry is skipped.
                    JSONObject json = new JSONObject(jsonInfo);

                    AccountInfo info = new AccountInfo();
                    // Missing keys make optLong and optInt return 0 and optString return an empty
                    // string.
                    info.setUserId(json.optLong("userId"));
                    info.setName(json.optString("name"));
                    info.setEncryptedPassword(json.optString("encryptedPassword"));
                    info.setPassport(json.optString("passport"));
                    info.setLoginType(IAuthCore.LoginType.valueOf(json.optString("loginType")));
                    info.setLoginTime(json.optLong("loginTime"));
                    info.setOnlineState(OnlineState.valueOf(json.optString("onlineState")));
                    info.setIconUrl(json.optString("iconUrl"));
                    info.setReserve1(json.optString("reserve1"));
                    info.setReserve2(json.optString("reserve2"));
                    info.setThirdPartyToken(json.optString("thirdPartyToken"));
                    info.setThirdPartyType(IAuthCore.ThirdType.valueOf(json.optString("thirdPartyType")));
                    info.setCredit(json.optString("credit"));
                    info.setIconIndex(json.optInt("iconIndex"));

                    infos.add(info);
                } catch (JSONException e) {
                    MLog.info(this, "hlt parser json account error:" + e.toString());
                }
            }
        }

        // When at least one entry was parsed the observer gets the list with a null error; when
        // none were, including when every entry failed to parse, it gets the empty list with a
        // Db-domain CoreError, code 1001.
        if (infos != null && infos.size() > 0) {
            final IAuthDbNotify notify = NotificationCenter.INSTANCE.getObserver(IAuthDbNotify.class);
            notify.onQueryAllAccounts(infos, null);

        } else {
            final CoreError error = new CoreError(CoreError.Domain.Db, 1001, "queryAllAccounts list null");
            MLog.warn(this, "queryAllAccounts failed: " + error.message + ", error =  " + error.throwable);

            final IAuthDbNotify notify = NotificationCenter.INSTANCE.getObserver(IAuthDbNotify.class);
            notify.onQueryAllAccounts(infos, error);
        }

    }

}
