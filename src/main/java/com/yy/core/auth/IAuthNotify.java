/*
 * Declares the callbacks through which authentication events reach observers: login state changes,
 * success and failure, account switches, logout, SMS and dynamic-token verification steps,
 * picture-code refresh, kick-off, account lists and requests to show or hide a loading indicator.
 * It extends NotificationObserver, the observer base type from the notification package.
 */
package com.yy.core.auth;

import android.support.annotation.Nullable;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.garvato.core.CoreError;
import com.yy.mobile.bizmodel.login.LoginVerifyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调通知接口
 *
 */
public interface IAuthNotify extends NotificationObserver {

    void onLoginStateChange(IAuthCore.LoginState loginState);

    /**
     * Receives the uid of the account that has just logged in.
     */
    void onLoginSucceed(long uid);

    /**
     * 当前账号发生改变
     *
     * @param uid    新登录的uid
     * @param oldUid 之前登陆的uid
     */
    void onLoginAccountChanged(long uid, long oldUid);

    void onLoginAccountOnAnonymous(boolean needLogin);

    void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType);

    void onLogout();

    /**
     * 可继续登陆的退出
     * */
    void onLoginFailSessionEnd(CoreError coreError);

    void onCheckMobileRegister(boolean isRegister, int resultCode, String
            message);

    void onVerifySmsCode(boolean isSuccess, int isSetPassword, String token);

    /**
     * dynamicAuth is marked nullable, so implementations must check it before use.
     */
    void onSmsCodeDown(int smstype, int leftTime, String phone, @Nullable DynamicAuth dynamicAuth, boolean
            result);

    void onSmsUpNotReceived();

    void onNextVerify(String nextTokenId, String nextTokenValue, String nextTokenTip,
                      ArrayList<LoginVerifyItem> nextTokenProfile);

    void onDynamicToken(DynamicAuth onDynamicToken);

    void onDynamicTokenErr(CoreError coreError);

    void onHideLoadingProgressbar();

    void onShowLoadingProgressbar();

    void onKickOff(byte[] nextToken, int loginState);

    void onRequestAllAccounts(List<AccountInfo> accounts, CoreError coreError);

    /**
     * 刷新验证码
     */
    void onRefreshPicCode(boolean isSuccess, String verifyTried, int
            errorCode, String verifyLeft, boolean alwaysShow);

    /**
     * 显示正在加载的对话框
     */
    void onShowLoadingProgressbarInter();

    // 隐藏正在加载的对话框
    void onHideLoadingProgressbarInter();


}
