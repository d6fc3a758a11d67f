/*
 * Base activity that asks the update core for checks, downloads and installs, then turns each
 * UpdateResult it receives into a dialog, toast or notification change. Each check method sets
 * autoCheck and userDownloading before it sends its request. onUpdateResult reads those two flags
 * to decide what to show: automatic checks stay quiet about errors unless the user has already
 * tapped download. The lifecycle callbacks keep inBackground current, and results that arrive
 * while the page is not in front are dropped. Buttons in the dialogs built by showUpdateDialog and
 * showNeedInstallDialog send follow-up requests to the core and drive the shared
 * UpdateNotification.
 */
package com.yy.mobile.ui.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.utils.dialog.OkDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkDialogListener;
import com.yy.mobile.ui.widget.dialog.UpdateDialog;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.update.IUpdateClient;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.NewUpdateInfo;
import com.garvato.core.update.UpdatePref;
import com.garvato.core.update.UpdateRequest;
import com.garvato.core.update.UpdateResult;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

/**
 * Implements IUpdateClient, so onUpdateResult is where the results of the requests sent by the
 * check methods and dialog buttons are handled.
 */
public class UpdateActivity extends BaseActivity implements IUpdateClient{

    /**
     * Style code for the forced-update dialog in showUpdateDialog. 0 is the standard offer, 1 a
     * plain message and 2 a retry offer. Any other value falls to the default branch, which builds
     * the same dialog as 2.
     */
    public static final int DIALOG_FORCE_UPDATE = 3;
    // 默认为false，用户点击下载后为true
    private boolean userDownloading = false;

    // 默认为false，自动检测更新时为true
    private boolean autoCheck = false;
    /**
     * Manager for every non-forced dialog. The forced-update and install paths call dismissDialog
     * on it and then replace it with a fresh getDialogLinkManager() result, so their dialogs start
     * on a new manager.
     */
    private DialogLinkManager dialogLinkManager2;
    /**
     * Kept as a field so the delayed Runnable in showNeedInstallDialog shows the text chosen just
     * before it was posted.
     */
    private String installTip;

    /**
     * Plain AlertDialog that hosts the forced-update UpdateDialog. It is not shown through
     * dialogLinkManager2, so it has to be dismissed by hand, and it is nulled before a new forced
     * dialog is built.
     */
    private AlertDialog tipDialog;

    // 记录当前页面是否不在前台, 作用是避免在当前页面不在前台的时候有正在更新提示的问题
    private boolean inBackground = false;

    // 是否待通知新版本
    private boolean notifyPending = false;

    // 是否抑制通知
    private boolean notifySuppressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here. Styles 0, 1, 2 and the default call it without a null check, so they
        // must not run before onCreate.
        dialogLinkManager2 = getDialogLinkManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onStart and onResume clear the flag, and both onPause and onStop set it. It is
        // therefore false only while the page is started and in front.
        inBackground = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
        // Pausing also lifts any suppression set through setIfNotify. A notice suppressed earlier
        // can then be shown once the page comes back.
        notifySuppressed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    /**
     * b marks a new-version notice as pending and c suppresses it. checkNotifyUpdate acts only
     * while b is true and c is false.
     */
    public void setIfNotify(boolean b, boolean c) {
        notifyPending = b;
        notifySuppressed = c;
    }

    /**
     * Writes the first start time only when none is stored yet. Any stored value above zero is
     * kept, so later calls do nothing.
     */
    public void recordFirstStartTime(){
        if(UpdatePref.getInstance().getFirstStartTime() <= 0){
            UpdatePref.getInstance().saveFirstStartTime();
        }
    }

    /**
     * Sends a silent install request at most once per pending notice, because the flag is cleared
     * right after. While the page is in the background or notices are suppressed, nothing happens
     * and the flag stays set, so a later call can still act.
     */
    public void checkNotifyUpdate() {
        if(notifyPending && !inBackground && !notifySuppressed){
            checkDownloadedApk();
            notifyPending = false;
        }
    }

    /**
     * With autoCheck true, onUpdateResult hides the error, Recent and Updating results until the
     * user taps download. userDownloading is reset so that an earlier download does not lift this.
     */
    public void checkAutoUpdate() {
        Logger2.info("WSHAO","checkAutoUpdate");
        autoCheck = true;
        userDownloading = false;
        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Check,false);
    }

    /**
     * Manual check. autoCheck is false, so every result, including already being up to date, is
     * reported.
     */
    public void checkUpdate() {
        Logger2.info("WSHAO","checkUpdate");
        autoCheck = false;
        userDownloading = false;
        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.ManualCheck,false);
    }

    /**
     * Like checkUpdate, but it first stores true under the MAIN_UPDATE_ID preference key and then
     * sends the request with the force flag set.
     */
    public void checkForceUpdate(){
        Logger2.info("WSHAO","checkForceUpdate");
        autoCheck = false;
        userDownloading = false;
        PreferenceManager2.getInstance().putBoolean("MAIN_UPDATE_ID", true);
        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.ManualCheck,true);
    }

    public void checkDownloadedApk(){
        // The outcome of the silent install arrives later through onUpdateResult, not as a return
        // value.
        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.SilentInstall,false);
    }

    @Override
    public void onUpdateResult(UpdateResult result,boolean isForceUpdate) {
        // Results that arrive while the page is not in front are discarded outright, not queued,
        // so the user never sees them.
        if (!inBackground) {
            Logger2.info("WSHAO", "onUpdateResult:"+result+"  isForceUpdate:"+isForceUpdate);
            switch (result) {
                case NeedDownload:
                    NewUpdateInfo updateInfo = CoreFactory.getCore(IUpdateCore.class).getUpdateInfo();
                    // When the core holds no update info, a placeholder with a generic note is
                    // used so the dialog still has text.
                    if(updateInfo == null){
                        updateInfo = new NewUpdateInfo();
                        updateInfo.setNote("程序需要更新！");
                    }
                    Logger2.info("WSHAO","updateInfo.getNote():" + updateInfo.getNote());
                    // A forced result gets style 3, whose only other choice quits the app. A
                    // normal result gets style 0, download now or later.
                    if(isForceUpdate){
                        Logger2.info("WSHAO","showUpdateDialog--"+isForceUpdate);
                        showUpdateDialog(DIALOG_FORCE_UPDATE,updateInfo.getNote(),isForceUpdate);
                    }else{
                        showUpdateDialog(0,updateInfo.getNote(),isForceUpdate);
                    }
                    break;

                case NeedInstall:
                    showNeedInstallDialog();
                    break;

                // 下载出了问题, 自动更新且用户未点击下载时不提示
                case DownloadError:
                    // Autocheck with no user download is the one silent case. The result is shown
                    // for a manual check, or for an automatic one once the user has tapped
                    // download, as a retry offer (style 2).
                    if (!autoCheck || userDownloading) {
                        showUpdateDialog(2, getString(R.string.download_error), false);
                    }
                    break;

                // 安装出了问题, 自动更新且用户未点击下载时不提示
                case InstallError:
                    // Same visibility rule as DownloadError, with the install error text in the
                    // retry dialog.
                    if (!autoCheck || userDownloading) {
                        showUpdateDialog(2, getString(R.string.install_error), false);
                    }
                    break;

                case Ready:
                    // If the user asked for the download, the progress notice is cleared and
                    // Install is sent. Otherwise the ready package is offered as a NeedDownload
                    // result: the method calls itself once with isForceUpdate false, which shows
                    // the standard dialog.
                    if (userDownloading) {
                        UpdateNotification.instance().cancel();
                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Install,false);
                    } else {
                        onUpdateResult(UpdateResult.NeedDownload,false);
                    }
                    break;

                // 下载出错, 自动更新不需要提示, 手动更新要提示
                case Error:
                    // Same visibility rule, but style 1 shows only an OK button, so unlike
                    // DownloadError no retry is offered here.
                    if (!autoCheck || userDownloading) {
                            showUpdateDialog(1, getString(R.string.download_error), false);
                    }
                    break;

                case Recent:
                    // Only a manual check reports being up to date. userDownloading plays no part
                    // here.
                    if (!autoCheck) {
                        showUpdateDialog(1, getString(R.string.update_recent), false);
                    }
                    break;

                // 网络问题
                case NetworkError:
                    // The toast follows the same rule as the errors. The notice text changes only
                    // during a user-started download, the case in which the progress notice was
                    // posted.
                    if (!autoCheck || userDownloading) {
                        checkNetToast();
                    }
                    if (userDownloading) {
                        UpdateNotification.instance().setNotify(
                                getContext().getString(
                                        R.string.network_error));
                    }
                    break;

                case Updating:
                    // Only manual checks get the already-downloading toast. An automatic check
                    // that hits a running download stays quiet.
                    if (!autoCheck) {
                        Toast.makeText(getApplicationContext(), getString(R.string.download_updating), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case DownloadSuccess:
                    // Clears the progress notice that the download button posted.
                    UpdateNotification.instance().cancel();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onUpdateProgress(long recv, long total) {
    }

    /**
     * 显示更新的Dialog
     * @param dialogForRetry 更新的显示风格(0标准更新,1仅供提示,2仅供重新下载,3强制更新)
     */
    protected void showUpdateDialog(final int dialogForRetry, String note, final boolean isForceUpdate) {
        // Set by the branch chosen below. Style 1 uses its own OK-only listener instead.
        OkCancelDialogListener listener = null;
        switch (dialogForRetry) {//1仅供提示,2仅供重新下载
            case 0:
                // Later sends RemindLater. Download first sets userDownloading, so later errors
                // are shown, points the notice at the main screen and posts a 0% start notice. It
                // then sends Download after 200 ms on the page handler.
                listener = new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        Logger2.info("WSHAO","UpdateRequest.RemindLater");
                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.RemindLater,false);
                    }

                    @Override
                    public void onOk() {
                        userDownloading = true;

                        UpdateNotification.instance().updateIntent();
                        UpdateNotification.instance().setNotify(
                                getContext().getString(
                                        R.string.download_start), "0%");

                        getHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Download,false);
                                    }
                                }, 200
                        );
                    }
                };
                dialogLinkManager2.showCustomDialog(new UpdateDialog(false, note, getString(R.string.download_now),
                        getString(R.string.str_later),false,listener));
                break;
            case 1:
                // OK only closes the message. No request is sent.
                OkDialogListener okListener = new OkDialogListener() {
                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                    }
                };
                dialogLinkManager2.showCustomDialog(new OkDialog(note, true, okListener));
                break;
            case 2:
                // Same button behaviour as style 0. Only the dialog's ok label and its fifth
                // constructor argument differ.
                listener = new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        Logger2.info("WSHAO","UpdateRequest.RemindLater");
                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.RemindLater,false);
                    }

                    @Override
                    public void onOk() {
                        userDownloading = true;

                        UpdateNotification.instance().updateIntent();
                        UpdateNotification.instance().setNotify(
                                getContext().getString(
                                        R.string.download_start), "0%");

                        getHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Download,false);
                                    }
                                }, 200
                        );
                    }
                };
                dialogLinkManager2.showCustomDialog(new UpdateDialog(false, note, getString(R.string.download_again),
                        getString(R.string.str_later),true,listener));
                break;
            case DIALOG_FORCE_UPDATE:
                // Before building a forced dialog, whatever dialogLinkManager2 shows is dismissed,
                // the manager is replaced and any earlier forced dialog is closed, so at most one
                // stands at a time.
                if(dialogLinkManager2 != null){
                    dialogLinkManager2.dismissDialog();
                    dialogLinkManager2 = getDialogLinkManager();
                }

                if(tipDialog != null){
                    tipDialog.dismiss();
                    tipDialog = null;
                }
                listener = new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        // Declining a forced update closes this page and ends the process with
                        // System.exit(0). There is no remind-later path.
                        Logger2.info("WSHAO","UpdateRequest..quit");
                        if(tipDialog != null){
                            tipDialog.dismiss();
                        }
                        finish();
                        System.exit(0);
                    }

                    @Override
                    public void onOk() {
                        userDownloading = true;
                        // Puts up the non-cancelable progress dialog before closing the forced
                        // dialog, so the user is never left without a blocking screen while
                        // Download is sent 200 ms later.
                        CreateUpdateTipDialog(getString(R.string.downloading_tip));
                        UpdateNotification.instance().updateIntent();
                        UpdateNotification.instance().setNotify(
                                getContext().getString(
                                        R.string.download_start), "0%");
                        if(tipDialog != null){
                            tipDialog.dismiss();
                        }

                        getHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Download,false);
                                    }
                                }, 200
                        );
                    }
                };

                UpdateDialog updateDialog = new UpdateDialog(true,note, getString(R.string.download_now), getString(R.string.download_quit),false,listener);
                // Shows an empty AlertDialog and lets UpdateDialog fill it through setupDialog.
                // Keeping the reference in tipDialog lets the next forced call and the listener
                // dismiss it.
                tipDialog = new AlertDialog.Builder(this).show();
                updateDialog.setupDialog(tipDialog);
                break;
            default:
                // Any style outside 0 to 3 falls here and behaves exactly like the retry dialog of
                // style 2.
                listener = new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        Logger2.info("WSHAO","UpdateRequest.RemindLater");
                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.RemindLater,false);
                    }

                    @Override
                    public void onOk() {
                        userDownloading = true;

                        UpdateNotification.instance().updateIntent();
                        UpdateNotification.instance().setNotify(
                                getContext().getString(
                                        R.string.download_start), "0%");
                        getHandler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Download,false);
                                    }
                                }, 200
                        );
                    }
                };
                dialogLinkManager2.showCustomDialog(new UpdateDialog(false, note, getString(R.string.download_again),
                        getString(R.string.str_later),true,listener));
                break;
        }
    }

    protected void showNeedInstallDialog(){
        // Uses the core's note when it is present and non-empty, otherwise the generic install
        // text.
        installTip = getString(R.string.download_install);
        NewUpdateInfo updateInfo = CoreFactory.getCore(IUpdateCore.class).getUpdateInfo();
        if (updateInfo != null && !ValidUtils.isEmpty(updateInfo.getNote())) {
            installTip = updateInfo.getNote();
        }
        if(dialogLinkManager2 != null){
            // After 100 ms the current dialog is dismissed and a fresh manager shows install now
            // or later. Later turns auto update on. Now turns it off and sends Install. Nothing is
            // shown when dialogLinkManager2 is null.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogLinkManager2.dismissDialog();
                    dialogLinkManager2 = getDialogLinkManager();
                    dialogLinkManager2.showCustomDialog(new UpdateDialog(true,installTip, getString(R.string.str_install), getString(R.string.next_install),false,new OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                            Logger2.info("WSHAO","showNeedInstallDialog.onCancel()");
                            CoreFactory.getCore(IUpdateCore.class).setAutoUpdate(true);
                        }

                        @Override
                        public void onOk() {
                            CoreFactory.getCore(IUpdateCore.class).setAutoUpdate(false);
                            CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.Install,false);
                        }
                    }));
                }
            }, 100);
        }
    }

    /**
     * Shows msg in a title-less progress dialog that ignores back presses and outside taps. The
     * reference is kept only locally.
     */
    public void CreateUpdateTipDialog(String msg) {
        Dialog mDialog = new AlertDialog.Builder(getContext()).create();
        mDialog.getWindow();
        // requestWindowFeature has to come before any content is set, and setContentView comes
        // after show() because an AlertDialog installs its own content when first shown.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setContentView(com.ixnofen.R.layout.layout_progress_dialog);

        TextView tv_tip = (TextView) mDialog.findViewById(com.ixnofen.R.id.tv_tip);
        // The layout must contain tv_tip. Otherwise findViewById returns null and setText throws.
        tv_tip.setText(msg);
        mDialog.show();
    }

    /**
     * 网络切换事件
     */
    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
                                     IConnectivityCore.ConnectivityState currentState) {
        Logger2.info(this, "onConnectivityChange previousState = " + previousState.name() + ", currentState = " + currentState.name());
        // Only a change from no network to Wi-Fi counts. If the core's silent download stopped on
        // a network error, SilentDownload is requested again.
        if( previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable && currentState == IConnectivityCore.ConnectivityState.ConnectedViaWifi) {
            NewUpdateInfo updateInfo = CoreFactory.getCore(IUpdateCore.class).getUpdateInfo();
            if (updateInfo != null) {
                if (updateInfo.downloadState == NewUpdateInfo.SilentDownloadState.NETWORK_ERROR) {
                    CoreFactory.getCore(IUpdateCore.class).handleRequest(UpdateRequest.SilentDownload, false);
                }
            }
        }
    }
}
