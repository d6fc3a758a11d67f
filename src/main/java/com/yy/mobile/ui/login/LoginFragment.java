/*
 * Runs a login screen that collects an account name and password, offers saved accounts in a
 * drop-down popup, and shows login progress from auth core events. The fragment is the view for a
 * LoginPresenter built in onCreate from the fragment arguments. Clicks and text changes call into
 * the presenter, which calls back through the ILoginView methods. Starting the loading state
 * collapses the input area with an animation and posts loginTimeoutTask on the fragment's handler.
 * clearPassword expands the area again and removes that task, and a Logined state also removes it.
 * pendingThirdType decides whether a timeout also cancels a third-party login and whether onResume
 * shows a timeout dialog.
 */
package com.yy.mobile.ui.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.activity.GlobalActivityManager;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.setting.SafeCenterActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.PopupComponent;
import com.yy.mobile.util.Logger;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.BindPhoneAfterLoginClient;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.playtogether.IPlayTogetherApi;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.text.MessageFormat;
import java.util.List;

/**
 * Implements ILoginView so the presenter can read and fill the inputs and switch the loading,
 * error and status display. Methods marked CoreEvent are the handlers for auth and bind-phone
 * notifications.
 */
public class LoginFragment extends BaseFragment implements ILoginView {

    public static final String TAG = "LoginFragment";
    /**
     * Result-intent extra set to true when the back icon finishes the hosting LoginActivity, so
     * the caller can tell the user left through that icon.
     */
    public static final String KEY_LOGIN_ON_BACK = "LoginOnBack";

    /**
     * 登录页面头像
     */
    private CircleImageView userHeadIcon;

    private ImageView backIcon;
    /**
     * 父view
     */
    private View rootView = null;
    /**
     * 内容view
     */
    private ContentView contentView = null;

    /**
     * 下拉列表
     */
    private ImageView showListIcon;

    private ImageView placeholderIcon;

    private InputMethodManager inputMethodManager;

    private AccountList accountList;

    private TextView findPwdText;
    private View loginContainer;
    private View coverView;
    private TextView loginText;
    private ProgressBar loadingProgress;

    private LoginPresenter presenter;
    /**
     * True when the account name typed at login time is not one of the presenter's saved accounts.
     * It is saved to preferences as "0" when true and "1" when false.
     */
    private boolean userInputPassword = true;

    /**
     * Only SINA, QQ and WECHAT are treated as third-party logins by the timeout task and onResume;
     * onResume sets it back to None every time.
     */
    private ThirdType pendingThirdType = ThirdType.None;

    /**
     * 是否已经在登录中超时了
     */
    private boolean loginTimedOut = false;

    /**
     * 登录超时检测task
     */
    private Runnable loginTimeoutTask = new Runnable() {

        // Sets loginTimedOut first so a later onResume can show the timeout dialog. clearPassword
        // then restores the input area, the core login is cancelled, and a third-party login is
        // cancelled only for the three third-party types.
        @Override
        public void run() {
            Logger2.info(TAG, "login timeout", new Object[0]);
            loginTimedOut = true;
            Toast.makeText(getActivity(), "登录超时请重新登录", Toast.LENGTH_LONG).show();
            clearPassword();
            AuthCoreImpl.getInstance().cancelLogin();
            if (presenter != null
                    && (pendingThirdType == ThirdType.SINA || pendingThirdType == ThirdType.QQ || pendingThirdType == ThirdType.WECHAT)) {
                presenter.cancelThirdPartyLogin();
            }
        }
    };

    /**
     * 登录输入区域收起前的原始高度
     */
    private int containerHeight;
    /**
     * Set by hideLoading and checked by clearPassword, so the restore animation and the task
     * removal run only after a loading state has started.
     */
    private boolean loadingShown;

    /**
     * Stores the number under "key_yy_number" in the arguments bundle, which onCreate hands to the
     * LoginPresenter.
     */
    public static LoginFragment newInstance(long yyNumber) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_yy_number", yyNumber);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before onCreateView, because the listeners set up there and
        // observeAccountList all use the presenter.
        presenter = new LoginPresenter(this, getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        initViews(rootView);
        coverView = rootView.findViewById(R.id.login_zhezhao);
        // The listener only logs, but registering it makes the cover clickable, so taps on it are
        // consumed while it is visible during loading and do not reach the inputs underneath.
        coverView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.info(this, "zhezhao", new Object[0]);
            }
        });
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        /**
         * 监听用户点击属性，如果点击空白区域，隐藏键盘
         */
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard only on ACTION_DOWN. Returning false leaves the touch
                // unconsumed, so normal touch handling goes on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getCurrentFocus is null when no view has focus, and both checks are needed
                    // before asking for its window token.
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        initPlayTogether();
        // Called last, once the views and rootView exist, because account results are shown
        // through setupAccountList(rootView) and showListIcon.
        presenter.observeAccountList();
        return rootView;
    }

    private void initPlayTogether() {
        // The API lookup can return null, and in that case nothing is started.
        if (CoreApiManager.getInstance().getApi(IPlayTogetherApi.class) != null) {
            CoreApiManager.getInstance().getApi(IPlayTogetherApi.class).startPlayTogether(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog appears only when the timeout task fired during a third-party login.
        // presenter.onResume runs next, and then the type is reset so later resumes do not show
        // the dialog again.
        if (loginTimedOut && (pendingThirdType == ThirdType.SINA || pendingThirdType == ThirdType.QQ || pendingThirdType == ThirdType.WECHAT)) {
            showTimeoutDialog();
        }
        presenter.onResume();
        pendingThirdType = ThirdType.None;
    }

    @Override
    public LoginStateType getLoginState() {
        return super.getLoginState();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginStateChange(LoginStateType loginStateType) {
        refreshLoginState();
    }

    /**
     * Forwards to the presenter with the number that logged in.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long yyNumber) {
        presenter.onLoginSucceed(yyNumber);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginFail(CoreError e, ThirdType thirdType) {
        // clearPassword ends the loading state and removes the timeout task before the status text
        // is refreshed.
        Logger.info(TAG, "onLoginFailed " + e.code);
        clearPassword();
        refreshLoginState();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        // A logout resets the presenter's login state.
        presenter.onLoginReset();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] mobilePhone, int type) {
    }

    /**
     * Reads the global login state. The pending timeout is removed only when that state is
     * Logined, so a Connecting or Logining state leaves it running.
     */
    private void refreshLoginState() {
        LoginStateType loginStateType = LoginUtil.getLoginState();
        if (loginStateType == LoginStateType.Logined) {
            getHandler().removeCallbacks(loginTimeoutTask);
        }
        onLoginStateChanged(loginStateType);
    }

    /**
     * Loads the face for the given number into the head icon, with the default portrait drawable
     * as fallback; callers pass null to reset it.
     */
    private void loadHeadIcon(String yyNumber) {
        FaceHelper.loadFaceImage(yyNumber, -1, FaceHelperFactory.FaceType.FriendFace, userHeadIcon, ImageOptions.portraitOptions(), com.ixnofen.R.drawable.default_portrait_240_242);
    }

    /**
     * The presenter is torn down first. The account popup's presenter is disposed only if the
     * popup is not already released. The timeout task is removed after super.onDestroy, and only
     * if a handler is still available.
     */
    @Override
    public void onDestroy() {
        presenter.onDestroy();
        if (accountList != null) {
            if (!accountList.isReleased()) {
                accountList.dismissAccountList();
            }
        }
        super.onDestroy();
        if (getHandler() != null) {
            getHandler().removeCallbacks(loginTimeoutTask);
        }
    }

    /**
     * 登录页面头部试图设置
     */
    private void initHeader(View view) {
        userHeadIcon = (CircleImageView) view.findViewById(R.id.icon_user_head);
        loadHeadIcon(null);
        // The back icon is shown and wired only when the host is LoginActivity. It finishes the
        // activity with RESULT_OK and KEY_LOGIN_ON_BACK set to true.
        if (getActivity() instanceof LoginActivity) { // 登录页面的返回按钮
            backIcon = (ImageView) view.findViewById(R.id.icon_back);
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(LoginFragment.KEY_LOGIN_ON_BACK, true);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 初始化所有view
     */
    private void initContentViews(View view) {
        loginContainer = view.findViewById(R.id.login_container);
        loadingProgress = (ProgressBar) view.findViewById(com.ixnofen.R.id.loading_progress);
        loginText = (TextView) view.findViewById(R.id.login_text);
        contentView = new ContentView();
        contentView.accountContainer = view.findViewById(R.id.account_container);
        contentView.accountIcon = (RecycleImageView) view.findViewById(R.id.account_icon);
        contentView.passwordIcon = (RecycleImageView) view.findViewById(R.id.password_icon);
        contentView.accountEdit = (EditText) view.findViewById(R.id.EdtAccount);
        contentView.passwordEdit = (EditText) view.findViewById(R.id.EdtPassword);
        contentView.registerText = (TextView) view.findViewById(R.id.register_btn);
        contentView.registerText.setText(buildRegisterText());
        // LinkMovementMethod is needed for the ClickableSpan in the register text to receive taps.
        contentView.registerText.setMovementMethod(LinkMovementMethod.getInstance());

        contentView.accountEdit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                contentView.accountEdit.setCursorVisible(true);
            }
        });
        contentView.accountEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Any change to the account text clears the password, so a password is never kept
                // for a different name. That clear also fires the password watcher, which calls
                // updateLoginButton again. The avatar is reset and the presenter looks up the
                // trimmed name.
                contentView.passwordEdit.setText("");
                updateLoginButton();
                ImageLoader.loadImage(com.ixnofen.R.drawable.default_portrait_240_242, userHeadIcon, ImageOptions.portraitOptions());
                presenter.selectAccountByName(s.toString().trim());
            }
        });
        contentView.passwordEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        contentView.passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the password field shows the selected password icon and the plain
                // account icon; losing focus swaps them back.
                if (hasFocus) {
                    ImageLoader.loadImage(R.drawable.icon_login_account, contentView.accountIcon, ImageOptions.iconOptions());
                    ImageLoader.loadImage(R.drawable.icon_login_password_select, contentView.passwordIcon, ImageOptions.iconOptions());
                } else {
                    ImageLoader.loadImage(R.drawable.icon_login_account_select, contentView.accountIcon, ImageOptions.iconOptions());
                    ImageLoader.loadImage(R.drawable.icon_login_password, contentView.passwordIcon, ImageOptions.iconOptions());
                }
            }
        });
        contentView.loginButton = (TextView) view.findViewById(R.id.btn_login);
        contentView.loginStatus = (TextView) view.findViewById(R.id.login_status);
        // 登录按钮
        contentView.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided at click time: typing a name that is already saved gives false, and "1"
                // is stored before doLogin runs.
                userInputPassword = !presenter.containsAccountName(contentView.accountEdit.getText().toString());
                PreferenceManager2.instance().putString("isUserInputPassword", userInputPassword ? "0" : "1");
                presenter.doLogin();
            }
        });
        showListIcon = (ImageView) view.findViewById(R.id.show_list);
        findPwdText = (TextView) view.findViewById(R.id.tv_findpwd);
        // 忘记密码按钮
        findPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(TAG, "mFindPwd clicked", new Object[0]);
                // checkNetToast returning false stops the navigation to the find-password page.
                if (!checkNetToast()) {
                    return;
                }
                NavigationUtils.toWebPage(getActivity(), SafeCenterActivity.getFindOrModifyPwdUrl());
            }
        });
        //初始化第三方登录
        if (CoreApiManager.getInstance().getApi(ShareApi.class) != null) {
            // The share API is initialised with the application context, and only when the lookup
            // returns it.
            CoreApiManager.getInstance().getApi(ShareApi.class).init(AppConfig.getInstance().getAppContext());
        }
    }

    /**
     * Applies three spans over indexes 5 up to but not including 9: a click span that calls
     * presenter.onRegisterClick, a text colour, and NoUnderlineSpan. The string resource must be
     * at least 9 characters long, or setSpan throws. For a 12-character text, characters 5 to 8
     * become the link.
     */
    private SpannableString buildRegisterText() {
        SpannableString spannableString = new SpannableString(getString(R.string.str_register));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Logger2.info(TAG, "registerEntry clicked", new Object[0]);
                presenter.onRegisterClick();
            }
        }, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderlineSpan(), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 输入框放生变化时更新登录按钮的可点击状态
     */
    private void updateLoginButton() {
        // contentView is null until initContentViews has run, and then no button state is touched.
        if (contentView != null) {
            // Lengths are not trimmed, so spaces count. For example, account "a" with an empty
            // password disables the button, and account "a" with password " " enables it.
            boolean enable = contentView.accountEdit.getText().toString().length() > 0
                    && contentView.passwordEdit.getText().toString().length() > 0;
            if (enable) {
                contentView.loginButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
                contentView.loginButton.setClickable(true);
                contentView.loginButton.setEnabled(true);
            } else {
                contentView.loginButton.setBackgroundResource(com.ixnofen.R.drawable.m_btn_dis_corner);
                contentView.loginButton.setClickable(false);
                contentView.loginButton.setEnabled(false);
            }
        }
    }

    private void initViews(View view) {
        initHeader(view);
        initContentViews(view);
    }

    /**
     * 账户所有账户更新的事件响应
     *
     * @param accountInfoList 所有账户
     */
    @CoreEvent(value = IAuthClient.class)
    public void onRequestAllAccounts(List<AccountInfo> accountInfoList, CoreError e) {
        // On success the presenter gets the new list and the popup is rebuilt. The first account
        // is filled in only when the account box is empty, so typed text is not overwritten.
        if (e == null) {
            presenter.onAccountsUpdated(accountInfoList);
            setupAccountList(rootView);
            if (StringUtils2.isEmpty(getAccountInput())) {
                presenter.fillFirstAccount();
            }
        } else {
            // The logging call is wrapped so that a failure while formatting the error is itself
            // logged, not thrown.
            try {
                Logger2.error(this, "onRequestAllAccounts %s", new Object[]{e.message, e.throwable});
            } catch (Exception ex) {
                Logger2.errorWithThrowable(this, "onRequestAllAccounts", ex, new Object[0]);
            }
        }
    }

    /**
     * 账户下拉列表监听
     */
    private void setupAccountList(View view) {
        // Any earlier popup's presenter is disposed before a new AccountList replaces it. With no
        // saved accounts the drop-down icon is hidden, and the inputs are cleared through
        // onLoginSuccess unless the presenter reports the number as applied.
        if (presenter.hasLoggedInAccounts()) {
            final View centerList = view.findViewById(R.id.center_list);
            if (accountList != null) {
                accountList.dismissAccountList();
            }
            accountList = new AccountList(getActivity());
            showListIcon.setVisibility(View.VISIBLE);
            showListIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51405", "0010");
                    // Shifts the popup 3 dp to the left of the center list. The hide icon set here
                    // is swapped back by the popup's dismiss listener.
                    int showDis = ScreenUtil.dipToPx(3.0f, centerList.getContext());
                    accountList.showAsDropDown(centerList, -showDis, 0);
                    showListIcon.setImageResource(R.drawable.btn_hide_account_list);
                }
            });
        } else {
            if (!presenter.isYYNumberApplied()) {
                onLoginSuccess();
            }
            showListIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginSuccess() {
        if (contentView != null) {
            if (contentView.accountEdit != null) {
                contentView.accountEdit.setText("");
            }
            if (contentView.passwordEdit != null) {
                contentView.passwordEdit.setText("");
            }
        }
        loadHeadIcon(null);
    }

    @Override
    public boolean isViewActive() {
        // Reports active only while the fragment is attached and the activity check passes, so the
        // presenter can skip updates otherwise.
        return isAdded() && checkActivityValid();
    }

    @Override
    public void showError(String message) {
        showAccountError(message);
    }

    /**
     * Finishes the hosting activity, if there still is one.
     */
    @Override
    public void closeView() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 登录输入区域当前高度是否与记录的原始高度不同
     */
    @Override
    public boolean isInputValid() {
        // True whenever the container's current height differs from the recorded height. For
        // example, a recorded height of 600 with the container collapsed to 0, or mid-animation at
        // 300, gives true. Before the first loading the recorded height is 0, so any laid-out
        // container gives true.
        return containerHeight != loginContainer.getHeight();
    }

    /**
     * Enters the loading state: shows the progress bar, text and cover, animates the container
     * height from the recorded value down to 0 over 300 ms, and starts the timeout.
     */
    @Override
    public void hideLoading() {
        loadingShown = true;
        if (loginContainer != null) {
            try {
                loadingProgress.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                // The height is recorded only once, because after a collapse getHeight would
                // return 0 and the expand in clearPassword would then have nothing to grow back
                // to.
                if (containerHeight == 0) {
                    containerHeight = loginContainer.getHeight();
                }
                ValueAnimator va = ValueAnimator.ofInt(containerHeight, 0);
                va.setDuration(300).start();
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentHeight = (Integer) animation.getAnimatedValue();
                        final ViewGroup.LayoutParams params = loginContainer.getLayoutParams();
                        params.height = currentHeight;
                        loginContainer.requestLayout();
                    }
                });
                // The flag is cleared before the timeout is posted, so only this attempt's task
                // can set it again. The delay comes from the presenter.
                loginTimedOut = false;
                getHandler().postDelayed(loginTimeoutTask, presenter.getLoginTimeout());
            } catch (Throwable e) {
                Logger2.error(this, "showLoadingProgressbar error:" + e, new Object[0]);
            }
        }
    }

    @Override
    public void onLoginStateChanged(LoginStateType loginState) {
        // States other than these six leave the status text unchanged.
        switch (loginState) {
            case Logined:
                contentView.loginStatus.setText(getText(R.string.str_login_yet));
                break;
            case Failed:
                contentView.loginStatus.setText(getText(com.ixnofen.R.string.str_auto_login_fail_msg));
                break;
            case Connecting:
                contentView.loginStatus.setText(getText(R.string.str_connect_retry_gentle));
                break;
            case Disconnect:
                contentView.loginStatus.setText(getText(com.ixnofen.R.string.str_conn_unready));
                break;
            case Logining:
                contentView.loginStatus.setText(getText(R.string.str_login_gentle));
                break;
            case NotLogin:
                contentView.loginStatus.setText(getText(com.ixnofen.R.string.str_not_login_yet));
                break;
        }
    }

    @Override
    public String getAccountInput() {
        return contentView.accountEdit.getText().toString();
    }

    @Override
    public void showAccountError(String message) {
        // Writes the message into the account field itself. This fires the account watcher, which
        // clears the password and asks the presenter to select an account with that text.
        contentView.accountEdit.setText(message);
    }

    @Override
    public String getPasswordInput() {
        return contentView.passwordEdit.getText().toString();
    }

    /**
     * 设置密码输入框内容，过长时显示占位密码
     */
    @Override
    public void setAccountInput(String accountName) {
        // Writes into the password field. A value longer than 20 characters is replaced by a fixed
        // 8-character string, so a 32-character value shows those 8 characters, and a null value
        // is shown as an empty field.
        if (accountName != null && accountName.length() > 20) {
            contentView.passwordEdit.setText("00011178");
        } else
            contentView.passwordEdit.setText(accountName);
    }

    @Override
    public void setPasswordInput(String facePath) {
        // Uses the given value as the face to load into the head icon.
        loadHeadIcon(facePath);
    }

    @Override
    public void clearPassword() {
        // Runs only after hideLoading, and leaves the text in the password field as it is. It
        // removes the timeout and animates the container from 0 back to the recorded height over
        // 300 ms.
        if (loadingShown) {
            getHandler().removeCallbacks(loginTimeoutTask);
            loadingShown = false;
            if (loginContainer != null) {
                try {
                    loadingProgress.setVisibility(View.GONE);
                    loginText.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    loginContainer.setVisibility(View.VISIBLE);
                    ValueAnimator va = ValueAnimator.ofInt(0, containerHeight);
                    va.setDuration(300).start();
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentHeight = (Integer) animation.getAnimatedValue();
                            final ViewGroup.LayoutParams params = loginContainer.getLayoutParams();
                            params.height = currentHeight;
                            loginContainer.requestLayout();
                        }
                    });
                } catch (Throwable e) {
                    Logger2.error(this, "hideLoadingProgressBar error:" + e, new Object[0]);
                }
            }
        }
    }

    @Override
    public void showToast(@StringRes int resId) {
        toast(resId);
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    /**
     * 显示重新登录对话框
     */
    private void showTimeoutDialog() {
        getLinkDialogManager().showCustomDialog(
                new OkCancelDialog("登录超时请重新登录", "确认", "关闭", new OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        getLinkDialogManager().dismissDialog();
                    }

                    @Override
                    public void onCancel() {
                        getLinkDialogManager().dismissDialog();
                    }
                }));
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @CoreEvent(value = BindPhoneAfterLoginClient.class)
    public void onNavToBindPhone() {
        // Navigates only when the current foreground activity is LoginActivity, so the event does
        // nothing while another screen is in front.
        if (GlobalActivityManager.INSTANCE.getCurrentActivity() instanceof LoginActivity) {
            NavigationUtils.toOtpWebPageWithBack(getActivity());
        }
    }

    @CoreEvent(value = BindPhoneAfterLoginClient.class)
    public void onBindPhoneSuccess() {
        toast("绑定成功");
    }

    /**
     * Holds the input-area views looked up in initContentViews; these are read after contentView
     * is set there.
     */
    private class ContentView {
        View accountContainer;
        RecycleImageView accountIcon;
        RecycleImageView passwordIcon;
        EditText accountEdit;
        EditText passwordEdit;
        TextView loginStatus;
        TextView loginButton;
        TextView registerText;
    }

    /**
     * Popup listing saved accounts, backed by its own AccountListPresenter that is given the login
     * presenter. Both dismissing the popup and dismissAccountList dispose that presenter.
     */
    private class AccountList extends PopupComponent implements IAccountListView {
        private final AccountListPresenter accountListPresenter;

        private ListView accountListView;

        @Override
        public void dismiss() {
            super.dismiss();
            // The presenter is disposed after the window is dismissed, so a popup that has been
            // dismissed cannot be reused.
            accountListPresenter.dispose();
        }

        public AccountList(Activity activity) {
            super(activity);
            setContentLayout(R.layout.account_list);
            accountListPresenter = new AccountListPresenter(this, presenter);
        }

        @Override
        protected void initPopup() {
            super.initPopup();
            // Takes the current width of account_container, so the popup lines up with the account
            // row.
            int width = getHost().findViewById(R.id.account_container).getWidth();
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(LoginFragment.this.getActivity().getResources().getDrawable(R.drawable.null_bg));
            // Restores the show-list icon, pairing with the hide icon set when the list is opened.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showListIcon.setImageResource(com.ixnofen.R.drawable.btn_show_account_list);
                }
            });
            accountListView = (ListView) getContentView().findViewById(R.id.account_list);
            accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51405", "0011");
                    // Picking a saved account counts as not typing the password, so "1" is stored
                    // before the presenter selects the account and the popup closes.
                    userInputPassword = false;
                    PreferenceManager2.instance().putString("isUserInputPassword", userInputPassword ? "0" : "1");
                    accountListPresenter.selectAccount(position);
                    dismiss();
                }
            });
            accountListView.setAdapter(accountListPresenter.getAdapter());
        }

        /**
         * Asks for confirmation, with the account name put into the formatted message. The same
         * listener receives both the delete and the cancel button.
         */
        @Override
        public void removeAccount(Account account) {
            String title = getResourceString(R.string.str_remove_account);
            String positiveButton = MessageFormat.format(getResourceString(R.string.str_want_to_remove_account), account.name);
            AccountOnClickListener listener = new AccountOnClickListener(account);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(title);
            builder.setMessage(positiveButton);
            builder.setPositiveButton(R.string.str_delete, listener).setNegativeButton(R.string.str_cancel, listener);
            builder.create().show();
        }

        /**
         * Disposes the popup's presenter without dismissing the window itself.
         */
        public void dismissAccountList() {
            accountListPresenter.dispose();
        }
    }

    /**
     * Handles the remove-account dialog for one account. Delete removes it, refills the first
     * account, closes the popup and rebuilds the list, which hides the drop-down when no saved
     * accounts remain. Cancel only reports a statistics event.
     */
    class AccountOnClickListener implements DialogInterface.OnClickListener {
        private Account account;

        public AccountOnClickListener(Account account) {
            this.account = account;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51405", "0013");
                presenter.removeAccount(account);
                presenter.fillFirstAccount();
                accountList.dismiss();
                setupAccountList(rootView);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51405", "0014");
            }
        }
    }

    /**
     * Turns off the underline that ClickableSpan's default drawing adds to the register link,
     * while keeping its colour span.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }
}
