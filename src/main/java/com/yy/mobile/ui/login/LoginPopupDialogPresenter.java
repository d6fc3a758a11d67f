/*
 * Backs the login popup dialog: each button handler reports a statistic event, then either opens a
 * login screen or starts third-party authorization through ShareApi. For QQ and Weibo the
 * presenter registers itself with CoreManager and shows a 60-second progress dialog. The inner
 * listener takes the platform result: on success it hands the platform user id and token to
 * AuthCoreImpl.thirdPartyLogin, and on error or cancel it dismisses the dialog. The presenter is
 * unregistered on login success, on dialog dismissal and in onAccountAction. When a target sid and
 * subSid are both non-negative, login routes toward that room and the basic-function core's
 * login-progress flag is toggled around third-party authorization.
 */
package com.yy.mobile.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.ILoginPopupDialogPresenter;
import com.yy.mobile.ui.widget.dialog.TimeOutProgressDialog;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ThreadUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * login presenter for login popup dialog
 */
public class LoginPopupDialogPresenter implements DialogInterface.OnDismissListener, ILoginPopupDialogPresenter {
    /**
     * One listener instance serves every authorize call; its callbacks read the outer targetSid,
     * targetSubSid and contextRef.
     */
    private PlatformActionListenerImpl platformListener = new PlatformActionListenerImpl();
    /**
     * Static, so one value is shared by all presenters: the Weibo, QQ and Wechat handlers set it
     * true and the YY and phone handlers set it false.
     */
    public static boolean thirdPartyLoginActive = false;
    /**
     * -1 means no target room; room routing applies only when both ids are >= 0, so sid 5 with
     * subSid -1 takes the plain login path.
     */
    private long targetSid = -1;
    private long targetSubSid = -1;
    /**
     * Held weakly so the presenter does not keep the context alive; callers check get() before
     * using it.
     */
    private WeakReference<Context> contextRef;
    private TimeOutProgressDialog progressDialog;

    public LoginPopupDialogPresenter(Context context) {
        contextRef = new WeakReference<>(context);
        // The dialog is built up front with a 60000 ms (60 s) timeout, so showLoginProgress and
        // onAccountAction can use it without null checks.
        progressDialog = new TimeOutProgressDialog(context, context.getString(R.string.str_login_gentle), 60000); // 60秒钟的过期时间
    }

    // 需要加入登录后回到指定房间的执行
    public LoginPopupDialogPresenter(Context context, long sid, long subSid) {
        contextRef = new WeakReference<>(context);
        progressDialog = new TimeOutProgressDialog(context, context.getString(R.string.str_login_gentle), 60000); // 60秒钟的过期时间
        // These ids choose between toLoginWithChatIds and toLoginWithFlags and decide whether the
        // login-progress flag is set in the listener.
        targetSid = sid;
        targetSubSid = subSid;
    }

    @Override
    public void onYyLogin() {
        thirdPartyLoginActive = false;
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51026", "0001");

        if(contextRef!=null && contextRef.get()!=null){
            // With a target room the login screen is opened with the room ids; otherwise it opens
            // with both flags false.
            if(targetSid>= 0 && targetSubSid>=0){
                NavigationUtils.toLoginWithChatIds(contextRef.get(),targetSid,targetSubSid);
            }else{
                NavigationUtils.toLoginWithFlags(contextRef.get(), false, false);
            }
        }

    }

    @Override
    public void onPhoneLogin() {
        thirdPartyLoginActive = false;

        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51026", "0009");

        NavigationUtils.toPhoneNumLogin(contextRef.get()); // 直接跳转到手机登陆页面
    }

    @Override
    public void onWeiboLogin() {
        thirdPartyLoginActive = true;

        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51026", "0002");

        thirdPartyAuthorize(ThirdType.SINA);
    }

    @Override
    public void onQqLogin() {
        thirdPartyLoginActive = true;

        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51026", "0004");

        thirdPartyAuthorize(ThirdType.QQ);
    }

    @Override
    public void onWechatLogin() {
        thirdPartyLoginActive = true;

        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51026", "0003");
        thirdPartyAuthorize(ThirdType.WECHAT);
    }

    /**
     * Checks that ShareApi is available and that the network is up, records the chosen type with
     * AuthCoreImpl, then starts authorization for that platform.
     */
    private void thirdPartyAuthorize(ThirdType type) {

        ShareApi apiWrapper = CoreApiManager.getInstance().getApi(ShareApi.class);
        // MI is exempt because its branch navigates to its own login screen and never touches
        // ShareApi.
        if (apiWrapper == null && !type.equals(ThirdType.MI)) {
            Logger2.error("share", "shareapi is null");
            return;
        }
        // A missing network shows a toast and returns before any login type is recorded; the check
        // is skipped when the context is already gone.
        if (contextRef !=null && contextRef.get()!=null && !NetworkUtils.isNetworkCapable(contextRef.get())) {
            Toast.makeText(contextRef.get(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (type.equals(ThirdType.QQ)) {
            AuthCoreImpl.getInstance().setThirdPartyLoginType(ThirdType.QQ);
            if (contextRef!=null && contextRef.get() != null) {
                apiWrapper.authorize(contextRef.get(), SharePlatform.QZone, platformListener);
            }
            // Shown even if the context was gone and authorize was skipped; showLoginProgress also
            // registers this presenter so onLoginSucceed can close the dialog.
            showLoginProgress();

        } else if (type.equals(ThirdType.SINA)) {
            AuthCoreImpl.getInstance().setThirdPartyLoginType(ThirdType.SINA);
            if (contextRef!=null && contextRef.get() != null) {
                apiWrapper.authorize(contextRef.get(), SharePlatform.Sina_Weibo, platformListener);
            }
            showLoginProgress();

        } else if (type.equals(ThirdType.WECHAT)) {
            // Unlike QQ and Weibo, this branch shows no progress dialog, so the presenter is not
            // registered for onLoginSucceed from here.
            AuthCoreImpl.getInstance().setThirdPartyLoginType(ThirdType.WECHAT);
            if (contextRef!=null && contextRef.get() != null) {
                apiWrapper.authorize(contextRef.get(),SharePlatform.Wechat, platformListener);
            }

        } else if (type.equals(ThirdType.MI)) {
            AuthCoreImpl.getInstance().setThirdPartyLoginType(ThirdType.MI);
            if (contextRef!=null && contextRef.get() != null) {
                NavigationUtils.toXiaoMiLogin(contextRef.get());
            }
        }
    }

    /**
     * Reached only while registered through showLoginProgress; onAccountAction already removes the
     * client and dismisses the dialog.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long yyuid) {
        onAccountAction();
        CoreManager.removeClient(this);
    }

    /**
     * Registration comes before show so a success event during display is delivered, and the
     * dismiss listener unregisters the presenter whenever the dialog closes.
     */
    public void showLoginProgress() {
        CoreManager.addClient(this);
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
    }

    /**
     * Common exit path for success, platform error and cancel: stop listening for auth events and
     * close the progress dialog.
     */
    @Override
    public void onAccountAction() {
        unregisterLoginListener();
        progressDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        unregisterLoginListener();
    }

    private void unregisterLoginListener() {
        CoreManager.removeClient(this);
    }

    private class PlatformActionListenerImpl implements BasePlatformActionListener {

        @Override
        public void onComplete(BasePlatform platform, int action, HashMap<String, Object> res) {

            Logger2.info(this, "LoginPopupDialogPresenter onComplete %s %d %s", platform, action, res);

            // Marks login in progress only for room-targeted logins; the error and cancel paths
            // reset it to false.
            if(targetSid>= 0 && targetSubSid>=0){
                CoreManager.getCore(IBasicFunctionCore.class).setLoginProgress(true);
            }

            // The platform's stored user id and token become the credentials passed to
            // thirdPartyLogin.
            String thirdPartyUserId = platform.getDb().getUserId();
            String thirdPartyToken = platform.getDb().getToken();

            // The type comes from LoginUtil rather than from the platform argument.
            ThirdType thirdType = LoginUtil.getCurrentThirdType();

            Logger2.info(this, "------thirdParty login----- userid:%s,type:%s", thirdPartyUserId, thirdType);

            AuthCoreImpl.getInstance().thirdPartyLogin(thirdPartyUserId, thirdPartyToken, thirdType);
        }

        @Override
        public void onError(BasePlatform platform, int action, Throwable t) {
            Logger2.error(this, "onError %s %d %s", platform, action, t);
            // A missing Wechat client gets a toast, posted to the main thread with a fresh context
            // check because the Toast must be shown from there.
            if (t instanceof BasePlatform.WechatClientNotExistException) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(contextRef!=null && contextRef.get()!=null) {
                            Toast.makeText(contextRef.get(),R.string.login_wechat_not_exist, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // Runs for every error type, so the dialog closes even when no toast is shown.
            LoginPopupDialogPresenter.this.onAccountAction();
            if(targetSid>= 0 && targetSubSid>=0){
                CoreManager.getCore(IBasicFunctionCore.class).setLoginProgress(false);
            }
        }

        @Override
        public void onCancel(BasePlatform platform, int action) {
            Logger2.info(this, "onCancel %s %d", platform, action);
            LoginPopupDialogPresenter.this.onAccountAction();
            if(targetSid>= 0 && targetSubSid>=0){
                CoreManager.getCore(IBasicFunctionCore.class).setLoginProgress(false);
            }
        }
    }

}
