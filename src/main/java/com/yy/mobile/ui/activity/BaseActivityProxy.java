/*
 * Per-activity helper that an activity delegates to: it tracks whether the activity is resumed and
 * reacts to push notifications, anchor-auth replies, image-verification requests and broadcast
 * messages. It responds by showing dialogs through the activity's DialogLinkManager, showing
 * toasts or navigating elsewhere. The owner must forward onResume and onPause, because the resumed
 * flag gates most of the UI work here. handleMobileLive keeps one pending prompt timeout on a
 * lazily created main-looper handler, and previewId holds the id it acts on. release and the
 * prompt's buttons cancel that timeout.
 */
package com.yy.mobile.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.dialog.OkCancelTitleDialog;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.utils.dialog.OkDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.broadcast.broadcase.BroadCastCaseType;
import com.yy.core.channel.ChannelState;
import com.garvato.core.channel.IChannelAppIDCore;
import com.garvato.core.channel.IChannelChatConfigCore;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.updateversion.IUpdateVersionCore;
import com.garvato.core.verification.IVerificationCore;

import java.util.HashMap;

/**
 * Has no lifecycle of its own; the owning activity must call onResume, onPause and release at the
 * matching moments for isResumed and the pending timeout to be correct.
 */
class BaseActivityProxy {
    private static final String TAG = "BaseActivityProxy";

    /**
     * Used as the context for every dialog, string lookup, toast and navigation in this class.
     */
    @NonNull
    private final Activity activity;
    /**
     * Only stored and handed back by getActivityClass; nothing here reads it otherwise.
     */
    private final Class<? extends Activity> activityClass;

    /**
     * Last preview id given to handleMobileLive. The timeout runnable reads this field rather than
     * its own argument, so it abandons whichever id was stored most recently.
     */
    private long previewId;
    /**
     * Set true in onResume and false in onPause. It gates onNotify's dialog branches,
     * onGetAnchorAuth, handleNotifyIntent, onVerificationRequired and dismissDialog.
     */
    private boolean isResumed = false;
    /**
     * At most one pending timeout from handleMobileLive; null when none is scheduled or after it
     * has been cancelled.
     */
    private Runnable dismissDialogCall;
    /**
     * Created on first use by getHandler.
     */
    private Handler mainHandler;

    BaseActivityProxy(@NonNull Activity activity, Class<? extends Activity> activityClass) {
        this.activity = activity;
        this.activityClass = activityClass;
    }

    @NonNull
    public Activity getActivity() {
        return activity;
    }

    Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    /**
     * Navigates to the main screen with the update flag only when the update core says an update
     * is needed; otherwise it does nothing.
     */
    public void checkForceUpdate() {
        IUpdateVersionCore updateCore = CoreFactory.getCore(IUpdateVersionCore.class);

        if (updateCore.isNeedUpdate()) {
            Logger2.info(TAG, "is force update");
            NavigationUtils.toMainWithUpdate(activity, true);
        }
    }

    public void onResume() {
        Logger2.info(TAG, "onResume, activity: %s", activity);

        isResumed = true;

        // Wrapped so a failure in the kickoff check is logged and does not abort the rest of the
        // activity's resume.
        try {
            AuthCoreImpl.getInstance().checkNotifyKickoff();
        } catch (Throwable t) {
            Logger2.error(this, "[robin] onResume", t);
        }
    }

    public void onPause() {
        Logger2.info(TAG, "onPause, activity: %s", activity);

        isResumed = false;
    }

    public void release() {
        Logger2.info(TAG, "release, activity: %s", activity);

        // Removes any pending preview timeout, so that it cannot toast or abandon a preview after
        // the owner has released this proxy.
        cancelDismissDialogCall();
    }

    public boolean isResumed() {
        return isResumed;
    }

    /**
     * The three checks below are independent ifs, not else-ifs, so one notification can trigger
     * more than one of them.
     */
    public void onNotify(NotifyInfo notifyInfo) {
        if (notifyInfo.type == 1
                && notifyInfo.skiptype == 8
                && isResumed()) {
            try {
                // Takes the text after the last slash. For example "live/123" gives index 4 and id
                // "123", so 123 is passed on. Without a slash the index is -1 and the whole link
                // is parsed. A non-numeric id throws NumberFormatException, which is caught and
                // logged.
                int index = notifyInfo.skiplink.lastIndexOf("/");
                String id = notifyInfo.skiplink.substring(index + 1);
                handleMobileLive(Long.valueOf(id));
                Logger2.info(TAG, "onNotify/ start previewID=" + id);
            } catch (Exception e) {
                Logger2.logException(this, e);
            }
        }

        // Skiptype 11 needs the activity to be resumed and castable to BaseActivity; a failed cast
        // is caught below. Skiptype 12 notifies clients whether or not the activity is resumed.
        if (notifyInfo.skiptype == 11 || notifyInfo.skiptype == 12) {
            if (notifyInfo.skiptype == 11 && isResumed()) {
                try {
                    ((BaseActivity) activity).showTaskCompleteDialog(notifyInfo.action, notifyInfo.pushTitle
                            , notifyInfo.pushtext, notifyInfo.skipname);
                } catch (Exception e) {
                    Logger2.logException(this, e);
                }
            } else if (notifyInfo.skiptype == 12) {
                CoreManager.notifyClients(INotifyClient.class, "onTaskMsgNotify");
            }
        }

        // This branch only logs and shows nothing.
        if (notifyInfo.type == 0 && !ValidUtils.isNull(notifyInfo)) {
            Logger2.info("AppPushTest", "photourl:" + notifyInfo.photourl + " anchornick:" + notifyInfo.anchornick);
        }
    }

    /**
     * Stores the id in every case, but shows the prompt and schedules its timeout only when the
     * activity implements IDialogBaseActivity.
     */
    private synchronized void handleMobileLive(long previewId) {
        this.previewId = previewId;
        Logger2.info(TAG, "handlerMobileLive/ previewId= " + previewId);

        if (activity instanceof IDialogBaseActivity) {
            final DialogLinkManager dialogManager = ((IDialogBaseActivity) activity).getDialogLinkManager();
            // Drops any earlier timeout before creating a new one, so only one runnable is ever
            // pending on the handler.
            cancelDismissDialogCall();
            dismissDialogCall = new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed only if the activity is still usable and resumed.
                    // The toast and the abandon call run on every timeout, even when the dialog
                    // was not dismissed.
                    if (isActivityValid() && isResumed) {
                        dialogManager.dismissDialog();
                    }
                    ToastHelper.showToast("已默认放弃预告开播");
                    Logger2.info(TAG, "removeDismissDialogCall.timeout.mPreviewId=" + BaseActivityProxy.this.previewId);
                    CoreFactory.getCore(IMobileLiveCore.class).abandonPreview(BaseActivityProxy.this.previewId);
                }
            };
            dialogManager.showOkCancelDialogFull("您的预开播时间已到，是否现在开播？",
                    "现在开播", "放弃预告", false,
                    new DialogLinkManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            // Both buttons cancel the timeout first, so it cannot later abandon a
                            // preview the user already answered. This button abandons the id
                            // captured as the method argument.
                            cancelDismissDialogCall();
                            dialogManager.dismissDialog();

                            CoreFactory.getCore(IMobileLiveCore.class).abandonPreview(previewId);
                        }

                        @Override
                        public void onOk() {
                            cancelDismissDialogCall();
                            dialogManager.dismissDialog();

                            // checkNetworkAvailable shows its own toast, so this returns silently
                            // after the dialog is already gone.
                            if (!checkNetworkAvailable()) {
                                return;
                            }
                            if (!LoginUtil.isLoggedIn()) {
                                showLoginPopup();
                            } else {
                                NavigationUtils.toCameraPreview(activity);
                            }
                        }
                    });
            // 60 * 1000 = 60,000 ms, so the prompt times out after one minute on the main thread.
            getHandler().postDelayed(dismissDialogCall
                            , 60 * 1000);
        }
    }

    /**
     * Ignored entirely unless the user is logged in and the activity is resumed. After that,
     * result selects exactly one branch; any unlisted code falls to the final else.
     */
    void onGetAnchorAuth(final long result, final long cid, final String msg, String lastTimesTamp,
                         final String programId, int broadcastType, int continueFlag) {
        if (!LoginUtil.isLoggedIn() || !isResumed()) {
            return;
        }

        ILianMaiCore core = ICoreManagerBase.getCore(ILianMaiCore.class);
        String mLastTimesTamp = core.getLastTimesTamp();
        Logger2.info(this, "onGetAnchorAuth/result=" + result + " msg =" + msg + " cid=" + cid + " lastTimesTamp=" + lastTimesTamp +
                " mLastTimesTamp=" + mLastTimesTamp + "  programID=" + programId + " mPreviewId=" + previewId + " continueFlag=" + continueFlag);
        // Acts only when the stored timestamp is non-empty and equals the one in this reply. For
        // example, stored "A" with reply "A" is handled, but reply "B" or an empty stored value
        // does nothing at all, not even a toast.
        if (!TextUtils.isEmpty(mLastTimesTamp) && mLastTimesTamp.equals(lastTimesTamp)) {
            // Any non-zero result resets the lianmai state before any UI is shown.
            if (result != 0)
                ICoreManagerBase.getCore(ILianMaiCore.class).resetLianMaiState();

            // Null when the activity lacks IDialogBaseActivity. Each dialog branch checks for
            // that, so those branches then show nothing, while the toast branches still work.
            final DialogLinkManager dialogManager = getDialogLinkManager2();

            if (result == 0) {
                // Navigation to multi-mic needs both checks to pass: in a channel, and its topSid
                // equal to cid. A failure of either shows its own OK dialog instead.
                boolean isInchannel = CoreFactory.getCore(IChannelLinkCore.class).getChannelState() == ChannelState.In_Channel;
                boolean currentChannelIsAuthChannel = CoreFactory.getCore(IChannelLinkCore.class).getChannelInfo().topSid == cid;

                Logger2.info(this, "onGetAnchorAuth ok isInchannel:" + isInchannel + " currentChannelIsAuthChannel:" + currentChannelIsAuthChannel);
                if (!isInchannel) {
                    if (dialogManager != null) {
                        dialogManager.showOkDialog("接受连麦失败，当前不在频道内", new DialogLinkManager.OkDialogListener() {
                            @Override
                            public void onOk() {
                                dialogManager.dismissDialog();
                            }
                        });
                    }
                } else if (!currentChannelIsAuthChannel) {
                    if (dialogManager != null) {
                        dialogManager.showOkDialog("接受连麦失败，接受连麦频道不是当前频道", new DialogLinkManager.OkDialogListener() {
                            @Override
                            public void onOk() {
                                dialogManager.dismissDialog();
                            }
                        });
                    }
                } else {
                    NavigationUtils.toMultiMic(getContext(), cid);
                }
            } else if (result == 2) {
                if (dialogManager != null) {
                    // An empty msg falls back to the resource tip text. OK opens the OTP web page;
                    // cancel does nothing.
                    dialogManager.showOkCancelDialogFull(TextUtils.isEmpty(msg) ? getStringRes(R.string.mobile_live_bind_tip) : msg, getStringRes(R.string.mobile_live_bind_tip_ok), getStringRes(R.string.mobile_live_bind_tip_cancel), true,
                            new DialogLinkManager.OkCancelDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    NavigationUtils.toOtpWebPage(getContext());
                                }

                            });
                }
            } else if (result == 100) {
                // Toast only; no dialog manager is needed.
                showToast("请求超时!");
            } else if (result == 3) {
                if (dialogManager != null) {
                    dialogManager.showOkDialog(msg, new DialogLinkManager.OkDialogListener() {
                        @Override
                        public void onOk() {
                            dialogManager.dismissDialog();
                        }
                    });
                }
            } else if (result == 5) {
                if (dialogManager != null) {
                    dialogManager.showCenterOkCancelDialogFull(msg, "去了解", "知道了", false, false,
                            new DialogLinkManager.OkCancelDialogListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onOk() {
                                    NavigationUtils.toWebPage(activity, "https://artist.example/star/notice/reviewRule.html");
                                }
                            }, false);
                }
            } else if (result == 6) {
                if (dialogManager != null) {
                    dialogManager.showOkDialog(msg, new DialogLinkManager.OkDialogListener() {
                        @Override
                        public void onOk() {

                        }
                    });
                }
            } else if (result == 4) {
                showToast(getStringRes(R.string.mobile_live_get_channle_error));
            } else if (result == 7) {
                try {
                    // This branch and the next build a fresh DialogLinkManager on the activity
                    // context instead of using the activity's shared one. Exceptions while
                    // building or showing the dialog are only logged.
                    final DialogLinkManager forbidDialogManager = new DialogLinkManager(getContext());
                    forbidDialogManager.showCustomDialog(new OkCancelDialog(getStringRes(R.string.mobile_live_auth_realname_live_forbid), getStringRes(R.string.mobile_live_auth_realname_canle), activity.getResources().getColor(R.color.gray), getStringRes(R.string.mobile_live_auth_realname_ok), 0, false, false, new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            // Each button reports a statistics event with the current user id
                            // before it dismisses the dialog.
                            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51304", "0002");
                            forbidDialogManager.dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51304", "0001");
                            forbidDialogManager.dismissDialog();
                            // Login state is checked again when OK is clicked, because it can
                            // change while the dialog is open.
                            if (LoginUtil.isLoggedIn()) {
                                NavigationUtils.toFaceCertification(activity, LoginUtil.getCurrentUserId());
                            } else {
                                showLoginPopup();
                            }
                        }
                    }));
                } catch (Exception e) {
                    Logger2.logException(this, e);
                }
            } else if (result == 8) {
                try {
                    final DialogLinkManager authDialogManager = new DialogLinkManager(getContext());
                    authDialogManager.showCustomDialog(new OkDialog(getStringRes(R.string.mobile_live_auth_realname_live_forbiding), getStringRes(R.string.mobile_live_auth_realnameing),
                            activity.getResources().getColor(R.color.gray), false, new OkDialogListener() {
                        @Override
                        public void onOk() {
                            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51304", "0003");
                            authDialogManager.dismissDialog();
                        }
                    }));
                } catch (Exception e) {
                    Logger2.logException(this, e);
                }
            } else {
                // Covers every remaining result code. An empty msg shows the generic channel-error
                // toast; otherwise msg is shown in an OK dialog.
                if (TextUtils.isEmpty(msg)) {
                    showToastRes(R.string.mobile_live_get_channle_error);
                } else {
                    if (dialogManager != null) {
                        dialogManager.showOkDialog(msg, new DialogLinkManager.OkDialogListener() {
                            @Override
                            public void onOk() {
                                dialogManager.dismissDialog();
                            }
                        });
                    }
                }
            }
        }
    }

    private String getStringRes(int id) {
        return activity.getString(id);
    }

    private void showToastRes(int id) {
        showToast(activity.getString(id));
    }

    private void showToast(String msg) {
        ToastHelper.showToast(msg);
    }

    /**
     * Returns null, with a warning, when the activity does not implement IDialogBaseActivity;
     * callers are expected to check.
     */
    private DialogLinkManager getDialogLinkManager2() {
        DialogLinkManager dialogLinkManager = null;
        if (activity instanceof IDialogBaseActivity) {
            dialogLinkManager = ((IDialogBaseActivity) activity).getDialogLinkManager();
        } else {
            Logger2.warn(TAG, "activity does not implement IDialogBaseActivity: %s", activity);
        }
        return dialogLinkManager;
    }

    public void showLoginPopup() {
        // Does nothing once the activity is finishing or destroyed.
        if (!isActivityValid()) {
            return;
        }
        getDialogLinkManager2().showCustomDialog(new LoginPopupDialog(activity));
    }

    /**
     * Idempotent: nulling the field makes a second call a no-op, and handleMobileLive relies on
     * that before it creates a new runnable.
     */
    private void cancelDismissDialogCall() {
        if (dismissDialogCall != null) {
            Logger2.info(TAG, "removeDismissDialogCall: %s", dismissDialogCall);
            getHandler().removeCallbacks(dismissDialogCall);
            dismissDialogCall = null;
        }
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(activity);
    }

    /**
     * Returns the same value as isNetworkConnected, but also shows a no-network toast when it is
     * false.
     */
    public boolean checkNetworkAvailable() {
        boolean available = isNetworkConnected();
        if (!available) {
            ToastHelper.showToast(getContext(), com.ixnofen.R.string.str_network_not_capable);
        }

        return available;
    }

    public void dismissDialog() {
        DialogLinkManager dialogManager = getDialogLinkManager2();
        // Logs every gating value first, so a skipped dismissal can be explained from the log.
        Logger2.info(TAG, "dismissDialog, isActivityValid: %b, isResumed: %b, activity: %s, dialogManager: %s",
                isActivityValid(), isResumed(), activity, dialogManager);
        // Dismisses only when a manager exists, the activity is usable and it is resumed; in any
        // other state it does nothing.
        if (dialogManager != null && isActivityValid() && isResumed()) {
            dialogManager.dismissDialog();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityValid() {
        // isDestroyed exists only from API 17, so on older versions validity rests on isFinishing
        // alone.
        return !(activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()));
    }

    private Context getContext() {
        return activity;
    }

    private Handler getHandler() {
        // Bound to the main looper, so posted runnables run on the UI thread whatever thread
        // handleMobileLive is called from.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 处理推送请求event
     */
    void handleNotifyIntent(Intent intent) {
        // Pushes arriving while paused are dropped, not queued.
        if (isResumed() == false)
            return;

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Reads the "info" extra. Below, a non-empty action is preferred over skiplink as the
            // URL to open.
            NotifyInfo notifyInfo = (NotifyInfo) bundle.get("info");
            Logger2.info("AppPushTest", "info:" + notifyInfo);
            if (notifyInfo != null) {
                Logger2.info("AppPushTest", StringUtils2.isEmpty(notifyInfo.action) ? notifyInfo.skiplink : notifyInfo.action);
                NavigationUtils.openRestUrlWithData(activity, StringUtils2.isEmpty(notifyInfo.action) ? notifyInfo.skiplink : notifyInfo.action, true);
            }
        }
    }


    /**
     * Gives up unless the activity is usable and resumed. The nulls keep the layout's default
     * title and button texts.
     */
    void onVerificationRequired(int errorCode, Bitmap bitmap) {
        if (!isActivityValid() || !isResumed()) {
            return;
        }

        showVerificationDialog(null, null, null, errorCode, bitmap);
    }

    private void showVerificationDialog(final String title, final String okText, final String cancelText, final int errorCode, final Bitmap bitmap) {
        Logger2.info(TAG, "showVerificationDialog");

        final DialogLinkManager dialogManager = getDialogLinkManager2();
        if (dialogManager == null)
            return;

        final DialogManager.PicLoginDialogListener picLoginListener = new DialogManager.PicLoginDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, EditText codeEdit) {
                // An empty code shows a toast and returns without verifying, leaving the dialog
                // open.
                if (StringUtils2.isEmpty(codeEdit.getText().toString())) {
                    Toast.makeText(getContext(), getStringRes(R.string.str_verity_null_tips), Toast.LENGTH_SHORT).show();
                    return;
                }

                Logger2.info(this, "[verification].[showVerityDialog].[onConfirm]");

                CoreFactory.getCore(IVerificationCore.class).verifyImageCode(codeEdit.getText().toString());
            }

            @Override
            public void onChangeImage(Dialog dialog) {
                Logger2.info(this, "[verification].[showVerityDialog].[onChangePic]");

                CoreFactory.getCore(IVerificationCore.class).reqChangeImageCode();
            }

            @Override
            public void onCancel2() {
                Logger2.info(this, "[verification].[showVerityDialog].[onCancel]");

                // On the cancel button path the dialog has already been dismissed directly, so
                // this is a second dismissal through the manager.
                dialogManager.dismissDialog();
            }
        };

        dialogManager.showCustomDialog(new BaseDialog() {
            @Override
            public void setupDialog(final Dialog _dialog) {
                Window window = _dialog.getWindow();
                window.setContentView(R.layout.layout_pic_login_dialog);
                TextView titleView = window.findViewById(R.id.pic_login_title);
                final EditText codeEdit = window.findViewById(R.id.pic_login_input);
                TextView errorMsgTxt = window.findViewById(R.id.pic_login_fail_msg);
                RecycleImageView msgImg = window.findViewById(R.id.pic_login_image);
                TextView changeTxt = window.findViewById(R.id.pic_login_change);
                TextView okTxt = window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
                TextView cancelView = window.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel);

                // Clearing ALT_FOCUSABLE_IM and forcing the soft input visible makes the keyboard
                // appear for code entry as soon as the dialog shows.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                if (!StringUtils2.isEmpty(title))
                    titleView.setText(title);

                if (!StringUtils2.isEmpty(cancelText)) {
                    cancelView.setText(cancelText);
                }

                if (!StringUtils2.isEmpty(okText)) {
                    okTxt.setText(okText);
                }

                // Error codes 0 and 4 hide the error text; any other code shows it. INVISIBLE
                // keeps its space, so the layout does not shift.
                if (errorCode == 0 || errorCode == 4) {
                    errorMsgTxt.setVisibility(View.INVISIBLE);
                } else {
                    errorMsgTxt.setVisibility(View.VISIBLE);
                }

                msgImg.setImageBitmap(bitmap);

                changeTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picLoginListener.onChangeImage(_dialog);
                    }
                });

                okTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picLoginListener.onConfirm(_dialog, codeEdit);
                    }
                });

                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _dialog.dismiss();
                        picLoginListener.onCancel2();
                    }
                });

                codeEdit.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Reacts only to ACTION_DOWN, so one Enter press confirms once instead of
                        // on both down and up. Returning true consumes the key.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            picLoginListener.onConfirm(_dialog, codeEdit);
                            Logger2.info(this, "enter to confirm");
                            return true;
                        }
                        return false;
                    }
                });

                // Every dismissal, whether by the cancel button, the manager or back, tells the
                // verification core to cancel the pending verification.
                _dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CoreFactory.getCore(IVerificationCore.class).cancelVerify();
                    }
                });
            }

        });
    }

    /**
     * Unmatched case types, like the ignored and reserved ones, do nothing.
     */
    public void onBroadCastMessage(int caseType, HashMap<String, String> params) {
        if (caseType == BroadCastCaseType.SETTING_REFRESH) {
            ICoreManagerBase.getCore(ISettingCore.class).scheduleCacheShrink();
        } else if (caseType == BroadCastCaseType.IGNORED_CASE) {

        } else if (caseType == BroadCastCaseType.DIALOG_POPUP) {
            // Title and content stay empty strings when their keys are absent; the OK listener
            // later reads params directly.
            String title = "";
            String content = "";
            if (params.containsKey("title"))
                title = params.get("title");
            if (params.containsKey("content"))
                content = params.get("content");
            if (isActivityValid()) {
                DialogLinkManager linkManager = getDialogLinkManager2();
                if (linkManager != null)
                    linkManager.showCustomDialog(new OkCancelTitleDialog(title,
                            content, "确定", 0, "取消", 0, false, new OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            // OK opens actionUrl only when that key is present. Cancel and plain
                            // dismissal do nothing.
                            if (params.containsKey("actionUrl")) {
                                String actionUrl = params.get("actionUrl");
                                NavigationUtils.openRestUrl(activity, actionUrl);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }));
            }
        } else if (caseType == BroadCastCaseType.CHANNEL_CONFIG_REFRESH) {
            // Both configuration requests are sent together, each to its own fixed URI.
            CoreManager.getCore(IChannelAppIDCore.class).requestAppIdConfig(UriProvider.CHANNEL_APP_ID_URL);
            CoreManager.getCore(IChannelChatConfigCore.class).requestChatConfig(UriProvider.CHANNEL_CHAT_CONFIG_URL);
        } else if (caseType == BroadCastCaseType.RESERVED_CASE) {

        }
    }
}
