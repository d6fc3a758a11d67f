/*
 * Hosts the login flow: a looping background animation over six image views, and a fragment area
 * managed by LoginContentManager. onCreate reads the intent extras, then shows LoginPreFragment
 * with the account number or RegisterFragment, according to the fragment type. An intent can also
 * carry a web link or app route to open at once. The back key steps back through the fragments,
 * and on the remaining screen needs two quick presses to exit.
 */
package com.yy.peiwan.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.core.app.IAppClient;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.account.AccountCenterCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.splash.controller.SplashController;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;

@Route(path = "/login/activity")
public class LoginActivity  extends BaseActivity {
    public static final String TAG = "LoginActivity";

    public static final String KEY_YY_NUMBER = "key_yy_number";

    public static final String KEY_FORCE_OPEN_DATA = "key_force_open_data";

    /**
     * Read as an int extra; a missing extra means FRAGMENT_TYPE_LOGIN.
     */
    private static final String KEY_FRAGMENT_TYPE = "key_fragment_type";

    public static final int FRAGMENT_TYPE_LOGIN = 0;
    public static final int FRAGMENT_TYPE_REGISTER = 1;

    public static final String KEY_DATA_STRING = "key_dataString";

    public static final String KEY_LOGIN_SUCCEED_BY = "key_login_succeed_by";

    public static final String KEY_FROM_WHICH_FRAGMENT = "key_from_which_fragment";

    private LoginFragment loginFragment;

    /**
     * Stays -1 until an intent supplies key_yy_number; parseIntent also writes -1 when the extra
     * is missing.
     */
    private long yyNumber = -1;
    private int fragmentType = -1;

    /**
     * These equal the two public type constants. onCreate compares fragmentType against them, and
     * any other value leaves the fragment container empty.
     */
    private int loginType = LoginActivity.FRAGMENT_TYPE_LOGIN;
    private int registerType = LoginActivity.FRAGMENT_TYPE_REGISTER;

    public boolean forceOpenData;
    public String dataString;

    public LoginContentManager contentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_activity);
        setTransparentStatus();

        contentManager = new LoginContentManager(this, R.id.login_fragment_container);

        initAnimation();

        parseIntent(getIntent());

        // Both fragments are tagged with their simple class name; only the login path passes a
        // bundle, which holds yyNumber.
        if (fragmentType == loginType) {
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_YY_NUMBER, yyNumber);
            contentManager.switchFragment(LoginPreFragment.class, LoginPreFragment.class.getSimpleName(), bundle);
        }  else if(fragmentType == registerType) {
            contentManager.switchFragment(RegisterFragment.class, RegisterFragment.class.getSimpleName(), null);
        }
    }

    /**
     * Re-reads the extras of the new intent but does not switch fragments; a live LoginFragment
     * just receives the new account number.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        if (loginFragment != null) loginFragment.applyYyNumber(yyNumber);
    }

    private BaseMainFragment createFragment(int fragmentType) {
        BaseMainFragment fragment = null;
        if (fragmentType != FRAGMENT_TYPE_LOGIN) {
            if (fragmentType == loginType) {
                fragment = LoginFragment.withYyNumber(yyNumber);
            } else if (fragmentType == registerType) {
                fragment = RegisterFragment.newInstance();
            }
        }
        return fragment;

    }


    private void initAnimation() {

        bindAnimationViews();
    }

    /**
     * A null intent leaves the previous fields unchanged. When forceOpenData is set, dataString is
     * opened at once and then replaced with "". A later call that brings no new data therefore
     * finds it empty and opens nothing.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            yyNumber = intent.getLongExtra(KEY_YY_NUMBER, -1);
            fragmentType = intent.getIntExtra(KEY_FRAGMENT_TYPE, FRAGMENT_TYPE_LOGIN);
            forceOpenData = intent.getBooleanExtra(KEY_FORCE_OPEN_DATA, false);
            dataString = intent.getStringExtra(KEY_DATA_STRING);
        }

        if (forceOpenData) {
            openDataString(dataString);
            dataString = "";
        }
    }


    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    /**
     * The six views are passed in this order. LoginAnimation indexes them 0 to 5 and ignores its
     * steps unless exactly six are given.
     */
    private void bindAnimationViews(){
        imageView1 = (ImageView) findViewById(R.id.image_view_1);
        imageView2 = (ImageView) findViewById(R.id.image_view_2);
        imageView3 = (ImageView) findViewById(R.id.image_view_3);
        imageView4 = (ImageView) findViewById(R.id.image_view_4);
        imageView5 = (ImageView) findViewById(R.id.image_view_5);
        imageView6 = (ImageView) findViewById(R.id.image_view_6);

        View[] views = new View[]{imageView1,imageView2,imageView3,imageView4,imageView5,imageView6};

        LoginAnimation loginAnimation = LoginAnimation.getInstance();
        loginAnimation.init(this,views);
        loginAnimation.start2();
    }

    private void setTransparentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) on, so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Text starting with "http" opens in the in-app web view; anything else is parsed as a Uri and
     * handed to NavRestHandler.
     */
    private void openDataString(String dataString) {
        if (FP.isEmpty(dataString)) return;
        if (dataString.startsWith("http")) {
            NavigationUtils.toWebView(this,dataString);

        } else {
            NavRestHandler.getInstance().navigate(this, Uri.parse(dataString));
        }
    }

    /**
     * Finishes a pending splash only when the flags say the app went to the background while the
     * splash was pending. The check runs before the flag is set, so going to the background only
     * marks the state. The following visibility event, such as returning to the foreground, then
     * calls finishSplash and clears both flags.
     */
    @CoreEvent(value = IAppClient.class, threadMode = ThreadMode.UI)
    public void onAppVisibleChange(boolean appForeground) {

        if (SplashController.getInstance().isInBackground() && SplashController.getInstance().isSplashPending()) {

            SplashController.getInstance().setInBackground(false);
            SplashController.getInstance().setSplashPending(false);
            NavigationUtils.finishSplash(this);
        }


        if (!appForeground) {
            SplashController.getInstance().setInBackground(true);
        }
    }

    /**
     * activity中控制返回键
     *
     * @param keyCode
     * @param event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true means the key is not consumed. The method returns its negation, so any branch that
        // sets it to false swallows the back press.
        boolean isContinue = true;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Third-party mode is checked before the current fragment: it clears the auth
                // cache and goes to the main screen.
                if (AccountCenterCore.getInstance().isThirdPartyEnabled()) {
                    AuthCore.getInstance().clearCache();
                    NavigationUtils.toMainActivity(this,null);
                    isContinue = false;

                } else if (LoginContentManager.currentFragmentClass == RegisterFragment.class) {
                    //如果是从注册跳转过来，则回到login页面
                    Bundle bundle = new Bundle();
                    bundle.putLong(KEY_YY_NUMBER, yyNumber);
                    contentManager.switchFragment(LoginFragment.class, LoginFragment.class.getSimpleName(), bundle);
                    isContinue = false;

                }else if (LoginContentManager.currentFragmentClass == LoginFragment.class){

                    Bundle bundle = new Bundle();
                    bundle.putLong(KEY_YY_NUMBER, yyNumber);
                    contentManager.switchFragment(LoginPreFragment.class, LoginPreFragment.class.getSimpleName(), bundle);
                    isContinue = false;
                } else {
                    // 已登录则交给默认处理
                    if (AuthCore.getInstance().isLoggedIn()) {
                        return super.onKeyDown(keyCode, event);
                    }

                    // 连按两次返回键退出
                    handleBackPress();
                    isContinue = false;
                }


            } catch (IllegalStateException e) {
                // Reached when a fragment switch throws IllegalStateException. isContinue is still
                // true here, so the method returns false without calling super.
                MLog.error(this, e.toString());
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return !isContinue;
    }

    private long lastBackPressTime;

    /**
     * Example: with lastBackPressTime at 0, a press at time T shows the exit toast and records T.
     * A press at T+1500 falls within 2000 ms and exits the app, while a press at T+2500 shows the
     * toast again and restarts the window.
     */
    private void handleBackPress() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            CommonToast.showText(getResources().getString(R.string.app_exit));
        } else {
            BearMainApp.lifeCycleCallBack.exitApp();
        }


    }

    @Override
    protected void onDestroy() {
        // currentFragmentClass is static, so it is cleared here to keep a later LoginActivity from
        // treating a stale fragment as current. The animation singleton is dropped only if it ever
        // scheduled steps, so the next getInstance builds a fresh one.
        LoginContentManager.currentFragmentClass = null;
        if (LoginAnimation.getInstance() != null && LoginAnimation.getInstance().handler != null) {
            LoginAnimation.getInstance().cancelSteps();
            LoginAnimation.instance = null;
        }

        super.onDestroy();
    }
}
