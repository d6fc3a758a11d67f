/*
 * Runs the login screen. The user either picks a saved account from a horizontal gallery or types
 * one in, and the stored password is filled in for them. Submitting sends a password login,
 * switches to the matching cached account, or starts WeChat authorization through ShareSDK.
 * AuthCore callbacks inherited from the base fragment then update the screen: they refresh the
 * account list, hide the progress, report errors, or finish the activity and go to the main
 * screen. The handlers share currentAccount, savedPassword, accountList and two WeChat flags.
 * onCreate reads the number argument, onCreateView binds views and listeners, and each onResume
 * refills the form.
 */
package com.yy.peiwan.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.yy.android.ShareSDKModel;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.GalleryLayoutManager;
import com.yy.common.ui.widget.PopupView;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.AppHelperUtils;
import com.yy.common.util.CommonUtils;
import com.yy.common.util.ImeUtil;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.StringUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.account.AccountCenterCore;
import com.yy.core.auth.bean.AccountInfo;
import com.garvato.core.CoreError;
import com.yy.core.coupon.CouponCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.OnlineState;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.event.RegisterEvent;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.order.speedorder.view.widget.OrderFloatWindowView;
import com.yy.peiwan.util.AppInfoUtils;
import com.yy.peiwan.util.NavigationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the page's click handler and the receiver of the auth callbacks (login success or
 * failure, logout, account list, loading events) that it overrides from BaseMainFragment.
 */
public class LoginFragment extends BaseMainFragment implements View.OnClickListener {

    public static final String TAG = "LoginFragment";

    /**
     * Shown in the password field in place of a stored password longer than PASSWORD_MAX_LENGTH.
     * On login, if the field still holds exactly this text, savedPassword is sent instead of the
     * field.
     */
    private static final String PLACEHOLDER_PASSWORD = "00011178";

    //超过该长度的已存密码视为加密密码，用占位符显示
    public static final int PASSWORD_MAX_LENGTH = 20;

    private boolean loginInProgress;//a flag for current login state.
    /**
     * Set true whenever the account field is filled from yyNumber or from the account-center
     * phone; the default branch of onResume sets it false.
     */
    private boolean filledFromSaved = false;

    private View rootView = null;
    private ImageView headImage;
    public EditText accountEdit;
    public EditText passwordEdit;
    /**
     * Starts at 30 seconds in initDefaults and is raised to 46 seconds once a third-party
     * authorization starts.
     */
    private long progressTimeout;
    private TextView findPasswordText;
    private TextView registerText;
    public TextView loginButton;
    private View wechatLoginButton;
    private View loginContainer;
    public View accountContainer;
    ImageView clearButton;
    private RecyclerView accountRecyclerView;
    private LoginUserAdapter accountAdapter;
    private RelativeLayout topLayout;
    private RelativeLayout iconLayout;
    private ImageView iconImage;
    /**
     * Number to prefill into the account field; -1 means none, which applyYyNumber skips.
     */
    private long yyNumber;

    /**
     * onResume compares this with the container's current height to decide whether to refill the
     * last login account.
     */
    private int loginContainerHeight;

    /**
     * Accounts delivered by onRequestAllAccounts with a third-party entry removed. The account
     * watcher searches it by name, and its order matches the gallery adapter's order.
     */
    private List<AccountInfo> accountList;
    /**
     * Account whose data is currently in the form; null when nothing is selected or the chosen
     * entry is a third-party login.
     */
    private AccountInfo currentAccount = null;
    /**
     * Password last handed to fillPassword, kept so the login click can swap the placeholder back
     * for the real value.
     */
    private String savedPassword = null;
    /**
     * Set just before WeChat authorization starts; resetWechatFlags uses it to detect a return to
     * this screen without a completed authorization.
     */
    private boolean wechatLoginPending;
    /**
     * Set by ThirdPlatformListener.onComplete for WeChat, so resuming after a finished
     * authorization leaves the progress shown.
     */
    private boolean wechatLoginCompleted;

    private PlatformActionListener thirdPlatformListener;

    /**
     * Stores the number under "key_yy_number"; onCreate reads it back from the arguments.
     */
    public static LoginFragment withYyNumber(long yyNumber) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putLong("key_yy_number", yyNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The -1 default covers arguments that lack the key, and applyYyNumber treats -1 as
            // nothing to fill.
            yyNumber = args.getLong("key_yy_number", -1);
        }

        // Created once per fragment and reused for every authorize call; it keeps only a weak
        // reference back here.
        thirdPlatformListener = new ThirdPlatformListener(this);

        // ADJUST_PAN shifts the window so the focused input stays visible above the soft keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The same statistics key is reported with other values on login click and on opening
        // registration.
        HiidoStatisticCore.getInstance().reportStringValue("1101", "0001");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login_new, container, false);
        // The order matters: initDefaults and bindListeners use views found here, and bindViews
        // also builds the account gallery before any listener can fill it.
        bindViews(rootView);
        initDefaults();
        bindListeners();
        subscribeRegisterEvent();
        return rootView;
    }

    /**
     * Finds every view the fragment uses and routes back, right_tv, login_rly and register clicks
     * to onClick. It also pushes the top bar below the status bar and sets up the account gallery.
     */
    public void bindViews(View view) {
        registerText = view.findViewById(R.id.register_tv);
        clearButton = view.findViewById(R.id.clear_iv);
        headImage = view.findViewById(R.id.icon_user_head);
        loginContainer = view.findViewById(R.id.login_container);
        accountContainer = view.findViewById(R.id.account_container);
        accountEdit = view.findViewById(R.id.EdtAccount);
        passwordEdit = view.findViewById(R.id.EdtPassword);
        loginButton = view.findViewById(com.yy.core.R.id.btn_login);
        findPasswordText = view.findViewById(R.id.find_pass_tv);
        wechatLoginButton = view.findViewById(com.yy.core.R.id.wechat_login);
        iconLayout = view.findViewById(R.id.icon_layout);
        iconImage = view.findViewById(R.id.icon_login_iv);

        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.right_tv).setOnClickListener(this);
        view.findViewById(R.id.login_rly).setOnClickListener(this);
        registerText.setOnClickListener(this);
        accountRecyclerView = view.findViewById(R.id.recycleView);
        topLayout = view.findViewById(R.id.top_rly);
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        if (topParams != null) {
            // The margin equals the status bar height so the top bar is not drawn under it.
            topParams.topMargin = OrderFloatWindowView.getStatusBarHeight(getActivity());
            topLayout.setLayoutParams(topParams);
        }
        accountEdit.clearFocus();
        initAccountList();
    }

    /**
     * Wires the account gallery. A tap and a scroll that settles on an item both fill the form
     * with that account, so just swiping the gallery changes the selected account.
     */
    private void initAccountList() {
        accountAdapter = new LoginUserAdapter(getActivity());
        accountAdapter.setOnItemClickListener(new LoginUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                fillAccount(accountAdapter.getAccount(position));
                accountRecyclerView.smoothScrollToPosition(position);
            }
        });
        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(0);
        galleryLayoutManager.attach(accountRecyclerView);
        galleryLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                fillAccount(accountAdapter.getAccount(position));
            }
        });
        galleryLayoutManager.setItemTransformer(new ScaleTransformer());
        accountRecyclerView.setAdapter(accountAdapter);
        // Runs 200 ms later and scrolls the gallery to the last login account. If the adapter is
        // still empty, the loop does nothing and no scroll happens.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountInfo account = AuthCore.getInstance().getLastLoginAccount();
                if (account == null) {
                    return;
                }
                for (int i = 0; i < accountAdapter.getItemCount(); i++) {
                    // Matching is by userId; a last login account with a null userId never
                    // matches.
                    if ((account.userId != null && account.userId.equals(accountAdapter.getAccount(i).userId))){
                        accountRecyclerView.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
        }, 200);
    }

    //init default value
    public void initDefaults() {
        // Default 30-second progress timeout for password login; loginWithThirdParty raises it.
        progressTimeout = 30 * 1000;
        // A null URL means the default icon is shown until an account or its avatar is known.
        updateAvatarVisibility(null);
    }

    public void bindListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountEdit.setText("");
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The clear icon hides when the text is empty and shows only while the field has
                // focus, matching the focus listener below.
                if (charSequence.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    if (!clearButton.isShown() && accountEdit.hasFocus())
                        clearButton.setVisibility(View.VISIBLE);
                }
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the account text wipes the password first, so a password never
                // stays paired with a different account.
                passwordEdit.setText("");
                // If the trimmed text equals a saved account name, that account becomes current
                // and its password and avatar are filled. false stops it from setting the account
                // text again inside this same watcher. position counts the index so the gallery
                // can scroll to the matching item.
                if (accountList != null) {
                    int position = 0;
                    for (AccountInfo accountInfo : accountList) {
                        if (editable.toString().trim().equals(accountInfo.name)) {
                            currentAccount = accountInfo;
                            fillAccountInfo(currentAccount, false);
                            loadAvatar();

                            if (accountRecyclerView != null)
                                accountRecyclerView.smoothScrollToPosition(position);
                            return;
                        }
                        position++;
                    }
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Re-evaluates the login button on each password change, as the account watcher
                // does.
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //登陆按钮被点击的处理逻辑
        loginButton.setOnClickListener(onLoginClickListener);

        // With no network, a dialog offers the network settings. Otherwise checkNetworkAndToast is
        // still checked before the find-password screen opens.
        findPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "find password click-->");
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showNetworkError();
                } else {
                    if (checkNetworkAndToast()) {
                        startActivity(new Intent(getActivity(), FindPasswardAcivity.class));
                    }
                }
            }
        });

        // Shows a toast when WeChat is not installed. isFastClick(500) drops taps that arrive
        // within 500 ms of the last one, so authorization is not started twice.
        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "weChatBtn onclick 1");
                if (!AppInfoUtils.isWeChatInstalled(getActivity())) {
                    CommonToast.showTextRes(R.string.str_not_install_wechat);
                } else if (!CommonUtils.isFastClick(500)) {
                    MLog.debug(TAG, "weChatBtn onclick 2");
                    loginWithThirdParty(IAuthCore.ThirdType.WECHAT);
                }
            }
        });

        // The clear icon is shown on focus only if the field has non-blank text, and it is removed
        // from layout (GONE) when focus leaves.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String account = accountEdit.getText().toString().trim();
                    if (account.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Password login entry point. When auto login is enabled it only clears the AuthCore cache and
     * sends nothing. Otherwise it validates input, picks the password to send, and either switches
     * to the cached account or calls login2; progress then shows until a result callback hides it.
     */
    View.OnClickListener onLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HiidoStatisticCore.getInstance().reportStringValue("1101", "0002");

            MLog.info(TAG, "onLoginClickListener-->");

            // Hides the keyboard before any toast or progress dialog appears.
            ImeUtil.hideIme(getActivity());

            if (checkNetworkAndToast()) {
                if (AuthCore.getInstance().isAutoLoginEnabled()) {
                    AuthCore.getInstance().clearCache();
                } else {
                    String errMsg = null;

                    //验证输入值是否符合规范
                    if (!isInputValid()) {
                        errMsg = getString(R.string.str_uname_or_pwd_error);
                        CommonToast.showText(errMsg);
                    }

                    if (errMsg != null) {
                        CommonToast.showText(errMsg);
                    } else {
                        // The account text is sent exactly as typed, untrimmed.
                        String strAccount = accountEdit.getText().toString();
                        String strPwd = null;
                        // If the stored password was 32 characters, the field shows the
                        // placeholder, so an untouched field sends the stored 32-character value;
                        // any edited text is sent as typed. With no stored password, the field is
                        // always used.
                        if (StringUtils.isEmpty(savedPassword)) {
                            strPwd = passwordEdit.getText().toString();
                        } else {
                            //判断之前填充的密码是不是一个占位符
                            if (PLACEHOLDER_PASSWORD.equals(passwordEdit.getText().toString())) {
                                strPwd = savedPassword;
                            } else {
                                strPwd = passwordEdit.getText().toString();
                            }
                        }
                        MLog.info(TAG, "onLoginClickListener account=" + strAccount);

                        //输入与缓存账号一致时直接切换到缓存账号
                        if (currentAccount != null
                                && strAccount.equals(currentAccount.name)
                                && strPwd.equals(currentAccount.encryptedPassword)) {
                            // A typed name and password equal to the current account's name and
                            // stored encryptedPassword reuse that AccountInfo through
                            // switchAccount, marked Online first, instead of calling login2.
                            currentAccount.onlineState = OnlineState.Online;
                            AuthCore.getInstance().switchAccount(currentAccount);
                        } else {
                            AuthCore.getInstance().login2(strAccount, strPwd, IAuthCore.LoginType.Passport, OnlineState.Online);
                        }

                        // Shown for both the switch and login2 paths. onLoginFail, the delayed
                        // runnable in onLoginSucceed and the hide events remove it.
                        showProgress();
                    }
                }
            }
        }
    };

    /**
     * Subscribes to RegisterEvent on the EventBus and delivers each event on the Android main
     * thread to handleRegisterEvent.
     */
    public void subscribeRegisterEvent() {
        EventBus.getDefault().register(RegisterEvent.class, this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RegisterEvent>() {
            @Override
            public void accept(@NonNull RegisterEvent et) throws Exception {
                handleEvent(et);
            }

            public void handleEvent(@NonNull RegisterEvent et) {
                MLog.info(TAG, "RegisterEventArgs et.uiaction" + et.uiAction);
                handleRegisterEvent(et);
            }
        });
    }

    /**
     * Only uiAction 0 is acted on: et.data is parsed to a long and flagged in CommonPref as just
     * registered. Every other action is ignored.
     */
    private void handleRegisterEvent(RegisterEvent et) {
        if (et.uiAction == 0) {
            CommonPref.setRegisterJustNow(StringUtils.toLong(et.data), true);
        }
    }

    /**
     * The button is enabled only when both trimmed fields are non-empty, so whitespace-only input
     * keeps it disabled.
     */
    public void updateLoginButton() {
        String account = accountEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        resetWechatFlags();

        if (AccountCenterCore.getInstance().isAgreementChecked()) {
            AccountCenterCore.getInstance().setAgreementChecked(false);
            fillPhoneFromAccountCenter();
        } else if (AccountCenterCore.getInstance().isRememberPassword()) {
            AccountCenterCore.getInstance().setRememberPassword(false);
            fillPhoneFromAccountCenter();
        } else {
            filledFromSaved = false;
            if (loginContainerHeight == loginContainer.getHeight())
                fillCurrentAccount();
        }

        AuthCore.getInstance().logoutAll();

        applyYyNumber(yyNumber);
    }

    /**
     * Returning from WeChat with authorization pending but not completed means the user backed
     * out, so the progress is hidden. Both flags are reset on every resume.
     */
    private void resetWechatFlags() {
        if (wechatLoginPending && !wechatLoginCompleted) {
            hideProgress();
        }
        wechatLoginCompleted = wechatLoginPending = false;
    }

    /**
     * 用号码填充账号输入框，-1表示不填充
     *
     * @param number
     */
    public void applyYyNumber(long number) {
        // The number is stored even when it is -1. For example, 12345 clears the inputs, writes
        // "12345" and puts the cursor at position 5. Setting the text triggers the account
        // watcher, which may then select a saved account with that name.
        yyNumber = number;
        if (yyNumber != -1) {
            clearInputs();
            if (accountEdit != null) {
                accountEdit.setText(String.valueOf(yyNumber));
                accountEdit.setSelection(String.valueOf(yyNumber).length());
                filledFromSaved = true;
            }
        }
    }

    /**
     * Uses the account-center phone only if it is exactly 11 characters; a null or other-length
     * value falls back to the last login account.
     */
    private void fillPhoneFromAccountCenter() {
        String phone = AccountCenterCore.getInstance().getPhoneNumber();

        if (phone != null && phone.length() == 11) {
            clearInputs();
            accountEdit.setText(phone);
            accountEdit.setSelection(phone.length());
            filledFromSaved = true;
        } else
            fillCurrentAccount();
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        MLog.info(TAG, "onLoginSucceed, uid = " + uid);
        currentAccount = AuthCore.getInstance().getLastLoginAccount();
        //只有当QQ或者微信登录才拉用户信息接口
        if (currentAccount.loginType.equals(IAuthCore.LoginType.ThirParty)) {
            fetchThirdPartyUserInfo();
        }
        AccountCenterCore.getInstance().setThirdPartyEnabled(false);

        CouponManager.getInstance().onLoginSucceed();

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (getActivity() != null) {
                    getActivity().finish();
                    MLog.info(TAG, "AuthCore--isNewUser--" + AuthCore.getInstance().isAuthorized());
                    if (AuthCore.getInstance().isAuthorized()) {
                        AuthCore.getInstance().setAutoLogin(false);
                        CouponCore.getInstance().reportDeviceInfo();
                    }
                    NavigationUtils.toMainActivity(getActivity(), ((LoginActivity) getActivity()).dataString);
                }
            }
        }, 100);
    }

    /**
     * Picks the ShareSDK platform from the account's thirdPartyType and asks it for user info. The
     * listener gets the activity, userId and type. SINA does nothing, and any other type is only
     * logged.
     */
    private void fetchThirdPartyUserInfo() {
        IAuthCore.ThirdType thirdType = currentAccount.thirdPartyType;
        if (IAuthCore.ThirdType.QQ.equals(thirdType)) {
            ShareSDKModel.getInstance().requestUserInfo(getActivity(), ShareSDKModel.SharePlatform.QQ, new ThirdPartyUserInfoListener(getActivity(), currentAccount.userId, thirdType));
        } else if (IAuthCore.ThirdType.WECHAT.equals(thirdType)) {
            ShareSDKModel.getInstance().requestUserInfo(getActivity(), ShareSDKModel.SharePlatform.Wechat, new ThirdPartyUserInfoListener(getActivity(), currentAccount.userId, thirdType));
        } else if (IAuthCore.ThirdType.SINA.equals(thirdType)) {

        } else {
            MLog.error(TAG, "getThirdPartyUserInfo, wrong thirdType = " + thirdType.toString());
        }
    }

    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
        MLog.info(TAG, "onLoginFailed " + coreError.code);
        hideProgress();

        String errMsg;
        switch (coreError.code) {
            case 2000:
                errMsg = getString(R.string.str_user_not_exist);
                passwordEdit.setText("");
                break;

            case 2001:
                errMsg = getString(R.string.str_password_error);
                passwordEdit.setText("");
                break;

            case 2002:
                errMsg = getString(R.string.str_user_banned);
                break;

            case 1000:
                errMsg = getString(com.yy.core.R.string.str_join_net);
                break;
            case 1002:
                errMsg = getString(R.string.str_timeout);
                break;

            default:
                errMsg = coreError.message.equals("") ? "登录失败" : coreError.message;
                break;
        }

        showToast(errMsg);
    }

    @Override
    public void onLogout() {
        super.onLogout();
        if (currentAccount != null) {
            currentAccount.reset();
        }
        AuthCore.getInstance().logoutAll();
    }

    @Override
    public void onKickOff(byte[] ip, int reason) {
        super.onKickOff(ip, reason);
    }

    /**
     * Does nothing when there is no last login account; otherwise fills the account, password and
     * avatar state from it.
     */
    private void fillCurrentAccount() {
        currentAccount = AuthCore.getInstance().getLastLoginAccount();
        if (currentAccount != null) {
            fillAccount(currentAccount);
            loadAvatar();
        }
    }

    /**
     * Only decides which icon view is visible. A non-null iconUrl wins while UserCore says no
     * portrait was uploaded. Otherwise an iconIndex above 0, say 3, is formatted into the string
     * resource's URL pattern. With neither, the visibility is left as it was.
     */
    private void loadAvatar() {
        if (currentAccount != null && currentAccount.iconUrl != null && !UserCore.getInstance().isPortraitUploaded()) {
            updateAvatarVisibility(currentAccount.iconUrl);
            return;
        }
        if (currentAccount != null && currentAccount.iconIndex > 0) {
            String url = AppContextHolder.getInstance().getContext().getString(com.garvato.baseapi.R.string.str_friend_head_index_url_format, currentAccount.iconIndex);
            updateAvatarVisibility(url);
        }
    }

    /**
     * A null URL shows the default icon; any other value shows the avatar container.
     */
    private void updateAvatarVisibility(String avatarUrl) {
        if (avatarUrl != null) {
            showAvatarView();
        } else {
            showDefaultAvatar();
        }
    }

    /**
     * Shows the default icon. This and showAvatarView always swap the same two views, so exactly
     * one is visible.
     */
    private void showDefaultAvatar() {
        iconLayout.setVisibility(View.GONE);
        iconImage.setVisibility(View.VISIBLE);
    }

    private void showAvatarView() {
        iconLayout.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.debug(this, "onDestroy");

        if (accountAdapter != null) {
            accountAdapter.unregisterObserver();
        }
    }

    /**
     * Stores the chosen type in AuthCore, where ThirdPlatformListener.onComplete reads it back,
     * then starts the ShareSDK authorization. The WeChat pending flag is set before authorize so a
     * later onResume can tell the user left for WeChat. The timeout is raised to 46 seconds and
     * progress is shown.
     */
    private void loginWithThirdParty(IAuthCore.ThirdType thirdType) {
        ImeUtil.hideIme(getActivity());
        if (checkNetworkAndToast()) {
            AuthCore.getInstance().setThirdPartyType(thirdType);
            if (thirdType.equals(IAuthCore.ThirdType.QQ)) {
                ShareSDKModel.getInstance().authorize(AppContextHolder.getInstance().getContext(), ShareSDKModel.SharePlatform.QQ, thirdPlatformListener);
            } else if (thirdType.equals(IAuthCore.ThirdType.SINA)) {
                //sina
            } else if (thirdType.equals(IAuthCore.ThirdType.WECHAT)) {
                wechatLoginPending = true;
                ShareSDKModel.getInstance().authorize(AppContextHolder.getInstance().getContext(), ShareSDKModel.SharePlatform.Wechat, thirdPlatformListener);
            }

            progressTimeout = 46 * 1000;
            showProgress();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().finish();
        } else if (view.getId() == R.id.right_tv) {
            openRegister();
        } else if (view == registerText) {
            openRegister();
        } else if (view.getId() == R.id.login_rly) {
            hideKeyboard();
        }
    }

    /**
     * Hides the soft input only for whichever field currently has focus.
     */
    private void hideKeyboard() {
        if (accountEdit.hasFocus()) {
            AppHelperUtils.hideSoftInput(getActivity(), accountEdit);
        }
        if (passwordEdit.hasFocus()) {
            AppHelperUtils.hideSoftInput(getActivity(), passwordEdit);
        }
    }

    /**
     * Passes yyNumber on under the same "key_yy_number" key and swaps in RegisterFragment through
     * the host's contentManager, so the host must be LoginActivity.
     */
    private void openRegister() {
        MLog.debug(TAG, "Register onclick ");
        HiidoStatisticCore.getInstance().reportStringValue("1101", "0003");
        Bundle bundle = new Bundle();
        bundle.putLong("key_yy_number", yyNumber);
        ((LoginActivity) getActivity()).contentManager.switchFragment(RegisterFragment.class, RegisterFragment.class.getSimpleName(), bundle);
    }

    @Override
    public void onRequestAllAccounts(List<AccountInfo> accounts, CoreError coreError) {
        if (coreError == null) {
            if (accounts != null) {
                if (accounts.size() > 0) {
                    MLog.debug(TAG, "onRequestAllAccounts accounts : " + accounts.toString());
                    int thirdLoginIndex = -1;
                    for (int i = 0; i < accounts.size(); i++) {
                        AccountInfo info = accounts.get(i);
                        if (info.loginType.equals(IAuthCore.LoginType.ThirParty)) {
                            thirdLoginIndex = i;
                        }
                    }
                    if (thirdLoginIndex != -1) {
                        accounts.remove(thirdLoginIndex);
                    }
                    this.accountList = accounts;
                    if (accountAdapter != null) {
                        accountAdapter.setAccounts(accountList);
                    }
                    // A list that held a single third-party account is empty after the removal, so
                    // this branch shows the default icon.
                    if (this.accountList.size() > 0) {
                        showAvatarView();
                    } else {
                        showDefaultAvatar();
                    }
                } else {
                    showDefaultAvatar();
                }
            } else {
                showDefaultAvatar();
            }
        } else {
            showDefaultAvatar();
            // Logging is wrapped so an exception while formatting the error does not propagate out
            // of the callback.
            try {
                MLog.error(this, "onRequestAllAccounts %s", coreError.message, coreError.throwable);
            } catch (Exception e) {
                MLog.logException(this, "onRequestAllAccounts", e);
            }
        }
    }

    /**
     * Used by gallery taps and selections, so the account field is rewritten as well as the
     * password.
     */
    private void fillAccount(AccountInfo accountInfo) {
        fillAccountInfo(accountInfo, true);
    }

    /**
     * 填充账号信息, isAccount为true时同时填充账号输入框
     */
    private void fillAccountInfo(AccountInfo accountInfo, boolean isAccount) {
        if (accountInfo != null) {
            MLog.debug(TAG, "fillAccountInfo info : " + accountInfo.toString());
        }
        // A null or third-party account clears currentAccount and leaves both fields untouched.
        if (accountInfo == null || accountInfo.loginType.equals(IAuthCore.LoginType.ThirParty)) {
            currentAccount = null;
        } else {
            if (isAccount) {
                // An empty name clears the account field, which in turn empties the password
                // through the watcher.
                if (!TextUtils.isEmpty(accountInfo.name)) {
                    accountEdit.setText(accountInfo.name);
                    accountEdit.setSelection(accountInfo.name.length());
                } else {
                    accountEdit.setText("");
                }
            }
            if (accountInfo.iconIndex > 0) {
                AppContextHolder.getInstance().getContext().getString(com.garvato.baseapi.R.string.str_friend_head_index_url_format, accountInfo.iconIndex);
            }

            if (!TextUtils.isEmpty(accountInfo.iconUrl) && !accountInfo.iconUrl.equals("null")) {
                String url = accountInfo.iconUrl;
            }

            // Must come after the account text is set. That setText fires the watcher, which
            // empties the password field, so filling here restores it.
            fillPassword(accountInfo.encryptedPassword);
        }
    }

    /**
     * A stored value longer than 20 characters is shown as the placeholder; for example, "abc123"
     * is shown as is, while a 32-character value shows the placeholder. savedPassword keeps the
     * real value either way for the login click.
     */
    private void fillPassword(String pwd) {
        if (pwd != null && pwd.length() > PASSWORD_MAX_LENGTH) {
            passwordEdit.setText(PLACEHOLDER_PASSWORD);
        } else {
            passwordEdit.setText(pwd);
        }

        savedPassword = pwd;
    }

    /**
     * Null-checks the fields because applyYyNumber is public and can run before the views exist.
     * Clearing the account also fires its watcher, and the avatar returns to the default icon.
     */
    private void clearInputs() {
        if (accountEdit != null) {
            accountEdit.setText("");
        }
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }
        updateAvatarVisibility(null);
    }

    private void showToast(String msg) {
        CommonToast.showTextLater(msg);
    }

    /**
     * Marks a login as running and shows the shared loading dialog.
     */
    private void showProgress() {
        loginInProgress = true;
        showLoading("登录中...");
    }

    private void hideProgress() {
        hideLoading();
    }

    @Override
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onShowLoadingProgressbar() {
        showProgress();
    }

    @Override
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onShowLoadingProgressbarInter() {
        showProgress();
    }

    @Override
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onHideLoadingProgressbar() {
        hideProgress();
    }

    @Override
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onHideLoadingProgressbarInter() {
        hideProgress();
    }

    /**
     * 验证输入值是否符合规范
     */
    public boolean isInputValid() {
        return accountEdit != null && passwordEdit != null &&
                !StringUtils.isEmpty(accountEdit.getText().toString()) &&
                !StringUtils.isEmpty(passwordEdit.getText().toString());
    }

    /**
     * OK opens the system network settings; cancel does nothing.
     */
    private void showNetworkError() {
        obtainDialogManager().showOkCancelDialog(getResources().getString(R.string.str_network_not_available), getResources().getString(R.string.str_network_setting), getResources().getString(R.string.btn_cancel),
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel2() {

                    }

                    @Override
                    public void onOk() {
                        NetworkUtils.openNetworkSettings(getActivity());
                    }
                });
    }

    /**
     * Static, holding the fragment only through a WeakReference, so ShareSDK keeping the listener
     * does not keep the fragment alive. Each callback re-reads the reference and skips the work
     * once the fragment is gone.
     */
    private static class ThirdPlatformListener implements PlatformActionListener {
        private WeakReference<LoginFragment> fragmentRef;

        public ThirdPlatformListener(LoginFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The platform's stored user id, token and user name are what
            // AuthCore.saveThirdPartyInfo receives.
            String openId = platform.getDb().getUserId();
            String accessToken = platform.getDb().getToken();
            String userName = platform.getDb().getUserName();
            // Read back from AuthCore, where loginWithThirdParty stored it before authorizing.
            IAuthCore.ThirdType thirdType = AuthCore.getInstance().getThirdPartyType();

            if (IAuthCore.ThirdType.WECHAT.equals(thirdType)) {
                LoginFragment f = fragmentRef.get();
                if (f != null) {
                    // Lets resetWechatFlags keep the progress visible when the user returns after
                    // a successful authorization.
                    f.wechatLoginCompleted = true;
                }
            }

            MLog.debug(this, "onComplete platform=%s userId=%s thirdType=%s", platform, openId, thirdType);

            MLog.info(TAG, "onComplete platform=%s userId=%s thirdType=%s", platform, openId, thirdType);

            // For platforms other than WeChat, the refresh token, union id and app id go to
            // AuthCore as empty strings.
            String refresh_token = "";
            String unionid = "";
            String appId = "";
            if (IAuthCore.ThirdType.WECHAT.equals(thirdType)) {
                appId = "YOUR_WECHAT_APP_ID";
                refresh_token = "qq";
                unionid = "wechatU";
            }
            AuthCore.getInstance().saveThirdPartyInfo(userName, refresh_token, unionid, accessToken, openId, thirdType, appId);
        }

        /**
         * Looks the fragment up again because it may have been collected since the callback was
         * posted.
         */
        private void hideProgressOnFragment() {
            LoginFragment f = fragmentRef.get();
            if (f != null) {
                f.hideProgress();
            }
        }

        /**
         * Logs the error, then hides progress on the UI thread through the activity, whatever
         * thread ShareSDK calls from. Nothing runs if the fragment or its activity is gone.
         */
        @Override
        public void onError(Platform platform, int i, final Throwable throwable) {
            MLog.error(this, "onError %s %d %s", platform, i, throwable);
            LoginFragment f = fragmentRef.get();
            if (f != null && f.getActivity() != null) {
                f.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (throwable instanceof WechatClientNotExistException) {
                        }
                        hideProgressOnFragment();
                    }
                });
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MLog.debug(this, "onCancel platform" + platform);
            LoginFragment f = fragmentRef.get();
            if (f != null && f.getActivity() != null) {
                f.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressOnFragment();
                    }
                });
            }
        }
    }

    /**
     * Callbacks from the account popup, both given an index into the fragment's accountList.
     */
    interface SelectAccountListener {
        void onAccountSelected(int index);

        void onAccountRemove(int index);
    }

    /**
     * Popup account list as wide as account_container. Each row shows the avatar and name of
     * fragment.accountList at its position. Tapping a row reports the index and dismisses the
     * popup; the remove icon reports the index without dismissing.
     */
    private class AccountList extends PopupView {
        private ListView accountListView;
        private SelectAccountListener listener;
        LoginFragment fragment;

        @Override
        protected void initView() {
            super.initView();

            View anchorView = getParentView().findViewById(R.id.account_container);
            int width = anchorView.getWidth();
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(com.yy.core.R.drawable.null_bg));
            accountListView = (ListView) getContentView().findViewById(R.id.account_list);
            accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onAccountSelected(position);
                    dismiss();
                }
            });

            accountListView.setAdapter(new BaseAdapter() {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A new row is inflated on every call; convertView is not reused.
                    final View rootView = ((LayoutInflater) fragment.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.account_item, parent, false);
                    AccountInfo accountInfo = fragment.accountList.get(position);

                    CircleImageView portrait = (CircleImageView) rootView.findViewById(R.id.account_item_portrait);
                    String url = accountInfo.iconUrl;
                    ImageManager.getInstance().loadImageCircle(url, portrait, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait, true);

                    TextView userName = (TextView) rootView.findViewById(R.id.account_item_username);
                    userName.setText(accountInfo.name);

                    ImageView iconRemove = (ImageView) rootView.findViewById(R.id.account_item_remove);

                    iconRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onAccountRemove(position);
                        }
                    });

                    return rootView;
                }

                // getItemId and getItem return constants, so the rows rely on position alone.
                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public int getCount() {
                    return fragment.accountList.size();
                }
            });
        }

        protected AccountList() {
            super(null);
        }
    }

    /**
     * Confirm handler for removing a saved account. On OK it passes the account to
     * AuthCore.addAccount and clears the last login record when the two userId fields compare
     * equal with ==. It empties the inputs if the typed name matches, resets the current account
     * if its name matches the removed name or passport, and finally drops the entry from the
     * fragment's list.
     */
    private class AccountOnClickListener implements DialogManager.OkCancelDialogListener {
        LoginFragment fragment;
        private AccountInfo accountInfo;

        @Override
        public void onOk() {
            AuthCore.getInstance().addAccount(accountInfo);
            //当前账号删除后,同时删除lastLoginAccount值
            AccountInfo latestAccountInfo = AuthCore.getInstance().getLastLoginAccount();
            if (latestAccountInfo != null && accountInfo.userId == latestAccountInfo.userId) {
                AuthCore.getInstance().removeLastLoginAccount();
            }

            String accountStr = fragment.accountEdit.getText().toString();
            if (StringUtils.isEqual(accountInfo.name, accountStr, false)) {
                fragment.clearInputs();
            }

            if (fragment.currentAccount != null) {
                String nameStr = fragment.currentAccount.name;
                if (StringUtils.isEqual(accountInfo.name, nameStr, false) || StringUtils.isEqual(accountInfo.passport, nameStr, false)) {
                    AuthCore.getInstance().clearCache();
                    fragment.currentAccount.reset();
                }
            }

            fragment.accountList.remove(accountInfo);
        }

        @Override
        public void onCancel2() {

        }
    }
}
