/*
 * Serves as the first login screen, offering three choices: register, WeChat login and account
 * login. Register and account login swap fragments through LoginActivity's contentManager. WeChat
 * login sets the third-party type on AuthCore, then starts a ShareSDK authorization whose weakly
 * referenced listener saves the returned account to AuthCore. A loading indicator is shown when
 * authorization starts and is driven by auth notifications. onResume hides it when the user
 * returns from WeChat and no authorization has completed. On login success the activity is
 * finished after 100 ms and the main screen is opened; on failure the error code is mapped to a
 * toast message.
 */
package com.yy.peiwan.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.yy.android.ShareSDKModel;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.CommonUtils;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.StringUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.account.AccountCenterCore;
import com.garvato.core.CoreError;
import com.yy.core.coupon.CouponCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.event.RegisterEventArgs;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.util.AppInfoUtils;
import com.yy.peiwan.util.NavigationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LoginPreFragment extends BaseMainFragment implements View.OnClickListener {
    /**
     * Used as the log tag here and inside ThirdPlatformListener.
     */
    public static final String TAG = "LoginPreFragment";

    /**
     * Passed to RegisterFragment under key_yy_number.
     */
    private long yyNumber;

    private TextView registerTextView;

    // Wechat
    private boolean waitingThirdLogin;
    /**
     * Set by ThirdPlatformListener.onComplete for WeChat and read and cleared in
     * handlePendingThirdLogin.
     */
    private boolean wechatAuthorized;
    /**
     * One listener is created per fragment in onCreate and reused for every authorization.
     */
    private PlatformActionListener thirdPlatformListener;

    // loading
    private boolean loadingShown;
    /**
     * Set to 46 * 1000 = 46000 ms each time loginWithThird runs.
     */
    private long loginTimeout;
    private View rootView;
    private int stateCode;

    /**
     * Stores yyNumber in the arguments under key_yy_number.
     */
    public static LoginPreFragment newInstance(long yyNumber) {
        LoginPreFragment fragment = new LoginPreFragment();

        Bundle args = new Bundle();
        args.putLong("key_yy_number", yyNumber);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // The listener holds the fragment only through a WeakReference, so the fragment can still
        // be collected while ShareSDK keeps the listener.
        thirdPlatformListener = new ThirdPlatformListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_pre, container, false);
        initViews(rootView);
        // A new subscription is made each time the view is created.
        subscribeRegisterEvent();
        return rootView;
    }


    public void initViews(View view) {
        registerTextView = (TextView) view.findViewById(R.id.register_tv);
        // onClick matches the register view by reference and the other two views by id.
        registerTextView.setOnClickListener(this);
        view.findViewById(R.id.login_by_wx_rly).setOnClickListener(this);
        view.findViewById(R.id.login_by_zh_rly).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == registerTextView) gotoRegister();
        else if (v.getId() == R.id.login_by_wx_rly) {
            onWechatBtnClick();
        } else if (v.getId() == R.id.login_by_zh_rly) {
            gotoLogin();
        }
    }

    private void gotoRegister() {
        MLog.info(TAG, "Register onclick ");
        // Reports a statistics event before the switch.
        HiidoStatisticCore.getInstance().reportStringValue("1101", "0003");
        Bundle bundle = new Bundle();
        bundle.putLong("key_yy_number", yyNumber);
        // The cast assumes the host is LoginActivity. Because switchFragment records
        // LoginPreFragment as the current class, the new fragment slides in with no exit
        // animation.
        bundle.putInt("key_from_which_fragment", 1);
        ((LoginActivity) getActivity()).contentManager.switchFragment(RegisterFragment.class, RegisterFragment.class.getSimpleName(), bundle);
    }

    private void gotoLogin() {
        MLog.info(TAG, "showLoginFragment onclick ");
        Bundle bundle = new Bundle();
        ((LoginActivity) getActivity()).contentManager.switchFragment(LoginFragment.class, LoginFragment.class.getSimpleName(), bundle);
    }

    private void onWechatBtnClick() {
        MLog.info(TAG, "weChatBtn onclick 1");
        // When WeChat is missing, the method shows a toast and returns before any flag or loading
        // state is touched.
        if (!AppInfoUtils.isWeChatInstalled(getActivity())) {
            CommonToast.showTextRes(R.string.str_not_install_wechat);
            return;
        }
        // Taps that isFastClick(500) flags are dropped, so quick repeats do not start several
        // authorizations.
        if (!CommonUtils.isFastClick(500)) {
            MLog.info(TAG, "weChatBtn onclick 2");
            loginWithThird(IAuthCore.ThirdType.WECHAT);
        }
    }

    private void loginWithThird(IAuthCore.ThirdType type) {
        ImeUtil.hideIME(getActivity());
        // When the network check fails, the method returns before the third-party type is stored
        // or loading is shown.
        if (!checkNetworkAndToast()) {
            return;
        }
        // Must be set before authorize, because onComplete reads it back to decide which account
        // fields to fill.
        AuthCore.getInstance().setThirdPartyType(type);
        if (type.equals(IAuthCore.ThirdType.QQ)) {
            ShareSDKModel.getInstance().authorize(AppContextHolder.getInstance().getContext(), ShareSDKModel.SharePlatform.QQ,
                    thirdPlatformListener);
        } else if (type.equals(IAuthCore.ThirdType.SINA)) {
        } else if (type.equals(IAuthCore.ThirdType.WECHAT)) {
            // Set before authorize so the onResume that follows the return from WeChat sees a
            // pending login.
            waitingThirdLogin = true;
            ShareSDKModel.getInstance().authorize(AppContextHolder.getInstance().getContext(), ShareSDKModel.SharePlatform.Wechat,
                    thirdPlatformListener);
        }
        loginTimeout = 46 * 1000;
        // Loading is shown for every type that passes the network check, including SINA, which
        // starts no authorization.
        showLoginLoading();
    }

    /**
     * If a WeChat login was pending and onComplete has not set wechatAuthorized, loading is
     * hidden. If it was authorized, loading stays visible while login continues. Both flags are
     * reset on every resume either way.
     */
    private void handlePendingThirdLogin() {
        if (waitingThirdLogin) {
            if (!wechatAuthorized) {
                hideLoginLoading();
            }
        }
        waitingThirdLogin = false;
        wechatAuthorized = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        handlePendingThirdLogin();
    }

    private void showLoginLoading() {
        // Loading is shown through the base class's showLoading.
        loadingShown = true;
        showLoading("登录中...");
    }

    private void hideLoginLoading() {
        hideLoading();
    }

    /**
     * 展示请求加载圈
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    @Override
    public void onShowLoadingProgressbar() {
        // Delivered on the UI thread, so the loading view can be changed directly.
        showLoginLoading();
    }

    /**
     * 隐藏请求加载圈
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    @Override
    public void onHideLoadingProgressbar() {
        hideLoginLoading();
    }

    public void subscribeRegisterEvent() {
        // Events are observed on the main thread before handleRegisterEvent runs.
        EventBus.getDefault().register(RegisterEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterEventArgs>() {
                    @Override
                    public void accept(@NonNull RegisterEventArgs event) {
                        MLog.debug(TAG, "RegisterEventArgs et.uiaction" + event.uiAction);
                        handleRegisterEvent(event);
                    }
                });
    }

    /**
     * 注册事件
     */
    private void handleRegisterEvent(RegisterEventArgs event) {
        // Only uiAction 0 is handled. It marks the uid, parsed from its string form by
        // safeParseLong, as just registered.
        if (event.uiAction == 0) {
            CommonPref.setRegisterJustNow(StringUtils.safeParseLong(event.uid), true);
        }
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        MLog.info(TAG, "onLoginSucceed, uid = " + uid);
        // Third-party login is turned off once login succeeds.
        AccountCenterCore.getInstance().setThirdPartyEnabled(false);
        CouponManager.getInstance().refreshCoupons();

        // Runs 100 ms later. By then the fragment may be detached, so the activity is checked for
        // null before use.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoginLoading();
                if (getActivity() != null) {
                    getActivity().finish();
                    MLog.debug(TAG, "AuthCore--isNewUser--" + AuthCore.getInstance().isAuthorized());
                    // Auto-login is cleared and device info is reported only when AuthCore reports
                    // itself authorized.
                    if (AuthCore.getInstance().isAuthorized()) {
                        AuthCore.getInstance().setAutoLogin(false);
                        CouponCore.getInstance().reportDeviceInfo();
                    }
                    // Navigation passes LoginActivity's dataString and is called in the same
                    // callback right after finish().
                    NavigationUtils.toMainActivity(getActivity(), ((LoginActivity) getActivity()).dataString);
                }
            }
        }, 100);
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return super.getLoginState();
    }

    @Override
    public void onLoginFail(CoreError error, IAuthCore.ThirdType type) {
        super.onLoginFail(error, type);
        MLog.debug(TAG, "onLoginFailed " + error.code);
        hideLoginLoading();
        String msg;
        // Maps known codes to strings: 1000 to the network message, 1002 to timeout, 2000 to user
        // not found, 2001 to wrong password and 2002 to banned. For example, code 2001 shows the
        // wrong-password text, and loading is hidden first.
        switch (error.code) {
            case 1000:
                msg = getString(com.yy.core.R.string.str_join_net);
                break;
            case 1002:
                msg = getString(R.string.str_timeout);
                break;
            case 2000:
                msg = getString(R.string.str_user_not_exist);
                break;
            case 2001:
                msg = getString(R.string.str_password_error);
                break;
            case 2002:
                msg = getString(R.string.str_user_banned);
                break;
            default:
                // Any other code shows the server message, or the fixed text "登录失败" when that
                // message is empty.
                msg = error.message.equals("") ? "登录失败" : error.message;
                break;
        }
        showLoginError(msg);
    }

    private void showLoginError(String msg) {
        CommonToast.showTextLater(msg);
    }


    /**
     * Static, so it keeps no implicit reference to the fragment, only the weak one.
     */
    private static class ThirdPlatformListener implements PlatformActionListener {
        private WeakReference<LoginPreFragment> fragmentRef;

        public ThirdPlatformListener(LoginPreFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String uid = platform.getDb().getUserId();
            String token = platform.getDb().getToken();
            String nickname = platform.getDb().getUserName();
            // Reads back the type that loginWithThird stored before authorizing.
            IAuthCore.ThirdType thirdType = AuthCore.getInstance().getThirdPartyType();
            String accountTag = "";
            String accountType = "";
            String loginAppId = "";
            // Only WeChat fills the account fields; for any other type, empty strings are saved.
            if (IAuthCore.ThirdType.WECHAT.equals(thirdType)) {
                LoginPreFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    // Tells handlePendingThirdLogin to keep the loading visible on resume.
                    fragment.wechatAuthorized = true;
                }

                accountTag = "qq";
                accountType = "wechatU";
                loginAppId = "YOUR_WECHAT_APP_ID";
            }
            MLog.info(this, "onComplete platform=%s userId=%s thirdType=%s", platform, uid, thirdType);
            MLog.debug(TAG, "onComplete platform=%s userId=%s thirdType=%s", platform, uid, thirdType);
            // The account info is saved whatever the type.
            AuthCore.getInstance().saveThirdPartyInfo(nickname, accountTag, accountType, token, uid, thirdType, loginAppId);
        }

        /**
         * Does nothing once the fragment has been collected.
         */
        private void dismissLoginLoading() {
            LoginPreFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.hideLoginLoading();
            }
        }

        @Override
        public void onError(Platform platform, int i, final Throwable throwable) {
            MLog.error(this, "onError %s %d %s", platform, i, throwable);
            final LoginPreFragment fragment = fragmentRef.get();
            // The hide is posted to the UI thread, and is skipped when the fragment has been
            // collected or has no activity.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (throwable instanceof WechatClientNotExistException) {
                        }
                        dismissLoginLoading();
                    }
                });
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MLog.info(this, "onCancel platform" + platform);
            final LoginPreFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null) {
                // A cancel only hides the loading and shows no message.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoginLoading();
                    }
                });
            }
        }
    }

}
