/*
 * Drives a login screen through an ILoginView. It reads the logged-in account list and the current
 * account from HostStore state, fills the view's inputs from them, and dispatches update actions
 * back to the store. Password login runs through doLogin, which either relogs with the saved
 * account or calls the auth core with the typed credentials; third-party login runs through
 * ThirdPartyAuthorizeHelper, whose onComplete callback passes the platform user id and token to
 * the auth core. The constructor registers the presenter as a core client so its @CoreEvent
 * methods receive auth events, and onDestroy undoes that, cancels authorization, drops the pending
 * user-info listener and disposes the store subscription.
 */
package com.yy.mobile.ui.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.model.StateChanged;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.login.xiaomi.XiaoMiAuthModule;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.Logger;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.AppLog;
import com.yy.mobile.util.pref.AppPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.AccountConverter;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.auth.ThirdPartyUserInfoListener;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * IT IS THE CONTROLLER OF LOGIN
 *
 */
public class LoginPresenter implements IAccountSelector {
    /**
     * Longest alias that showPassword writes to the account input unchanged; a longer one, such as
     * 32 characters, is shown as MASKED_PASSWORD while the real value is kept in cachedPassword.
     */
    static final int MAX_PASSWORD_LENGTH = 20;
    static final String TAG = "LoginPresenter";
    /**
     * Written by showPassword in place of an over-long alias; doLogin recognises it in the
     * password input and sends cachedPassword instead.
     */
    static final String MASKED_PASSWORD = "00011178";

    /**
     * Created anew by requestUserInfo for each detail request; onDestroy unregisters only the most
     * recent one.
     */
    private QueryUserInfo queryUserInfo;

	private final ThirdPartyAuthorizeHelper thirdPartyAuthorizeHelper;
	/**
	 * Set by applyOnlineState from the invisible-login preference right before each password or
	 * third-party login call that passes it.
	 */
	private UserInfo.OnlineState onlineState;
	/**
	 * Set when a detail request is sent and cleared when a matching reply is applied, so one
	 * request yields at most one icon update.
	 */
	private boolean awaitingUserInfo = false;
	
	
	/**
	 * Becomes true once setYYNumber gets a value other than -1; the store filter then ignores
	 * account-list updates so they cannot overwrite the view.
	 */
	private boolean yyNumberApplied = false;
	
	/**
	 * Last alias passed to showPassword, kept so doLogin can restore it when the input still shows
	 * the mask.
	 */
	private String cachedPassword = null;
	
	/**
	 * -1 means none; otherwise read from the "key_yy_number" bundle entry and re-applied on every
	 * onResume.
	 */
	private long yyNumber;

	/**
	 * Milliseconds; starts at 30000 and is raised to 46000 when a third-party login starts, and
	 * nothing here lowers it again.
	 */
	private long loginTimeout;

	/**
	 * 微信登录中，从登录界面到第三方页面的登录，还未返回结果
	 */
	private boolean wechatLoginPending;
	/**
	 * 微信登录完成
	 */
	private boolean thirdLoginCompleted;
	
	
	private final ILoginView view;


    public LoginPresenter(@NonNull ILoginView view, Bundle bundle) {
		this.view = view;
		loginTimeout = 30000L;
		yyNumber = -1;
		if (bundle != null) {
			yyNumber = bundle.getLong("key_yy_number", -1);
		}
		// Without this registration the @CoreEvent(IAuthClient) methods below would not be
		// invoked; onDestroy removes it.
		ICoreManagerBase.addClient(this);
		thirdPartyAuthorizeHelper = new ThirdPartyAuthorizeHelper();
    }
    
    /**
     * At most one live store subscription: observeAccountList replaces it, doLogin and onDestroy
     * dispose it.
     */
    private Disposable accountSubscription;

    /**
     * 监听帐号列表信息，并刷新登录信息界面
     * 
     */
    public void observeAccountList() {
    	// Disposing the previous subscription first keeps repeated calls from stacking listeners
    	// on the store.
    	if (accountSubscription != null) {
    		accountSubscription.dispose();
    	}
    	// firstOrError takes only the first matching store event, so each call fills the view from
    	// the account list at most once; if the stream ends without a match, logError receives the
    	// error.
    	accountSubscription = HostStore.INSTANCE.getObservable()
    			.filter(isLoggedInAccountListUpdate())
    			.firstOrError()
    			.observeOn(AndroidSchedulers.mainThread())
    			.subscribe(onAccountListChanged(), logError());
    	
    	// Fills the view right away from the auth core's current account instead of waiting for a
    	// store event.
    	autoLogin();
    }

	private Predicate<StateChanged<HostState>> isLoggedInAccountListUpdate() {
		return new Predicate<StateChanged<HostState>>() {
			@Override
			public boolean test(@io.reactivex.annotations.NonNull StateChanged<HostState> storeEvent) throws Exception {
				// Requires the exact action class, a non-empty account list in the current state,
				// and no YY number applied yet.
				return UpdateLoggedInAccountListAction.class.equals(((Object) storeEvent.action).getClass())
				        && getLoggedInAccounts() != null && getLoggedInAccounts().size() > 0
						&& !isYYNumberApplied();
			}
		};
	}

	private Consumer<StateChanged<HostState>> onAccountListChanged() {
		return new Consumer<StateChanged<HostState>>() {
			@Override
			public void accept(@io.reactivex.annotations.NonNull StateChanged<HostState> storeEvent) throws Exception {
				// Fills from the first account only when nothing has been typed, so a late list
				// update never overwrites input in progress.
				if (!view.isInputValid() && TextUtils.isEmpty(view.getAccountInput())
				        && TextUtils.isEmpty(view.getPasswordInput())) {
					fillAccountInfoAndName(getLoggedInAccounts().get(0));
				}
			}
		};
	}

	private Consumer<Throwable> logError() {
		return new Consumer<Throwable>() {
			@Override
			public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
				AppLog.error(TAG, "UpdateLoggedInAccountListAction", throwable);
			}
		};
	}

	@CoreEvent(IAuthClient.class)
	public void onGetBackPwdSuccess() {
		AppLog.info(LoginPresenter.TAG, "onGetBackPwdSuccess");
	}

	@CoreEvent(IAuthClient.class)
	public void onShowLoadingProgressbar() {
		view.hideLoading();
	}
	
	@CoreEvent(IAuthClient.class)
	public void onHideLoadingProgressbar(){
		view.clearPassword();
	}

	public boolean isYYNumberApplied() {
		return this.yyNumberApplied;
	}
    
    /**
     * 选择了某个帐号刷新info
     */
    public void selectAccountByName(String name) {
		// The level check skips building the verbose message when verbose logging is off.
		if (!AppLog.isLogLevelAboveVerbose()) {
			AppLog.verbose(TAG, "updateAccountList, newName: %s", name);
		}
		// Matches by exact name; the first match fills the inputs without rewriting the name
		// field, then shows the icon or requests user info.
		if (HostStore.INSTANCE.getState().getAccounts() != null) {
			for (Account item : HostStore.INSTANCE.getState().getAccounts()) {
				if (name.equals(item.name)) {
					fillAccountInfo(item, false);
					refreshCurrentAccountIcon();
					break;
				}
			}
		}
	}

	public void onAccountsUpdated(List<AccountInfo> allAccounts) {
		if (!AppLog.isLogLevelAboveVerbose()) {
			AppLog.verbose(TAG, "onAllAccountsUpdated, accounts count: %d", allAccounts.size());
		}
		// Third-party entries are removed in place, so the caller's list is modified too.
		allAccounts = removeThirdPartyAccounts(allAccounts);
		AccountInfo accountInfo = CoreManager.getAuthCore().getLastLoginAccount();
		// Only when the last-login account has an icon URL is every entry's loginType reset to
		// None and that icon copied onto the entry with the same userId.
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.iconUrl)) {
			for (AccountInfo item : allAccounts) {
				item.loginType = LoginType.None;
				if (item.userId == accountInfo.userId) {
					item.iconUrl = accountInfo.iconUrl;
				}
			}
		}
		HostStore.INSTANCE.dispatch(new UpdateLoggedInAccountListAction(AccountConverter.toAccounts(allAccounts)));
	}
	
	/**
	 * 选择切换帐号
	 */
	@Override
	public void selectAccount(int index) {
		if (!AppLog.isLogLevelAboveVerbose()) {
			AppLog.verbose(TAG, "selectAccount, index: %d", index);
		}
		// A missing list or an index past the end does nothing.
		if (getLoggedInAccounts() == null || index >= getLoggedInAccounts().size()) {
			return;
		}

		Account selected = getLoggedInAccounts().get(index);

		if (selected == null) {
			return;
		}
		
		view.hideKeyboard();

		// Without network only a tip is shown; otherwise the account's fields go into the view,
		// and a login starts only when the alias is non-blank.
		if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
			NetworkUtils.showNoNetworkTip(view.getContext());
		} else {
			view.showAccountError(selected.name);
			view.setAccountInput(selected.alias);
			view.setPasswordInput(selected.iconUrl);
			
			if(!AppLog.isLogLevelAboveVerbose()) {
				AppLog.verbose(TAG, "login with username: %s", selected.name);
			}
			if (!StringUtils.isBlank(selected.alias)) {
				view.hideLoading();
				// Dispatched before doLogin because doLogin compares the inputs with the store's
				// current account to choose reloginWithSavedAccount.
				HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(selected));
				doLogin();
			}
		}
	}

	/**
	 * Sorts in place by loginTime, newest first, then keeps the first entry per userId, so each
	 * user keeps their latest record; e.g. [5 u1, 9 u2, 7 u1] sorts to [9 u2, 7 u1, 5 u1] and
	 * reduces to [u2, u1]. Null and single-entry lists come back unchanged.
	 */
	private List<AccountInfo> sortAndRemoveDuplicateAccounts(
			List<AccountInfo> allAccounts) {
		if (allAccounts != null && allAccounts.size() > 1) {
			Collections.sort(allAccounts, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareLoginTime((AccountInfo) lhs, (AccountInfo) rhs);
				}
				
				public int compareLoginTime(AccountInfo lhs, AccountInfo rhs) {
					if (lhs.loginTime > rhs.loginTime) {
						return -1;
					} else if (lhs.loginTime < rhs.loginTime) {
						return 1;
					} else {
						return 0;
					}
				}
			});
			List<AccountInfo> distinctedAccounts = new ArrayList<AccountInfo>();
			for (AccountInfo item : allAccounts) {
				if (!containsUserId(distinctedAccounts, item)) {
					distinctedAccounts.add(item);
				}
			}
			allAccounts = distinctedAccounts;
		}
		return allAccounts;
	}

	public boolean containsUserId(List<AccountInfo> distinctedAccounts,
			AccountInfo newInfo) {
		boolean isThere = false;
		// Linear scan, so de-duplication costs grow with the square of the list size.
		for (AccountInfo item : distinctedAccounts) {
			if (item.userId == newInfo.userId) {
				isThere = true;
				break;
			}
		}
		return isThere;
	}
    
	/**
	 * 删除帐号列表中的某个帐号
	 */
	void removeAccount(@NonNull Account removedAccount) {
		// Deletes from the auth core first, then clears the saved last-login record if it belongs
		// to the same user.
		AuthCoreImpl.getInstance().deleteAccount(AccountConverter.toAccountInfo(removedAccount));

		LastLoginAccountInfo lastLoginAccount = AuthCoreImpl.getInstance().getLastLoginAccount();
		if (lastLoginAccount != null && removedAccount.userId == lastLoginAccount.userId) {
			AuthCoreImpl.getInstance().clearLastLoginAccount();
		}

		// 如果删除的帐号正是界面上正在编辑的帐号
		String editedAccount = view.getAccountInput();
		// When the removed account is the one typed in the account input, the view's
		// onLoginSuccess is called.
		if (StringUtils.equal(removedAccount.name, editedAccount, false)) {
			view.onLoginSuccess();
		}

		Account currentAccount = HostStore.INSTANCE.getState().getCurrentAccount();
		if (currentAccount != null) {
			String currentAccountName = currentAccount.name;
			// The current account matches if its name equals either the removed name or passport;
			// then a live session is logged out and the current account is cleared in the store.
			if (StringUtils.equal(removedAccount.name, currentAccountName, false)
					|| StringUtils.equal(removedAccount.passport, currentAccountName, false)) {

				if (LoginUtil.isLoggedIn()) {
					AuthCoreImpl.getInstance().logout();
				}
				HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(null));
			}
		}
		
		if (getLoggedInAccounts() != null) {
			// Filters a copy rather than the store's own list, drops every entry with the removed
			// userId, and publishes the copy as the new list.
			ArrayList<Account> copy = new ArrayList<Account>(getLoggedInAccounts());
			for (Iterator<Account> iterator = copy.iterator(); iterator.hasNext(); ) {
				Account loggedInAccount = iterator.next();
				if (loggedInAccount.userId == removedAccount.userId) {
					iterator.remove();
				}
			}
			HostStore.INSTANCE.dispatch(new UpdateLoggedInAccountListAction(copy));
		}
	}


	private List<AccountInfo> removeThirdPartyAccounts(List<AccountInfo> source) {
		// A null list passes through as null; otherwise entries with a non-empty thirdPartyToken
		// are removed through the iterator, which is safe during iteration.
		if (source != null) {
			for (Iterator<AccountInfo> iterator = source.iterator(); iterator.hasNext();) {
				AccountInfo info = iterator.next();
				if (!TextUtils.isEmpty(info.thirdPartyToken)) {
					iterator.remove();
				}
			}
		}
        return source;
	}
	
	public long getLoginTimeout() {
		return loginTimeout;
	}

	public void onRegisterClick() {
		CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
				LoginUtil.getCurrentUserId(), "51405", "0009");
		NavigationUtils.toPhoneNumLogin(view.getContext());
	}
	
	/**
	 * 获取第三方用户信息
	 */
	private void requestThirdPartyUserInfo() {
		Account currentAccount = HostStore.INSTANCE.getState().getCurrentAccount();
		if (currentAccount == null) {
			AppLog.warn(TAG, "getThirdPartyUserInfo, current account is null");
			return;
		}
		ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
		if (shareApi == null) {
			AppLog.warn("share", "shareapi is null");
			return;
		}
		SharePlatform shareplatform = null;
		// QQ, WeChat and Sina map to share platforms; MI uses its own module and returns; any
		// other type is logged and dropped.
		switch (currentAccount.thirdPartyType) {
		case QQ:
			shareplatform = SharePlatform.QQ;
			break;
		case WECHAT:
			shareplatform = SharePlatform.Wechat;
			break;
		case SINA:
			shareplatform = SharePlatform.Sina_Weibo;
			break;
		case MI:
			XiaoMiAuthModule.getInstance().updateUserInfo();
			return;
		default:
			Logger.info(TAG, "getThirdPartyUserInfo, wrong thirdType = " + currentAccount.thirdPartyType);
			return;
		}
		AppLog.info(this, "getThirdPartyUserInfo");
		// The listener gets the application context plus the account's userId and type, while
		// showUser receives the view's context.
		shareApi.showUser(view.getContext(), shareplatform, new ThirdPartyUserInfoListener(AppConfig.getInstance().getAppContext(),currentAccount.userId, currentAccount.thirdPartyType));
	}

	
	/**
	 * After this the helper ignores further platform callbacks and detaches its listener.
	 */
	public void cancelThirdPartyLogin() {
		AppLog.info(TAG, "terminateThirdLogin, maybe stay in the author page had timeout, cancel third login");
		if (thirdPartyAuthorizeHelper != null) {
			thirdPartyAuthorizeHelper.cancelAuthorize();
		}
	}

	void startThirdPartyLogin(ThirdType thirdType) {
		// Without network only the view's network toast runs; otherwise the type goes to the auth
		// core, then QQ, WeChat and Sina authorize through the helper, while MI opens its own
		// login screen without the helper.
		view.hideKeyboard();
		
		if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
			view.checkNetToast();
		} else {
			AuthCoreImpl.getInstance().setThirdPartyLoginType(thirdType);
			SharePlatform thirdPlatform = null;
			if (thirdType.equals(ThirdType.WECHAT)) {
				if (!AppLog.isLogLevelAboveDebug()) {
					AppLog.debug(this, "------wechat login-----");
				}
				// Marks a trip to WeChat; onResume checks it against thirdLoginCompleted.
				wechatLoginPending = true;
				thirdPlatform = SharePlatform.Wechat;
				view.hideLoading();
			} else if (thirdType.equals(ThirdType.QQ)) {
				thirdPlatform = SharePlatform.QQ;
			} else if (thirdType.equals(ThirdType.SINA)) {
				thirdPlatform = SharePlatform.Sina_Weibo;
			} else if (thirdType.equals(ThirdType.MI)) {
				NavigationUtils.toXiaoMiLogin(view.getContext());
			}
			if (thirdPlatform != null) {
				thirdPartyAuthorizeHelper.authorize2(thirdPlatform);
				view.hideLoading();
			}
			// Applies to every type, including MI, once network is available.
			loginTimeout = 46000L;
		}
	}

	public void onResume() {
		// WeChat was opened but onComplete never ran, so the password input is cleared; both flags
		// are then reset so each trip is judged only once.
		if (wechatLoginPending && !thirdLoginCompleted) {
			view.clearPassword();
		}
		wechatLoginPending = false;
		thirdLoginCompleted = false;
		
		
		// Refills from the saved account only when the current input is not valid.
		if(!view.isInputValid()) {
			this.autoLogin();
		}
		
		AuthCoreImpl.getInstance().clearLoginRecords();
		// Re-applies the bundle's YY number on every resume, which keeps yyNumberApplied set and
		// the number shown.
		setYYNumber(yyNumber);
		
	}

	public void onDestroy() {
		if (!AppLog.isLogLevelAboveVerbose()) {
			AppLog.verbose(TAG, "onDestroy");
		}
		// Cancels authorization before unregistering listeners so no late platform callback
		// touches the view.
		if (thirdPartyAuthorizeHelper != null) {
			thirdPartyAuthorizeHelper.cancelAuthorize();
		}
		
		if (queryUserInfo != null) {
			queryUserInfo.unregister();
		}
		if (accountSubscription != null) {
        	accountSubscription.dispose();
        	accountSubscription = null;
        }
		ICoreManagerBase.removeClient(this);
	}

	/**
	 * 登录操作
	 */
	public void doLogin() {
		AppLog.info(TAG, "doLogin");
		CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
				LoginUtil.getCurrentUserId(), "51405", "0001");

		view.hideKeyboard();
		// The boolean from checkNetToast gates the whole login; when already logged in, this path
		// logs out instead of logging in.
		if(view.checkNetToast()) {
			// Stops the one-shot list listener so a list update during login cannot refill the
			// inputs.
			if (accountSubscription != null) {
	        	accountSubscription.dispose();
	        }
			if (LoginUtil.isLoggedIn()) {
				AuthCoreImpl.getInstance().logout();
			}
			else {
		        String userName = view.getAccountInput();
				String password = view.getPasswordInput();
				// When a cached alias exists and the input still shows the mask, the cached value
				// is sent; e.g. a 30-character alias shown masked is sent in full.
				if (!StringUtils.isBlank(cachedPassword)
						&& MASKED_PASSWORD.equals(view.getPasswordInput()))
					password = cachedPassword;
				// Runs before the comparison below and stores the chosen online state on the
				// current account.
				applyOnlineState();
				// Typed name and password both equal to the current account's name and alias means
				// relogin with saved data; anything else is a Passport login with the typed
				// values.
				if (getCurrentAccount() != null && userName.equals(getCurrentAccount().name)
						&& password.equals(getCurrentAccount().alias)) {
					AuthCoreImpl.getInstance().reloginWithSavedAccount();
				} else {
					CoreManager.getAuthCore().login(userName, password, LoginType.Passport, onlineState);
				}
				view.hideLoading();
			}
		}
	}

	public void setYYNumber(long yyNumber) {
		AppLog.info(this, "setYYNumber " + yyNumber);

		this.yyNumber = yyNumber;
		// Any value other than -1 calls onLoginSuccess, shows the number through showAccountError
		// and sets yyNumberApplied, which blocks later account-list fills.
		if (this.yyNumber != -1) {
			view.onLoginSuccess();
			view.showAccountError(String.valueOf(this.yyNumber));
			yyNumberApplied = true;
		}
	}
	
	private void applyOnlineState() {
		// Defaults to false, so logins are Online unless invisible login was enabled in
		// preferences.
		if (AppPref.getInstance().getBoolean("PRE_INVISIBLE_LOGIN_SETTING", false)) {
			this.onlineState = UserInfo.OnlineState.Invisible;
		} else {
			this.onlineState = UserInfo.OnlineState.Online;
		}
		Account currentAccount = getCurrentAccount();
		Account.Builder builder = new Account.Builder(currentAccount);
		builder.setOnlineState(this.onlineState);
		// The rebuilt account replaces the current one in the store so later reads see the chosen
		// online state.
		HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(builder.buildAccount()));
	}

	private Account getCurrentAccount() {
		return HostStore.INSTANCE.getState().getCurrentAccount();
	}

	private List<Account> getLoggedInAccounts() {
		return HostStore.INSTANCE.getState().getAccounts();
	}

	private void autoLogin() {
		AccountInfo currentInfo = AuthCoreImpl.getInstance().getAccountInfo();
        
		if (currentInfo != null) {
			// && binds tighter than ||, so this is ThirParty, or Credit with a third-party type
			// other than None; such accounts fill from the first logged-in account, others from
			// the auth core info with login type None.
			if (currentInfo.loginType == LoginType.ThirParty
					|| currentInfo.loginType == LoginType.Credit && currentInfo.thirdPartyType != ThirdType.None) {
				List<Account> loggedInAccounts = getLoggedInAccounts();
				if (loggedInAccounts != null && loggedInAccounts.size() > 0) {
					fillAccountInfoAndName(loggedInAccounts.get(0));
					refreshCurrentAccountIcon();
				}
			} else {
				Account account = AccountConverter.toAccountBuilder(currentInfo).setLoginType(LoginType.None).buildAccount();
				fillAccountInfoAndName(account);
				refreshCurrentAccountIcon();
			}
		}
		// Runs even without account info, so the view always receives the current login state.
		updateLoginState();
	}

	public boolean hasLoggedInAccounts() {
		return getLoggedInAccounts() != null && getLoggedInAccounts().size() > 0;
	}
	
	public boolean containsAccountName(String name) {
		List<Account> loggedInAccounts = getLoggedInAccounts();
		// An empty or null list yields false; names compare through CommonUtils.equals.
		if (!CommonUtils.isEmpty(loggedInAccounts)) {
			for(int i = 0; i < loggedInAccounts.size(); i++) {
				if (CommonUtils.equals(loggedInAccounts.get(i).name, name)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	private void refreshCurrentAccountIcon() {
		Account currentAccount = getCurrentAccount();
		if (currentAccount != null) {
			// An empty icon triggers a detail request whose reply fills it later; otherwise the
			// icon goes to the view at once.
			if (TextUtils.isEmpty(currentAccount.iconUrl)) {
				requestUserInfo();
			} else {
				view.setPasswordInput(currentAccount.iconUrl);
			}
		}
	}

	private void updateLoginState() {
			LoginStateType type = LoginUtil.getLoginState();
			view.onLoginStateChanged(type);
	}

	public void onLoginReset() {
	}

	public void onLoginSucceed(long uid) {
		AppLog.info(TAG, "onLoginSucceed, uid = " + uid + " isNewUser = " + CoreManager.getAuthCore().isFirstLogin() + " account " + getCurrentAccount());
		// A first-time third-party login also fetches the platform profile; an empty icon
		// additionally triggers a detail request, so both can happen.
		if (getCurrentAccount().loginType.equals(LoginType.ThirParty) && AuthCoreImpl.getInstance().isFirstLogin()) {
			requestThirdPartyUserInfo();
		}
		if (TextUtils.isEmpty(getCurrentAccount().iconUrl)) {
			requestUserInfo();
		}
	}


	private void requestUserInfo() {
		Account accountInfo = getCurrentAccount();
		// Null and third-party accounts are skipped; the listener is registered before the request
		// is sent, so a reply cannot arrive with no listener in place.
		if (accountInfo == null || accountInfo.loginType == LoginType.ThirParty) {
			return;
		}
		queryUserInfo = new QueryUserInfo();
		CoreManager.getUserCore().requestDetailUserInfo(accountInfo.userId, false);
		awaitingUserInfo = true;
	}

	public void fillFirstAccount() {
		// Expects the logged-in list to exist, since its size is read without a null check.
		if (getLoggedInAccounts().size() != 0) {
			fillAccountInfoAndName(getLoggedInAccounts().get(0));
		}
	}
    
	/**
	 * 把account中的信息填到界面上，比如账号名，密码
	 */
	public void fillAccountInfoAndName(Account account) {
    	fillAccountInfo(account, true);
    }

	/**
	 *
	 * @param needRefreshName - 是否需要刷新编辑框内的帐号名
	 */
	public void fillAccountInfo(Account account, boolean needRefreshName) {
		if (!AppLog.isLogLevelAboveVerbose()) {
			AppLog.verbose(TAG, "fillAccountInfo: %s, needRefreshName: %b", account, needRefreshName);
		}
		// Null and third-party accounts leave the inputs alone but still reach the store update
		// below.
		if (account != null && !account.loginType.equals(LoginType.ThirParty)) {
			if (needRefreshName)
				view.showAccountError(account.name);
			showPassword(account.alias);
			view.setPasswordInput(account.iconUrl);
		}
		
		Account currentAccount = getCurrentAccount();
		// Dispatches only when the account differs from the current one: a Passport account is
		// stored with login type None, a ThirParty account as is, and null clears the current
		// account.
		if (currentAccount==null || !currentAccount.equals(account)) {
			Account newAccount;
			if ((account != null && account.loginType != LoginType.ThirParty) 
					&& !(account.loginType == LoginType.None)) {
				newAccount = new Account.Builder(account).setLoginType(LoginType.None).buildAccount();
			} else {
				newAccount = account;
			}
			HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(newAccount));
		}
	}

	private void showPassword(String password) {
		// A null alias is written unmasked and cached as null.
		if (password != null && password.length() > MAX_PASSWORD_LENGTH)
			view.setAccountInput(MASKED_PASSWORD);
		else {
			view.setAccountInput(password);
		}
		cachedPassword = password;
	}

	private class QueryUserInfo {
		public QueryUserInfo() {
			CoreManager.addClient(this);
		}

		@CoreEvent(IUserClient.class)
		public void onRequestDetailUserInfo(long uidDetail, UserInfo detailUserInfo, boolean isSuccess, CoreError detailError) {
			if (detailError == null) {
				if (detailUserInfo == null) {
					AppLog.info(TAG, "onRequestDetailUserInfo with null!");
				}
				// Applies only to a non-null reply for the current account's user while a request
				// is still awaited, so stale or foreign replies change nothing.
				if(detailUserInfo != null && getCurrentAccount() != null && uidDetail == getCurrentAccount().userId && awaitingUserInfo) {
					Account.Builder accountBuilder = new Account.Builder(getCurrentAccount());
					awaitingUserInfo = false;
					// Index 0 takes iconUrl_100_100; any other index is turned into a URL by
					// FaceHelper.getFaceUrl.
					if (detailUserInfo.iconIndex == 0) {
						accountBuilder.setIconUrl(detailUserInfo.iconUrl_100_100);
					} else {
						accountBuilder.setIconUrl(FaceHelper.getFaceUrl("", detailUserInfo.iconIndex));
					}
					HostStore.INSTANCE.dispatch(new UpdateCurrentAccountAction(accountBuilder.buildAccount()));
					view.setPasswordInput(getCurrentAccount().iconUrl);
					// Saves the updated account as last login, the record onAccountsUpdated later
					// copies icons from.
					AuthCoreImpl.getInstance().saveLastLoginAccount(AccountConverter.toLastLoginAccountInfo(getCurrentAccount()));
				}
			} else {
				AppLog.info(TAG, "onRequestDetailUserInfo with code:" + detailError.code);
			}
			// Unregisters after the first detail reply of any outcome, so each instance handles
			// one reply.
			CoreManager.removeClient(this);
		}

		public void unregister() {
			CoreManager.removeClient(this);
		}
	}

	private class ThirdPartyAuthorizeHelper implements BasePlatformActionListener {
		/**
		 * Cleared by cancelAuthorize and reset by authorize2; all three callbacks do nothing while
		 * it is false.
		 */
		private boolean shouldExecute = true;
		SharePlatform platform;

		public void authorize2(SharePlatform platform) {
			this.platform = platform;
			shouldExecute = true;
			if(CoreApiManager.getInstance().getApi(ShareApi.class) != null) {
				CoreApiManager.getInstance().getApi(ShareApi.class).authorize(AppConfig.getInstance().getAppContext(), platform, this);
			}
		}

		public void cancelAuthorize() {
			shouldExecute = false;
			// platform is null until authorize2 has run, in which case there is no listener to
			// detach.
			if (platform != null && CoreApiManager.getInstance().getApi(ShareApi.class) != null) {
				CoreApiManager.getInstance().getApi(ShareApi.class).clearPlatformActionListener(AppConfig.getInstance().getAppContext(), platform);
			}
		}

		@Override
		public void onComplete(BasePlatform basePlatform, int action, HashMap<String, Object> hashMap) {
			AppLog.info(TAG, "3th Party listen onComplete %s %d %s, ShouldExecute: %b", basePlatform, action, hashMap, shouldExecute);
			if (shouldExecute) {
				String userId = basePlatform.getDb().getUserId();
				String thirdPartyToken = basePlatform.getDb().getToken();
				ThirdType thirdType = LoginUtil.getCurrentThirdType();
				// Tells onResume that the WeChat trip finished, so it does not clear the input.
				if (ThirdType.WECHAT.equals(thirdType)) {
					thirdLoginCompleted = true;
				}
				if (!AppLog.isLogLevelAboveDebug()) {
					AppLog.debug(TAG, "------thirdParty login----- userid:%s,type:%s",
							userId, thirdType);
				}
				// Refreshes the online state right before the third-party login call that uses it.
				applyOnlineState();
				AuthCoreImpl.getInstance().thirdPartyLoginWithState(userId, thirdPartyToken, thirdType, onlineState);

			}
		}

		@Override
		public void onError(BasePlatform basePlatform, int action, Throwable throwable) {
			AppLog.warn(TAG, "onError %s %d %s, ShouldExecute: %b", basePlatform, action, throwable, shouldExecute);
			if (shouldExecute) {
				// Observing on the Android main thread keeps the view calls below on that thread.
				Single.just(throwable)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Throwable>() {
							@Override
							public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
								handleAuthError(throwable);
							}

							public void handleAuthError(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
								// A missing WeChat client gets its own toast; every error then
								// clears the input and refills from the saved account.
								if (throwable instanceof BasePlatform.WechatClientNotExistException) {
									view.showToast(R.string.login_wechat_not_exist);
								}
								view.clearPassword();
								autoLogin();
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
								logAuthError(throwable);
							}

							public void logAuthError(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
								AppLog.error(TAG, "onError failed.", throwable);
							}
						});
			}
		}

		@Override
		public void onCancel(BasePlatform basePlatform, int action) {
			AppLog.info(TAG, "onCancel %s %d, ShouldExecute: %b", basePlatform, action, shouldExecute);
			// A cancelled authorization clears the input only while the helper is still active.
			if (shouldExecute) {
				view.clearPassword();
			}
		}
	}
}
