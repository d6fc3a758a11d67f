/*
 * Shows the follow or booking success dialog that tells the user whether notifications will reach
 * them, and a confirm dialog for cancelling a follow or booking. showPushPermissionDialog calls
 * needPopupNotify first. As a side effect, needPopupNotify fills the osPushPermission and
 * appPushStatus fields and stores the current system permission in preferences. The dialog text
 * and the Ok action are then chosen from those two fields. The permission dialog can appear only
 * on first use, after the system permission flips, or when the setting core's getPushEnabled
 * returns true.
 */
package com.yy.mobile.ui.subscribeNotify;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.ui.notify.NotificationPermissionChecker;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class SubscribedNotify {

    public static final String APP_PUSH_STATE_KEY = "PERF_APP_PUSH_STATE";
    public static final String APP_PUSH_STATE_CHANGE_KEY = "PERF_APP_PUSH_STATE_CHANG";
    /**
     * Preference key holding the system notification permission seen on the previous
     * needPopupNotify call; a missing value reads as true.
     */
    private static final String OS_PUSH_STATE_KEY = "PERF_OS_PUSH_STATE";
    /**
     * Preference key read with default true, so a fresh install counts as first use; it is cleared
     * just before the permission dialog is shown.
     */
    private static final String FIRST_TIME_USE_KEY = "PERF_FRIST_TIME_USE_APP";

    /**
     * Lazily created single instance; getInstance is synchronized so two threads cannot each
     * create one.
     */
    private static SubscribedNotify instance;

    /**
     * Written by needPopupNotify: false only when the notification checker returns 0. It is only
     * meaningful after that call, which is why showPushPermissionDialog reads it afterwards.
     */
    private boolean osPushPermission;
    /**
     * Written by needPopupNotify: true when the setting core's getPushStatus returns 0, false for
     * any other value.
     */
    private boolean appPushStatus;

    public static synchronized SubscribedNotify getInstance() {
        if (instance == null) {
            instance = new SubscribedNotify();
        }
        return instance;
    }

    /**
     * 显示是否允许推送弹窗
     *
     * @param context
     * @param type    预订或者关注
     */
    public void showPushPermissionDialog(final Context context, TYPE type) {
        if (context == null) {
            Logger2.w(this, "context null ");
            return;
        }
        //判断当前状态是否需要弹窗，以及通知栏存在状态
        if (!needPopupNotify(context)) {
            return;
        }

        String title = "关注成功";
        String okText;
        String cancelText;

        // Encodes the permission combination: 3 is system and app push both on, 1 is system on but
        // app push off, 2 is system permission off whatever the app switch says. Example:
        // getPushStatus 0 with notifications enabled gives 3.
        int pushPermissionState = 0;
        String message = "";
        okText = "是";
        cancelText = "";
        // Any type other than Booking, including null, keeps the follow title.
        if (type == TYPE.Booking) {
            title = "预订成功";
        }
        if (osPushPermission) {
            //系统通知存在
            if (appPushStatus) {
                //app通知存在
                pushPermissionState = 3;
            } else {
                //app通知关闭
                ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51202", "0001");
                pushPermissionState = 1;
            }
        } else {
            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51203", "0001");
            pushPermissionState = 2;
        }

        //系统通知关闭时不弹窗
        if (pushPermissionState == 2) {
            return;
        }

        // Only state 3 asks the dialog to highlight its message; each case reached here replaces
        // the default okText and cancelText.
        boolean highlightMessage = false;
        switch (pushPermissionState) {
            case 1:
                message = "检测到你当前关闭了直播通知，是否帮你在YY的【设置】中打开？";
                okText = "是";
                cancelText = "忽略";
                break;
            case 2:
                message = "检测到你当前关闭了推送通知，是否去系统【设置】中打开？";
                okText = "去设置";
                cancelText = "忽略";
                break;
            case 3:
                message = "主播开播会给你发送通知，不想接收请到YY【设置】中关闭";
                okText = "推送设置";
                // Booking gets program-start wording, while Subcribe keeps the anchor-live
                // wording.
                if (type == TYPE.Booking) {
                    message = "节目开始会给你发通知，不想接收请到YY【设置】中关闭";
                }
                highlightMessage = true;
                cancelText = "知道了";
                break;
            default:
                //donothing
                break;
        }
        Logger2.i(this, "type=" + type + " message=" + message + " okText=" + okText + " canclText=" + cancelText + "pushPermissionState=" + pushPermissionState);
        // Effectively final copy so the anonymous listener can branch on the state as it was when
        // the dialog was built.
        int permissionStateCopy = pushPermissionState;
        HostState hostState = HostStore.INSTANCE.getState();
        String appId = hostState.getAppId();
        // For this host app id, both remaining states skip the dialog. The preference and setting
        // resets below are then skipped too, so the first-use flag stays true and later calls keep
        // passing needPopupNotify.
        if ("yym35and".equals(appId) && (pushPermissionState == 1 || pushPermissionState == 3)) {
            return;
        } else {
            try {
                DialogLinkManager dialogManager = new DialogLinkManager(context);
                if (dialogManager == null) {
                    Logger2.w(this, "mDialogManager null ");
                    return;
                }
                // Clearing the first-use flag before the dialog appears means later calls pop up
                // only on a permission flip or a true getPushEnabled.
                PreferenceManager2.getInstance().putBoolean(FIRST_TIME_USE_KEY, false);

                // Sets the setting core's push-enabled flag to false; needPopupNotify treats a
                // true getPushEnabled as a reason to pop up.
                CoreFactory.getCore(ISettingCore.class).setPushEnabled(false);

                // Cancel only dismisses. Ok dismisses and then acts on the captured state, not on
                // the settings at the time of the tap.
                dialogManager.showOkCancelDoubleTextDialog(title, message, okText, cancelText, true,
                        highlightMessage, new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                dialogManager.dismissDialog();
                            }

                            @Override
                            public void onOk() {
                                dialogManager.dismissDialog();
                                switch (permissionStateCopy) {
                                    case 1://应用内直播通知开关
                                        // Push status 0 is the value needPopupNotify reads as app
                                        // push on; the 0002 sub id records that the user accepted.
                                        CoreFactory.getCore(ISettingCore.class).updatePushStatus(0);
                                        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51202", "0002");
                                        break;
                                    case 2://系统设置
                                    {
                                        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51203", "0002");
                                        // Opens the general system settings screen, not a per-app
                                        // notification page.
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        context.startActivity(intent);
                                        break;
                                    }
                                    case 3:
                                        if (context ==null){
                                            Logger2.w(this,"mContext null");
                                            return;
                                        }
                                        // Both the manager and the ProgramInfoApi are checked; if
                                        // either is null, Ok only dismisses the dialog.
                                        if (CoreApiManager.getInstance() != null &&
                                                CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null){
                                            CoreApiManager.getInstance().getApi(ProgramInfoApi.class).showPushSettingActivity(context);
                                        }
                                        break;
                                    default:
                                        break;

                                }
                            }
                        });
            } catch (Throwable e) {
                Logger2.e(this, e);
            }
        }
    }

    /**
     * 显示取消关注/预订弹窗
     * @param context
     * @param type
     * @param callback
     */
    public void showCancelSubscribeDialog(final Context context, TYPE type, final cancelSubcribedCallback callback) {
        // Cancel reports false to the callback. Ok reports true for both Booking and Subscribe.
        // callback may be null. Callback exceptions are caught and logged.
        if (context == null) {
            Logger2.w(this, "context null ");
            return;
        }
        // Subcribe wording is the default, and Booking swaps both title and message.
        String title = "是否取消关注？";
        String message = "取消后将不再收到主播的直播通知";
        if (type == TYPE.Booking) {
            title = "是否取消预订？";
            message = "取消后将无法收到该节目开播通知";
        }
        try {
            // Final so both listener callbacks can dismiss this same dialog.
            final DialogLinkManager dialogManager = new DialogLinkManager(context);
            if (dialogManager == null) {
                Logger2.w(this, "mDialogManager null ");
                return;
            }

            // The labels are fixed for both types; the false argument in the highlight position
            // leaves the message plain, unlike state 3 of the permission dialog.
            dialogManager.showOkCancelDoubleTextDialog(title, message, "是", "暂不取消", true,
                    false, new DialogLinkManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            dialogManager.dismissDialog();
                            if (callback != null) {
                                try {
                                    callback.onResult(false);
                                } catch (Throwable e) {
                                    Logger2.e(this, e);
                                }
                            }
                        }

                        @Override
                        public void onOk() {
                            dialogManager.dismissDialog();
                            if (callback != null) {
                                try {
                                    callback.onResult(true);
                                } catch (Throwable e) {
                                    Logger2.e(this, e);
                                }
                            }
                        }
                    });
        } catch (Throwable e) {
            // A failure while creating or showing the dialog is only logged, and the callback is
            // never called in that case.
            Logger2.e(this, e);
        }
    }

    /**
     * 这个方法控制是否需要弹窗
     * 1. 如果第一次使用应用，弹窗
     * 2. 如果系统通知有变化，弹窗
     * 3. 如果应用内推送开关修改，弹窗
     * 4.其他情况不需要弹窗
     *
     * @param context
     * @return true需要弹窗 false不需要弹窗
     */
    private boolean needPopupNotify(Context context) {
        try {

            // Refreshes appPushStatus for the caller as a side effect: push status 0 means app
            // push on.
            if (CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0) {
                appPushStatus = true;
            } else {
                appPushStatus = false;
            }
            // A true value here counts on its own as a reason to pop up.
            boolean changAPPPushSwitch = CoreFactory.getCore(ISettingCore.class).getPushEnabled();
            int isOSPushOpen = NotificationPermissionChecker.isNotificationEnabled(context);

            Logger2.i(this,"needPopupNotify changAPPPushSwitch = " + changAPPPushSwitch + " isNotificationEnabled=" + isOSPushOpen);

            // Any non-zero result from the checker counts as permission granted.
            if (isOSPushOpen == 0) {
                //应用通知权限是禁止状态
                osPushPermission = false;
            } else {
                osPushPermission = true;
            }
            boolean changOSPushSwitch = false;
            // Compared with the value stored on the previous call. Example: stored true and the
            // checker returns 0, so osPushPermission becomes false and changOSPushSwitch true;
            // with nothing stored, a first call with permission denied also counts as a change.
            boolean storageOmPokenStatus = PreferenceManager2.getInstance().getBoolean(OS_PUSH_STATE_KEY, true);
            if (storageOmPokenStatus != osPushPermission) {
                changOSPushSwitch = true;
            }
            // Stored on every call, so one permission flip triggers the popup once; the next call
            // with the same permission sees no change.
            PreferenceManager2.getInstance().putBoolean(OS_PUSH_STATE_KEY, osPushPermission);
            boolean firstTimeUse = PreferenceManager2.getInstance().getBoolean(FIRST_TIME_USE_KEY, true);
            Logger2.i(this, "mAppPushStatus=" + this.appPushStatus + " mOSPushPermission=" + osPushPermission + " changOSPushSwitch=" + changOSPushSwitch +
                    " changAPPPushSwitch=" + changAPPPushSwitch + " firstTimeUse=" + firstTimeUse);
            if (firstTimeUse || changOSPushSwitch || changAPPPushSwitch) {
                return true;
            }
        } catch (Throwable e) {
            Logger2.e(this, e);
        }
        // Also reached when any step above throws, so an error suppresses the dialog.
        return false;
    }

    /**
     * Selects the dialog wording in both dialogs: Booking uses the booking texts, Subcribe the
     * follow texts.
     */
    public enum TYPE {
        Subcribe, Booking
    }


    /**
     * Implemented by callers of showCancelSubscribeDialog; onResult runs only after the dialog has
     * been dismissed.
     */
    public interface cancelSubcribedCallback {
        void onResult(boolean isChecked);
    }
}
