/*
 * Converts accounts between the auth layer's AccountInfo beans and the login module's Account,
 * mapping the login type, third-party type and online state between their two enum families. Every
 * member is static and holds no state. toAccounts builds each Account through toAccountBuilder,
 * toAccountInfo delegates to toLastLoginAccountInfo, and both directions use the four enum mappers
 * below plus UserInfoConverter for online state.
 */
package com.yy.core.auth;

import android.support.annotation.NonNull;

import com.yy.core.auth.IAuthCore.LoginType;
import com.yy.core.auth.IAuthCore.ThirdType;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.UserInfoConverter;
import com.yy.mobile.bizmodel.login.Account;

import java.util.ArrayList;
import java.util.List;

public final class AccountConverter {

    /**
     * A null input returns an empty builder; otherwise every field is copied, with the two type
     * enums mapped through toLoginType and toThirdType.
     */
    @NonNull
    public static Account.Builder toAccountBuilder(AccountInfo accountInfo) {
        final Account.Builder builder = new Account.Builder();
        if (accountInfo != null) {
            // autoLogin is copied only when the input is a LastLoginAccountInfo; for a plain
            // AccountInfo the builder keeps its own default.
            if (accountInfo instanceof LastLoginAccountInfo) {
                builder.autoLogin(((LastLoginAccountInfo) accountInfo).autoLogin);
            }

            return builder.userId(accountInfo.userId).name
                        (accountInfo.name).encryptedPassword(accountInfo.encryptedPassword).passport(accountInfo.passport).loginType
                        (toLoginType(accountInfo.loginType))
                    .loginTime(accountInfo.loginTime).onlineState(UserInfoConverter.toAccountOnlineState(accountInfo
                            .onlineState)).reserve1(accountInfo.reserve1).reserve2
                            (accountInfo.reserve2).iconUrl(accountInfo.iconUrl).thirdPartyToken
                            (accountInfo.thirdPartyToken).thirdPartyType(toThirdType(accountInfo.thirdPartyType));
        } else {
            return builder;
        }
    }

    /**
     * The list itself must be non-null; a null element is not skipped but built from an empty
     * builder. The result is a new ArrayList in the input order.
     */
    public static <T extends AccountInfo> List<Account> toAccounts
            (List<T> accountInfos) {
        final ArrayList<Account> accounts = new ArrayList<>();
        for (AccountInfo accountInfo : accountInfos) {
            accounts.add(toAccountBuilder(accountInfo).build());
        }
        return accounts;
    }

    /**
     * Returns null for a null account; otherwise a new LastLoginAccountInfo with every field
     * copied and the enums mapped back through toAuthLoginType and toAuthThirdType.
     */
    public static LastLoginAccountInfo toLastLoginAccountInfo(
            Account account) {
        LastLoginAccountInfo accountInfo = null;
        if (account != null) {
            accountInfo = new LastLoginAccountInfo();
            accountInfo.userId = account.userId;
            accountInfo.name = account.name;
            accountInfo.encryptedPassword = account.encryptedPassword;
            accountInfo.passport = account.passport;
            accountInfo.loginType = toAuthLoginType(account.loginType);
            accountInfo.loginTime = account.loginTime;
            accountInfo.onlineState = UserInfoConverter.toOnlineState(account.onlineState);
            accountInfo.reserve1 = account.reserve1;
            accountInfo.reserve2 = account.reserve2;
            accountInfo.iconUrl = account.iconUrl;
            accountInfo.thirdPartyToken = account.thirdPartyToken;
            accountInfo.thirdPartyType = toAuthThirdType(account.thirdPartyType);
            accountInfo.autoLogin = account.autoLogin;
        }
        return accountInfo;
    }

    /**
     * The result is the LastLoginAccountInfo built by toLastLoginAccountInfo, seen as its base
     * type.
     */
    @NonNull
    public static AccountInfo toAccountInfo(Account account) {
        return toLastLoginAccountInfo(account);
    }

    /**
     * Each login-module type maps to the auth type of the same name, except that Credit maps to
     * None; a null or unlisted value falls through to Invalid.
     */
    public static LoginType toAuthLoginType(
            com.yy.mobile.bizmodel.login.LoginType loginType) {
        return loginType == com.yy.mobile.bizmodel.login.LoginType.None ?
                LoginType.None : loginType == com.yy.mobile.bizmodel.login.LoginType.Credit ?
                LoginType.None : loginType == com.yy.mobile.bizmodel.login.LoginType.Passport ?
                LoginType.Passport :
                loginType == com.yy.mobile.bizmodel.login.LoginType.Email ?
                        LoginType.Email : loginType == com.yy.mobile.bizmodel.login.LoginType.Phone ?
                        LoginType.Phone : loginType == com.yy.mobile.bizmodel.login.LoginType.ThirParty ?
                        LoginType.ThirParty : loginType == com.yy.mobile.bizmodel.login.LoginType.YY ?
                        LoginType.YY : LoginType.Invalid;
    }

    /**
     * For example LoginType.Phone gives the module's Phone, while Invalid, None or null all give
     * the module's None.
     */
    public static com.yy.mobile.bizmodel.login.LoginType toLoginType(LoginType loginType) {
        return loginType == LoginType.YY ? com.yy.mobile.bizmodel.login.LoginType.YY : loginType ==
                LoginType.Passport ? com.yy.mobile.bizmodel.login.LoginType.Passport : loginType == LoginType.Email
                ?
                com.yy.mobile.bizmodel.login.LoginType.Email : loginType == LoginType.Phone ?
                com.yy.mobile.bizmodel.login.LoginType.Phone : loginType == LoginType.Credit ?
                com.yy.mobile.bizmodel.login.LoginType.Credit : loginType == LoginType.ThirParty ?
                com.yy.mobile.bizmodel.login.LoginType.ThirParty : com.yy.mobile.bizmodel.login.LoginType.None;
    }

    /**
     * SINA, QQ, MI, WECHAT and None map by name; null or any other value becomes Invalid.
     */
    public static ThirdType toAuthThirdType(com.yy.mobile.bizmodel.login
                                                    .ThirdType thirdType) {
        return thirdType == com.yy.mobile.bizmodel.login.ThirdType.SINA ? ThirdType.SINA :
                thirdType == com.yy.mobile.bizmodel.login.ThirdType.QQ ? ThirdType.QQ : thirdType == com.yy
                        .mobile.bizmodel
                        .login.ThirdType.MI ? ThirdType.MI : thirdType == com.yy.mobile.bizmodel.login.ThirdType
                        .WECHAT ?
                        ThirdType.WECHAT : thirdType == com.yy.mobile.bizmodel.login.ThirdType
                        .None ?
                        ThirdType.None : ThirdType.Invalid;
    }

    /**
     * SINA, QQ, MI and WECHAT map by name; Invalid, None and null all become the module's None, so
     * Invalid does not survive a round trip through toAuthThirdType.
     */
    public static com.yy.mobile.bizmodel.login.ThirdType toThirdType(ThirdType thirdType) {
        return thirdType == ThirdType.SINA ? com.yy.mobile.bizmodel.login.ThirdType.SINA :
                thirdType == ThirdType.QQ ? com.yy.mobile.bizmodel.login.ThirdType.QQ :
                        thirdType == ThirdType.MI ? com.yy.mobile.bizmodel.login.ThirdType.MI
                                : thirdType == ThirdType.WECHAT ?
                                com.yy.mobile.bizmodel.login.ThirdType.WECHAT :
                                com.yy.mobile.bizmodel.login.ThirdType.None;
    }
}
