/*
 * Base activity that the app's screens extend to share common UI and login-verification handling.
 * onCreate registers the activity with NotificationCenter, and onDestroy unregisters it, so the
 * @CoreEvent methods receive auth events on the UI thread while it is alive. The resumed flag set
 * in onResume and onPause acts as a gate: only the resumed instance reacts to those events, by
 * showing dialogs through a lazily created DialogManager or navigating to verification screens.
 * Status feedback comes in two forms: fragments placed into an R.id.status_layout container, and a
 * reusable state view inflated into the subclass-supplied stateContainer.
 */
package com.yy.peiwan.baseui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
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

@SuppressWarnings("unchecked")
public class BaseCompatActivity extends RxAppCompatActivity implements IDialogBaseDelegate {
    /**
     * Public constant that nothing in this class reads.
     */
    public static final String TO_LOGIN_AGAIN = "to_login_again";

    /**
     * Values stored in stateType and passed to onStateClick; only STATE_LOADING changes the layout
     * (spinning icon, hidden text).
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Shared tag for both the loading and the network-error fragments, so each replaces the other
     * and removeStatusFragment finds whichever is present.
     */
    private static final String STATUS_TAG_KEY = "STATUS_TAG";
    private static final String LOG_TAG = "BaseActivity";
    /**
     * Static, so it is shared by every instance: it holds whatever the most recent onResume or
     * onPause among all these activities set.
     */
    private static boolean sResumed = false;
    protected boolean resumed = false;
    protected LoadingView loadingView;
    /**
     * Must be a ViewGroup assigned by the subclass before any show*View call; while it is null the
     * state view methods draw nothing.
     */
    public View stateContainer;
    private Toast toast;
    private Context context;
    private DialogManager dialogManager;
    private ViewGroup stateLayout;
    private int stateType;
    private Handler handler = new LooperHandler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so that getContext, the toast and the DialogManager all use this activity as
        // their Context.
        context = this;
        // Registers this activity for the @CoreEvent methods; onDestroy removes the registration.
        NotificationCenter.INSTANCE.addObserver(this);
        RestoreManager.getInstance().recordIntent(this.getClass(), getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        HiidoStatisticHelper.reportPageStart(LoginSdkHolder.LoginSdkAccess.instance().getAnoymousUid(), this);
        resumed = true;
        sResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoStatisticHelper.reportPageOnFutureResume(this);
        resumed = false;
        // Cancelled so a pending toast does not stay on screen after the page leaves the
        // foreground.
        if (toast != null) {
            toast.cancel();
        }
        sResumed = false;
    }

    /**
     * True only while the last lifecycle call among all instances was an onResume.
     */
    public static boolean isAnyResumed() {
        return sResumed;
    }
    public void toLoginPage() {
        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLogin(getContext(), false,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            // Dropping the reference makes a later showToastWithDuration build a new Toast instead
            // of reusing this one.
            toast = null;
        }
        NotificationCenter.INSTANCE.removeObserver(this);
        // Dismissal errors are caught and logged so they cannot stop the observer removal above
        // from being followed by the cleanup below.
        try {
            if (dialogManager != null) {
                dialogManager.dismissDialog();
                // Nulled so a getDialogManager call after destroy builds a fresh manager instead
                // of reusing this dismissed one.
                dialogManager = null;
            }
        } catch (Exception e) {
            LogUtil.error(this, "onDestroy dismiss dialog error.", e, new Object[0]);
        }
        //fix samsung leak
        fixSamsungLeak();
    }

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
     * Empty hook that subclasses can override; nothing in this class calls it.
     */
    public void onConnectivityChanged(IConnectivityCore.ConnectivityState old, IConnectivityCore.ConnectivityState newData) {

    }

    public boolean isNetworkConnected() {
        return NetworkUtil.isNetworkAvailable(this);
    }

    public void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * A single Toast is reused: the duration is applied only when it is first created, and later
     * calls only change its text. For example, showToast("a") followed by
     * showToastWithDuration("b", LENGTH_LONG) shows "b" with the short duration.
     */
    @SuppressLint("ShowToast")
    public void showToastWithDuration(String text, int duration) {
        if (toast == null) {
            if (getContext() == null) {
                return;
            }
            toast = Toast.makeText(getContext(), text, duration);
        } else {
            toast.setText(text);
        }
        try {
            toast.show();
        } catch (Exception e) {
            // A failure in show() is logged rather than thrown to the caller.
            LogUtil.info("BaseCompatActivity", " toast show ERROR =" + e.getMessage());
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public DialogManager getDialogManager() {
        // Created on first use; later calls return the same manager until onDestroy clears it.
        if (dialogManager == null) {
            dialogManager = new DialogManager(context);
        }
        return dialogManager;
    }

    /**
     * Unchecked cast: the type is inferred from the assignment target, so a wrong target type
     * fails with ClassCastException where the result is used.
     */
    protected <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    public boolean isLogin() {
        return CoreApiManager.getInstance().getApi(AuthCoreApi.class).isLoggedIn();
    }

    public void showLoadingStatus() {
        // Zeros tell LoadingFragment.newInstance that no message id and no color id were given.
        showLoadingFragment(0, 0);
    }

    public void showLoadingFragment(int messageStrId, int colorId) {

        // Skipped once the activity is finishing or destroyed, so no fragment transaction runs on
        // a dead activity.
        if (!isActivityAlive3()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        // Needs a layout that contains R.id.status_layout; when it is absent, only a warning is
        // logged.
        if (view == null || view.getId() <= 0) {
            LogUtil.warn(this, "jdoe, had not set layout id ");
        } else {
            LoadingFragment ldf = LoadingFragment.newInstance(messageStrId, colorId);
            // replace swaps out whatever status fragment is in the container;
            // commitAllowingStateLoss lets the commit go through even after onSaveInstanceState,
            // without throwing.
            getSupportFragmentManager().beginTransaction().replace(view.getId(), ldf, STATUS_TAG_KEY).commitAllowingStateLoss();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityAlive3() {
        boolean finish = isFinishing();
        boolean destroy = false;
        // isDestroyed exists only from API 17, so on older devices this method checks only
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroy = isDestroyed();
        }
        if(finish || destroy){
            return false;
        }
        return true;
    }

    public void showNetworkErrorFragment() {
        if (!isActivityAlive3()) {
            return;
        }
        View view = findViewById(R.id.status_layout);
        if (view == null || view.getId() <= 0) {
            LogUtil.warn(this, "jdoe, had not set layout id ");
        } else {
            NetworkErrorFragment ldf = NetworkErrorFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(view.getId(), ldf, STATUS_TAG_KEY).commitAllowingStateLoss();
        }
    }

    public void removeStatusFragment() {
        Fragment ldf = getSupportFragmentManager().findFragmentByTag(STATUS_TAG_KEY);
        if (ldf != null) {
            // Does nothing when no status fragment is present.
            getSupportFragmentManager().beginTransaction().remove(ldf).commitAllowingStateLoss();
        }
    }

    public boolean checkNetworkAvailable() {
        boolean ret = isNetworkConnected();
        if (!ret) {
            // Shows a toast only for the failed check; a connected network returns true with no
            // message.
            showToast(getResources().getString(R.string.str_network_not_capable));
        }
        return ret;
    }

    public void initLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
            // Attached to the activity and kept hidden until showLoadingView makes it visible.
            loadingView.attachToActivity(this);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoadingView(String message) {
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
    //----------------------------------Dialog相关逻辑----------------------------------------------
    protected boolean isActivityForeground(Activity activity) {
        // Besides this null check the argument is ignored; the answer is this instance's own
        // resumed flag.
        if (activity == null) {
            return false;
        }
        return isResumedState();
    }
    protected boolean isResumedState() {
        return resumed;
    }

    /**
     * Delivered on the UI thread to every registered activity, but only the resumed one acts. Each
     * authType chooses a path: a token dialog, a navigation to a verification screen, or a
     * picture-code dialog built from ana.gateway. Any other authType is ignored.
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onDynamicTokenInter(final DynamicAuth ana) {
        if (!isActivityForeground(this)) {
            return;
        }
        if (null == ana) {
            return;
        }
        if (ana.authType == DynamicAuth.MODE_THIRD_PARTY) {
            LogUtil.info(LOG_TAG, "onDynamicToken : DynamicAuth.STRATEGY_HWTOKEN");
            // The false flag separates this first-time prompt from the retry in onHWTokenErr2,
            // which passes true.
            getDialogManager().showDynamicTokenLoginDialog(ana.hintText, ana.extraText,
                    ana.tipText,false,
                    new DialogManager.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onTokenConfirm(String ticket) {
                            CoreApiManager.getInstance().getApi(AuthCoreApi.class).verifyDynamicToken(ana.authType, ticket);
                            // After submitting the ticket, observers of IAuthNotify are told to
                            // show a loading progress bar.
                            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onShowLoadingProgressbarInter();
                        }

                        @Override
                        public void onTokenCancel() {
                            LogUtil.info(LOG_TAG, "cancel onDynamicToken");
                            // Cancelling this first prompt logs out, whereas cancelling the retry
                            // dialog in onHWTokenErr2 only calls cancelVerify.
                            LoginSdkHolder.LoginSdkAccess.instance().logout();
                        }
                    });
        } else if (ana.authType == DynamicAuth.MODE_PASSWORD/* 手机安全中心令牌 */) {
            LogUtil.info(LOG_TAG, "onDynamicToken : DynamicAuth.STRATEGY_MOBTOKEN");
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toMobileTokenVerify(this);
        } else if (ana.authType == DynamicAuth.MODE_VOICE/* 短信验证模式（下行） */) {
            LogUtil.info(LOG_TAG, "onDynamicToken : STRATEGY_SMS_DOWN");
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toSmsDownVerify(this);
        } else if (ana.authType == DynamicAuth.MODE_TOKEN/* 短信验证模式（上行） */) {
            LogUtil.info(LOG_TAG, "onDynamicToken : STRATEGY_SMS_UP");
            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toSmsUpVerify(this);
        } else if (ana.authType == DynamicAuth.MODE_SMS/* 图片验证码模式 */) {
            LogUtil.info(LOG_TAG, "onDynamicToken : STRATEGY_PICCODE");
            showPicCodeDialog(BitmapUtil2.stringToBitmap(ana.gateway));
        }
    }
    /**
     * A null bitmap only shows a toast. Otherwise a new dialog opens only when
     * refreshPicLoginImage returns false; a true result leaves the current dialog in place.
     */
    private void showPicCodeDialog(final Bitmap bitmap) {
        final BasePicLoginDialogListener listener = new BasePicLoginDialogListener();
        if (bitmap == null) {
            DialogUtil.showToast(this, "获取图片出错,请重试!");
        } else if (!getDialogManager().refreshPicLoginImage(bitmap, false)) {
            LogUtil.info(this, "onPicCodeInLogin");
            getDialogManager().showPicLoginDialog(getString(R.string.str_pic_login_tip),
                    getString(R.string.btn_ok), getString(R.string.str_my_message_cancel),
                    false, bitmap, listener);
        }
    }
    /**
     * 判断某activity是否位于任务栈顶。
     *
     * @param context   Context
     * @param className 需要判断的activity类名
     */
    protected boolean isTopActivity(Activity context, String className) {
        // getRunningTasks(1) asks for at most the top task; an empty list returns false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        return (runningTaskInfos.size() > 0
                && runningTaskInfos.get(0).topActivity.getClassName().equals(className));
    }
    /**
     * 添加对错误的ErrorCode的处理
     */
    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onDynamicTokenErr(CoreError err) {
        LogUtil.info(LOG_TAG, "onDynamicTokenErr : " + err.code);
        if (!isActivityForeground(this)) {
            return;
        }
        // Each listed code has its own handler; every other code handles nothing here but still
        // reaches the progress-bar hiding below.
        switch (err.code) {
            case 2119:
                onMobTokenErr2(err);
                break;
            case 2120:
                onHWTokenErr2(err);
                break;
            case 2122:
                onSMSTokenErr2(err);
                break;
            case 2124:
                onPicCodeErr2(err);
                break;
            default:
                break;
        }
        // Runs for every code once the foreground check passes, so the progress bar shown when
        // verification was submitted is always hidden.
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onHideLoadingProgressbarInter();
    }

    public  void onMobTokenErr2(CoreError err) {
        LogUtil.info(LOG_TAG, "onMobTokenErr() called");
        CommonToast.showText("手机安全中心令牌验证错误，请重试");
    }

    public  void onHWTokenErr2(CoreError err) {
        LogUtil.info(LOG_TAG, "onHWTokenErr() called");
        // The dialog is built on the activity reported by IBearMainApi, not on this one, and with
        // its own new DialogManager. When that activity is null, the dialog is skipped.
        Activity current = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
        if (null != current) {   //current activity maybe null
            LogUtil.info(LOG_TAG, "onDynamicToken current activity: %s, isFinishing: %s", current, current.isFinishing());
            new DialogManager(current).showDynamicTokenLoginDialog("",
                    "",
                    "",
                    true,
                    new DialogManager.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onTokenConfirm(String ticket) {
                            // The auth type is fixed to MODE_THIRD_PARTY here because the error
                            // carries no DynamicAuth.
                            CoreApiManager.getInstance().getApi(AuthCoreApi.class).verifyDynamicToken(DynamicAuth.MODE_THIRD_PARTY, ticket);
                            NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onShowLoadingProgressbarInter();
                        }
                        @Override
                        public void onTokenCancel() {
                            LogUtil.info(LOG_TAG, "cancel onDynamicToken");
                            CoreApiManager.getInstance().getApi(AuthCoreApi.class).cancelVerify();
                        }
                    });
        }
    }
    public  void onSMSTokenErr2(CoreError err) {
        LogUtil.info(LOG_TAG, "onSMSTokenErr() called");
        CommonToast.showText("短信验证码错误，请重试");
    }

    public  void onPicCodeErr2(CoreError err) {
        LogUtil.info(LOG_TAG, "onPicCodeErr() called");

        // The new picture comes from err.data; the bitmap is passed to the dialog without a null
        // check.
        final Bitmap bitmap = BitmapUtil2.stringToBitmap(err.data);
        final Activity current = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
        if (null != current) {   //current activity maybe null
            LogUtil.info(LOG_TAG, "onDynamicToken current activity: %s, isFinishing: %s", current, current.isFinishing());

            final BasePicLoginDialogListener listener = new BasePicLoginDialogListener();
            final DialogManager dialogManager = new DialogManager(current);
            // The true flag marks this dialog as the retry, unlike the false flag passed by
            // showPicCodeDialog.
            dialogManager.showPicLoginDialog(current.getString(R.string.str_pic_login_tip),
                    current.getString(R.string.btn_ok),
                    current.getString(R.string.str_my_message_cancel),
                    true, bitmap, listener);
        }
    }
    /**
     * 显示状态View
     *
     * @param resId    显示的图片资源id
     * @param text     显示的文字
     * @param showType 显示类型
     */
    private void showStateView(int resId, String text, int showType) {
        // -1 makes showStateViewWithBg fall back to a white background.
        showStateViewWithBg(resId, text, showType, -1);
    }

    private void showStateViewWithBg(int resId, String text, int showType, int bgColor) {
        // Stored before the container check, so onStateClick receives the type of the latest
        // request even when it was not drawn.
        stateType = showType;
        if (stateContainer != null) {
            if (stateLayout == null) {
                // Inflated only once and reused afterwards; removeStateView detaches it but keeps
                // the instance, so later calls just re-attach it.
                stateLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.default_state_layout, null, false);
                stateLayout.findViewById(R.id.state_content_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //加载view的点击处理
                        onStateClick(view, stateType);
                    }
                });
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) stateContainer).addView(stateLayout, lp);
            } else {
                if (stateLayout.getParent() == null) {
                    ((ViewGroup) stateContainer).addView(stateLayout);
                }
            }
            // Only values of zero or more are applied as the background. "#00000000" parses to 0
            // and is applied as transparent, but any color whose alpha byte is 0x80 or higher is a
            // negative int and falls back to white, e.g. opaque black 0xFF000000.
            if (bgColor > -1) {
                stateLayout.setBackgroundColor(bgColor);
            } else {
                stateLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            RotateImageView stateIv = (RotateImageView) stateLayout.findViewById(R.id.state_img);
            TextView stateTv = (TextView) stateLayout.findViewById(R.id.state_text);
            // In the loading state the icon spins and the text is hidden; in every other state the
            // spin stops and the text is shown.
            if (stateType == STATE_LOADING) {
                stateIv.startRotate();
                stateTv.setVisibility(View.GONE);
            } else {
                stateIv.stopRotate();
                stateTv.setVisibility(View.VISIBLE);
            }
            stateIv.setImageResource(resId);
            stateTv.setText(text);
        }
    }

    /**
     * Empty hook; subclasses override it to react, for example retry on a tap of the error view.
     */
    public void onStateClick(View view, int stateType) {

    }

    public void showNoDataView() {
        if (!isActivityAlive3()) {
            return;
        }
        showStateView(R.drawable.p_msg_no_data, getString(R.string.state_view_no_data_tips), STATE_EMPTY);
    }

    public void showNoDataViewWithBg(int bgColor) {
        if (!isActivityAlive3()) {
            return;
        }
        showStateViewWithBg(R.drawable.p_msg_no_data, getString(R.string.state_view_no_data_tips), STATE_EMPTY, bgColor);
    }

    public void showNetFailView() {
        if (!isActivityAlive3()) {
            return;
        }
        // Pairs the network-failure icon with the no-data text on a transparent background, under
        // type STATE_EMPTY.
        String text = getString(R.string.state_view_no_data_tips);
        int color = Color.parseColor("#00000000");
        showStateViewWithBg(R.drawable.icon_net_fail, text, STATE_EMPTY, color);
    }

    public void showNoNetworkView() {
        if (!isActivityAlive3()) {
            return;
        }
        String text = getString(R.string.state_view_no_network_tips);
        int color = Color.parseColor("#00000000");
        showStateViewWithBg(R.drawable.icon_net_fail, text, STATE_EMPTY, color);
    }

    public void showNoNetworkViewDefault() {
        if (!isActivityAlive3()) {
            return;
        }
        // Same icon and text as showNoNetworkView, but over the default white background.
        showStateView(R.drawable.icon_net_fail, getString(R.string.state_view_no_network_tips), STATE_EMPTY);
    }
    public void showStateViewWithText(int iconId, String text) {
        if (!isActivityAlive3()) {
            return;
        }
        showStateView(iconId, text, STATE_EMPTY);
    }

    public void showLoadingState() {
        if (!isActivityAlive3()) {
            return;
        }
        // An empty string is passed because the text view is hidden in the loading state.
        showStateView(R.drawable.p_loading, "", STATE_LOADING);
    }

    public void showLoadingStateWithBg(int bgColor) {
        if (!isActivityAlive3()) {
            return;
        }
        showStateViewWithBg(R.drawable.p_loading, "", STATE_LOADING, bgColor);
    }

    public void removeStateView() {
        if (stateContainer != null) {
            if (stateLayout != null) {
                // Removed only when attached, so repeated calls and calls made before anything was
                // shown do nothing.
                if (stateLayout.getParent() != null) {
                    ((ViewGroup) stateContainer).removeView(stateLayout);
                }
            }
        }
    }

    private void fixSamsungLeak() {
        try {
            // Runs only on devices from API 23 whose manufacturer string is exactly "samsung". For
            // each of two Samsung system services, the mContext field is set to null through
            // reflection, so the service no longer points at this destroyed activity. A missing
            // class or field is logged, and the remaining steps are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.MANUFACTURER.equals("samsung")) {
                Object obj = this
                        .getSystemService(Class
                                .forName("com.samsung.android.content.clipboard.SemClipboardManager"));
                if (obj != null) {
                    Field sContext = obj.getClass().getDeclaredField("mContext");
                    sContext.setAccessible(true);
                    sContext.set(obj, null);
                }
                obj = this.getSystemService(Class
                        .forName("com.samsung.android.emergencymode.SemEmergencyManager"));
                if (obj != null) {
                    Field sContext = obj.getClass().getDeclaredField("mContext");
                    sContext.setAccessible(true);
                    sContext.set(obj, null);
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.error(this, "fixSamSungLeak ClassNotFoundException.", e, new Object[0]);
        } catch (NoSuchFieldException e) {
            LogUtil.error(this, "fixSamSungLeak NoSuchFieldException.", e, new Object[0]);
        } catch (IllegalAccessException e) {
            LogUtil.error(this, "fixSamSungLeak IllegalAccessException.", e, new Object[0]);
        }
    }

    /**
     * Inner class, so every instance is tied to the activity that created it. Its callbacks,
     * however, act on the current activity reported by IBearMainApi.
     */
    public class BasePicLoginDialogListener implements DialogManager.PicLoginDialogListener {

        @Override
        public void onPicLoginCancel() {
            LogUtil.info(LOG_TAG, "cancel verify picture code");
            CoreApiManager.getInstance().getApi(AuthCoreApi.class).cancelVerify();
        }

        @Override
        public void onPicLoginConfirm(Dialog dialog, EditText picCodeView) {
            final Activity current = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
            if (null != current) {
                // A weak network shows a toast and leaves the dialog open so the user can try
                // again.
                if (!NetworkUtil.isNetworkStrong(current)) {
                    CommonToast.showText("网络不给力");
                } else {
                    String code = picCodeView.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        // The dismiss listener is cleared first, so this programmatic dismiss does
                        // not trigger whatever that listener would do.
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                        CoreApiManager.getInstance().getApi(AuthCoreApi.class).verifyPicCode(code);
                        // The progress bar shown here is hidden again by onDynamicTokenErr when
                        // verification fails.
                        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onShowLoadingProgressbarInter();
                    } else {
                        CommonToast.showText("请输入验证码！");
                    }
                }
            }
        }

        @Override
        public void onPicLoginRefresh(Dialog dialog) {
            final Activity current = CoreApiManager.getInstance().getApi(IBearMainApi.class).getCurrentActivity();
            if (null != current) {
                if (!NetworkUtil.isNetworkStrong(current)) {
                    CommonToast.showText("网络不给力");
                } else if (CoreApiManager.getInstance().getApi(AuthCoreApi.class).refreshPicCode()) {
                    final DialogManager dialogManager = new DialogManager(current);
                    dialogManager.refreshPicLoginImage(null, false);
                } else {
                    CommonToast.showText("刷新失败,请重试!");
                }
            }
        }
    }
}
