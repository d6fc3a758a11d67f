package com.yy.core.auth;

import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.UserInfo;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 用户认证信息
 *
 */
public interface IAuthCore {
    enum LoginState {
        /** 未登录 */
        NotLogin,
        /** 已经断开连接 */
        Disconnect,
        /** 连接中 */
        Connecting,
        /** 正在登陆中 */
        Logining,
        /** 登录成功 */
        Logined,
        /** 登录失败 */
        Failed;
    }

    /**
     * The int values, not the ordinals, are what LoginTypeConverter stores in the database.
     * Changing a value changes how rows already stored read back. Each value must stay unique,
     * because lookup takes the first match.
     */
    public enum LoginType {
        Invalid(-1),
        None(0),
        YY(1),
        Passport(2),
        Email(3),
        Phone(4),
        Credit(5),
        ThirParty(6);
        private final int value;

        LoginType(int value) {
            this.value = value;
        }

        public static class LoginTypeConverter implements PropertyConverter<LoginType,
                Integer> {

            @Override
            public Integer convertToDatabaseValue(com.yy.core.auth.IAuthCore.LoginType
                                           entityProperty) {
                // A null property is stored as null, not as Invalid's -1.
                return entityProperty == null ? null : entityProperty.value;
            }

            @Override
            public com.yy.core.auth.IAuthCore.LoginType convertToEntityProperty(Integer databaseValue) {
                // Never returns null. A null column and any integer with no matching value, such
                // as 7, both read back as Invalid.
                LoginType[] values = LoginType.values();
                LoginType loginType = Invalid;
                if (databaseValue != null) {
                    for (LoginType value : values) {
                        if (value.value == databaseValue) {
                            loginType = value;
                            break;
                        }
                    }
                }
                return loginType;
            }
        }
    }

    /**
     * The values are stored through ThirdTypeConverter, so they must not change. 2 is unused, so a
     * stored 2 reads back as Invalid. None is 5 here, while LoginType.None is 0.
     */
    public enum ThirdType {
        Invalid(-1),
        SINA(0),
        QQ(1),
        MI(3),
        WECHAT(4),
        None(5);
        private final int value;

        ThirdType(int value) {
            this.value = value;
        }

        public static class ThirdTypeConverter implements
                PropertyConverter<ThirdType, Integer> {

            @Override
            public Integer convertToDatabaseValue(ThirdType entityProperty) {
                // A null property is stored as null, not as Invalid's -1.
                return entityProperty == null ? null : entityProperty.value;
            }

            @Override
            public ThirdType convertToEntityProperty(Integer databaseValue) {
                // Never returns null. A null column or an unmatched integer gives Invalid.
                ThirdType[] values = ThirdType.values();
                ThirdType thirdType = Invalid;
                if (databaseValue != null) {
                    for (ThirdType value : values) {
                        if (value.value == databaseValue) {
                            thirdType = value;
                            break;
                        }
                    }
                }
                return thirdType;
            }
        }
    }

    /**
     * 第三方登陆子系统
     */
    public enum ThirdSubSysType {
        weibo(), wechatU();
    }

    boolean checkState(int state);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * get token
     *
     */
    String getToken();

    /**
     * get cookie from the passport server if you want, have to call the method in the working
     * thread
     *
     * @param url
     * @return
     */
    String getCookie(String url);

    /**
     * get the account online name
     *
     * @return
     */
    String getAccountName();

    /**
     * 判断登陆方式是否支持(目前仅仅适用于未登陆的状态)
     *
     * @param loginType 登陆方式
     *
     * @return 该登陆方式是否支持
     */
    boolean isLoginTypeEnabled(int loginType);

    /**
     * 获取动态验证信息
     */
    DynamicAuth getDynamicAuth(int onlineState);

    boolean isLogining();

    boolean isPhoneRegistered(String phone);

    /***
     * 检查密码是否正确
     *
     * @param account  账号
     * @param password 密码
     *
     * @return
     *
     */
    boolean checkPassword(String account, String password);

    /***
     * 检查帐号是否可用
     *
     * @param account      帐号
     * @param enciyPwd     密码
     * @param accountToken 帐号令牌
     *
     * @return
     *
     */
    boolean checkCredential(String account, String enciyPwd, String
            accountToken);

    /**
     * 无参数自动登录，在已经登录情况下先logout ， 接着login 已方便能够重新登录
     * 通知返回LoginSuccNotify/LoginedFailNotify/LogoutNotify/LoginingNotify来导向自己的
     * receive方法
     */
    void logout2();

    /**
     * 获取LoginType
     *
     * @return
     */
    LoginType getLoginType();

    /**
     * 获取LoginState
     *
     * @return
     */
    LoginState getLoginState();

    /***
     * 登陆后获取onlineinfo通知 OnlineInfoNotify/ReceiveUserInfoNotify
     * 可以同时更新lasttoken, lastpw, lastaccname
     *
     * @param user
     * @param pwd        明文密码
     * @param accType
     * @param onlineType 登陆响应后的状态
     *
     */
    void login2(String user, String pwd, LoginType accType,
                OnlineState onlineType);

    /**
     * @param user
     * @param pwd          需要md5
     * @param accType
     * @param onlineType
     * @param rememberPass
     *
     */
    void loginWithRemember(String user, String pwd, LoginType accType,
                           OnlineState onlineType, boolean rememberPass);

    /**
     * 第三方登陆
     *
     * @param loginUrl         留给外部第三方post/get登陆获取的cookie结果(带passport为前提条件)
     *                         中间结果返回,例如sina返回的response Location("Location:https:.... "),
     *                         woring thread post用
     * @param passport
     * @param loginType
     * @param onlineNState
     * @param isRememberPasswd
     */
    void loginThirdParty(String loginUrl, String passport, LoginType loginType, OnlineState onlineNState, boolean
                                 isRememberPasswd, String openId, ThirdType thirdType);

    /**
     * 判断是否为当前的帐号 例如：当前的JID为xxx@tt.appWeb/android#login，那isSameAccount(xxx)
     * 则为true。
     *
     * @param account
     *
     * @return
     *
     */
    boolean isSameAccount(String account, String type);

    /**
     * 判断是否为通行证
     *
     * @param passport
     *
     * @return
     *
     */
    boolean isPassportValid(String passport);

    /**
     * 清空当前用户的登录信息
     */
    void clearCache();

    /**
     * 获取第三方登陆URL
     *
     * @param thirdUserId
     *
     * @return
     */
    String getThirdPartyLoginUrl(String thirdUserType, String thirdUserId,
                                 ThirdType thirdType);

    /**
     * 刷新token
     */
    void refreshToken();

    /**
     * 第三方登录绑定YY帐号
     *
     * @param passport
     * @param password
     * @param thirdType
     */
    void bindThirdParty(String passport, String password, ThirdType thirdType);

    /**
     * 第三方登录并改变在线状态
     *
     * @param passport
     * @param password
     * @param thirdType
     * @param onlineState
     */
    void loginThirdPartyOnline(String passport, String password, ThirdType
            thirdType, OnlineState onlineState);

    /***
     * 获取UID
     *
     * @return uid
     *
     */
    long getUid();

    /***
     * 获取pid
     *
     * @return yyaccount long
     *
     */
    long getYyId();

    String getUserToken();

    String getUserPassport();

    /***
     * 请求动态令牌
     *
     */
    void requestDynamicToken();

    /***
     * 切换帐号
     *
     */
    void switchAccount(AccountInfo account);

    /**
     * for login module init
     */
    void loadLastLogin();

    /**
     * for login module do
     */
    void clearLastLogin();

    /**
     * for login module use sms code
     *
     * @param smsType seeAuthCore
     * @param phone
     */
    void sendSmsCode(int smsType, String phone);

    /**
     * for login module use sms code
     *
     * @return
     */
    boolean isSmsPending();

    /**
     * for login module to determine if user login anonymously
     *
     * @return
     */
    boolean isAnonymous();

    /**
     * for login module to determine if password has been set
     *
     * @param phone
     *
     * @return
     */
    boolean isPasswordSet(String phone);

    /**
     * 要不要在外部做这个检验，或者由core对外提供检验接口
     *
     * @return
     */
    boolean isDynamicTokenValid();

    /**
     * @param code      图形验证码的输入值
     * @param codeType
     * @param scratches
     */
    void submitVerifyCode(String code, int codeType, byte[]
            scratches);

    boolean isKickedOff();

    /***
     * 如果要切换成在线，应该用yyplatform接口，并设置是否登陆重连
     *
     * @param onlineState
     *
     */
    void setOnlineState(OnlineState onlineState);

    /**
     * Returns the same LastLoginAccountInfo type that AccountConverter.toLastLoginAccountInfo
     * builds.
     */
    LastLoginAccountInfo getLastLoginAccount();

    void removeLastLoginAccount();

    void saveLastLoginAccount(LastLoginAccountInfo accountInfo);

    AccountInfo getCurrentAccount();

    void logoutAll();

    /**
     * Takes the AccountInfo base type, so a LastLoginAccountInfo can also be passed.
     */
    void addAccount(AccountInfo account);

    String getSecretKey();

    String getSessionId();

    String getAccessToken();

    String getRefreshToken();

    boolean isAutoLoginEnabled();

    boolean isThirdPartyLogin();

    String getThirdPartyToken();

    void setThirdPartyType(ThirdType thirdType);

    ThirdType getThirdPartyType();

    boolean isSameUid(long uid);

    void clearLoginInfo();

    void setRememberPassword(boolean rememberPassword);

    void saveThirdPartyInfo(String uid, String gender, String name, String iconUrl,
                            String accessToken, ThirdType thirdType, String openId);

    String getTokenFromUser(UserInfo userInfo);

    boolean hasAuthType(int authType);

    /** Whether the last login was a new user's first login (the flag setAutoLogin writes). */
    boolean isAuthorized();

    void setAutoLogin(boolean newUserLogin);

    String getPassport();

    String getEncryptedPassword();

    boolean hasLoginUid();

    boolean isLoggedIn();
}
