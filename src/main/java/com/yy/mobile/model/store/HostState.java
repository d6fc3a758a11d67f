/*
 * An immutable snapshot of host-wide values: app ids, several account slots, the login model, the
 * logged-in account list and two string-keyed API method maps. Every field is final and is set
 * only from a Builder. Reducers therefore change state by seeding a Builder with the previous
 * HostState, overriding some fields and calling buildHostState. Most getters log a debug line
 * before returning null, but getLastKickoffAccount does not.
 */
package com.yy.mobile.model.store;

import android.support.annotation.NonNull;
import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.model.collection.AccountList;
import com.yy.mobile.model.collection.ApiMethodMap;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

import java.util.List;
import java.util.Map;

public final class HostState extends State {

    private static final String TAG = "HostState";

    /**
     * App id, set together with appIdWithoutPlatform by SetAppIdReducer; may be null.
     */
    private final String appId;

    private final String wechatAppId;

    private final String appIdWithoutPlatform;

    /**
     * Account of the signed-in session; logout and kickoff set it to null.
     */
    private final Account currentAccount;

    /**
     * Kickoff stores the same Account in lastLoginAccount and lastLogoutAccount, and logout stores
     * the old current account in lastLogoutAccount. KickoffReducer leaves lastKickoffAccount
     * unchanged.
     */
    private final Account lastLoginAccount;
    private final Account lastLogoutAccount;
    private final Account lastKickoffAccount;
    private final LoginModel loginModel;


    /**
     * Builder.setAccounts wraps the given list in a new AccountList, so the stored object is never
     * the caller's list.
     */
    private final AccountList<Account> accounts;

    /**
     * Two API method maps keyed by string, one for UI modules and one for data modules, each
     * wrapped in a new ApiMethodMap by its setter.
     */
    private final ApiMethodMap<String, IApiModule.IApiMethod> uiModuleApiMethods;

    private final ApiMethodMap<String, IApiModule.IApiMethod> dataModuleApiMethods;

    /**
     * Hands the builder to State first, then copies each field one to one with no validation, so
     * nulls pass straight through.
     */
    private HostState(HostState.Builder builder) {
        super(builder);
        appId = builder.appId;
        appIdWithoutPlatform = builder.appIdWithoutPlatform;
        wechatAppId = builder.wechatAppId;
        currentAccount = builder.currentAccount;
        lastLogoutAccount = builder.lastLogoutAccount;
        lastLoginAccount = builder.lastLoginAccount;
        lastKickoffAccount = builder.lastKickoffAccount;
        loginModel = builder.loginModel;
        accounts = builder.accounts;
        uiModuleApiMethods = builder.uiModuleApiMethods;
        dataModuleApiMethods = builder.dataModuleApiMethods;
    }

    /**
     * Returns the stored value as is; the null log is only a debug hint and does not change the
     * result.
     */
    public String getAppId() {
        if (appId == null) {
            Log.d(TAG, "getAppId will return null.");
        }
        return appId;
    }

    public String getAppIdWithoutPlatform() {
        if (appIdWithoutPlatform == null) {
            Log.d(TAG, "getAppIdWithoutPlatform will return null.");
        }
        return appIdWithoutPlatform;
    }

    public String getWechatAppId() {
        if (wechatAppId == null) {
            Log.d(TAG, "getWechatAppId will return null.");
        }
        return wechatAppId;
    }

    public Account getCurrentAccount() {
        if (currentAccount == null) {
            Log.d(TAG, "getCurrentAccount will return null.");
        }
        return currentAccount;
    }

    public Account getLastLogoutAccount() {
        if (lastLogoutAccount == null) {
            Log.d(TAG, "getLastLogoutAccount will return null.");
        }
        return lastLogoutAccount;
    }

    public Account getLastLoginAccount(){
        if (lastLoginAccount == null) {
            Log.d(TAG, "getLastLoginAccount will return null.");
        }
        return lastLoginAccount;
    }

    public Account getLastKickoffAccount() {
        return lastKickoffAccount;
    }

    public LoginModel getLoginModel() {
        if (loginModel == null) {
            Log.d(TAG, "getLoginModel will return null.");
        }
        return loginModel;
    }

    public AccountList<Account> getAccounts() {
        if (accounts == null) {
            Log.d(TAG, "getAccounts will return null.");
        }
        return accounts;
    }

    public ApiMethodMap<String, IApiModule.IApiMethod> getUiModuleApiMethods() {
        if (uiModuleApiMethods == null) {
            Log.d(TAG, "getUiModuleApiMethods will return null.");
        }
        return uiModuleApiMethods;
    }

    public ApiMethodMap<String, IApiModule.IApiMethod> getDataModuleApiMethods() {
        if (dataModuleApiMethods == null) {
            Log.d(TAG, "getDataModuleApiMethods will return null.");
        }
        return dataModuleApiMethods;
    }

    /**
     * Mutable builder that either starts empty or copies every field of a previous HostState, so a
     * reducer overrides only what it changes.
     */
    public static final class Builder extends State.Builder<HostState> {

        private String appId;
        private String appIdWithoutPlatform;
        private String wechatAppId;
        private Account currentAccount;
        private Account lastLoginAccount;
        private Account lastLogoutAccount;
        private Account lastKickoffAccount;
        private LoginModel loginModel;
        private AccountList<Account> accounts;
        private ApiMethodMap<String, IApiModule.IApiMethod> uiModuleApiMethods;
        private ApiMethodMap<String, IApiModule.IApiMethod> dataModuleApiMethods;

        /**
         * Delegates to buildHostState, so both calls return a new HostState from the current
         * builder fields.
         */
        @NonNull
        @Override
        public HostState build() {
            return buildHostState();
        }

        public Builder() {
            this(null);
        }
        /**
         * A null previous state leaves every field null, which lets KickoffReducer and
         * LogoutReducer cope with a missing state. Fields are copied by reference, so accounts,
         * the login model and the collections are shared with the previous state.
         */
        public Builder(HostState prevState) {
            if (prevState == null) {
                return;
            }
            appId = prevState.appId;
            appIdWithoutPlatform = prevState.appIdWithoutPlatform;
            wechatAppId = prevState.wechatAppId;
            currentAccount = prevState.currentAccount;
            lastLogoutAccount = prevState.lastLogoutAccount;
            lastLoginAccount = prevState.lastLoginAccount;
            lastKickoffAccount = prevState.lastKickoffAccount;
            loginModel = prevState.loginModel;
            accounts = prevState.accounts;
            uiModuleApiMethods = prevState.uiModuleApiMethods;
            dataModuleApiMethods = prevState.dataModuleApiMethods;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppIdWithoutPlatform(String appIdWithoutPlatform) {
            this.appIdWithoutPlatform = appIdWithoutPlatform;
            return this;
        }

        public Builder setWechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        public Builder setCurrentAccount(Account account) {
            currentAccount = account;
            return this;
        }

        public Builder setLastLogoutAccount(Account lastLogoutAccount) {
            this.lastLogoutAccount = lastLogoutAccount;
            return this;
        }

        public Builder setLastLoginAccount(Account lastLoginAccount) {
            this.lastLoginAccount = lastLoginAccount;
            return this;
        }

        public Builder setLastKickoffAccount(Account lastKickoffAccount) {
            this.lastKickoffAccount = lastKickoffAccount;
            return this;
        }

        public Builder setLoginModel(LoginModel loginModel) {
            this.loginModel = loginModel;
            return this;
        }

        /**
         * A null list clears the field; otherwise a new AccountList is built around it. The same
         * rule holds for both API method setters below.
         */
        public Builder setAccounts(final List<Account> accountsList) {
            if (accountsList == null) {
                accounts = null;
            } else {
                accounts = new AccountList<>(accountsList);
            }
            return this;
        }

        public Builder setUiModuleApiMethods(final Map<String, IApiModule.IApiMethod> apiMethods) {
            if (apiMethods == null) {
                uiModuleApiMethods = null;
            } else {
                uiModuleApiMethods = new ApiMethodMap<>(apiMethods);
            }
            return this;
        }

        public Builder setDataModuleApiMethods(final Map<String, IApiModule.IApiMethod> apiMethods) {
            if (apiMethods == null) {
                dataModuleApiMethods = null;
            } else {
                dataModuleApiMethods = new ApiMethodMap<>(apiMethods);
            }
            return this;
        }

        /**
         * Each call returns a new HostState. Later setter calls on this builder do not change
         * states already built.
         */
        @NonNull
        public HostState buildHostState() {
            return new HostState(this);
        }

    }

}
