/*
 * Runs the account-and-password login form for an external authorization request and hands off to
 * the authorized-login screen once login succeeds. The login button is styled and clickable only
 * while both fields hold text. A click hides the keyboard, checks the network, picks the real
 * password, writes the invisible-login preference into the host store's current account, calls the
 * auth core, and shows a progress overlay with a timeout. Auth events then drive the rest: success
 * sets a result, opens the next screen with the launch arguments and closes the activity, while
 * failure hides the overlay and refreshes the status line. The overlay views belong to the host
 * activity's layout, not to this fragment's.
 */
package com.yy.mobile.ui.authoritylogin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.AccountConverter;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

public class OpenSDKLoginFragment extends BaseFragment {

    /**
     * Stands in the password field for a stored password longer than MAX_PASSWORD_LENGTH; doLogin
     * swaps it back for savedPassword when the field still holds exactly this text.
     */
    private static final String DUMMY_PASSWORD = "00011178";
    /**
     * A stored password longer than this is never shown in the field. For example, a 32-character
     * value is displayed as the placeholder, while a 12-character one is shown as is.
     */
    private static final int MAX_PASSWORD_LENGTH = 20;

    /**
     * Delay before loginTimeoutTask fires, unless hideLoginProgress removes it first.
     */
    private static final int LOGIN_TIMEOUT_MS = 10000;

    /**
     * True from showLoginProgress until hideLoginProgress, so the overlay is reset and the timeout
     * removed only once per attempt.
     */
    private boolean loggingIn;
    private RelativeLayout loginCover;
    private ProgressBar loadingProgress;
    private TextView loginText;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    private TextView statusText;
    /**
     * Set by applyOnlineStateSetting just before each login call and passed with it.
     */
    private UserInfo.OnlineState onlineState;
    /**
     * Full stored password, used only while the field still shows the placeholder.
     */
    private String savedPassword = null;
    private String logTag = "OpenSDKLoginFragment";

    /**
     * Kept so onLoginSucceed can pass the caller's arguments on to the authorized-login screen.
     */
    private Bundle launchArgs;

    public static OpenSDKLoginFragment newInstance(Bundle arguments) {
        OpenSDKLoginFragment fragment = new OpenSDKLoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchArgs = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authority_login, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        accountEdit = (EditText) view.findViewById(R.id.sdk_EdtAccount);
        passwordEdit = (EditText) view.findViewById(R.id.sdk_EdtPassword);
        loginButton = (TextView) view.findViewById(R.id.sdk_btn_login);
        statusText = (TextView) view.findViewById(R.id.sdk_ogin_status);
        // These three overlay views are looked up in the activity rather than the inflated view,
        // so this needs the fragment attached to an activity whose layout contains them.
        loadingProgress = (ProgressBar) getActivity().findViewById(R.id.sdk_loading_progress);
        loginText = (TextView) getActivity().findViewById(R.id.sdk_login_text);
        loginCover = (RelativeLayout) getActivity().findViewById(R.id.sdk_loign_cover);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the account clears the password, so a typed password or the
                // placeholder never carries over to another account; clearing also fires the
                // password watcher.
                passwordEdit.setText("");
                updateLoginButton();
            }
        });

        accountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEdit.setCursorVisible(true);
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here because the button's clickability is only updated by the
                // watchers after a text change.
                if (accountEdit.getText().toString().length() > 0 && passwordEdit.getText().toString().length() > 0) {
                    doLogin();
                }
            }
        });
    }

    /**
     * Called from both text watchers, so styling and clickability always follow the latest text of
     * both fields.
     */
    private void updateLoginButton() {
        if (accountEdit.getText().toString().length() > 0 && passwordEdit.getText().toString().length() > 0) {
            loginButton.setTextColor(Color.BLACK);
            loginButton.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_btn_selector);
            loginButton.setClickable(true);
        } else {
            loginButton.setTextColor(getResources().getColor(com.ixnofen.R.color.btn_grey_text_color));
            loginButton.setBackgroundResource(com.ixnofen.R.drawable.btn_dis_corner);
            loginButton.setClickable(false);
        }
    }

    public String getAccount() {
        return accountEdit.getText().toString();
    }

    public void setAccount(String account) {
        accountEdit.setText(account);
    }

    public String getPassword() {
        return passwordEdit.getText().toString();

    }

    public void setPassword(String password) {
        // Null or empty values are set unchanged; only text over 20 characters is replaced by the
        // placeholder.
        if (!TextUtils.isEmpty(password) && password.length() > MAX_PASSWORD_LENGTH) {
            this.passwordEdit.setText(DUMMY_PASSWORD);
        } else {
            this.passwordEdit.setText(password);
        }
    }

    public void doLogin() {
        Logger2.d(logTag, "doLogin");
        KeyboardUtils.hideKeyboard(getActivity());
        // Returns before any state changes when checkNetToast returns false.
        if (!checkNetToast()) {
            return;
        }

        String account = this.getAccount();

        // the placeholder text stands for the saved password
        String password;
        // Example: savedPassword holds 25 characters and the field still shows the placeholder, so
        // the 25-character value is sent; once the user types anything else, the typed text is
        // sent instead.
        if (!StringUtils3.isEmpty(this.savedPassword) && DUMMY_PASSWORD.equals(this.getPassword())) {
            password = this.savedPassword;
        } else {
            password = this.getPassword();
        }

        // Must run before the login call so onlineState is set; it also updates the account held
        // in the host store.
        applyOnlineStateSetting();

        ICoreManagerBase.getAuthCore().login(account, password, LoginType.Passport, onlineState);
        // The overlay and timeout start only after the login request has been issued.
        showLoginProgress();
    }

    /**
     * The field text goes through setPassword, which applies the same length rule again, while the
     * full value is kept for doLogin.
     */
    private void applySavedPassword(String password) {
        if (!TextUtils.isEmpty(password) && password.length() > MAX_PASSWORD_LENGTH) {
            setPassword(DUMMY_PASSWORD);
        } else {
            setPassword(password);
        }

        this.savedPassword = password;
    }

    /**
     * 设置隐身登录status
     */
    private void applyOnlineStateSetting() {
        // The preference defaults to false, which gives Online.
        boolean setting = PreferenceManager2.getDefault().getBoolean("PRE_INVISIBLE_LOGIN_SETTING", false);
        if (setting) {
            onlineState = UserInfo.OnlineState.Invisible;
        } else {
            onlineState = UserInfo.OnlineState.Online;
        }

        // Copies the current account, changes only its online state, and dispatches the result as
        // the new current account.
        Account.Builder builder = new Account.Builder(getCurrentAccount());
        builder.setOnlineState(onlineState);
        HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
    }

    @Override
    public LoginStateType getLoginState() {
        return super.getLoginState();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginStateChange(LoginStateType loginStateType) {
        refreshLoginState();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        if (!Logger2.isDebugEnabled()) {
            Logger2.i(logTag, "onLoginSucceed, uid = " + uid);
        }
        // Detail info is requested only when the account has no icon URL; the reply arrives in
        // onRequestDetailUserInfo.
        if (TextUtils.isEmpty(getCurrentAccount().iconUrl)) {
            CoreManager.getUserCore().requestDetailUserInfo(uid, false);
        }
        // Returns result code 102 to the caller, then opens the authorized-login screen with the
        // original launch arguments and closes this one.
        getActivity().setResult(102);
        NavigationUtils.toAuthorizedLogin(getActivity(), launchArgs);
        getActivity().finish();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginFail(CoreError error, ThirdType type) {
        Logger2.d(logTag, "onLoginFailed " + error.code);
        hideLoginProgress();
        refreshLoginState();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {

    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] bytes, final int count) {

    }

    /**
     * Reads the state from LoginUtil rather than from any event argument, so every caller shows
     * the same current state.
     */
    private void refreshLoginState() {
        LoginStateType loginState = LoginUtil.getLoginState();
        updateStatusText(loginState);
    }

    public void updateStatusText(LoginStateType loginStateType) {
        // States not listed here leave the status text unchanged.
        switch (loginStateType) {
            case NotLogin:
                statusText.setText(getText(com.ixnofen.R.string.str_not_login_yet));
                break;
            case Logining:
                statusText.setText(getText(R.string.str_login_gentle));
                break;
            case Logined:
                statusText.setText(getText(R.string.str_login_yet));
                break;
            case Connecting:
                statusText.setText(getText(R.string.str_connect_retry_gentle));
                break;
            case Disconnect:
                statusText.setText(getText(com.ixnofen.R.string.str_conn_unready));
                break;
            case Failed:
                statusText.setText(getText(com.ixnofen.R.string.str_auto_login_fail_msg));
                break;
        }
    }

    public void hideLoginProgress() {
        // A second call, such as a late failure after the timeout, does nothing because loggingIn
        // is already false.
        if (loggingIn) {
            getHandler().removeCallbacks(loginTimeoutTask);
            loggingIn = false;
            loginCover.setVisibility(View.GONE);
            this.loadingProgress.setVisibility(View.GONE);
            loginText.setVisibility(View.GONE);
        }
    }

    public void showLoginProgress() {
        loggingIn = true;
        this.loadingProgress.setVisibility(View.VISIBLE);
        loginText.setVisibility(View.VISIBLE);
        loginCover.setVisibility(View.VISIBLE);
        // The same Runnable instance is posted and later removed, which is what lets
        // hideLoginProgress cancel the timeout.
        getHandler().postDelayed(loginTimeoutTask, LOGIN_TIMEOUT_MS);
    }

    /**
     * On timeout: shows a toast, hides the overlay, then cancels the login still pending in the
     * auth core.
     */
    private Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger2.d(this, "login timeout");
            Toast.makeText(getActivity(), R.string.str_login_timeout, Toast.LENGTH_LONG).show();
            hideLoginProgress();
            AuthCoreImpl.getInstance().cancelLogin();
        }
    };

    private Account getCurrentAccount() {
        HostState hostState = HostStore.INSTANCE.getState();
        return hostState.getCurrentAccount();
    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, final boolean fromCache, CoreError e) {
        if (e != null) {
            Logger2.d(logTag, "onRequestDetailUserInfo with code:" + e.code);
            return;
        }

        if (userInfo == null) {
            Logger2.d(logTag, "onRequestDetailUserInfo with null!");
            return;
        }

        // Applies only when the reply is for the account currently held in the host store.
        if (getCurrentAccount() != null && uid == getCurrentAccount().userId) {
            Account.Builder builder = new Account.Builder(getCurrentAccount());
            // An iconIndex of 0 takes the 100x100 URL from the user info; any other index is
            // turned into a URL by FaceHelper.
            if (userInfo.iconIndex == 0) {
                builder.setIconUrl(userInfo.iconUrl_100_100);
            } else {
                builder.setIconUrl(FaceHelper.getFaceUrl("", userInfo.iconIndex));
            }
            HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
            // The current account is read again after the dispatch rather than reusing the built
            // account.
            AuthCoreImpl.getInstance().saveLastLoginAccount(AccountConverter.toLastLoginAccountInfo(getCurrentAccount()));
        }
    }
}
