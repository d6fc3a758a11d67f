/*
 * Runs the update flow in steps that callers ask for through handleRequest: a check fetches the
 * update information, a download writes the package into the cache, and an install hands the file
 * to the system. The newest information a check accepted is held in updateInfo, which download and
 * install read, so neither step can proceed until a check has found a newer version. Every step
 * reports through onUpdateResult.
 */
package com.garvato.core.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.UrlSettings;
import com.garvato.core.utils.CommonParamUtil;

import java.io.File;

/**
 * Checks the update server for a newer version of the app, downloads its package and hands it to
 * the system installer. Every outcome goes to IUpdateClient.onUpdateResult, download progress to
 * onUpdateProgress.
 */
public class UpdateCoreImpl extends AbstractBaseCore implements IUpdateCore {
    private static final String TAG = "UpdateCoreImpl";
    /** Where the update information of this app is asked for; it may be pointed elsewhere. */
    public static String updateCheckUrl = UrlSettings.DATA_HOST_URL + "/update/check";

    /**
     * Set only by a check: the newer version found, or null when none was found.
     */
    private volatile NewUpdateInfo updateInfo;
    /**
     * When true, a check whose information asks for a silent download starts that download at
     * once.
     */
    private volatile boolean autoUpdate;
    /**
     * True while a download is running; a second download request then gets a Downloading result.
     */
    private volatile boolean downloading;
    private final UpdateMatrixReporter reporter = new UpdateMatrixReporter();

    @Override
    public void handleRequest(UpdateRequest request, boolean backgroundUpdate) {
        Logger2.info(TAG, "handleRequest %s background=%b", request, backgroundUpdate);
        // Check and ManualCheck behave alike; the background flag only shapes the first Updating
        // result.
        switch (request) {
            case Check:
            case ManualCheck:
                check(backgroundUpdate);
                break;
            case RemindLater:
                UpdatePref.getInstance().saveRemindTime();
                break;
            case Download:
                download(false);
                break;
            case SilentDownload:
                download(true);
                break;
            case Install:
                install(false);
                break;
            case SilentInstall:
                install(true);
                break;
            default:
                break;
        }
    }

    @Override
    public NewUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void refreshUpdate() {
        // Passes true, so the Updating result carries true as its flag.
        check(true);
    }

    private boolean isForced() {
        NewUpdateInfo info = updateInfo;
        return info != null && info.isForceUpdate();
    }

    private void result(UpdateResult result) {
        notifyClients(IUpdateClient.class, "onUpdateResult", result, isForced());
    }

    private void check(final boolean forcedCheck) {
        reporter.resetStartTime();
        // Sent before the request is made. Unlike every later result, its flag is the caller's
        // argument, not whether the update is forced.
        notifyClients(IUpdateClient.class, "onUpdateResult", UpdateResult.Updating, forcedCheck);
        HttpManager.getInstance().submitRequest(updateCheckUrl, CommonParamUtil.buildCommonParams(),
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onCheckResponse(response);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        Logger2.error(TAG, "update check failed: " + error);
                        reporter.reportElapsed("check", "network_error");
                        // A failed request leaves updateInfo unchanged, so a version found by an
                        // earlier check can still be downloaded.
                        result(UpdateResult.NetworkError);
                    }
                });
    }

    void onCheckResponse(String response) {
        NewUpdateInfo info;
        try {
            // Malformed JSON makes Gson throw, which ends as an Error result.
            info = new Gson().fromJson(response, NewUpdateInfo.class);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "bad update info: " + response, e);
            reporter.reportElapsed("check", "error");
            result(UpdateResult.Error);
            return;
        }
        // A missing or not-newer version clears updateInfo, so later downloads and installs
        // refuse. Example: local 2.3.0 and offered 2.3.0 is not higher, so the result is Recent.
        if (info == null || info.getVer() == null || !isNewer(info.getVer())) {
            updateInfo = null;
            reporter.reportElapsed("check", "recent");
            result(UpdateResult.Recent);
            return;
        }
        updateInfo = info;
        reporter.reportElapsed("check", info.getVer());
        // A package already in the cache for this version skips the download.
        if (apkFile(info).exists()) {
            result(UpdateResult.Ready);
        } else if (info.isSilentDownload() && autoUpdate) {
            download(true);
        } else {
            result(UpdateResult.NeedDownload);
        }
    }

    private boolean isNewer(String version) {
        Context context = getContext();
        if (context == null) {
            // With no Context no version counts as newer, so the check ends as Recent.
            return false;
        }
        return VersionUtils.parseVersion(version).isHigherThan(VersionUtils.getLocalVersion(context));
    }

    private File apkFile(NewUpdateInfo info) {
        Context context = getContext();
        File dir = new File(context == null ? new File(".") : context.getCacheDir(), "update");
        // One file per version: version 2.3.0 gives update/update_2.3.0.apk, so a new version
        // never reuses an old package.
        return new File(dir, "update_" + info.getVer() + ".apk");
    }

    private void download(final boolean silent) {
        final NewUpdateInfo info = updateInfo;
        // Needs update information with a download url, which only a successful check provides.
        if (info == null || info.getApkDownloadUrl() == null) {
            result(UpdateResult.Error);
            return;
        }
        if (downloading) {
            result(UpdateResult.Downloading);
            return;
        }
        final File target = apkFile(info);
        // An existing file counts as a finished download, and no request is sent.
        if (target.exists()) {
            result(silent ? UpdateResult.SilentDownload : UpdateResult.DownloadSuccess);
            return;
        }
        File dir = target.getParentFile();
        // A missing directory that cannot be created ends as DownloadError before any request is
        // made.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            result(UpdateResult.DownloadError);
            return;
        }
        // Set before submitting, so a request that arrives while this download runs is refused.
        downloading = true;
        info.downloadState = NewUpdateInfo.SilentDownloadState.DOWNLOADING;
        result(UpdateResult.Downloading);
        HttpManager.getInstance().submitDownloadRequest(info.getApkDownloadUrl(), target.getAbsolutePath(),
                new ResponseListener() {
                    @Override
                    public void onResponse(Object o) {
                        // Cleared on both success and failure, so a later download can start.
                        downloading = false;
                        info.downloadState = NewUpdateInfo.SilentDownloadState.DONE;
                        reporter.reportElapsed("download", info.getVer());
                        result(silent ? UpdateResult.SilentDownload : UpdateResult.DownloadSuccess);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        downloading = false;
                        info.downloadState = NewUpdateInfo.SilentDownloadState.DOWNLOAD_ERROR;
                        Logger2.error(TAG, "update download failed: " + error);
                        result(UpdateResult.DownloadError);
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progressInfo) {
                        notifyClients(IUpdateClient.class, "onUpdateProgress", progressInfo.getProgress(),
                                progressInfo.getTotal());
                    }
                });
    }

    private void install(boolean silent) {
        NewUpdateInfo info = updateInfo;
        Context context = getContext();
        // An install needs a check's information, a Context and the downloaded file.
        if (info == null || context == null || !apkFile(info).exists()) {
            // A silent install with nothing to install reports nothing.
            if (!silent) {
                result(UpdateResult.NeedDownload);
            }
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile(info)), "application/vnd.android.package-archive");
            // Needed to start an activity from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result(silent ? UpdateResult.SilentInstall : UpdateResult.NeedInstall);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "cannot start the installer", e);
            // Covers a failure to start the installer, such as no activity able to handle the
            // intent.
            result(UpdateResult.InstallError);
        }
    }
}
