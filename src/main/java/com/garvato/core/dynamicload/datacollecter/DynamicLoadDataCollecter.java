/*
 * Schedules throttled download probes of a fixed set of files, with the device guid in each URL,
 * and reports their outcome through download statistics. The singleton configures
 * SoDynamicLoadManager and forwards its stats events. tryStartCollect checks the switch, the
 * download directory, the network and a 30-minute gap, then lazily picks a collector. The
 * collector type is chosen once per install and persisted: MainProcessDataCollecter runs
 * DownloadRequestManager in this process, while BackGroundDataCollecter hands tasks to
 * DownloadCenterClient. Each startCollect call enqueues the first batch, then the second, then
 * nothing, and both collectors build paths, guid and task extras through the outer class's
 * helpers.
 */
package com.garvato.core.dynamicload.datacollecter;

import android.content.Context;
import android.os.SystemClock;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.DownloadStatsReporter;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.DownloadRequestManager;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.DownloadCenterClient;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.DownloadTaskStateListener;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.DownloadTaskProgressListener;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.common.guid.GuidFactory;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.sodynamicload.SoLoadStatsListener;
import com.yy.mobile.sodynamicload.SoDynamicLoadManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.dynamicload.datacollecter.sharedpref.DynamicLoadPref;
import com.garvato.core.dynamicload.datacollecter.statistics.DynamicLoadStatsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据收集工具类，下载采集文件。
 */
public class DynamicLoadDataCollecter {
    private static final String TAG = "DataCollecter";
    /**
     * Values persisted under "collecttype"; any other stored value is treated as unset and drawn
     * again.
     */
    private static final int COLLECT_TYPE_MAIN_PROCESS = 1; // 使用主进程采集
    private static final int COLLECT_TYPE_BACKGROUND = 2; // 使用后台进程采集
    public static final int STATE_SUCCESS = 5;

    /**
     * elapsedRealtime of the last started collection; 0 means none yet, which exempts the first
     * call from the 30-minute throttle.
     */
    private long lastCollectTime = 0;// 上次采集时间
    /**
     * Filled by getGuid; MainProcessDataCollecter.enqueueTask reads the field directly, so it
     * appends an empty guid while this is still null.
     */
    private String guid = null;// guid
    /**
     * Created lazily by initProcessCollecter on the first collection that passes every check in
     * tryStartCollect; null before that.
     */
    private IProcessDataCollecter processCollecter;
    private CollcterSwitcher switcher;
    private String soTestPath = null;
    private Runnable pendingTask;
    private volatile static DynamicLoadDataCollecter instance = null;

    /**
     * Runs once under getInstance; the download path passed here is null if the app context is not
     * yet available.
     */
    private DynamicLoadDataCollecter() {
        switcher = new CollcterSwitcher();
        SoDynamicLoadManager.configure(getDownloadPath(), switcher.isDataCollecterEnabled());
        SoDynamicLoadManager.setStatsListener(new SoLoadStatsListener() {
            @Override
            public void onEvent(String eventId, Map<String, String> map) {
                DynamicLoadStatsHelper.reportEvent(eventId, map);
            }
        });
    }

    /**
     * 初始化进程采集器
     */
    private void initProcessCollecter() {
        // Only the first call decides; later calls keep the existing collector even if the stored
        // type changes.
        if (processCollecter == null) {
            int collectType = DynamicLoadPref.getInstance().getInt("collecttype", -1);
            if (collectType == -1 || (collectType != COLLECT_TYPE_BACKGROUND && collectType != COLLECT_TYPE_MAIN_PROCESS)) {
                // Draws a roughly even split from the clock's last decimal digit: a millisecond
                // value ending in 7 gives 7 >= 5, so main process, while one ending in 3 gives
                // background. The draw is stored so the device keeps the same collector on later
                // launches.
                collectType = (System.currentTimeMillis() % 10L) >= 5L ? COLLECT_TYPE_MAIN_PROCESS : COLLECT_TYPE_BACKGROUND;
                DynamicLoadPref.getInstance().putInt("collecttype", collectType);
            }
            if (collectType == COLLECT_TYPE_BACKGROUND) {
                processCollecter = new BackGroundDataCollecter();
            } else if (collectType == COLLECT_TYPE_MAIN_PROCESS) {
                processCollecter = new MainProcessDataCollecter();
            }
        }
    }

    /**
     * Recomputes the path, which stays null until the app context exists, and re-reads the switch
     * state.
     */
    public void updateDownloadPath() {
        SoDynamicLoadManager.configure(getDownloadPath(), switcher.isDataCollecterEnabled());
    }

    private Context getContext() {
        return AppConfig.getInstance().getAppContext();
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static DynamicLoadDataCollecter getInstance() {
        if (instance == null) {
            synchronized (DynamicLoadDataCollecter.class) {
                if (instance == null) {
                    instance = new DynamicLoadDataCollecter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds filesDir/dynamicload/sotest once and caches it; with no context it returns null
     * without caching, so a later call can still succeed.
     */
    private String getSoTestPath() {
        if (getContext() == null) {
            return null;
        }
        if (!StringUtils3.isNullOrEmpty(soTestPath)) {
            return soTestPath;
        }
        String dynamicloadPath = new File(getContext().getFilesDir(), "dynamicload").getPath();
        soTestPath = new File(dynamicloadPath, "sotest").getPath();
        return soTestPath;
    }

    /**
     * 下载文件路径。
     */
    private String getDownloadPath() {
        // A missing context propagates here as a null path, which ensureDownloadPath rejects.
        String parentFile = getSoTestPath();
        if (StringUtils3.isNullOrEmpty(parentFile)) {
            return null;
        }
        return new File(parentFile, "download").getPath();
    }

    /**
     * 确保下载目录存在
     */
    private boolean ensureDownloadPath(String downloadPath) {
        if (StringUtils3.isNullOrEmpty(downloadPath)) {
            return false;
        }
        File file = new File(downloadPath);
        if (file != null && file.exists() && file.isDirectory()) {
            return true;
        }
        // mkdirs returns false when the directory already exists, so its result is only logged and
        // the existence check below decides the return value.
        boolean successed = file.mkdirs();
        if (!successed) {
            Logger2.error(this, "ensureDownloadPath error:" + downloadPath, new Object[0]);
        }
        if (file != null && file.exists() && file.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 尝试启动采集任务，距上次启动不足30分钟则跳过
     */
    private void tryStartCollect() {
        // None of these early returns touches lastCollectTime, so a skipped call never delays the
        // next attempt.
        if (switcher == null || !switcher.isDataCollecterEnabled()) {
            return;
        }
        if (!ensureDownloadPath(getDownloadPath())) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        // Example: a start at 10 min of uptime and a call at 35 min differ by 25 min, under 30, so
        // it is skipped; at 41 min it runs. elapsedRealtime is unaffected by wall-clock changes.
        if (lastCollectTime > 0 && (SystemClock.elapsedRealtime() - lastCollectTime) < 30 * 60 * 1000) {
            return;
        }
        // Stamped before the collector runs, so a call that enqueues nothing because both batches
        // are done still opens a new 30-minute window.
        lastCollectTime = SystemClock.elapsedRealtime();
        initProcessCollecter();
        processCollecter.startCollect();
    }

    /**
     * 收集文件
     */
    private void collectFile(String url, String filename) {
        // Assumes tryStartCollect has already created processCollecter; before that the field is
        // null.
        processCollecter.enqueueTask(url, filename);
    }

    public void release() {

    }

    /**
     * 删除已经下载在本地的文件
     */
    private void deleteFile(String path, String fileName) {
        // Removes a leftover from an earlier run so the new download starts at an empty target;
        // the delete result is ignored.
        File file = new File(path, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    private String getGuid() {
        // A null from GuidFactory is cached as an empty string, so the factory is asked only once
        // per process even if it could later supply a value.
        if (guid == null) {
            String guid_ = GuidFactory.getInstance().getGuid();
            if (guid_ == null) {
                guid = "";
            } else {
                guid = guid_;
            }
        }
        return guid;
    }

    private void downloadFile(String url, String fileName) {
        // Same precondition as collectFile: processCollecter must already exist.
        processCollecter.enqueueDownload(url, fileName);
    }

    /**
     * Both batches go through enqueueDownload, which adds the guid query parameter and the task
     * extras.
     */
    private void downloadFirstBatch() {
        downloadFile("http://update.cdn.example/appsetting", "appsetting.so");
        downloadFile("http://update.cdn.example/libmediatrans", "libmediatrans.so");
        downloadFile("http://update.cdn.example/libt9search", "libt9search.so");
    }

    private void downloadSecondBatch() {
        downloadFile("http://update.cdn.example/libstackblur", "libstackblur.so");
        downloadFile("http://update.cdn.example/libyypushsvc", "libyypushsvc.so");
        downloadFile("http://update.cdn.example/libimSDK", "libimSDK.so");
    }

    /**
     * Keeps its batch flags in memory, so each new process starts again from the first batch;
     * per-file outcomes are remembered in DynamicLoadPref instead.
     */
    private class MainProcessDataCollecter implements IProcessDataCollecter {
        private boolean firstBatchDone = false;
        private boolean secondBatchDone = false;
        /**
         * Every task this collector starts reports through the single listener built below.
         */
        private DownloadRequestManager taskManager;

        private MainProcessDataCollecter() {
            initTaskListener();
        }

        private void initTaskListener() {
            DownloadRequestManager.TaskListener listener = new DownloadRequestManager.TaskListener() {

                @Override
                public void onProgress(DownloadTask task, ProgressInfo progress) {
                    if (task != null) {
                        // Total and current byte counts go into the task extras; onRetry reads
                        // "size" back to reset progress.
                        long oldTotalSize = progress.getTotal();
                        long oldCurrentSize = progress.getProgress();
                        task.putLong("size", oldTotalSize);

                        task.putLong("cursize", oldCurrentSize);

                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug("MainProcessDataCollecter", "task fileName:" + task.getString("filename") + " size:" + oldTotalSize + "cursize:" + oldCurrentSize, new Object[0]);
                        }
                    }
                }

                @Override
                public void onError(DownloadTask task, Exception error) {
                    if (task != null) {
                        // Same order as onSuccess: mark state, report the result, report the
                        // request once, then delete the downloaded file so nothing from the probe
                        // stays on disk.
                        task.putInt("state", 4);
                        DownloadStatsReporter.reportFailure(AppConfig.getInstance().getAppContext(), task, LoginUtil.getCurrentUserId(), "1");
                        reportStatRequest(task);
                        deleteTaskFile(task.getString("path"), task.getString("filename"));
                        Logger2.error("MainProcessDataCollecter", "task fileName:" + task.getString("filename") + "task error:" + error.toString(), new Object[0]);

                        // Marks the file as attempted so enqueueDownload skips it in later
                        // collections; an error counts the same as a success here.
                        if (!DynamicLoadPref.getInstance().getBoolean(task.getString("filename"), false)) {
                            DynamicLoadPref.getInstance().putBoolean(task.getString("filename"), true);
                        }
                    }
                }

                @Override
                public void onSuccess(DownloadTask task) {
                    if (task != null) {
                        task.putInt("state", 5);
                        DownloadStatsReporter.reportSuccess(AppConfig.getInstance().getAppContext(), task, LoginUtil.getCurrentUserId(), "1");
                        reportStatRequest(task);
                        deleteTaskFile(task.getString("path"), task.getString("filename"));
                        Logger2.info("MainProcessDataCollecter", "task fileName:" + task.getString("filename") + "success!", new Object[0]);

                        if (!DynamicLoadPref.getInstance().getBoolean(task.getString("filename"), false)) {
                            DynamicLoadPref.getInstance().putBoolean(task.getString("filename"), true);
                        }
                    }
                }

                @Override
                public void onRetry(DownloadTask task, boolean error) {
                    if (task != null) {
                        // "crtimes" counts only retries whose last recorded error is not a network
                        // error, as judged by isNetworkError.
                        int oldRetryTimes = task.optInt("crtimes", 0);
                        if (!isNetworkError(task)) {
                            task.putInt("crtimes", oldRetryTimes + 1);
                        }
                        if (error) {
                            // An erroring retry resets progress to zero bytes of the known total.
                            onProgress(task, new ProgressInfo(0, task.getLong("size")));
                        }

                        // oldRetryTimes is the count before the increment, so the request is
                        // reported when the second counted retry begins; reportStatRequest ignores
                        // repeats.
                        if (oldRetryTimes == 1) {
                            reportStatRequest(task);
                        }

                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug("MainProcessDataCollecter", "task fileName:" + task.getString("filename") + "onretry curRetryTimes:" + oldRetryTimes + "1", new Object[0]);
                        }
                    }
                }

                @Override
                public void onPaused(DownloadTask task) {
                }

                @Override
                public void onStarted(DownloadTask task) {
                    if (task != null) {
                        task.putInt("state", 3);
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug("MainProcessDataCollecter", "task fileName:" + task.getString("filename") + "onStarted!", new Object[0]);
                        }
                    }
                }
            };
            taskManager = new DownloadRequestManager(listener);
        }

        /**
         * Sends the request stat at most once per task, using the "statrequest" extra as the
         * marker; onError, onSuccess and onRetry all call it.
         */
        private void reportStatRequest(DownloadTask task) {
            if (task != null) {
                Object staccrequest = task.getExtras().get("statrequest");
                if (staccrequest instanceof Boolean && ((Boolean) staccrequest).booleanValue()) {

                } else {
                    DownloadStatsReporter.reportRequest(task.getString("filename"), LoginUtil.getCurrentUserId(), "1");
                    task.getExtras().put("statrequest", true);
                }
            }
        }

        /**
         * Looks only at the most recent entry of the "errorinfo" list: it is a network error when
         * that entry has "netc" with a value other than "1". A missing list, an empty list or a
         * missing key all give false.
         */
        private boolean isNetworkError(DownloadTask task) {
            Object rawErrorInfo = task.getExtras().get("errorinfo");
            ArrayList errorInfo = null;
            if (rawErrorInfo instanceof ArrayList) {
                errorInfo = (ArrayList) rawErrorInfo;
            }
            if (errorInfo != null && errorInfo.size() >= 1) {
                HashMap<String, Object> map = (HashMap<String, Object>) errorInfo.get(errorInfo.size() - 1);
                if (map != null) {
                    if ((map.containsKey("netc")) && (!StringUtils3.equal("1", (String) map.get("netc")))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns false for empty arguments, the delete result when a file is present, and true
         * when there is nothing to delete.
         */
        public boolean deleteTaskFile(String filePath, String fileName) {
            if (StringUtils3.isNullOrEmpty(filePath) || StringUtils3.isNullOrEmpty(fileName)) {
                return false;
            }

            File parentFile = new File(filePath);
            File downFile = new File(parentFile, fileName);
            if (downFile != null && downFile.exists() && downFile.isFile()) {
                return downFile.delete();
            }
            return true;
        }

        /**
         * 启动采集任务
         */
        @Override
        public void startCollect() {
            // 本次任务采集
            if (!firstBatchDone) {
                // The flag is set before enqueuing, so this instance never repeats the batch, even
                // if queuing it fails.
                firstBatchDone = true;
                downloadFirstBatch();
            } else if (!secondBatchDone) {
                secondBatchDone = true;
                downloadSecondBatch();
            }
        }

        @Override
        public void enqueueTask(String url, String filename) {
            String parentpath = getDownloadPath();
            url += "?guid=" + (guid == null ? "" : guid);
            DownloadTask task = DownloadTask.create(url, parentpath, filename, 2, 2);
            // Clears any previous copy at the target before the task starts.
            deleteTaskFile(task.getString("path"), task.getString("filename"));
            taskManager.startTask(task);
        }

        @Override
        public void enqueueDownload(String url, String filename) {
            // Files already marked by onSuccess or onError are skipped, so each file is fetched at
            // most once per install while its flag stays set.
            if (!DynamicLoadPref.getInstance().getBoolean(filename, false)) {
                String parentpath = getDownloadPath();
                deleteFile(parentpath, filename);
                url += "?guid=" + getGuid();

                DownloadTask task = DownloadTask.create(url, parentpath, filename, 2, 2);
                // The same extras as BackGroundDataCollecter.enqueueDownload; "ctime" records the
                // wall-clock time the task was queued.
                task.putInt("tgabove", 1);
                task.putInt("unzip", 1);
                task.putInt("ctrans", 1);
                task.putInt("mrtimes", 5);
                task.putLong("ctime", System.currentTimeMillis());
                taskManager.addTask(task);
            }
        }
    }

    /**
     * Delegates downloads to DownloadCenterClient and only logs the state, result and percent
     * callbacks it gets; batch progress is persisted, so each batch is sent once per install.
     */
    private class BackGroundDataCollecter implements DownloadTaskStateListener, DownloadTaskProgressListener, IProcessDataCollecter {
        private boolean initialized = false;
        /**
         * Created with the collector, so it starts listening for login changes at once and resends
         * parameters when the user changes.
         */
        private ParameterTrasmiter parameterTransmitter;

        private BackGroundDataCollecter() {
            parameterTransmitter = new ParameterTrasmiter();
        }

        @Override
        public void enqueueTask(String url, String filename) {
            String parentpath = getDownloadPath();
            url += "?guid=" + getGuid();

            DownloadTask task = DownloadTask.create(url, parentpath, filename, 2, 2);
            DownloadCenterClient.getInstance().startTask(task, true);
        }

        /**
         * Registration and the first parameter send happen once per instance and before any batch
         * is queued, so the download center has uid and environment before the tasks arrive.
         */
        private void registerListeners() {
            if (!initialized) {
                initialized = true;
                DownloadCenterClient.getInstance().addStateListener(this);
                DownloadCenterClient.getInstance().addProgressListener(this);
                parameterTransmitter.sendParameters();
            }
        }

        @Override
        public void startCollect() {
            // 本次任务采集
            if (!DynamicLoadPref.getInstance().getBoolean("firstbatchtasks", false)) {
                registerListeners();
                downloadFirstBatch();
                // Written after enqueueing; the persisted flags alone keep a batch from repeating,
                // since this collector has no per-file check.
                DynamicLoadPref.getInstance().putBoolean("firstbatchtasks", true);
            } else if (!DynamicLoadPref.getInstance().getBoolean("secondbatchtasks", false)) {
                registerListeners();
                downloadSecondBatch();
                DynamicLoadPref.getInstance().putBoolean("secondbatchtasks", true);
            }
        }

        @Override
        public void enqueueDownload(String url, String filename) {
            // No DynamicLoadPref check here, unlike the main-process collector; the batch flags in
            // startCollect prevent repeats.
            String parentpath = getDownloadPath();
            deleteFile(parentpath, filename);
            url += "?guid=" + getGuid();

            DownloadTask task = DownloadTask.create(url, parentpath, filename, 2, 2);
            task.putInt("tgabove", 1);
            task.putInt("unzip", 1);
            task.putInt("ctrans", 1);
            task.putInt("mrtimes", 5);
            task.putLong("ctime", System.currentTimeMillis());
            DownloadCenterClient.getInstance().addTask(task);
        }

        @Override
        public void onStateChanged(int oldState, DownloadTask task, Object varArg) {
            // STATE_SUCCESS is 5, the same value MainProcessDataCollecter writes in onSuccess.
            if (task.getInt("state") == STATE_SUCCESS) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("BackGroundDataCollecter", "finished, oldState:" + oldState + " task:" + task.toString(), new Object[0]);
                }
            } else {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("BackGroundDataCollecter", " oldState:" + oldState + " task:" + task.toString(), new Object[0]);
                }
            }
        }

        @Override
        public void onResult(int resultType, DownloadTask task, Object varArg) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("BackGroundDataCollecter", " resultType:" + resultType + " task:" + task.toString(), new Object[0]);
            }
        }

        @Override
        public void onPercentChanged(int percent, DownloadTask task) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("BackGroundDataCollecter", " percent:" + percent + " task:" + task.toString(), new Object[0]);
            }
        }
    }
}
