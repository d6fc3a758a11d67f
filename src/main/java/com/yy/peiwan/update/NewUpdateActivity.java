/*
 * Runs an in-app update flow in two stages and shows its progress in a progress dialog and a
 * notification. The first stage starts in onCreate: after a short delay, UpdateCoreImpl checks for
 * an update, and the result comes back as IUpdateNotify events on the UI thread. Depending on the
 * result flag, upadteApp shows a dialog, starts the update, or falls back to a force-update check
 * that configures AppUpdateService and the notification. The second stage starts from the
 * checkForceUpdate event: a delayed query goes to AppUpdateService, onQueryResult chooses between
 * a forced dialog, an optional dialog and a silent download, and the download callbacks drive the
 * progress dialog and notification until the APK is installed. queryInProgress and
 * installConfirmed are shared across these callbacks and are reset on failure, cancel and destroy.
 */
package com.yy.peiwan.update;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.yy.common.cache.DiskCache;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.StringUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.AppContextHolder;
import com.yy.core.R;
import com.yy.core.auth.AuthCore;
import com.yy.core.update.IUpdateNotify;
import com.yy.core.update.UpdateInfo;
import com.yy.core.update.impl.UpdateCoreImpl;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.yyappupdate.AppUpdateConfiguration;
import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.callback.IDownloadApkCallback;
import com.yy.yyappupdate.callback.IInstallApkCallback;
import com.yy.yyappupdate.callback.IUpdateQueryCallback;
import com.yy.yyappupdate.callback.response.DownloadApkResponse;
import com.yy.yyappupdate.callback.response.InstallApkResponse;
import com.yy.yyappupdate.callback.response.UpdateQueryResponse;

import java.io.File;

public class NewUpdateActivity extends BaseCompatActivity implements IDownloadApkCallback, IInstallApkCallback, IUpdateQueryCallback {

    private static final String TAG = "NewUpdateActivity";

    /**
     * Set to this activity in onCreate and used as the ProgressDialog's context.
     */
    private Context context2;
    private static final String UPDATE_CACHE_NAME = "peiwan_update";
    private static final String UPDATE_DIR = "update";

    // 缓存路径
    private static final String UPDATE_CACHE_PATH = "peiwan" + File.separator + UPDATE_CACHE_NAME;
    // 更新包存储路径
    private static final String UPDATE_SAVE_DIR = "peiwan" + File.separator + UPDATE_DIR;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private ProgressDialog progressDialog;
    /**
     * Last whole percent reported for the download, from 0 to 100; a progress callback only
     * reposts the notification when the new percent differs from this.
     */
    private int progress = 0;

    String currentVersion = "";
    /**
     * Force flag from the most recent AppUpdateService query; isNotificationReady also accepts
     * UpdateCoreImpl's own force check, so either one is enough to show notification progress.
     */
    private boolean forceUpdate = false;
    /**
     * Guards startUpdateCore so that a second check is not issued while one is pending; it is
     * cleared by error, cancel, download-finish and destroy paths.
     */
    private boolean queryInProgress = false;
    /**
     * Set only when the user accepts the forced-update dialog; when it is true, a finished
     * download installs at once instead of asking first.
     */
    private boolean installConfirmed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context2 = this;
        MLog.info(TAG, "[zengyan] onCreate");
        // Removing before posting keeps at most one pending start, so repeated onCreate calls
        // within 500 ms collapse into a single check.
        getHandler().removeCallbacks(startUpdateRunnable);
        getHandler().postDelayed(startUpdateRunnable, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void startUpdateCore() {
        if (!queryInProgress) {
            // Despite its name, osCpuModel holds the app's version name, which is passed to
            // checkUpdate together with the version code, uid and channel id.
            String osCpuModel = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName();
            // The save directory is set before checkUpdate so the core uses it for this check.
            UpdateCoreImpl.getInstance().setUpdateDir(UPDATE_SAVE_DIR);
            UpdateCoreImpl.getInstance().checkUpdate(osCpuModel, VersionUtil.getVersionCode(this), AuthCore.getInstance().getUid(), AppMetaDataUtil.getChannelId(this));
            // The flag is set only after checkUpdate has been issued, and it stays set until an
            // event or dialog clears it.
            queryInProgress = true;
        }
    }

    private void initUpdateConfig() { // 更新包配置文件初始化
        // currentVersion stays empty until this runs, and isForceUpdate(currentVersion) calls
        // elsewhere read whatever value it holds at that time.
        currentVersion = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName();
        File file = DiskCache.getCacheDir(this, UPDATE_CACHE_PATH);
        String filePath = null;
        // The cache path is passed only when the directory exists; otherwise setApkCachePath
        // receives null.
        if (file != null && file.exists()) {
            filePath = file.getAbsolutePath();
            MLog.info(TAG, "initUpdateConfig filePath == " + file.getAbsolutePath());
        }
        final AppUpdateConfiguration configuration = new AppUpdateConfiguration.Builder(this).setProductId("peiwan-android")
                .setApkCachePath(filePath)
                .setVersion(currentVersion)
                .setLogWriter(new UpdateLog())
                .build();
        // This must run before AppUpdateService queries or downloads so that they use this product
        // id, version, cache path and log writer; the dialog and fallback paths call it first.
        AppUpdateService.INSTANCE.init(configuration);
    }

    private void queryUpdate() {
        // The result arrives in onQueryResult because this activity is passed as the callback.
        AppUpdateService.INSTANCE.appUpdateQuery(AuthCore.getInstance().getUid(), 0, this);
    }

    private Runnable startUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            startUpdateCore();
        }
    };

    private Runnable queryUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            queryUpdate();
        }
    };

    @CoreEvent(value = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void checkForceUpdate() {
        MLog.info(TAG, "[zengyan] checkForceUpdate ");
        // Same debounce as onCreate: several events within 500 ms lead to a single query.
        getHandler().removeCallbacks(queryUpdateRunnable);
        getHandler().postDelayed(queryUpdateRunnable, 500);
    }

    private void downloadApk() {
        AppUpdateService.INSTANCE.downloadApk(this);
    }

    private void installApk() {
        AppUpdateService.INSTANCE.installApk(this);
    }

    @Override
    public void onQueryResult(final int statusCode, final UpdateQueryResponse updateQueryResponse) {
        MLog.info(TAG, "[zy] onQueryResult statusCode = " + statusCode);
        // Any status other than 200 ends the flow and clears queryInProgress, so a later
        // startUpdateCore can check again.
        if (statusCode != 200) {
            MLog.info(TAG, "[zy] onQueryResult statusCode != UPDATE_AVAILABLE");
            queryInProgress = false;
            return;
        }
        // The decision runs 1000 ms later on ScheduledTask, not inside the callback. The stored
        // forceUpdate field then feeds isNotificationReady.
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (updateQueryResponse != null) {
                    forceUpdate = updateQueryResponse.isForceUpdate();
                    boolean forceupdate = UpdateCoreImpl.getInstance().isForceUpdate(currentVersion);
                    MLog.info(TAG, "[zy] onQueryResult statusCode = " + statusCode + "updateQueryResponse = " + updateQueryResponse.getNote() + ";" + updateQueryResponse.isForceUpdate()+"forceupdate = "+forceupdate);
                    // UpdateCoreImpl's force check takes priority and leads to the non-cancellable
                    // OK-only dialog. Otherwise, a forced query response gets an OK/cancel dialog
                    // and anything else downloads silently.
                    if (forceupdate) {
                        if (updateQueryResponse != null) {
                            showUpdateAvailableDialog(updateQueryResponse.getNote());
                        }
                    } else {
                        if (updateQueryResponse.isForceUpdate()) {
                            showUpdateDialog(updateQueryResponse);
                        } else {
                            // 自动下载
                            downloadApk();
                        }
                    }
                }
            }
        }, 1000);
    }

    public void showProgressDialog(String channal){
        // The dialog is created once; later calls do nothing, so its message stays the one from
        // the first call. Max 100 matches the percent scale used by updateProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context2);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("应用更新");
            progressDialog.setMessage(channal);
            progressDialog.setIcon(R.drawable.logo);
            progressDialog.setMax(100);
            progressDialog.show();
            progressDialog.setProgress(1);
        }
    }

    public void updateProgress(int percent) {
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public void showUpdateDialog(final UpdateQueryResponse updateQueryResponse){
        if (updateQueryResponse != null) {
            getDialogManager().showOkCancelDialog(updateQueryResponse.getNote(), 3, "确定", "取消",  false, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onCancel2() {
                    // Declining clears the guard so that a later start can query again; nothing is
                    // downloaded.
                    queryInProgress = false;
                }
                @Override
                public void onOk() {
                    MLog.info(TAG, "upadteApp updateInfo onOk = " + updateQueryResponse.getNote());
                    // 下载app安装包
                    downloadApk();
                }
            });
        }
    }

    public void showUpdateAvailableDialog(String channal){
        // An empty note is replaced with a default message so the dialog always has text.
        if (StringUtils.isEmpty(channal)) {
            channal = "应用即将更新";
        }
        final String cia = channal;
        // The configuration is initialised before the dialog so that downloadApk in onOk uses it.
        initUpdateConfig();
        getDialogManager().showOkDialog(channal, false ,false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                MLog.info(TAG, "upadteApp updateInfo onOk = " + cia);
                // Marking the install as confirmed makes onDownloadApkStatus install the APK
                // directly instead of asking again.
                installConfirmed = true;
                downloadApk();
                showProgressDialog(cia);
            }
        },true);
    }

    @Override
    public void onDownloadUpdateConfigStatus(int statusCode, String apkUrl) {
        MLog.info(TAG, "[zy] onDownloadUpdateConfigStatus statusCode = " + statusCode + "apkUrl = " + apkUrl);
        // For status 901 with the notification ready, the notification is reposted with the
        // current progress value.
        if (statusCode == 901 && isNotificationReady()) {
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(0, notificationBuilder.build());
            MLog.info(TAG, "[zy] onDownloadUpdateConfigStatus statusCode = " + statusCode + "apkUrl = " + apkUrl + "percent mBuilder");
        }
    }

    @Override
    public void onDownloadApkProgress(long fileSize, long totalDownload) {
        MLog.verbose(TAG, "[zy] onDownloadApkProgress fileSize = " + fileSize + "totalDownload = " + totalDownload);
        if (!isActivityAlive3()){
            return;
        }
        // Multiplying by 100L before dividing keeps the arithmetic in long, so small fractions do
        // not truncate to zero; for example, 500 of 2000 bytes gives 100*500/2000 = 25.
        int percent = (int) (100L * totalDownload / fileSize);
        // The progress dialog is updated only inside this branch, so it advances here only when
        // the notification is ready; the downloadProcess event updates it separately.
        if (percent != progress && isNotificationReady()) {
            progress = percent;
            updateProgress(progress);
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(0, notificationBuilder.build());
            MLog.verbose(TAG, "[zy] onDownloadApkProgress fileSize = " + fileSize + "totalDownload = " + totalDownload);
        }
    }

    private boolean isNotificationReady() {
        boolean forceupdate = UpdateCoreImpl.getInstance().isForceUpdate(currentVersion);
        // The builder and manager are non-null only after initNotification has run.
        return notificationBuilder != null && notificationManager != null && (forceUpdate || forceupdate);
    }

    @Override
    public void onDownloadApkStatus(boolean deleteOldApkResult, int statusCode, DownloadApkResponse response) {
        MLog.info(TAG, "[zy] onDownloadApkStatus success = " + deleteOldApkResult + "statusCode = " + statusCode);
        // The guard is cleared and notification 0 is cancelled before the liveness check, so both
        // happen even if the activity is gone.
        queryInProgress = false;
        if (notificationManager != null) {
            notificationManager.cancel(0);
        }
        if (!isActivityAlive3()){
            return;
        }
        if (!deleteOldApkResult) {
            showToast("下载安装包失败");
        }
        // Only status 902 or 903 continues to install. A confirmed forced install sets the dialog
        // to 100 and installs at once; otherwise the user is asked through a dialog posted to the
        // handler.
        if (statusCode == 902 || statusCode == 903) {
            if (installConfirmed) {
                updateProgress(100);
                installApk();
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getDialogManager().showOkCancelDialog("是否使用新的安装包", true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel2() {

                            }

                            @Override
                            public void onOk() {
                                installApk();
                            }
                        });
                    }
                });
            }
        } else {
            showToast("下载安装包失败");
        }
    }

    @Override
    public void onInstallFailed(int failCode, InstallApkResponse installApkResponse) {
        MLog.verbose(TAG, "[zy] onInstallFailed statusCode = " + failCode);
    }

    private void initNotification() {
        notificationBuilder = new NotificationCompat.Builder(AppContextHolder.getInstance().getContext())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("正在下载更新安装包..");
        // The application context is used for both the builder and the system service.
        notificationManager = (NotificationManager) AppContextHolder.getInstance().getContext().getSystemService(NOTIFICATION_SERVICE);
    }

    public void showUpdateConfirmDialog(final UpdateInfo updateInfo){
        getDialogManager().showOkCancelDialog(updateInfo.channal, false, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
                queryInProgress = false;
                UpdateCoreImpl.getInstance().requestForceUpdateCheck();
                initUpdateConfig();
                initNotification();
            }
            @Override
            public void onOk() {
                MLog.info(TAG, "upadteApp updateInfo onOk = " + String.valueOf(updateInfo));
                UpdateCoreImpl.getInstance().startUpdate(updateInfo);
            }
        });
    }

    @CoreEvent(value = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void upadteApp(final UpdateInfo updateInfo) {
        // Flag 1 shows the forced dialog and starts the core update immediately, without waiting
        // for OK. Flag 2 asks first, and flag 3 starts silently.
        if (updateInfo != null && updateInfo.flag == 1) {
            MLog.info(TAG, "upadteApp updateInfo = " + updateInfo);
            showUpdateAvailableDialog(updateInfo.channal);
            UpdateCoreImpl.getInstance().startUpdate(updateInfo);
        } else if (updateInfo != null && updateInfo.flag == 2) {
            MLog.info(TAG, "upadteApp updateInfo = " + updateInfo);
            showUpdateConfirmDialog(updateInfo);
        } else if (updateInfo != null && updateInfo.flag == 3) {
            MLog.info(TAG, "upadteApp updateInfo = " + updateInfo);
            // 不提示
            UpdateCoreImpl.getInstance().startUpdate(updateInfo);
        } else { // 返回null或flag不为1、2、3的情况
            MLog.info(TAG, "upadteApp updateInfo = " + updateInfo+"checkNeedForceUpdate");
            // The fallback marks a query as in progress, requests the force check, and prepares
            // the configuration and notification that the second stage relies on.
            queryInProgress = true;
            UpdateCoreImpl.getInstance().requestForceUpdateCheck();
            initUpdateConfig();
            initNotification();
        }
    }

    @CoreEvent(value = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void upadteAppError() {
        // The same fallback as upadteApp's final branch, but the guard is cleared so a new check
        // can start.
        queryInProgress = false;
        MLog.info(TAG, "business upadteAppError  ");
        UpdateCoreImpl.getInstance().requestForceUpdateCheck();
        initUpdateConfig();
        initNotification();
    }

    @CoreEvent(value = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void downloadSucess() {
        MLog.info(TAG, "business downloadSucess  ");
        queryInProgress = false;
    }

    @CoreEvent(value = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void downloadFailure() {
        MLog.info(TAG, "business upadteAppError  ");
        queryInProgress = false;
        // Resetting installConfirmed means a later completed download asks before installing.
        installConfirmed = false;
    }

    @CoreEvent(value = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void downloadProcess(int process) {
        updateProgress(process);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags are reset so that no state carries over to a new instance's flow.
        queryInProgress = false;
        installConfirmed = false;
    }
}
