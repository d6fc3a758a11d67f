/*
 * Shows report dialogs, or a login prompt when the user is not logged in. showReportDialog posts
 * its work to the main thread and only then checks the activity and login state, so callers on any
 * thread can use it. obtainReportDialog runs on the caller's thread and hands back a dialog from a
 * DialogManager, or null after starting a login. isActivityAvailable is the shared check that
 * guards against showing dialogs on a dead activity.
 */
package com.yy.mobile.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;

import java.util.Map;

/**
 * 举报管理类
 */
public class ReportManager {


    /**
     * 主线程，更新UI
     */
    public static final MainThreadHandler MAIN_HANDLER = new MainThreadHandler(Looper.getMainLooper());


    /**
     * 在主线程弹出举报框，未登录时弹出登录框
     *
     * @param reportType       举报类型
     * @param reportUserId     被举报人Id
     * @param reportSid        被举报人所在频道Sid
     * @param reportSsid       被举报人所在频道ssid
     * @param reportScene      举报场景
     * @param reportRoomName   举报房间的名字
     * @param reportRoomTypeId 举报房间的分类信息
     */
    public static void showReportDialog(Activity activity, int reportType, long reportUserId,
                                        long reportSid, String reportSsid, String reportScene, String reportRoomName,
                                        Map<String, String> reportRoomTypeId, ReportPopupDialog.OnReportItemClickListener clickListener,
                                        DialogInterface.OnDismissListener dismissListener) {
        // The work is always queued, even when the caller is already on the main thread, so the
        // dialog appears after the current message finishes.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The activity is checked here, when the Runnable runs, because it may finish or
                // be destroyed between post and run.
                if (!isActivityAvailable(activity)) {
                    return;
                }
                // Both listeners are only wired up on this branch; a logged-out user gets the
                // login prompt and neither listener is ever called.
                if (LoginUtil.isLoggedIn()) {
                    showReportPopup(activity, reportType, reportUserId, reportSid, reportSsid,
                            reportScene, reportRoomName, reportRoomTypeId,
                            clickListener, dismissListener);
                } else {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
                            .showLoginDialogWithText(activity, "登录更精彩，免费送鲜花");
                }
            }

            // Helper inside the Runnable, so it only runs on the main thread after the activity
            // and login checks have passed.
            private void showReportPopup(Activity activity, int reportType,
                                         long reportUserId, long reportSid, String reportSsid,
                                         String scene, String name,
                                         Map<String, String> reportRoomTypeId,
                                         ReportPopupDialog.OnReportItemClickListener clickListener,
                                         DialogInterface.OnDismissListener dismissListener) {
                ReportPopupDialog reportDialog = new ReportPopupDialog(activity, reportType, reportUserId, reportSid,
                        reportSsid, scene, name, reportRoomTypeId, clickListener);
                // The user can close the dialog with back or an outside touch, and each close
                // reaches dismissListener.
                reportDialog.setCancelable(true);
                reportDialog.setCanceledOnTouchOutside(true);
                reportDialog.setOnDismissListener(dismissListener);
                reportDialog.show();
            }
        });
    }

    /**
     * 获取举报弹框 供弹框的使用方直接使用
     */
    public static ReportPopupDialog obtainReportDialog(Activity activity) {
        ReportPopupDialog dialog = null;
        // A BaseActivity supplies its own DialogManager; other activities get a new DialogManager
        // built around them.
        BaseActivity baseAct = (activity instanceof BaseActivity) ? (BaseActivity) activity : null;
        // When logged out, dialog stays null, so callers must check for null before using the
        // result.
        if (LoginUtil.isLoggedIn()) {
            if (baseAct != null) {//使用BaseActivity中的弹框管理工具
                dialog = baseAct.getDialogManager().showReportDialog();
            } else {
                dialog = new DialogManager(activity).showReportDialog();
            }
        } else {
            if (baseAct != null) {
                baseAct.showLoginDialog();
            } else {
                // Without a BaseActivity there is no login dialog to show, so the login screen is
                // opened instead.
                NavigationUtils.toLoginWithFlags(activity, true, false);
            }
        }
        return dialog;
    }

    /**
     * 判断Activity是否可用
     *
     * @return false：activity为空、finishing或destroyed, true:可用
     */
    @TargetApi(17)
    public static boolean isActivityAvailable(Activity activity) {
        // The checks run in order: null first so the later calls cannot throw, then finishing,
        // then destroyed; only the first failing reason is logged.
        boolean isAvailable = true;
        if (activity == null) {
            isAvailable = false;
            Logger2.log("ReportManager", " not attached to Activity");
        } else if (activity.isFinishing()) {
            isAvailable = false;
            Logger2.log("ReportManager", "activity is finishing");
        } else if (activity.isDestroyed()) {
            isAvailable = false;
            Logger2.log("ReportManager", "activity is isDestroyed");
        }
        return isAvailable;
    }

}
