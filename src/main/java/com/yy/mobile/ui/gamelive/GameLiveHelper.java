/*
 * Bridges this app to the external kiwi app. It checks that the package is installed at version
 * 1.2.1 or later, launches its channel activity with the channel ids and optional extras, and
 * downloads and installs its APK when it is missing. The static entry points delegate to one
 * shared instance, whose downloadRequest holds the download in flight, so cancelDownload and a
 * repeated download can cancel it. showHuyaWindow ties these together with a promotion dialog
 * that, when accepted, switches the join helper to notification mode and starts the download
 * through it.
 */
package com.yy.mobile.ui.gamelive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.DownloadProgress;
import com.yy.mobile.http.DownloadProgressListener;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.dialog.OkCancelTitleDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.io.File;
import java.io.IOException;

public class GameLiveHelper {
    private static GameLiveHelper instance = new GameLiveHelper();
    public static boolean isWindowShown = false;
    public static boolean isWindowDialogShown = false;
    public static boolean isWindowPending = false;

    /**
     * Arguments for launchKiwiChannel. sid and subSid are set by the constructor; the other fields
     * keep Java defaults (null or 0) unless the caller fills them, and those defaults are still
     * put into the intent.
     */
    public static class GameLiveInfo {
        // 必须参数
        public long sid;
        public long subSid;
        // 可选参数
        public String snapshot;
        public int gameId;
        public String username;
        public String password;

        public GameLiveInfo(long sid, long subSid) {
            this.sid = sid;
            this.subSid = subSid;
        }
    }

    public interface OnDownloadListener {
        /**
         * 开始下载
         */
        void onDownloadStart();

        /**
         * 下载进度更新
         * @param downloaded 当前已下载
         * @param total 总大小
         */
        void onDownloadProgress(long downloaded, long total);

        /**
         * 下载完成
         * @param apkFile 安装包文件
         */
        void onDownloadComplete(File apkFile);

        /**
         * 下载出错
         * @param exception 异常对象
         */
        void onDownloadError(Exception exception);
    }

    /**
     * Holds the request from the most recent downloadApk call and is only ever replaced in the
     * shown code; cancelDownload and a new download both cancel through it.
     */
    private Request downloadRequest;

    private final String kiwiPackageName = "com.duowan.kiwi";
    private final String kiwiChannelActivity = "com.duowan.kiwi.channelpage.ChannelPage";
    private final String downloadUrl = "http://downloads.example/apk/ent.apk";
    private final String apkFileName = "live.apk";
    /**
     * Lowest accepted kiwi version as major, minor and patch, compared in isVersionAtLeast.
     */
    private final int[] minKiwiVersion = {1, 2, 1};

    public static final int REQUEST_CODE_ENTER_LIVE = 910;
    public static final int REQUEST_CODE_LIVE_RESULT = 910;
    public static final String PREF_SHOW_WINDOW = "gameliveshowwindow";
    public static final String PREF_SHOW_WINDOW_TIME = "gameliveshowwindowtime";
    public static final String PREF_SHOW_WINDOW_TAG = "gameliveshowwindowtag";

    public static final String KEY_SID = "sid";
    public static final String KEY_SUB_SID = "sub_sid";
    public static final String KEY_SNAPSHOT = "snapshot";
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";


    public GameLiveHelper() { }

    /**
     * 是否有虎牙APP，且版本向下兼容
     */
    public static boolean isKiwiSupported(Context context) { return instance.checkKiwiVersion(context); }

    /**
     * 进入虎牙APP，播放指定主播频道的直播
     */
    public static void enterGameLiveById(Context context, long sid, long subSid) {
        // Only the required ids are set, so snapshot, username and password go out as null and
        // gameId as 0.
        final GameLiveInfo liveInfo = new GameLiveInfo(sid, subSid);
        enterGameLive(context, liveInfo);
    }

    /**
     * 进入虎牙APP，播放指定主播频道的直播
     * @param context 上下文对象，Activity或Application
     * @param liveInfo 参数对象
     */
    public static void enterGameLive(final Context context, final GameLiveInfo liveInfo) {
        instance.launchKiwiChannel(context, liveInfo);
    }

    /**
     * 下载安装虎牙APP
     * @param context 上下文对象，Activity或Application
     */
    public static void downloadKiwiApk(final Context context, OnDownloadListener listener) {
        instance.downloadApk(context, listener);
    }

    /**
     * 取消下载。仅当使用{@link #downloadKiwiApk(Context, OnDownloadListener)}时才需要调用
     */
    public static void cancelDownload() {
        // downloadRequest stays null until the first downloadApk call, so calling this earlier
        // does nothing.
        if (instance.downloadRequest != null) {
            instance.downloadRequest.cancel();
        }
    }

    /**
     * 安装虎牙APP
     * @param context 上下文对象，Activity或Application
     * @param apkFile 由{@link #downloadKiwiApk(Context, OnDownloadListener)}返回的文件对象
     */
    public static void installApk(Context context, File apkFile) {
        instance.openInstaller(context, apkFile);
    }

    /**
     * 进入虎牙APP
     */
    private void launchKiwiChannel(Context context, GameLiveInfo game) {
        Intent intent = new Intent();
        // An explicit component targets the channel activity directly, so the launch throws if the
        // package is absent; the catch below logs that exception.
        intent.setComponent(new ComponentName(kiwiPackageName, kiwiChannelActivity));
        intent.putExtra(KEY_SID, game.sid);
        intent.putExtra(KEY_SUB_SID, game.subSid);
        intent.putExtra(KEY_SNAPSHOT, game.snapshot);
        intent.putExtra(KEY_GAME_ID, game.gameId);
        intent.putExtra(KEY_USERNAME, game.username);
        intent.putExtra(KEY_PASSWORD, game.password);
        try{
            // From an Activity, the launch uses startActivityForResult with
            // REQUEST_CODE_ENTER_LIVE so the caller can receive a result. Other contexts need
            // FLAG_ACTIVITY_NEW_TASK because they have no task to start into.
            if (context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, REQUEST_CODE_ENTER_LIVE);
            }else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            Logger2.error("kiwi", String.format("enterGameLive fail: %s", e));
        }
    }

    /**
     * 检测虎牙包名以及版本号
     *
     * @param context 传入的Activity对象
     */
    private boolean checkKiwiVersion(Context context) {
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // Throws NameNotFoundException when the package is not installed, and the
                    // outer catch turns that into false.
                    PackageInfo pi = pm.getPackageInfo(kiwiPackageName, 0);
                    // Only the first three dot-separated parts are used. For example, "1.2.1-beta"
                    // gives 1, 2 and "1-beta", and the third part is trimmed to 1 below. Fewer
                    // than three parts, or a non-numeric part, throws and yields false.
                    String[] vv = pi.versionName.split("\\.");
                    final String kPreReleaseMark = "-";
                    final int pos = vv[2].indexOf(kPreReleaseMark);
                    if (pos != -1) {
                        vv[2] = vv[2].substring(0, pos);
                    }

                    return isVersionAtLeast(Integer.valueOf(vv[0]), Integer.valueOf(vv[1]), Integer.valueOf(vv[2]));
                }
            }
        } catch (Throwable e) {
            return false;
        }

        return false;
    }

    /**
     * Compares major, then minor, then patch against minKiwiVersion: 2.0.0 passes on major, 1.3.0
     * on minor and 1.2.1 on an equal patch, while 1.2.0 fails.
     */
    private boolean isVersionAtLeast(int x, int y, int z) {
        return x > minKiwiVersion[0]
                || x == minKiwiVersion[0] && y > minKiwiVersion[1]
                || x == minKiwiVersion[0] && y == minKiwiVersion[1] && z >= minKiwiVersion[2];
    }

    private void downloadApk(final Context context, final OnDownloadListener listener) {
        // Without a listener nothing is downloaded, since every outcome is reported only through
        // it.
        if (listener == null) {
            return;
        }
        
        if (downloadRequest != null) {
            downloadRequest.cancel();    // 下载时，再次下载将取消上一次下载；
        }

        // Prefers app-specific external storage and falls back to internal files when it is
        // unavailable. The file name is fixed either way, so each download overwrites live.apk.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        final String apkPath = dir + File.separator + apkFileName;

        // Called before the request starts, so the listener can show its progress display before
        // any progress callback arrives.
        listener.onDownloadStart();

        downloadRequest = HttpManager.getInstance().download(downloadUrl, apkPath, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleDownloaded(response);
            }

            public void handleDownloaded(String response){
                // Makes the file world-readable so that the package installer, a separate process,
                // can open it from internal storage. A failing chmod is ignored, and completion is
                // still reported.
                try {Runtime.getRuntime().exec("chmod 644 " + apkPath); } catch (IOException ignored) { }
                listener.onDownloadComplete(new File(apkPath));
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                listener.onDownloadError(requestError);
            }
        }, new DownloadProgressListener() {
            @Override
            public void onProgress(DownloadProgress downloadProgress) {
                listener.onDownloadProgress(downloadProgress.getDownloaded(), downloadProgress.getTotal());
            }
        }, true);
    }

    /**
     * 安装Apk
     * <p>可在监听中实现，也可手动调用
     * @param apkFile Apk文件路径
     */
    private void openInstaller(Context context, File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the APK MIME type opens the system installer. NEW_TASK is added for
        // non-Activity contexts for the same reason as in launchKiwiChannel.
        install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        if (!(context instanceof Activity)) {
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(install);
    }

    public static boolean isShowWindowEnabled() {
        // Enabled only when the stored int is exactly 1; the default of 0 means off.
        return PreferenceManager2.getInstance().getInt(PREF_SHOW_WINDOW, 0) == 1;
    }

    public static void showHuyaWindow(Activity activity) {
        try {
            // Does nothing when the kiwi app is already usable. Otherwise it records that the
            // dialog was shown, reports a statistic event and offers the download.
            if (!isKiwiSupported(activity)) {
                GameLiveHelper.isWindowDialogShown = true;
                //数据统计==========================================================================
                Property property = new Property();
                ChannelInfo info = CoreManager.getChannelLinkCore().getChannelInfo();
                // Reports the current channel's topSid as key1, or "0" when there is no channel
                // info.
                if (info == null) {
                    property.putString("key1", "0");
                } else {
                    property.putString("key1", String.valueOf(info.topSid));
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51011", "0003", property);
                final DialogLinkManager dialogLinkManager = new DialogLinkManager(activity);
                SpannableString spannableString = new SpannableString("独有智能多码流技术\n提升3倍流畅度,两倍清晰度");
                dialogLinkManager.showCustomDialog(new OkCancelTitleDialog("陈赫MISS喊你来虎牙啦", spannableString, "下载虎牙", 0, "继续观看", 0, false, new OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        dialogLinkManager.dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        //数据统计===========================================================================================
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51011", "0004", property);
                        // Switches the shared download listener to notification mode before
                        // downloading, so progress appears in GameLiveDownAppNotification instead
                        // of a progress dialog.
                        GameLiveJoinChannelHelper.isDialogMode = false;
                        GameLiveJoinChannelHelper.checkNetworkAndDownload(activity);
                    }
                }));
            }
        }catch (Throwable e){
            // Any failure, including in the version check or the statistic calls, is logged rather
            // than passed to the caller.
            Logger2.error("ShowHuYaWindowAfterOneMin", "HuYa App Show Dialog Error!", e);
        }
    }

}
