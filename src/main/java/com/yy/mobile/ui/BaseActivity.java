/*
 * Base activity that connects each screen to the app's core event system and supplies shared UI
 * helpers: status fragments for the loading, reload, no-data and network-error states, toasts,
 * soft keyboard control and dialog shortcuts. onCreate registers the instance as a core client and
 * subscribes to NotifyInfo events, and onDestroy disposes those subscriptions and removes the
 * client, so the CoreEvent handlers below are registered between the two calls. Login callbacks
 * send failures to dialogs, web pages or channels, and send dynamic-token challenges to dialogs or
 * verification screens, mostly only while this activity is resumed. Mic-link invitations show
 * accept or reject dialogs whose state is kept in lianMaiDialogManager, micInviteDialogManager and
 * pendingMicUid. The per-instance resumed flag and the static foreground flag are updated in
 * onResume and onPause and gate many of these reactions.
 */
package com.yy.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.mvp.MvpActivity;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.plugin.main.ui.splash.SplashActivity;
import com.yy.mobile.ui.anchorauthdialog.AnchorAuthDialogUtil;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.dialog.DialogManagerProxy;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.sharpgirls.SharpGirlUploadActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlUploadVideoActivity;
import com.yy.mobile.ui.task.TaskCompleteDialog;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PathFromUriUtils;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.DynamicTokenLoginDialog;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.account.IBindYYAccountClient;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.DynamicAuth;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.homekeyeventreceiver.IHomeKeyEventReceiverClient;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.mic.IMicClient;
import com.garvato.core.mobilelive.AnchorAuthParam;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.performancemonitor.MainLooperMonitor;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Generic over the presenter and view types of the MVP base, which subclasses pass straight
 * through. IDataStatus is implemented by swapping fragments into the view whose id is
 * status_layout, and by driving the StatusLayout that is the parent of loading_more for paged
 * lists.
 */
public class BaseActivity<P extends MvpPresenter<V>, V extends MvpView> extends MvpActivity<P, V>
        implements IDataStatus {
    private static final String TAG = "BaseActivity";
    /**
     * One tag is shared by every status fragment, so each show call replaces the previous
     * fragment, and hideStatus and onRestoreInstanceState can find whichever one is current.
     */
    private static final String STATUS_FRAGMENT_TAG = "STATUS_TAG";
    public static final String LOG_TAG = "BaseActivity";
    /**
     * Boolean extra placed on notSplashIntent when a picture-code or dynamic-token challenge
     * arrives while the splash activity is on top.
     */
    public static final String TO_LOGIN_AGAIN = "to_login_again";
    /**
     * Values compared with NotifyInfo.skiptype in onNotify: 11 shows the task-complete dialog when
     * resumed and 12 only notifies clients. 11 is also compared with the dialog manager's type in
     * onLoginSucceed.
     */
    public static final int MODE_10 = 10;
    public static final int MODE_12 = 12;
    public static final int MODE_11 = 11;
    public static final int MODE_13 = 13;

    /**
     * Set to this in onCreate and cleared in onDestroy. getContext, the dialog helpers,
     * toTransUrls and showTaskCompleteDialog read it, so after destruction they see null and most
     * of them skip their work.
     */
    private Context activityContext;
    /**
     * Static, so one value is shared by all BaseActivity instances: whichever onResume or onPause
     * ran last decides it.
     */
    private static boolean foreground; // Tracking foreground state of this application.
    /**
     * Per-instance flag set in onResume and cleared in onPause. onNotify, notifyAnchorAuthTurnInfo
     * and channelMicMutiInvite read it, while most other handlers call isResumed() through
     * isResumedActivity.
     */
    private boolean resumed;
    /**
     * Holds the uid passed to the latest onLoginSucceed.
     */
    private long loginUid;

    /**
     * 连麦弹框
     */
    private DialogLinkManager lianMaiDialogManager;

    /**
     * Created once, on the first mic-link invitation, and reused afterwards. Each later invitation
     * removes the pending post and posts it again, so the dismiss timer always counts from the
     * newest dialog.
     */
    private Runnable dismissDialogRunnable;

    protected String emptyText = "";

    /**
     * Holds the bind flag from the latest account-binding callback.
     */
    protected boolean binding;
    /**
     * Public static list of weak references, so activities listed here can still be garbage
     * collected once nothing else holds them.
     */
    public static final LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();

    /**
     * Built instead of showing a dialog when a challenge arrives while the splash activity is on
     * top. getNotSplash hands it out; this class only builds it and does not start it.
     */
    private Intent notSplashIntent = null;
    /**
     * Keeps homeKeyReceiver registered at most once between an onStart and the matching onStop.
     */
    private boolean receiverRegistered = false;

    // Forwards home key and recent apps presses to the registered clients.
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        // Extra key and the two reason values the system attaches to ACTION_CLOSE_SYSTEM_DIALOGS.
        // Any other reason, or a missing one, produces no notification.
        String reasonKey = "reason";
        String homeKeyReason = "homekey";
        String recentAppsReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_CLOSE_SYSTEM_DIALOGS is in the registered filter, so this check matches
            // every intent that reaches the receiver.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyReason)) {
                    // A home press notifies onHomePressed and a recent-apps press notifies
                    // onHomeLongPressed on every registered IHomeKeyEventReceiverClient.
                    ICoreManagerBase.notifyClients(IHomeKeyEventReceiverClient.class, "onHomePressed");
                } else if (TextUtils.equals(reason, recentAppsReason)) {
                    ICoreManagerBase.notifyClients(IHomeKeyEventReceiverClient.class, "onHomeLongPressed");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getContext already returns this activity while the
        // base class is still being created.
        this.activityContext = this;
        super.onCreate(savedInstanceState);
        Logger2.info("BaseActivity", "activity onCreate: %s", this);
        // Registers this instance so that the CoreEvent-annotated methods below receive core
        // callbacks. removeClient in onDestroy undoes the registration.
        ICoreManagerBase.addClient(this);
        // Fills ARouter-annotated fields from the extras of the launching intent.
        ARouter.getInstance().inject(this);

        // Subscribes to NotifyInfo on the app EventBus. The resulting disposable is held in
        // disposables, which onDestroy disposes through unSubscribe.
        addSubscribe(EventBus.getDefault().observe(NotifyInfo.class)
                .subscribe(new Consumer<NotifyInfo>() {
                    @Override
                    public void accept(@NonNull NotifyInfo notifyInfo) throws Exception {
                        Logger2.info(LOG_TAG, "NotifyInfo onNotify");
                        onNotify(notifyInfo);
                    }
                }));


    }


    /**
     * Returns null once onDestroy has run.
     */
    public Context getContext() {
        return activityContext;
    }

    /**
     * Fetches a DialogManager keyed by this activity from the proxy on every call instead of
     * caching it in a field.
     */
    public DialogManager getDialogManager() {
        return DialogManagerProxy.INSTANCE.getDialogManager(this);
    }

    @Override
    protected void onResume() {
        // Exceptions from super.onResume are only logged, so the monitor still starts and both
        // resume flags below are still set.
        try {
            super.onResume();
        } catch (Throwable e) {
            Logger2.error(this, "super.onResume()", e);
        }
        // Starts the main-looper monitor on every resume of any BaseActivity.
        MainLooperMonitor.startMonitor();

        // The static flag is shared by all instances, while resumed belongs to this one only.
        BaseActivity.foreground = true;
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing any BaseActivity clears the shared flag until some BaseActivity resumes again.
        BaseActivity.foreground = false;
        resumed = false;
    }

    /**
     * True from any BaseActivity's onResume until the next onPause of any of them.
     */
    public static boolean isForeground() {
        return BaseActivity.foreground;
    }

    // Whether this activity is resumed: Activity.isResumed(), which is final, answers it.

    @Override
    protected void onStart() {
        try {
            super.onStart();
            if (!receiverRegistered) {
                receiverRegistered = true;
                if (homeKeyReceiver != null) {
                    // The receiver listens only while the activity is started, because onStop
                    // removes it again.
                    registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }
            }
        } catch (Throwable e) {
            // Errors from super.onStart or from registration are logged as warnings and are not
            // rethrown.
            Logger2.warn(this, "mHomeKeyEventReceiver is registerReceiver e = " + e);
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // Unregistering only what onStart registered avoids the IllegalArgumentException that
            // unregisterReceiver throws for a receiver that is not registered.
            if (receiverRegistered) {
                if (homeKeyReceiver != null) {
                    unregisterReceiver(homeKeyReceiver);
                }
                receiverRegistered = false;
            }
        } catch (Throwable e) {
            Logger2.warn(this, "mHomeKeyEventReceiver is unregisterReceiver e = " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs in this order: dispose the subscriptions, dismiss the mic-link dialog,
        // remove the core client, then drop the context and dialog-manager references.
        super.onDestroy();
        unSubscribe();
        Logger2.info("BaseActivity", "activity onDestroy: %s", this);
        try {
            // Any exception from dismissing is logged, so removeClient and the reference clearing
            // below still run.
            if (lianMaiDialogManager != null) lianMaiDialogManager.dismissDialog();
        } catch (Exception e) {
            Logger2.error(this, "onDestroy dismiss dialog error.", e);
        }
        ICoreManagerBase.removeClient(this);
        // With the context cleared, getContext returns null, and showTaskCompleteDialog and
        // toTransUrls skip their work.
        if (activityContext != null) activityContext = null;
        if (lianMaiDialogManager != null) {
            lianMaiDialogManager = null;
        }
    }

    /**
     * Created lazily by addSubscribe and null until the first subscription is added.
     */
    CompositeDisposable disposables;

    /**
     * Disposes the container but keeps the reference. An RxJava CompositeDisposable that has been
     * disposed immediately disposes anything added to it later, so addSubscribe after this point
     * has no lasting effect.
     */
    public void unSubscribe() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Creates the container on first use, so subclasses can add subscriptions before or after
     * onCreate's own subscription.
     */
    public void addSubscribe(Disposable disposable) {
        if(disposables == null)
            disposables = new CompositeDisposable();
        disposables.add(disposable);
    }


    /**
     * 任务完成时弹出任务完成窗口，其它任务推送只通知客户端
     */
    public void onNotify(NotifyInfo notifyInfo) {
        // skiptype 11 or 12 takes the task branch, and any other skiptype falls through to the
        // push-id check. For example, skiptype 11 while paused matches neither inner branch, so
        // nothing happens, while skiptype 12 notifies clients whether or not the activity is
        // resumed.
        if (notifyInfo.skiptype == MODE_11 || notifyInfo.skiptype == MODE_12) {
            if (notifyInfo.skiptype == MODE_11 && resumed) {
                try {
                    // The arguments map as follows: action becomes the title, pushTitle the
                    // subtitle, pushtext the content and skipname the action info. An exception
                    // while showing the dialog is logged and also skips the client notification.
                    showTaskCompleteDialog(notifyInfo.action, notifyInfo.pushTitle, notifyInfo.pushtext,
                            notifyInfo.skipname);
                    CoreManager.notifyClients(INotifyClient.class, "onTaskMsgNotify");
                } catch (Exception e) {
                    Logger2.error(this, e);
                }
            } else if (notifyInfo.skiptype == MODE_12) {
                CoreManager.notifyClients(INotifyClient.class, "onTaskMsgNotify");
            }
        } else if (notifyInfo.pushId > 0) {
            String pushId = String.valueOf(notifyInfo.pushId);
            if (pushId.startsWith("140") || pushId.startsWith("141") || pushId.startsWith("142")) {
                CoreManager.notifyClients(INotifyClient.class, "onTaskMsgNotify");
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A status fragment restored by the fragment manager is a new instance without the
        // listener the show methods set, so the listener is attached again here by looking the
        // fragment up under the shared tag.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(STATUS_FRAGMENT_TAG);
            // NoMobileLiveFragment is tested before the IStatusFragment branch, so it receives the
            // no-mobile-live listener; any other IStatusFragment receives the load listener.
            if (fragment != null && fragment instanceof NoMobileLiveFragment) {
                ((NoMobileLiveFragment) fragment).setListener(getNoMobileLiveDataListener());
            } else if (fragment != null && fragment instanceof IStatusFragment) {
                ((IStatusFragment) fragment).setListener(getLoadListener());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2006 returns the selected picture paths under result_params_selected_paths.
        // They are forwarded to the picture upload screen together with a theme color and a
        // picture amount of 9.
        if (requestCode == 2006
                && data != null) {
            Bundle extras = data.getExtras();
            ArrayList<String> stringArrayList = extras
                    .getStringArrayList("result_params_selected_paths");
            // 打开发表图片窗口
            Intent intent = new Intent(this, SharpGirlUploadActivity.class);
            Bundle mbundle = new Bundle();
            mbundle.putInt("params_theme_color_res_id", R.color.title_1931);
            mbundle.putInt("params_picture_amount", 9);
            mbundle.putStringArrayList("data", stringArrayList);
            intent.putExtras(mbundle);
            startActivity(intent);
        } else if ((requestCode == 2007
                || requestCode == 4002) && data != null) {
            // Codes 2007 and 4002 return a video URI. The file path is resolved, and the duration
            // is queried from the media store, before the video upload screen opens.
            Uri fileUri = data.getData();
            String path = PathFromUriUtils.getPath(this, fileUri);
            int videoDuration = 0;
            String[] filePathColumn = { MediaStore.Video.Media.DURATION };
            Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null,
                    null);
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                    // Only the first row is read. Any failure, such as an empty cursor or a
                    // missing column, is swallowed and leaves videoDuration at 0.
                    cursor.moveToFirst();
                    videoDuration = cursor.getInt(columnIndex);
                } catch (Exception e) {

                } finally {
                    try {
                        // Errors from closing the cursor are ignored, so the upload flow
                        // continues.
                        cursor.close();
                    } catch (Exception e2) {

                    }
                }

            }
            // Nothing happens when the path cannot be resolved or the file does not exist.
            if (!StringUtils2.isNullOrEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    // The limit is 60 * 1024 * 1024 = 62,914,560 bytes. A larger file shows a
                    // toast and returns without opening the upload screen.
                    if (file.length() > 60 * 1024 * 1024) {// 60M
                        String preFix = "视频大小要小于60M";
                        Toast.makeText(this, preFix, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(this, SharpGirlUploadVideoActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putInt("params_theme_color_res_id", R.color.title_1931);
                    mbundle.putString("fileurl", path);
                    // Passes whatever the duration column held, or 0 when the query failed.
                    mbundle.putInt("duration", videoDuration);
                    intent.putExtras(mbundle);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions from the default back handling are logged instead of propagated.
            super.onBackPressed();
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }

    public LoginStateType getLoginState() {
        return LoginUtil.getLoginState();
    }

    public void showLoginDialog() {
        // Both login entry points end in the same LoginPopupDialog.
        showLoginDialogWithText();
    }

    public void showLoginDialogWithText() {
        // Skips the popup when the activity is finishing or destroyed, because a dialog needs a
        // live window.
        if (checkActivityValid()) {
            getDialogLinkManager().showCustomDialog(new LoginPopupDialog(getContext()));
        }
    }

    public boolean isLogined() {
        return LoginUtil.isLoggedIn();
    }

    /**
     * 登录成功事件处理
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // Records the uid on every call. The login statistic is reported only while the activity
        // is resumed, but the MODE_11 dialog check below runs regardless.
        loginUid = uid;
        if (isResumed()) {
            // The third-party login type selects the statistic code passed with the auth core's ip
            // and port: None gives 5, QQ gives 7, SINA gives 9 and WECHAT gives 8. MI, and any
            // type not listed, reports nothing.
            if (LoginUtil.getCurrentThirdType().equals(ThirdType.None)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportLoginEvent(LoginUtil.getCurrentUserId(), 5, ICoreManagerBase.getAuthCore().getIp(), ICoreManagerBase.getAuthCore().getPort());
            } else if (LoginUtil.getCurrentThirdType().equals(ThirdType.QQ)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportLoginEvent(LoginUtil.getCurrentUserId(), 7, ICoreManagerBase.getAuthCore().getIp(), ICoreManagerBase.getAuthCore().getPort());
            } else if (LoginUtil.getCurrentThirdType().equals(ThirdType.SINA)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportLoginEvent(LoginUtil.getCurrentUserId(), 9, ICoreManagerBase.getAuthCore().getIp(), ICoreManagerBase.getAuthCore().getPort());
            } else if (LoginUtil.getCurrentThirdType().equals(ThirdType.WECHAT)) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportLoginEvent(LoginUtil.getCurrentUserId(), 8, ICoreManagerBase.getAuthCore().getIp(), ICoreManagerBase.getAuthCore().getPort());
            } else if (LoginUtil.getCurrentThirdType().equals(ThirdType.MI)) {

            }
        }
        // A showing dialog whose type equals MODE_11 is dismissed, whether or not this activity is
        // resumed.
        if (getDialogManager().isDialogShowing() && MODE_11 == getDialogManager().getDialogType()) {
            getDialogManager().dismissDialog();
        }
    }

    public Intent getNotSplash() {
        return notSplashIntent;
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginFail(CoreError coreError, ThirdType thirdType) {
        // Only the resumed activity reacts. A message containing a link goes to toTransUrls.
        // Otherwise, NO_ERROR with no network shows the network toast, and everything else shows
        // the message in a cancelable OK dialog.
        if (isResumedActivity(this)) {
            if (StringUtils3.containsHref(coreError.message)) {
                toTransUrls(coreError.message);
            } else {
                if (coreError.code == CoreError.NO_ERROR && !isNetworkAvailable()) {
                    toast(R.string.str_network_not_capable);
                } else {
                    showOkDialog(coreError.message, true);
                }
            }
        }
    }

    /**
     * A cancelable dialog gets no listener. A non-cancelable one finishes the activity when OK is
     * pressed, so the user cannot stay on this screen after dismissing it.
     */
    protected void showOkDialog(String message, final boolean cancelable) {
        OkDialogListener listener = null;
        if (!cancelable) {
            listener = new OkDialogListener() {
                @Override
                public void onOk() {
                    finish();
                }
            };
        }
        getDialogLinkManager().showCustomDialog(
                new OkDialog(message, false, cancelable, cancelable, listener));
    }

    /**
     * The message may be JSON that holds the text at erromsg.content. When parsing fails the raw
     * text is kept, and an empty result falls back to a fixed ban notice. For example,
     * {"erromsg":{"content":"X"}} shows X, while plain X logs the parse error and shows X. A new
     * DialogLinkManager is used here rather than the shared one.
     */
    private void showBanDialog(String displayMessage) {

        Logger2.info(this, "popupBan content=" + displayMessage);
        String content;
        content = displayMessage;
        try {
            JSONObject json = new JSONObject(content);
            content = json.getJSONObject("erromsg").getString("content");
        } catch (Exception e) {
            Logger2.error(this, e);
        }

        String msg = TextUtils.isEmpty(content) ? "你的帐号已被封禁,请联系客服或登录安全中心了解被封禁的原因" : content;

        DialogLinkManager manager = new DialogLinkManager(activityContext);
        OkDialog dialog = new OkDialog(msg, true, false, false, null);

        manager.showCustomDialog(dialog);
    }

    /**
     * Wraps each occurrence of the channel string resource in an anchor with href channel:10.
     * parseHref and toTransUrls later turn that href into channel id 10. The resource text is used
     * as a regular-expression pattern.
     */
    private String linkChannelText(String content) {
        String channel = getString(com.yy.mobile.plugin.main.R.string.str_10_channel);
        String rChannel = "<a href=\"channel:10\">" + channel + "</a>";
        content = content.replaceAll(channel, rChannel);
        return content;
    }

    /**
     * Applies the same wrapping to the safe-center string resource, linking it to a web address
     * that toTransUrls opens in the web page screen.
     */
    private String linkSafeCenterText(String content) {
        String safeCenter = getString(com.yy.mobile.plugin.main.R.string.str_safe_center);
        String rSafeCenter = "<a href=\"https://account-center.example/security/index.do\">" + safeCenter + "</a>";
        content = content.replaceAll(safeCenter, rSafeCenter);
        return content;
    }

    /**
     * Finds this app's process by name among the running processes. The app counts as background
     * unless its importance is FOREGROUND or VISIBLE, and the keyguard check is ORed in. The
     * result is false when the process is not listed or the activity manager is missing.
     */
    private boolean isAppBackgroundOrLocked() {
        boolean result = false;
        String packageName = getPackageName();
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        if (null != am) {
            List<ActivityManager.RunningAppProcessInfo> ls = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appInfo : ls) {
                if (appInfo.processName.equalsIgnoreCase(packageName)) {
                    boolean isBg =
                            (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND != appInfo.importance
                                    && ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE != appInfo.importance);
                    boolean isLocked = km.inKeyguardRestrictedInputMode();
                    result = isBg | isLocked;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 帐号绑定回调
     */
    @CoreEvent(value = IBindYYAccountClient.class)
    public void onBindYYAccount(long uid, boolean bind) {
        // Debug logging is skipped in release builds; only the bind flag is stored.
        if (!Logger2.isRelease()) {
            Logger2.debug(this,
                    "received notify:onBindYYAccount,binding=" + bind);
        }
        Logger2.info(LOG_TAG, "className=" + this.getClass().getSimpleName());
        this.binding = bind;
    }

    protected boolean isResumedActivity(Activity a) {
        // The passed activity matters only for the null check; the result is always this
        // activity's own isResumed state.
        if (a != null) return this.isResumed();

        return false;
    }

    /**
     * Reads the top activity of the most recent task and compares its fully qualified class name
     * exactly. An empty task list gives false.
     */
    protected boolean isTopActivity(String name) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            String className = componentName.getClassName();
            if (className.equals(name)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Created lazily in showPicLoginDialog and reused by onPicCodeErr.
     */
    BasePicLoginDialogListener picLoginListener;

    /**
     * Inner class, so it can use the activity's network check, context and dialog manager.
     */
    public class BasePicLoginDialogListener implements DialogManager.PicLoginDialogListener {

        @Override
        public void onConfirm(Dialog dialog, EditText editText) {
            // Without network a toast is shown and the dialog stays open.
            if (!checkNetToast()) {
                return;
            }
            String verifyCode = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(verifyCode)) {
                // The dismiss listener is cleared first, so it does not run for this programmatic
                // close.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                // Submits the trimmed code and asks clients to show a loading indicator. The
                // outcome comes back through the auth callbacks.
                AuthCoreImpl.getInstance().loginWithStrategyToken(verifyCode);
                ICoreManagerBase.notifyClients(IAuthClient.class , "onShowLoadingProgressbar");
            } else {
                Toast.makeText(activityContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel2() {
            Logger2.info(LOG_TAG, "cancel verify picture code");
            AuthCoreImpl.getInstance().logout();
        }

        @Override
        public void onChangeImage(Dialog dialog) {
            if (!checkNetToast()) {
                return;
            }
            // refreshPicCode returns whether the request went out. On true the dialog is updated
            // with a null bitmap; onRefreshPicCode is the handler that passes a decoded bitmap to
            // updatePicLogin.
            boolean flag = AuthCoreImpl.getInstance().refreshPicCode();
            if (flag) {
                getDialogManager().updatePicLogin(null, false);
            } else {
                Toast.makeText(activityContext, "刷新失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs only for the resumed activity. While the splash activity is on top, it stores a login
     * intent in notSplashIntent and shows nothing.
     */
    private void showPicLoginDialog(Bitmap bitmap) {
        if (!isResumedActivity(this)) {
            return;
        }
        if (isTopActivity(SplashActivity.getSplashActivityClassName())) {
            Logger2.info(LOG_TAG, "onPicCodeInLogin on SplashActivity, go to login activity");
            notSplashIntent = new Intent(this, LoginActivity.class);
            notSplashIntent.putExtra(TO_LOGIN_AGAIN, true);
            return;
        }

        if (picLoginListener == null) {
            picLoginListener = new BasePicLoginDialogListener();
        }
        // A null bitmap, such as from undecodable picture data, shows an error toast instead of an
        // empty dialog.
        if (bitmap == null) {
            ToastHelper.showToast(this, "获取图片出错,请重试!");
        } else {
            DialogManager dlg = this.getDialogManager();

            // An already showing dialog is updated in place. A new dialog is shown only when
            // updatePicLogin reports false, so repeated challenges do not stack dialogs.
            if (dlg.updatePicLogin(bitmap, false) == false) {
                Logger2.info(this, "onPicCodeInLogin");
                dlg.showPicLoginDialog(getString(com.yy.mobile.plugin.main.R.string.str_pic_login_tip), getString(R.string.btn_ok), getString(com.yy.mobile.plugin.main.R.string.str_my_message_cancel),
                        false, bitmap, picLoginListener);
            }
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onDynamicToken(final DynamicAuth dynamicAuth) {
        if (isResumedActivity(this) && dynamicAuth != null) {
            // This branch returns before the hide-loading notification, and it compares against
            // the class name rather than getSplashActivityClassName.
            if(isTopActivity(SplashActivity.class.getName())) {
                Logger2.info(LOG_TAG, "onDynamicToken on SplashActivity, go to login activity");
                notSplashIntent = new Intent(BaseActivity.this, LoginActivity.class);
                notSplashIntent.putExtra(BaseActivity.TO_LOGIN_AGAIN, true);
                return;
            } else {
                if (dynamicAuth.strategy == DynamicAuth.STRATEGY_HWTOKEN) {
                    Logger2.info(LOG_TAG, "onDynamicToken : DynamicAuth.STRATEGY_HWTOKEN");
                    getDialogLinkManager().showCustomDialog(
                            new DynamicTokenLoginDialog(dynamicAuth.title, dynamicAuth.message, dynamicAuth.hint, false, false, true, new DynamicTokenLoginDialog.DynamicTokenLoginDialogListener() {

                                @Override
                                public void onTokenConfirmed(String value) {
                                    // Sends the entered value with the same strategy, then shows
                                    // loading until a result callback arrives.
                                    AuthCoreImpl.getInstance().loginWithVerify(dynamicAuth.strategy, value);
                                    ICoreManagerBase.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
                                }

                                @Override
                                public void onCancel() {
                                    Logger2.info(LOG_TAG, "cancel onDynamicToken");
                                    AuthCoreImpl.getInstance().logout();
                                }
                            }));


                } else if (dynamicAuth.strategy == DynamicAuth.STRATEGY_MOBTOKEN) {
                    // getContext is null after onDestroy, in which case the navigation is skipped.
                    if (getContext() != null) {
                        Logger2.info(LOG_TAG, "onDynamicToken : DynamicAuth.STRATEGY_MOBTOKEN");
                        NavigationUtils.toPhoneTokenAuth(getContext());
                    }

                } else if (dynamicAuth.strategy == DynamicAuth.STRATEGY_SMS_DOWN) {
                    if (getContext() != null) {
                        Logger2.info(LOG_TAG, "onDynamicToken : STRATEGY_SMS_DOWN");
                        NavigationUtils.toSmsDownVerification(getContext());
                    }

                } else if (dynamicAuth.strategy == DynamicAuth.STRATEGY_SMS_UP) {
                    if (getContext() != null) {
                        Logger2.info(LOG_TAG, "onDynamicToken : STRATEGY_SMS_UP");
                        NavigationUtils.toSmsUpVerification(getContext());
                    }

                } else if (dynamicAuth.strategy == DynamicAuth.STRATEGY_PICCODE) {
                    Logger2.info(LOG_TAG, "onDynamicToken : STRATEGY_PICCODE");
                    showPicLoginDialog(StringUtils3.decodeBitmap(dynamicAuth.picCodeData));
                }
                // Runs after every branch except the splash case, including strategies that match
                // none of the cases.
                ICoreManagerBase.notifyClients(IAuthClient.class , "onHideLoadingProgressbar");
            }
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onDynamicTokenErr(CoreError coreError) {
        // Logged before the resumed check, so every registered instance logs the code.
        Logger2.info(LOG_TAG, "onDynamicTokenErr : " + coreError.code);
        if (!isResumedActivity(this)) {
            return;
        }

        // Error codes map to handlers: 2119 to onMobTokenErr, 2120 to onHWTokenErr, 2122 to
        // onSMSTokenErr and 2124 to onPicCodeErr. Other codes only hide the loading indicator.
        // Non-resumed activities have already returned without hiding it.
        switch (coreError.code) {
            case 2119:
                onMobTokenErr(coreError);
                break;
            case 2120:
                onHWTokenErr(coreError);
                break;
            case 2122:
                onSMSTokenErr(coreError);
                break;
            case 2124:
                onPicCodeErr(coreError);
                break;
            default:
                break;
        }
        ICoreManagerBase.notifyClients(IAuthClient.class , "onHideLoadingProgressbar");
    }

    public void onMobTokenErr(CoreError coreError) {
        Logger2.info(LOG_TAG, "onMobTokenErr() called");
        toast("手机安全中心令牌验证错误，请重试");
    }

    public void onHWTokenErr(CoreError coreError) {
        Logger2.info(LOG_TAG, "onHWTokenErr() called");
        // Reopens the hardware-token dialog with an empty title, message and hint. Its first
        // boolean is true here, while onDynamicToken passes false, and confirming always uses
        // STRATEGY_HWTOKEN.
        getDialogLinkManager().showCustomDialog(
                new DynamicTokenLoginDialog("", "", "", true, false, true, new DynamicTokenLoginDialog.DynamicTokenLoginDialogListener() {

                    @Override
                    public void onTokenConfirmed(String value) {
                        AuthCoreImpl.getInstance().loginWithVerify(DynamicAuth.STRATEGY_HWTOKEN, value);
                        ICoreManagerBase.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
                    }

                    @Override
                    public void onCancel() {
                        Logger2.info(LOG_TAG, "cancel onDynamicToken");
                        AuthCoreImpl.getInstance().logout();
                    }
                }));
    }

    public void onSMSTokenErr(CoreError coreError) {
        Logger2.info(LOG_TAG, "onSMSTokenErr() called");
        toast("短信验证码错误，请重试");
    }

    public void onPicCodeErr(CoreError coreError) {
        Logger2.info(LOG_TAG, "onPicCodeErr() called");


        // 把图片显入到图片框
        Bitmap bitmap = StringUtils3.decodeBitmap(coreError.message);
        // The resumed check is done by the caller onDynamicTokenErr; unlike showPicLoginDialog,
        // this path has no splash check and no null-bitmap toast. Its boolean argument is true,
        // where showPicLoginDialog passes false.
        this.getDialogManager().showPicLoginDialog(getString(com.yy.mobile.plugin.main.R.string.str_pic_login_tip),
                getString(R.string.btn_ok), getString(com.yy.mobile.plugin.main.R.string.str_my_message_cancel), true, bitmap,
                picLoginListener);
    }

    /**
     * 刷新图片验证码：成功时更新图片，失败时提示错误码和错误信息
     */
    @CoreEvent(value = IAuthClient.class)
    public void onRefreshPicCode(boolean success, String data, int code, String errorMessage, boolean clearPassword) {
        if (!isResumedActivity(this)) {
            return;
        }
        // On success, data is decoded and clearPassword is passed through to the open dialog. On
        // failure, code and message are joined with a colon; for example, code 5 with message
        // timeout shows 5:timeout.
        if (success) {
            Bitmap bitmap = StringUtils3.decodeBitmap(data);
            getDialogManager().updatePicLogin(bitmap, clearPassword);
        } else {
            ToastHelper.showToast(getContext(), code + ":" + errorMessage);
        }
    }

    /**
     * Same routing as onLoginFail, but it logs out first, and a non-resumed activity finishes
     * instead of showing anything.
     */
    protected void onLoginFailSessionEnd2(CoreError coreError) {
        Logger2.info(LOG_TAG, "onLoginFailSessionEnd() called");

        if (isResumedActivity(this)) {
            AuthCoreImpl.getInstance().logout();
            if (StringUtils3.containsHref(coreError.message)) {
                toTransUrls(coreError.message);
            } else {
                if (coreError.code == CoreError.NO_ERROR && !isNetworkAvailable()) {
                    toast(R.string.str_network_not_capable);
                } else {
                    showOkDialog(coreError.message, true);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Splits on double quotes and takes the first piece that starts with http or channel:, then
     * drops one trailing backslash left by escaped quotes. For example, <a
     * href=\"channel:10\">x</a> yields the piece channel:10\ and returns channel:10. Returns null
     * when no piece matches.
     */
    public String parseHref(String content) {
        String[] arr = content.split("\"");
        String href = null;
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].startsWith("http") || arr[i].startsWith("channel:")) {
                    href = arr[i];
                    break;
                }
            }
        }
        if (href != null && href.endsWith("\\")) {
            href = href.substring(0, href.length() - 1);
        }
        return href;
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void handleURL(String url){

    }

    /**
     * http and https links open in the web page screen, but only while activityContext is an
     * Activity, so nothing opens after onDestroy. For channel: links the remainder is parsed as a
     * long. A non-numeric id is logged and navigation proceeds with sid 0; channel:10 opens top
     * and sub channel 10 with the source string 90001.
     */
    public void toTransUrls(String content) {
        String url = parseHref(content);
        if (url == null) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if(activityContext instanceof Activity) {
                NavigationUtils.toWebPage((Activity) activityContext, url);
            }
        } else if (url.startsWith("channel:")) {
            String channel = url.substring("channel:".length());
            long sid = 0;
            try {
                sid = Long.valueOf(channel);
            } catch (Throwable tr) {
                Logger2.error(LOG_TAG, tr);
            }
            NavigationUtils.toLivePluginWithIds(activityContext, sid, sid, "90001", null);
        }
    }

    /**
     * These listener getters return null by default. Subclasses override them so status fragments
     * and page errors get click handling.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public void showLoading() {
        // The zero arguments select the default icon and background of LoadingFragment.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showNoData() {
        showNoData(0, 0);
    }

    @Override
    public void showNoData(View view, int iconId, CharSequence text) {

    }

    @Override
    public void showNoData(int iconId, CharSequence text) {
    }

    @Override
    public void showNoDataWithBtn(int iconId, String text, String btnText, View.OnClickListener onClickListener){

    }

    /**
     * Every fragment-based status method follows the same steps: return if the activity is
     * finishing or destroyed, require a view with id status_layout, then replace that container's
     * content under STATUS_FRAGMENT_TAG. commitAllowingStateLoss lets the transaction run after
     * onSaveInstanceState without throwing, though the change may then be lost on restore.
     */
    @Override
    public void showLoading(int iconId, int iconBgType) {
        if (!checkActivityValid()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) {
            Logger2.warn(this, "jdoe, had not set layout id ");
            return;
        }
        LoadingFragment statusFragment = LoadingFragment.newInstance(iconId, iconBgType);
        getSupportFragmentManager().beginTransaction()
                .replace(statusLayout.getId(), statusFragment, STATUS_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * The View-based overloads are empty here; only the layout-id versions do anything.
     */
    @Override
    public void showLoading(View view, int iconId, int iconBgType) {
    }

    @Override
    public void showReload(int iconId, int iconBgType) {
        if (!checkActivityValid()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) {
            Logger2.warn(this, "jdoe, had not set layout id ");
            return;
        }
        ReloadFragment statusFragment = ReloadFragment.newInstance(iconId, iconBgType);
        // Clicking retry on the reload fragment reaches getLoadListener, which is null unless a
        // subclass overrides it.
        statusFragment.setListener(getLoadListener());
        getSupportFragmentManager().beginTransaction()
                .replace(statusLayout.getId(), statusFragment, STATUS_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void showReload(View view, int iconId, int iconBgType) {
    }

    @Override
    public void showNoData(int iconId, int iconBgType) {
        if (!checkActivityValid()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) {
            Logger2.warn(this, "jdoe, had not set layout id ");
            return;
        }
        NoDataFragment statusFragment;
        // Here iconBgType is treated as a string resource id. Zero or less gives the default
        // NoDataFragment; a positive value is resolved with getString and shown together with
        // iconId.
        if (iconBgType <= 0) {
            statusFragment = NoDataFragment.newInstance();
        } else {
            statusFragment = NoDataFragment.newInstance(iconId, getString(iconBgType));
        }
        statusFragment.setListener(getLoadListener());
        getSupportFragmentManager().beginTransaction()
                .replace(statusLayout.getId(), statusFragment, STATUS_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void showNoData(View view, int iconId, int iconBgType) {
    }

    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) {
            Logger2.warn(this, "jdoe, had not set layout id ");
            return;
        }
        // Uses the same load listener as reload, so retrying after a network error runs the
        // subclass's load action.
        NetworkErrorFragment statusFragment = NetworkErrorFragment.newInstance();
        statusFragment.setListener(getLoadListener());
        getSupportFragmentManager().beginTransaction()
                .replace(statusLayout.getId(), statusFragment, STATUS_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void showNoMobileLiveData() {
        if (!checkActivityValid()) {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0) {
            Logger2.warn(this, "jdoe, had not set layout id ");
            return;
        }
        NoMobileLiveFragment statusFragment = NoMobileLiveFragment.newInstance();
        // Gets the no-mobile-live listener, matching what onRestoreInstanceState reattaches for
        // this fragment type.
        statusFragment.setListener(getNoMobileLiveDataListener());
        getSupportFragmentManager().beginTransaction()
                .replace(statusLayout.getId(), statusFragment, STATUS_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void hideStatus() {
        // Removes whichever status fragment holds the shared tag, and does nothing when there is
        // none.
        Fragment f = getSupportFragmentManager().findFragmentByTag(STATUS_FRAGMENT_TAG);
        if (f != null)
            getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
    }

    /**
     * The paging state lives in the StatusLayout that is the parent of loading_more, and the cast
     * relies on that parent type. str is a string resource shown with click-to-refresh wired to
     * getLoadMoreListener.
     */
    @Override
    public void showPageError(int str) {
        if (!checkActivityValid()) {
            return;
        }
        View more = findViewById(R.id.loading_more);
        if (null == more) {
            Logger2.warn(this, "jdoe, showReload more is NULL");
            return;
        }
        StatusLayout p = (StatusLayout) more.getParent();
        p.showClickToRefresh(str, getLoadMoreListener());
    }

    @Override
    public void showPageError(View view, int iconId) {
    }

    /**
     * Shows the paging loading state in the same parent StatusLayout that showPageError uses.
     */
    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }
        View more = findViewById(R.id.loading_more);
        if (null == more) {
            Logger2.warn(this, "jdoe, showReload more is NULL");
            return;
        }
        StatusLayout p = (StatusLayout) more.getParent();
        p.showLoading();
    }

    @TargetApi(17)
    public boolean checkActivityValid() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()))
            return true;
        return false;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Returns the network state and shows the no-network toast when the state is false, letting
     * callers return early in one step.
     */
    public boolean checkNetToast() {
        boolean network = isNetworkAvailable();
        if (!network) {
            ToastHelper.showToast(getContext(), R.string.str_network_not_capable);
        }
        return network;
    }

    /**
     * Does nothing when no view has focus.
     */
    public void hideIME() {
        final View temp = getCurrentFocus();
        if (temp != null) {
            hideIME(temp);
        }
    }

    public void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Falls back to the focused view and returns silently when there is none. SHOW_FORCED keeps
     * the keyboard open until it is hidden explicitly.
     */
    public void showIME(View view) {
        if (view == null) {
            view = getCurrentFocus();
            if (view == null) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The toast overloads default to Toast.LENGTH_SHORT and go through ToastUtil rather than this
     * activity's context.
     */
    public void toast(int stringResId) {
        toast(stringResId, Toast.LENGTH_SHORT);
    }

    public void toast(int stringResId, int duration) {
        ToastUtil.showPlainToastResWithDuration(stringResId, duration);
    }

    public void toast(String message) {
        ToastUtil.showPlainToast(message);
    }

    public void toast(String message, int duration) {
        ToastUtil.showPlainToastWithDuration(message, duration);
    }

    /**
     * Unchecked cast: clazz only drives type inference, so a fragment of another type fails with a
     * ClassCastException at the caller's assignment, and a missing fragment comes back as null.
     */
    @SuppressWarnings("unchecked")
    public <T> T findFragmentById(int fragmentId, Class<T> clazz) {
        return (T) getSupportFragmentManager().findFragmentById(fragmentId);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFragmentByTag(String tag, Class<T> clazz) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @CoreEvent(value = ICameraClient.class)
    public void alertCameraUploadMsg(String tip) {
        // Requires the shared foreground flag, this instance's isResumed state and a non-empty
        // tip.
        if (BaseActivity.isForeground() && isResumed() && !TextUtils.isEmpty(tip)) {
            toast(tip);
        }
    }

    /**
     * 首麦通知
     */
    @CoreEvent(value = IMicClient.class)
    public void notifyAnchorAuthTurnInfo(String code, String message, String closeTitle,
                                         String authTitle, String authdesc, boolean hasAuth, long channelid, long subid, long ctype , boolean isAuth) {
        // Debug logging is skipped in release builds.
        if (!Logger2.isRelease()) {
            Logger2.debug(this, "notifyAnchorAuthTurnInfo isForeground =" + foreground + " isResume = " + resumed + " ctype = "+ ctype  + " cid = " + channelid + " subsid = " + subid);
        }
        // Requires a valid, resumed activity. isAuth selects the anchor-auth dialog with all its
        // text fields; otherwise the mic queue dialog opens for the current user and the given
        // channel.
        if (checkActivityValid() && resumed) {
            if (isAuth){
                AnchorAuthDialogUtil.getInstance().showAnchorAuthDialog(this, code, message, closeTitle, authTitle, authdesc, hasAuth, channelid, subid, ctype);

            } else {
                AnchorAuthDialogUtil.getInstance().showMicQueueDialog(this,
                        LoginUtil.getCurrentUserId(), channelid, subid);

            }

        }
    }

    /**
     * A null or empty uid list from the channel link core gives false.
     */
    private boolean isInMicQueue(long uid) {
        List<Long> list = ICoreManagerBase.getChannelLinkCore().getUidList();
        if (list != null && list.size() > 0) {
            return list.contains(uid);
        }

        return false;
    }

    /**
     * 观众邀请连麦
     */
    @CoreEvent(value = ILianMaiClient.class)
    public void onInviteLianMai(final long inviterUid, final long inviteeUid, final long topCid, final long subCid) {
        // Checks run in order. A low-spec phone replies automatically with 1 and "1", and an
        // active live stream replies with 1 and an empty string. Otherwise only a resumed,
        // logged-in invitee who is still in the mic queue gets an accept or reject dialog.
        Logger2.info(this, "onInviteLianMai isphoneLow =" + ICoreManagerBase.getCore(ILianMaiCore.class).isPhoneLow());
        if (ICoreManagerBase.getCore(ILianMaiCore.class).isPhoneLow()) {
            //手机配置不符合要求
            ICoreManagerBase.getCore(ILianMaiCore.class).sendLianMaiReply(LoginUtil.getCurrentUserId(), inviterUid, inviteeUid, topCid, subCid, 1, "1");
        } else if (ICoreManagerBase.getCore(IMobileLiveCore.class).isLiveStarted()) {//正在直播
            ICoreManagerBase.getCore(ILianMaiCore.class).sendLianMaiReply(LoginUtil.getCurrentUserId(), inviterUid, inviteeUid, topCid, subCid, 1, "");
        } else {
            if (isResumedActivity(this) && isLogined()) {
                // Invitations meant for other users, or for users no longer in the queue, are
                // ignored.
                if (LoginUtil.getCurrentUserId() != inviteeUid) return;

                if (!isInMicQueue(inviteeUid)) return;

                // Created lazily and reused across invitations; onDestroy dismisses it and clears
                // the reference.
                if (lianMaiDialogManager == null) {
                    lianMaiDialogManager = new DialogLinkManager(this);
                }
                String nick = "";
                UserInfo inviter = ICoreManagerBase.getCore(IUserCore.class).getCacheUserInfoByUid(inviterUid);
                if (inviter != null) {
                    // reserve1 wins over nickName when it is non-empty. An inviter missing from
                    // the user cache leaves nick empty.
                    nick = TextUtils.isEmpty(inviter.reserve1) ? inviter.nickName : inviter.reserve1;
                }
                lianMaiDialogManager.showOkCancelGravityDialogSimple(nick + "向你发起连麦申请", "接受", "拒绝", false, false, new DialogLinkManager.OkCancelDialogListener() {

                    @Override
                    public void onCancel() {
                        // Reject repeats the login, identity and queue checks because that state
                        // can change while the dialog is open. The statistic and
                        // setInviting(false) run regardless of those checks.
                        if (isLogined() && LoginUtil.getCurrentUserId() == inviteeUid && isInMicQueue(inviteeUid)) {
                            ICoreManagerBase.getCore(ILianMaiCore.class).handleLianMaiInvite(LoginUtil.getCurrentUserId(), inviterUid, inviteeUid, topCid, subCid, 1);
                        }

                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51017", "0007");

                        ICoreManagerBase.getCore(ILianMaiCore.class).setInviting(false);
                    }

                    @Override
                    public void onOk() {
                        // Accept repeats the same checks and returns silently if any of them
                        // fails.
                        if (!isLogined()) return;
                        if (LoginUtil.getCurrentUserId() != inviteeUid) return;
                        if (!isInMicQueue(inviteeUid)) return;

                        // With a camera, media is stopped before accepting with reply 0. Without
                        // one, an OK dialog tells the user, and its OK declines with reply 1.
                        if (ICoreManagerBase.getCore(IMobileLiveCore.class).isCameraAvailable()) {
                            ICoreManagerBase.getCore(IMediaCore.class).stopMedia();
                            ICoreManagerBase.getCore(ILianMaiCore.class).handleLianMaiInvite(LoginUtil.getCurrentUserId(), inviterUid, inviteeUid, topCid, subCid, 0);

                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51017", "0006");

                            // When hasPendingLianMai is true, an extra statistic is reported and
                            // the inviting flag is cleared.
                            if (ICoreManagerBase.getCore(ILianMaiCore.class).hasPendingLianMai()) {
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51029", "0009");
                                ICoreManagerBase.getCore(ILianMaiCore.class).setInviting(false);
                            }
                        } else {
                            lianMaiDialogManager.showOkDialogWithCancelAndTouch(getString(com.yy.mobile.plugin.main.R.string.mobile_live_camera_and_record_open_fail), false, false, new DialogLinkManager.OkDialogListener() {
                                @Override
                                public void onOk() {
                                    ICoreManagerBase.getCore(ILianMaiCore.class).handleLianMaiInvite(LoginUtil.getCurrentUserId(), inviterUid, inviteeUid, topCid, subCid, 1);

                                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51017", "0007");

                                    if (ICoreManagerBase.getCore(ILianMaiCore.class).hasPendingLianMai()) {
                                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51029", "0009");
                                        ICoreManagerBase.getCore(ILianMaiCore.class).setInviting(false);
                                    }
                                }
                            });
                        }
                    }
                });

                // Removing the old post before posting again restarts the 15000 ms timeout for the
                // newest dialog.
                if (dismissDialogRunnable != null) {
                    getHandler().removeCallbacks(dismissDialogRunnable);
                }
                if (dismissDialogRunnable == null) {
                    dismissDialogRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers the reference cleared in onDestroy.
                            if (lianMaiDialogManager != null && lianMaiDialogManager.isDialogShowing()) {
                                lianMaiDialogManager.dismissDialog();
                            }
                        }
                    };
                }
                getHandler().postDelayed(dismissDialogRunnable, 15000);
            }
        }
    }

    @CoreEvent(value = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micList, long channelId, long subChannelId, boolean isVideoConf) {
        // The passed micList is only logged; membership is checked again through isInMicQueue.
        long uid = LoginUtil.getCurrentUserId();
        Logger2.info(this, "updateCurrentChannelMicQueue  uid " + uid + " micList " + micList);
        // The mic-link dialog closes once the current user has left the queue.
        if (isResumedActivity(this) && isLogined() && lianMaiDialogManager != null && lianMaiDialogManager.isDialogShowing()) {
            if (!isInMicQueue(uid)) {
                lianMaiDialogManager.dismissDialog();
            }
        }

        if (isResumedActivity(this) && isLogined() && micInviteDialogManager != null && micInviteDialogManager.isDialogShowing()) {
            // 已不在端麦不再处理端麦中的邀请
            if (!isInMicQueue(uid) || (pendingMicUid != 0 && !isInMicQueue(pendingMicUid))) {
                micInviteDialogManager.dismissDialog();
            }
        }
    }

    /**
     * 观众取消连麦
     * @param inviterUid    邀请者的uid
     * @param inviteeUid    被邀请者的uid
     * @param channelId     频道ID
     * @param subChannelId  子频道ID
     */
    @CoreEvent(value = ILianMaiClient.class)
    public void onCancelLianMai(long inviterUid, long inviteeUid, final long channelId, final long subChannelId) {
        // Only the resumed, logged-in invitee closes a showing mic-link dialog; a cancel meant for
        // another user is ignored.
        if (isResumedActivity(this) && isLogined()) {
            if (LoginUtil.getCurrentUserId() != inviteeUid) return;

            if (lianMaiDialogManager != null && lianMaiDialogManager.isDialogShowing()) {
                lianMaiDialogManager.dismissDialog();
            }
        }
    }

    /**
     * 观众连麦请求服务端响应
     * @param type          响应类型
     * @param inviterUid    邀请者的uid
     * @param inviteeUid    被邀请者的uid
     * @param topCId        频道ID
     * @param subCId        子频道ID
     */
    @CoreEvent(value = ILianMaiClient.class)
    public void onServerRespond(int type, long inviterUid, long inviteeUid, final long topCId, final long subCId) {
        Logger2.info(this, "onServerRespond type:" + type + ", inviter:" + inviterUid + ", invitee:" + inviteeUid + ", topcid:" + topCId + ", subcid:" + subCId);
        if (isResumedActivity(this) && isLogined()) {
            if (LoginUtil.getCurrentUserId() != inviteeUid) return;
            // Only type 2 acts. It stores an elapsed-realtime timestamp on the mic-link core and
            // starts automatic anchor auth for the given top and sub channel, passing the same
            // timestamp string to both.
            if (2 == type) {
                String timeStamp = String.valueOf(SystemClock.elapsedRealtime());

                ICoreManagerBase.getCore(ILianMaiCore.class).setLianMaiTimestamp(timeStamp);
                AnchorAuthParam anchorAuthParam = new AnchorAuthParam(new LocationInfo(), "", timeStamp,"").setAutoAuth(true).setTopSid(topCId, subCId);
                CoreFactory.getCore(IMobileLiveCore.class).startAnchorAuth(anchorAuthParam);
            }
        }
    }

    /**
     * A new manager is created for each invite; any showing dialog is dismissed first.
     */
    DialogLinkManager micInviteDialogManager;
    /**
     * Uid of the inviter behind the open mic invite dialog. 0 means none, and either button resets
     * it.
     */
    long pendingMicUid = 0;
    /**
     * 端麦邀请 获取到端麦邀请后，弹窗选择是否接受邀请
     */
    @CoreEvent(value = IChannelMicStateClient.class)
    public void channelMicMutiInvite(final ChannelInfo channelInfo, final long uid) {
        // During audience mic-link the invite is accepted automatically without any UI.
        if (isLogined() && CoreFactory.getCore(ILianMaiCore.class).isAudienceLianMai()) {
            Logger2.info(this, "channelMicMutiInvite isAudienceLianMai micUid=" + uid);
            ICoreManagerBase.getCore(IChannelLinkCore.class).respondMicInvite(uid, true);
        } else {
            // Otherwise a valid, resumed, logged-in activity shows the dialog.
            if (checkActivityValid() && resumed && isLogined() && !CoreFactory.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                Logger2.info(this, "channelMicMutiInvite not isAudienceLianMai micUid=" + uid);
                String topCidName = "首麦";
                MicTopInfo micTopInfo = CoreFactory.getCore(IChannelMicCore.class).getTopMicInfo();
                // The inviter's nickname replaces the default label only when the uid matches the
                // top mic uid and the nickname is non-empty.
                if (micTopInfo != null && micTopInfo.uid == uid) {
                    topCidName = ValidUtils.isEmpty(micTopInfo.nickName) ? "首麦" : micTopInfo.nickName;
                }
                pendingMicUid = uid;
                if (micInviteDialogManager != null && micInviteDialogManager.isDialogShowing()) {
                    micInviteDialogManager.dismissDialog();
                }
                micInviteDialogManager = new DialogLinkManager(this);
                micInviteDialogManager.showOkCancelGravityDialogSimple(topCidName + "邀请你同TA一起连麦", "接受", "拒绝", false, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        pendingMicUid = 0;
                        ICoreManagerBase.getCore(IChannelLinkCore.class).respondMicInvite(uid, false);
                    }

                    @Override
                    public void onOk() {
                        pendingMicUid = 0;
                        ICoreManagerBase.getCore(IChannelLinkCore.class).respondMicInvite(uid, true);
                    }
                });
            }
        }
    }

    public void showTaskCompleteDialog(String title, String subTitle, String conTent, String actionInfo) {
        // activityContext is cast back to BaseActivity for the finishing check. After onDestroy it
        // is null, so no dialog is shown.
        if (activityContext != null && !((BaseActivity) activityContext).isFinishing()) {
            TaskCompleteDialog dialog = new TaskCompleteDialog(activityContext, title,
                    subTitle, conTent, actionInfo);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.getAttributes();

            // Gravity is set to TOP before show, so the dialog appears at the top of the screen.
            dialogWindow.setGravity(Gravity.TOP);
            dialog.show();

        }
    }
}
