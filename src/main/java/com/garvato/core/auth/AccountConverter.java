/*
 * Converts between the login model's Account and this package's AccountInfo and
 * LastLoginAccountInfo records by copying fields one at a time. In one direction, toAccountBuilder
 * fills an Account.Builder, and toAccounts maps a list through it. In the other,
 * toLastLoginAccountInfo copies an Account into a new LastLoginAccountInfo, and toAccountInfo
 * returns that same object typed as its base class. In both directions the encrypted password maps
 * to the Account's alias field.
 */
package com.garvato.core.auth;

import android.support.annotation.NonNull;

import com.yy.mobile.bizmodel.login.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 账号转换器. </p>
 *
 */
public final class AccountConverter {

    @NonNull
    public static Account.Builder toAccountBuilder(AccountInfo info) {
        // A null info gives back an empty builder rather than null, so callers can always chain
        // buildAccount on the result.
        Account.Builder builder = new Account.Builder();
        if (info != null) {
            // Only the last-login subtype carries autoLogin, so for a plain AccountInfo the
            // builder's auto-login setting is left untouched.
            if (info instanceof LastLoginAccountInfo) {
                builder.setAutoLogin(((LastLoginAccountInfo) info).autoLogin);
            }
            builder = builder.setUserId(info.userId)
                    .setName(info.name)
                    .setAlias(info.encryptedPassword)
                    .setPassport(info.passport)
                    .setLoginType(info.loginType)
                    .setLoginTime(info.loginTime)
                    .setOnlineState(info.onlineState)
                    .setReserve1(info.reserve1)
                    .setReserve2(info.reserve2)
                    .setIconUrl(info.iconUrl)
                    .setThirdPartyToken(info.thirdPartyToken)
                    .setThirdPartyType(info.thirdPartyType);
        }
        return builder;
    }

    public static <T extends AccountInfo> List<Account> toAccounts(List<T> accounts) {
        List<Account> result = new ArrayList<>();
        // A null list throws NullPointerException here. A null element still yields an Account
        // built from an empty builder, and output order matches input order.
        for (T account : accounts) {
            result.add(toAccountBuilder(account).buildAccount());
        }
        return result;
    }

    public static LastLoginAccountInfo toLastLoginAccountInfo(Account account) {
        // Null in gives null out; otherwise every field, autoLogin included, is copied.
        LastLoginAccountInfo lastLoginAccountInfo = null;
        if (account != null) {
            lastLoginAccountInfo = new LastLoginAccountInfo();
            lastLoginAccountInfo.userId = account.userId;
            lastLoginAccountInfo.name = account.name;
            lastLoginAccountInfo.encryptedPassword = account.alias;
            lastLoginAccountInfo.passport = account.passport;
            lastLoginAccountInfo.loginType = account.loginType;
            lastLoginAccountInfo.loginTime = account.loginTime;
            lastLoginAccountInfo.onlineState = account.onlineState;
            lastLoginAccountInfo.reserve1 = account.reserve1;
            lastLoginAccountInfo.reserve2 = account.reserve2;
            lastLoginAccountInfo.iconUrl = account.iconUrl;
            lastLoginAccountInfo.thirdPartyToken = account.thirdPartyToken;
            lastLoginAccountInfo.thirdPartyType = account.thirdPartyType;
            lastLoginAccountInfo.autoLogin = account.autoLogin;
        }
        return lastLoginAccountInfo;
    }

    @NonNull
    public static AccountInfo toAccountInfo(Account account) {
        // Returns the LastLoginAccountInfo itself, so a caller can downcast it to read autoLogin.
        return toLastLoginAccountInfo(account);

    }
}
