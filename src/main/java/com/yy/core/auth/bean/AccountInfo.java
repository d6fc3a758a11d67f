/*
 * Mutable holder for one account's identity, login type and time, online state, icon and
 * third-party token, with public fields, getters and setters. The no-arg constructor fills the
 * fields through reset. The copy constructor assigns every field from another instance, and the
 * full constructor takes every field as an argument. toString builds a brace-wrapped list of all
 * fields.
 */
package com.yy.core.auth.bean;

import com.yy.common.proguard.ProguardKeepClass;
import com.yy.core.auth.IAuthCore;
import com.yy.core.user.bean.OnlineState;

@ProguardKeepClass
public class AccountInfo {

    /**
     * Most of these keys equal the Java field names. THIRD_PARTY_TYPE and THIRD_PARTY_TOKEN are
     * snake_case and do not match thirdPartyType and thirdPartyToken.
     */
    public static final String USER_ID_FIELD = "userId";

    public static final String NAME_FIELD = "name";

    public static final String PASSWORD_FIELD = "encryptedPassword";

    public static final String PASSPORT_FIELD = "passport";

    public static final String LOGIN_TYPE_FIELD = "loginType";

    public static final String LOGIN_TIME_FIELD = "loginTime";

    public static final String ONLINE_STATE_FIELD = "onlineState";

    public static final String ICON_INDEX = "iconIndex";

    public static final String USER_ICON_URL = "iconUrl";

    public static final String THIRD_PARTY_TYPE = "third_party_type";

    public static final String THIRD_PARTY_TOKEN = "third_party_token";

    public static final String CREDIT_FIELD = "credit";

    public Long userId;

    public String name;

    public String encryptedPassword;

    public String passport;

    /**
     * Every constructor overwrites these initial values (Invalid and ""). The no-arg one does it
     * through reset (None, Online, null), the others by direct assignment, so these defaults never
     * survive construction.
     */
    public IAuthCore.LoginType loginType = IAuthCore.LoginType.Invalid;

    public long loginTime;

    public OnlineState onlineState = OnlineState.Invalid;

    public String iconUrl = "";

    public String reserve1 = "";

    public String reserve2 = "";

    public String thirdPartyToken = "";

    public IAuthCore.ThirdType thirdPartyType = IAuthCore.ThirdType.Invalid;

    /**
     * reset does not touch this field. After the no-arg constructor it is null, and a later reset
     * keeps whatever value it holds.
     */
    public String credit;

    public int iconIndex;

    public AccountInfo() {
        // reset is overridable and runs before any subclass field initializers, so a subclass
        // reset must not depend on its own initialized fields.
        reset();
    }

    /**
     * another must be non-null. All 14 fields are copied by plain assignment, so any object fields
     * are shared with the source.
     */
    public AccountInfo(AccountInfo another) {
        this.userId = another.userId;
        this.name = another.name;
        this.encryptedPassword = another.encryptedPassword;
        this.passport = another.passport;
        this.loginType = another.loginType;
        this.loginTime = another.loginTime;
        this.onlineState = another.onlineState;
        this.reserve1 = another.reserve1;
        this.reserve2 = another.reserve2;
        this.iconUrl = another.iconUrl;
        this.thirdPartyToken = another.thirdPartyToken;
        this.thirdPartyType = another.thirdPartyType;
        this.credit = another.credit;
        this.iconIndex = another.iconIndex;
    }

    /**
     * iconBitmapPath is stored in iconUrl. thirdPartyType and credit come after iconIndex, which
     * differs from the field order, so check positional arguments carefully.
     */
    public AccountInfo(Long userId,
                       String name,
                       String encryptedPassword,
                       String passport,
                       IAuthCore.LoginType loginType,
                       long loginTime,
                       OnlineState onlineState,
                       String iconBitmapPath,
                       String reserve1, String reserve2,
                       String thirdPartyToken,
                       int iconIndex,
                       IAuthCore.ThirdType thirdPartyType,
                       String credit) {
        super();
        this.userId = userId;
        this.name = name;
        this.encryptedPassword = encryptedPassword;
        this.passport = passport;
        this.loginType = loginType;
        this.loginTime = loginTime;
        this.onlineState = onlineState;
        this.iconUrl = iconBitmapPath;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.thirdPartyToken = thirdPartyToken;
        this.iconIndex = iconIndex;
        this.thirdPartyType = thirdPartyType;
        this.credit = credit;
    }

    public void reset() {
        // userId becomes 0 rather than null, and onlineState becomes Online rather than Invalid.
        this.userId = 0L;
        this.name = null;
        this.encryptedPassword = null;
        this.passport = null;
        this.loginType = IAuthCore.LoginType.None;
        this.loginTime = 0L;
        this.onlineState = OnlineState.Online;
        this.reserve1 = null;
        this.reserve2 = null;
        this.iconUrl = null;
        this.iconIndex = 0;
        this.thirdPartyToken = null;
        this.thirdPartyType = IAuthCore.ThirdType.None;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public IAuthCore.LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(IAuthCore.LoginType loginType) {
        this.loginType = loginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public OnlineState getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(OnlineState onlineState) {
        this.onlineState = onlineState;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The argument is stored in iconUrl, as in the full constructor.
     */
    public void setIconUrl(String iconBitmapPath) {
        this.iconUrl = iconBitmapPath;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getThirdPartyToken() {
        return thirdPartyToken;
    }

    public void setThirdPartyToken(String thirdPartyToken) {
        this.thirdPartyToken = thirdPartyToken;
    }

    public IAuthCore.ThirdType getThirdPartyType() {
        return thirdPartyType;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setThirdPartyType(IAuthCore.ThirdType thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    @Override
    public String toString() {
        // Calls name() on loginType and onlineState and toString() on thirdPartyType, so it throws
        // NullPointerException if any of them is null, for example after the full constructor was
        // given null.
        return
                "{" + "encryptedPassword:'" + encryptedPassword +
                        "'" + ", userId:" + userId +
                        ", name:'" + name + "'" +
                        ", passport:'" + passport + "'" +
                        ", loginType:" + loginType.name() +
                        ", loginTime:" + loginTime +
                        ", onlineState:" + onlineState.name() +
                        ", iconUrl:'" + iconUrl + "'" +
                        ", reserve1:'" + reserve1 + "'" +
                        ", reserve2:'" + reserve2 + "'" +
                        ", thirdPartyToken:'" + thirdPartyToken + "'" +
                        ", thirdPartyType:" + thirdPartyType.toString() +
                        ", credit:'" + credit + "', iconIndex: " + iconIndex + "}";
    }
}
