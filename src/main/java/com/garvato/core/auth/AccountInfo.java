/*
 * Maps one logged-in account to a row of the AccountInfo table through ORMLite annotations, with
 * userId as the key. The copy constructor builds a separate record, field by field, so changing
 * one object's fields does not touch the other's.
 */
package com.garvato.core.auth;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.garvato.core.user.UserInfo;

/**
 * An account that logged in on this device, kept in the core database (AuthDb) by user id.
 */
@DatabaseTable(tableName = "AccountInfo")
public class AccountInfo {

    /**
     * id = true makes this the row key, so the table holds one row per user id.
     */
    @DatabaseField(id = true)
    public long userId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String encryptedPassword;
    @DatabaseField
    public String passport;
    /**
     * ENUM_STRING stores the constant's name as text, so renaming a LoginType, OnlineState or
     * ThirdType constant changes what stored rows map to.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public LoginType loginType = LoginType.None;
    @DatabaseField
    public long loginTime;
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public UserInfo.OnlineState onlineState = UserInfo.OnlineState.Online;
    @DatabaseField
    public String reserve1;
    @DatabaseField
    public String reserve2;
    @DatabaseField
    public String iconUrl;
    @DatabaseField
    public String thirdPartyToken;
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public ThirdType thirdPartyType = ThirdType.None;

    /**
     * ORMLite builds rows through this no-argument constructor, which leaves the enum defaults
     * None, Online and None.
     */
    public AccountInfo() {
    }

    public AccountInfo(AccountInfo another) {
        // A null source gives the same defaults as the no-argument constructor.
        if (another != null) {
            userId = another.userId;
            name = another.name;
            encryptedPassword = another.encryptedPassword;
            passport = another.passport;
            loginType = another.loginType;
            loginTime = another.loginTime;
            onlineState = another.onlineState;
            reserve1 = another.reserve1;
            reserve2 = another.reserve2;
            iconUrl = another.iconUrl;
            thirdPartyToken = another.thirdPartyToken;
            thirdPartyType = another.thirdPartyType;
        }
    }

    @Override
    public String toString() {
        // Leaves out the password, passport, token and icon.
        return "AccountInfo{userId=" + userId + ", name=" + name + ", loginType=" + loginType
                + ", thirdPartyType=" + thirdPartyType + "}";
    }
}
