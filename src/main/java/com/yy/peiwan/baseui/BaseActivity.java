/*
 * Base activity that screens extend for shared lifecycle, toast, dialog, status-view and
 * auth-verification handling. onCreate registers the instance with the notification center so its
 * @CoreEvent auth handlers receive events, and it records the launch intent with the restore
 * manager. onDestroy undoes that registration, clears input-method references to this activity and
 * dismisses the lazily built dialog manager. Resume and pause keep a per-instance flag and a
 * static app-wide flag, and the auth handlers check the per-instance flag so that only a resumed
 * activity shows verification UI. Three status mechanisms exist: a fragment placed in the
 * status_layout container, an overlay LoadingView, and a state view inflated into stateContainer.
 */
package com.yy.peiwan.baseui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pewan.AppStatus;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.DynamicAuth;
import com.yy.core.hiido.HiidoStatisticHelper;
import com.yy.core.network.IConnectivityCore;
import com.yy.mobile.sdkwrapper.login.LoginSdkHolder;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.utils.DialogUtil;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.util.LooperHandler;
import com.yy.mobile.util.BitmapUtil2;
import com.yy.mobile.util.log.LogUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.LoadingView;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.restore.RestoreManager;
import com.garvato.baseapi.R;
import com.garvato.core.CoreError;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Activity基类
 */
public class BaseActivity extends RxFragmentActivity implements IDialogBaseDelegate {

    private static final String logTag = "BaseActivity";
    public static final String EXTRA_TO_LOGIN_AGAIN = "to_login_again";
    /**
     * Set in onCreate and returned by getContext, so it is null before onCreate and showToast does
     * nothing in that window.
     */
    private Context activityContext;
    /**
     * A single Toast is reused so that repeated messages replace the text instead of queueing new
     * toasts. It is cancelled on pause and dropped on destroy.
     */
    private Toast toast;
    private Handler handler = new LooperHandler();
    /**
     * Built on the first getDialogManager call. onDestroy dismisses and nulls it, so a later call
     * would build a new one.
     */
    private DialogManager dialogManager;
    /**
     * Every status fragment is added under this tag, which lets removeStatusFragment find
     * whichever loading or error fragment is current.
     */
    private static final String statusTag = "STATUS_TAG";

    /**
     * These are the state types stored in stateType. The state view's click listener reads them
     * back when it fires.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    /**
     * Inflated once on first use and then detached or reattached to stateContainer, so one
     * instance is reused for every state.
     */
    private ViewGroup stateView;
    /**
     * Must be a ViewGroup, because it is cast on add and remove. Subclasses assign it, and while
     * it is null the state view methods do nothing.
     */
    public View stateContainer;
    /**
     * Holds the most recent state. The click listener reads this field when a click happens, so it
     * always sees the latest state rather than the one current at inflation.
     */
    private int stateType;

    /**
     * True only between onResume and onPause of this instance. It gates the auth event handlers
     * through isResumedState.
     */
    protected boolean resumedFlag;
    protected LoadingView loadingView;
    /**
     * Static, so every instance writes the same flag. The last onResume or onPause call from any
     * activity decides its value.
     */
    private static boolean resumed;

    public static boolean isAppResumed() {
        return resumed;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Registration is what lets the @CoreEvent methods below receive events. It must stay
        // paired with the removeObserver call in onDestroy.
        NotificationCenter.INSTANCE.addObserver(this);
        // Stores the starting intent keyed by this activity's class, which lets the restore
        // manager find it again later.
        RestoreManager.getInstance().recordIntent(this.getClass(), getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start of any subclass marks the app as being in the foreground.
        AppStatus.getInstance().setBackground(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page start, tagged with the login SDK's anonymous uid, to the statistics
        // helper.
        HiidoStatisticHelper.reportPageStart(LoginSdkHolder.SdkInstance.getInstance().getAnoymousUid(), this);
        resumedFlag = true;
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoStatisticHelper.reportPageOnFutureResume(this);
        resumedFlag = false;
        // Cancelling here stops a pending toast from staying on screen over the next activity.
        if (toast != null) {
            toast.cancel();
        }
        resumed = false;
    }

    public void goToMain() {
        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toMainActivity(getContext(), false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast = null;
        }
        // Unregistering keeps the notification center from delivering events to this destroyed
        // instance.
        NotificationCenter.INSTANCE.removeObserver(this);
        // Clears input-method fields that still point at views of this activity; see
        // fixInputMethodLeak below.
        fixInputMethodLeak(this);
        // Dismissing during teardown may throw. The exception is logged so that onDestroy can
        // still finish.
        try {
            if (dialogManager != null) {
                dialogManager.dismissDialog();
                dialogManager = null;
            }
        } catch (Exception e) {
            LogUtil.error(this, "onDestroy dismiss dialog error.", e);
        }
    }

    /**
     * The delegate checks here return fixed values. The checks that actually query state are the
     * isActivityAlive2, isLoggedIn2 and isNetworkAvailable2 variants.
     */
    @Override
    public boolean isActivityAlive() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isNetworkAvailable() {
        return true;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Empty hook; subclasses override it to react to connectivity changes.
     */
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState,
                                     IConnectivityCore.ConnectivityState newState) {
    }


    public boolean isNetworkAvailable2() {
        return NetworkUtil.isNetworkAvailable(this);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public void showToast(String text, int duration) {
        // The toast is created only on the first call, and later calls change only its text. The
        // duration given on the first call therefore stays for every later toast; for example, a
        // LENGTH_LONG first call keeps every later one long.
        if (toast == null) {
            if (getContext() == null) {
                return;
            }
            toast = Toast.makeText(this.getContext(), text, duration);
        } else {
            toast.setText(text);
        }

        // Any exception from show is logged instead of being thrown to the caller.
        try {
            toast.show();
        } catch (Exception e) {
            LogUtil.info(BaseActivity.logTag, "toast error =" + e.getMessage());
        }
    }

    public Context getContext() {
        return activityContext;
    }

    @Override
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(activityContext);
        }
        return dialogManager;
    }

    /**
     * This is an unchecked cast, so a wrong target type fails with a ClassCastException where the
     * caller assigns the result.
     */
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }


    public boolean isLoggedIn2() {
        return CoreApiManager.getInstance().getApi(AuthCoreApi.class).isLoggedIn();
    }

    /**
     * 使用loadingFragment 来管理loading，需要在布局中预留一个容器，并且设置ID为  status_layout
     */
    public void showLoading() {
        // Zero resource ids are passed through to LoadingFragment.newInstance.
        showLoadingFragment(0, 0);
    }

    public void showLoadingFragment(int loadingResId, int errorResId) {
        // Skipped when the activity is finishing or destroyed, so no fragment transaction is
        // started on a dead activity.
        if (isActivityAlive2()) {
            View layoutView = findViewById(R.id.status_layout);
            // A layout without a status_layout container, or a container with an id that is not
            // positive, makes this log a warning and do nothing.
            if (layoutView == null || layoutView.getId() <= 0) {
                LogUtil.warn(this, "jdoe, had not set layout id ");
                return;
            }
            LoadingFragment loadingFragment = LoadingFragment.newInstance(loadingResId, errorResId);
            // replace swaps out any previous status fragment in the container.
            // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing,
            // although the change is then not kept in the saved state.
            getSupportFragmentManager().beginTransaction().replace(layoutView.getId(), loadingFragment, statusTag)
                    .commitAllowingStateLoss();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityAlive2() {
        // isDestroyed only exists from API 17 on, so older devices check isFinishing alone.
        return !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed());
    }

    /**
     * 使用NetworkErrorFragment 来显示网络错误，需要在布局中预留一个容器，并且设置ID为  status_layout
     */
    public void showNetworkErrorFragment() {
        if (isActivityAlive2()) {
            View layoutView = findViewById(R.id.status_layout);
            if (layoutView == null || layoutView.getId() <= 0) {
                LogUtil.warn(this, "jdoe, had not set layout id ");
                return;
            }
            NetworkErrorFragment networkErrorFragment = NetworkErrorFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(layoutView.getId(), networkErrorFragment, statusTag)
                    .commitAllowingStateLoss();
        }
    }

    public void removeStatusFragment() {
        // The fragment is looked up by the shared tag, so this removes a loading fragment or an
        // error fragment alike. It does nothing when neither is present.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(statusTag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public boolean checkNetwork() {
        // Shows a toast when the network is unavailable and also returns the result, so callers
        // can stop early.
        boolean result = isNetworkAvailable2();
        if (!result) {
            showToast(getResources().getString(R.string.str_network_not_capable));
        }
        return result;
    }

    public void initLoadingView() {
        // Attaches the overlay to the activity once and starts it hidden. Later calls do nothing.
        if (loadingView == null) {
            loadingView = new LoadingView(this);
            loadingView.attachToActivity(this);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoadingView(String message) {
        // Creates the view on demand, so callers need not call initLoadingView first.
        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setMessage(message);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is only checked for null. The answer comes from this instance's own resumed
     * flag, not from the activity that was passed in.
     */
    protected boolean isActivityInForeground(Activity activity) {
        if (activity == null) {
            return false;
        }
        return isResumedState();
    }

    protected boolean isResumedState() {
        return resumedFlag;
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onDynamicTokenInter(DynamicAuth dynamicAuth) {
        // Every registered activity receives this event, but only the resumed one acts, which
        // keeps duplicate dialogs or navigations from appearing.
        if (isActivityInForeground(this)) {
            if (dynamicAuth == null) {
                return;
            }
            // The branch is chosen by authType. This mode opens a token dialog whose confirm
            // button sends the entered token with the same auth type and asks observers to show a
            // progress bar.
            if (dynamicAuth.authType == DynamicAuth.MODE_THIRD_PARTY) {
                LogUtil.info(logTag, "onDynamicToken : DynamicAuth.STRATEGY_HWTOKEN");
                getDialogManager().showDynamicTokenLoginDialog(dynamicAuth.hintText, dynamicAuth.extraText,
                        dynamicAuth.tipText, false, new DialogManager.DynamicTokenLoginDialogListener() {
                            @Override
                            public void onTokenConfirm(String token) {
                                CoreApiManager.getInstance().getApi(AuthCoreApi.class).verifyDynamicToken(dynamicAuth.authType,
                                        token);
                                NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onShowLoadingProgressbarInter();
                            }

                            @Override
                            public void onTokenCancel() {
                                LogUtil.info(logTag, "cancel onDynamicToken");
                                // Cancelling the dialog cancels the pending verification.
                                CoreApiManager.getInstance().getApi(AuthCoreApi.class).cancelVerify();
                            }
                        });
            } else if (dynamicAuth.authType == DynamicAuth.MODE_PASSWORD) {
                LogUtil.info(logTag, "onDynamicToken : DynamicAuth.STRATEGY_MOBTOKEN");

                // These modes do not show a dialog here; each one navigates to its own
                // verification screen through NavigationUtilApi.
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toMobileTokenVerify(this);
            } else if (dynamicAuth.authType == DynamicAuth.MODE_VOICE) {
                LogUtil.info(logTag, "onDynamicToken : STRATEGY_SMS_DOWN");

                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toSmsDownVerify(this);
            } else if (dynamicAuth.authType == DynamicAuth.MODE_TOKEN) {
                LogUtil.info(logTag, "onDynamicToken : STRATEGY_SMS_UP");

                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toSmsUpVerify(this);
            } else if (dynamicAuth.authType == DynamicAuth.MODE_SMS) {
                LogUtil.info(logTag, "onDynamicToken : STRATEGY_PICCODE");
                // The image arrives as a string in the gateway field. A failed conversion yields a
                // null bitmap, which showPicCodeDialog handles.
                Bitmap picBitmap = BitmapUtil2.stringToBitmap(dynamicAuth.gateway);
                showPicCodeDialog(picBitmap);
            }
        }
    }

    /**
     * A null bitmap shows an error message. Otherwise the method first tries to update an open
     * dialog's image, and it opens a new picture-code dialog only when refreshPicLoginImage
     * returns false.
     */
    private void showPicCodeDialog(final Bitmap picBitmap) {
        BasePicLoginDialogListener dialogListener = new BasePicLoginDialogListener();
        if (picBitmap == null) {
            DialogUtil.showMessage(this, "获取图片出错,请重试!");
        } else if (!getDialogManager().refreshPicLoginImage(picBitmap, false)) {
            LogUtil.info(BaseActivity.this, "onPicCodeInLogin");
            getDialogManager().showPicLoginDialog(getString(R.string.str_pic_login_tip),
                    getString(R.string.btn_ok), getString(R.string.str_my_message_cancel), false,
                    picBitmap, dialogListener);
        }
    }

    /**
     * Inner listener shared by both picture-code paths. Its callbacks act on the activity that
     * IBearMainApi reports as current, which may be a different activity from the one that created
     * it.
     */
    public class BasePicLoginDialogListener implements DialogManager.PicLoginDialogListener {

        @Override
        public void onPicLoginCancel() {
            LogUtil.info(logTag, "cancel verify picture code");
            CoreApiManager.getInstance().getApi(AuthCoreApi.class).cancelVerify();

        }

        @Override
        public void onPicLoginConfirm(final Dialog dialog, EditText etCode) {
            Activity activity = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
            if (activity != null) {
                // On a weak network the dialog stays open and only a toast is shown.
                if (!NetworkUtil.isNetworkStrong(activity)) {
                    CommonToast.showText("网络不给力");
                } else {
                    final String strPicCode = etCode.getText().toString().trim();
                    if (!TextUtils.isEmpty(strPicCode)) {
                        // The dismiss listener is cleared before dismissing, so confirming does
                        // not trigger whatever dismiss handling was attached to the dialog. An
                        // empty trimmed code keeps the dialog open and shows a prompt instead.
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                        CoreApiManager.getInstance().getApi(AuthCoreApi.class).verifyPicCode(strPicCode);
                        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onShowLoadingProgressbarInter();
                    } else {
                        CommonToast.showText("请输入验证码！");
                    }
                }
            }

        }

        @Override
        public void onPicLoginRefresh(final Dialog dialog) {
            Activity activity = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
            if (activity != null) {
                if (!NetworkUtil.isNetworkStrong(activity)) {
                    CommonToast.showText("网络不给力");
                } else {
                    // When the refresh request succeeds, a DialogManager built for the current
                    // activity is asked to refresh the image with a null bitmap. When it fails, a
                    // toast is shown.
                    boolean isSuc = CoreApiManager.getInstance().getApi(AuthCoreApi.class).refreshPicCode();
                    if (isSuc) {
                        DialogManager dialogManager = new DialogManager(activity);
                        dialogManager.refreshPicLoginImage(null, false);
                    } else {
                        CommonToast.showText("刷新失败,请重试!");
                    }
                }
            }

        }
    }

    protected boolean isTopActivity(Activity activity, String cmdName) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and compares the fully qualified class name of its top
        // activity. On newer platform versions this API may report only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        return runningTaskInfos.size() > 0 && runningTaskInfos.get(0).topActivity.getClassName().equals(cmdName);
    }


    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onDynamicTokenErrInter(CoreError error) {
        // The log comes before the foreground check, so every registered instance logs the error
        // code.
        LogUtil.info(logTag, "onDynamicTokenErr : " + error.code);

        if (isActivityInForeground(this)) {
            // Known codes go to their handlers and other codes are ignored. For example, code 2124
            // calls onPicCodeError, and the progress bar is then hidden.
            switch (error.code) {
                case 2119:
                    onMobTokenError(error);
                    break;
                case 2120:
                    onHwTokenError(error);
                    break;
                case 2122:
                    onSmsTokenError(error);
                    break;
                case 2124:
                    onPicCodeError(error);
                    break;
                default:
                    break;
            }
            // Runs for every code in the foreground, including unmatched ones, so the progress bar
            // shown on confirm is always hidden again.
            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onHideLoadingProgressbarInter();
        }
    }

    public void onMobTokenError(CoreError error) {
        LogUtil.info(logTag, "onMobTokenErr() called");
        CommonToast.showText("手机安全中心令牌验证错误，请重试");
    }

    public void onHwTokenError(CoreError error) {
        LogUtil.info(logTag, "onHWTokenErr() called");
        // The dialog is built on the current activity by a new DialogManager rather than this
        // activity's own, so onDestroy here does not dismiss it.
        Activity activity = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
        if (activity != null) {
            LogUtil.info(logTag, "onDynamicToken current activity: %s, isFinishing: %s", activity, activity.isFinishing());
            new DialogManager(activity).showDynamicTokenLoginDialog("", "", "",
                    true, new DialogManager.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onTokenConfirm(String token) {
                            // The retry dialog always sends the token with MODE_THIRD_PARTY,
                            // whatever mode started the flow.
                            CoreApiManager.getInstance().getApi(AuthCoreApi.class).verifyDynamicToken(DynamicAuth.MODE_THIRD_PARTY, token);
                            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onShowLoadingProgressbarInter();
                        }

                        @Override
                        public void onTokenCancel() {
                            LogUtil.info(logTag, "cancel onDynamicToken");
                            CoreApiManager.getInstance().getApi(AuthCoreApi.class).cancelVerify();
                        }
                    });
        }
    }


    public void onSmsTokenError(CoreError error) {
        LogUtil.info(logTag, "onSMSTokenErr() called");
        CommonToast.showText("短信验证码错误，请重试");
    }

    public void onPicCodeError(CoreError error) {
        LogUtil.info(logTag, "onPicCodeErr() called");
        // The replacement image string travels in the error's data field. When it cannot be
        // decoded, a null bitmap is passed straight to the dialog.
        String gate = error.data;
        Bitmap picBitmap = BitmapUtil2.stringToBitmap(gate);
        Activity activity = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
        if (activity != null) {
            LogUtil.info(logTag, "onDynamicToken current activity: %s, isFinishing: %s",
                    activity, activity.isFinishing());
            // Uses the same listener as the first picture-code dialog, so confirm, cancel and
            // refresh behave the same way on a retry.
            BasePicLoginDialogListener dialogListener = new BasePicLoginDialogListener();
            DialogManager dialogManager = new DialogManager(activity);
            dialogManager.showPicLoginDialog(activity.getString(R.string.str_pic_login_tip),
                    activity.getString(R.string.btn_ok),
                    activity.getString(R.string.str_my_message_cancel),
                    true,
                    picBitmap,
                    dialogListener);
        }

    }

    private void showStateView(int resId, String text, int stateType) {
        // Stored before anything else, so a click on an existing state view reports the new state.
        this.stateType = stateType;
        if (stateContainer != null) {
            if (stateView == null) {
                // Inflated without a root and then added with MATCH_PARENT parameters. A view
                // later detached by hideStateView keeps those parameters when it is re-added
                // without new ones.
                stateView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.default_state_layout, null, false);
                stateView.findViewById(R.id.state_content_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStateClick(v, BaseActivity.this.stateType);
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) stateContainer).addView(stateView, params);
            } else if (stateView.getParent() == null) {
                ((ViewGroup) stateContainer).addView(stateView);
            }
            RotateImageView imgView = (RotateImageView) stateView.findViewById(R.id.state_img);
            TextView textView = (TextView) stateView.findViewById(R.id.state_text);
            // The loading state spins the image and hides the text. The other states stop the spin
            // and show the text.
            if (stateType == STATE_LOADING) {
                imgView.startRotate();
                textView.setVisibility(View.GONE);
            } else { // 隐藏动画
                imgView.stopRotate();
                textView.setVisibility(View.VISIBLE);
            }
            imgView.setImageResource(resId);
            textView.setText(text);
        }
    }

    /**
     * 用户点击了页面的空白或Error/无数据Tips时,统一处理各stateView的onClick事件
     *
     * @param view 被点击的状态视图
     * @param stateType 各StateView的种类(空白还是Tips) 取值范围为1、2、3 <br>
     *                  STATE_LOADING = 1,      <br>
     *                  STATE_EMPTY = 2,        <br>
     *                  STATE_ERROR = 3         <br>
     */
    private void onStateClick(View view, int stateType) {
    }


    public void showEmptyState() {
        if(isActivityAlive2()) {
            showStateView(R.drawable.p_msg_no_data, getString(R.string.state_view_no_data_tips), STATE_EMPTY);
        }
    }

    public void showErrorState(int resId, String text) {
        if(isActivityAlive2()) {
            showStateView(resId, text, STATE_EMPTY);
        }
    }

    public void showLoadingState() {
        if(isActivityAlive2()) {
            // The text is empty because the loading state hides the text view anyway.
            showStateView(R.drawable.p_loading, "", STATE_LOADING);
        }
    }

    public void hideStateView() {
        // The view is detached but kept, so the next show call only re-adds it.
        if (stateContainer != null && stateView != null && stateView.getParent() != null) {
            ((ViewGroup) stateContainer).removeView(stateView);
        }
    }

    /**
     * Uses reflection on three private InputMethodManager fields. Each one holding a View of this
     * context is set to null, and null or non-View values are skipped.
     */
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // The first field that holds a view from another context ends the whole
                    // method, so any remaining fields are left unchecked.
                    if (v_get.getContext() == context) {
                        f.set(imm, null);
                    } else {
                        // 不是当前需要fix的context，直接跳出
                        return;
                    }
                }
            } catch (Throwable t) {
                LogUtil.error("BaseActivity", "fixInputMethodManagerLeak Throwable", t);
            }
        }
    }

    private void fixSamsungLeak() {
        try {
            // getSystemService(Class) exists from API 23 on. The manufacturer check limits this to
            // devices that have the two vendor service classes loaded below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.MANUFACTURER.equals("samsung")) {
                Object obj;
                Field f;
                // A missing class or field jumps straight to the catch, so the second service is
                // skipped if the first lookup fails. Exceptions other than the three caught types
                // are not handled here.
                Class cls_semever = Class.forName("com.samsung.android.content.clipboard.SemClipboardManager");
                obj = this.getSystemService(cls_semever);
                if (obj != null) {
                    f = obj.getClass().getDeclaredField("mContext");
                    f.setAccessible(true);
                    f.set(obj, null);
                }

                Class cls_semEmer = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                obj = this.getSystemService(cls_semEmer);
                if (obj != null) {
                    f = obj.getClass().getDeclaredField("mContext");
                    f.setAccessible(true);
                    f.set(obj, null);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.error(this, "fixSamSungLeak ClassNotFoundException.", e);
        } catch (NoSuchFieldException e) {
            LogUtil.error(this, "fixSamSungLeak NoSuchFieldException.", e);
        } catch (IllegalAccessException e) {
            LogUtil.error(this, "fixSamSungLeak IllegalAccessException.", e);
        }
    }

    /**
     * Empty hook that subclasses may override to handle a token CoreError.
     */
    public void onTokenError(com.garvato.core.CoreError coreError) {

    }

    /**
     * Empty hook that subclasses may override to handle an authentication CoreError.
     */
    public void onAuthError(com.garvato.core.CoreError coreError) {

    }
}
