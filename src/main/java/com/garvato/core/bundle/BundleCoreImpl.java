/*
 * Downloads a bundle APK into a cache folder, checks its MD5, hands it to the system package
 * installer, and then polls every five seconds, first until the package is installed and then
 * until a running task has it as both top and base activity. The constructor sets bundleDir once.
 * downloadBundle names the file after the md5 argument, and its callback verifies the file and
 * calls installApk, which starts the first poll. apkPackageName must be set through
 * setApkPackageName before polling runs, because both runnables read it on every pass.
 * stopChecking removes both pending runnables.
 */
package com.garvato.core.bundle;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.StoragePaths;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

public class BundleCoreImpl extends AbstractBaseCore implements IBundleCore {
    private String apkPackageName;
    /**
     * Read once from the app config when the instance is built; checkTaskActivatedTask casts it to
     * Application, so that cast throws if it is not the application object.
     */
    private Context context = AppConfig.getInstance().getAppContext();
    /**
     * Set only by createBundleDir and stays null if StoragePaths throws; new File with a null
     * parent then resolves the md5 name on its own.
     */
    private File bundleDir;
    static private String bundleDirName = "bundle";

    public BundleCoreImpl() {
        // The path is relative to the cache root that StoragePaths resolves, e.g. yymelon followed
        // by the platform separator and bundle.
        createBundleDir("yymelon" + File.separator + bundleDirName);
    }


    @Override
    public void downloadBundle(String carbinaryname, String md5) {
        // The md5 string is also the file name, so repeated downloads of the same bundle write to
        // the same path.
        File bundleFile = getBundleFile(md5);
        if (bundleFile == null) return;
        // carbinaryname is used as the download URL, and the body is written to bundleFile's
        // absolute path.
        HttpManager.getInstance().submitDownloadRequest(carbinaryname, bundleFile.getAbsolutePath(),
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        handleDownloadResponse(response);
                    }

                    public void handleDownloadResponse(String response) {
                        MLog.info(this, "Download response = " + response);
                        // The install goes ahead only when the file's MD5 equals the requested
                        // one; on a mismatch the file is deleted, so a later call with the same
                        // md5 starts from an empty path.
                        if (!matchesMd5(bundleFile, md5)) {
                            MLog.warn(this, "Bundle apk md5 mismatch, file = " + bundleFile);
                            bundleFile.delete();
                            return;
                        }
                        installApk(bundleFile);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(final RequestError error) {
                        // Errors are only logged; the file is not removed and no polling is
                        // started.
                        MLog.warn(this, "download bundle apk onErrorResponse:" + error);
                    }
                }, new ProgressListener() {
                    //下载进度更新
                    @Override
                    public void onProgress(ProgressInfo progress) {
                    }
                }, true);
    }

    @Override
    public void setApkPackageName(String packageName) {
        apkPackageName = packageName;
    }

    @Override
    public void stopChecking() {
        // Each runnable schedules only itself or the next stage, so removing both pending runs
        // stops the chain started by installApk.
        AsyncTaskExecutor.getInstance().removeRunnable(checkApkInstalledTask);
        AsyncTaskExecutor.getInstance().removeRunnable(checkTaskActivatedTask);
    }


    /**
     * First polling stage: every 5000 ms it checks whether apkPackageName is installed; once it
     * is, it schedules checkTaskActivatedTask and stops rescheduling itself.
     */
    private Runnable checkApkInstalledTask = new Runnable() {

        @Override
        public void run() {
            if (isApkInstalled(apkPackageName)) {
                AsyncTaskExecutor.getInstance().execute(checkTaskActivatedTask, 5000L);

                MLog.info(this, "zhangge checkAPKInstalled true");
            } else {
                AsyncTaskExecutor.getInstance().execute(checkApkInstalledTask, 5000L);
                MLog.info(this, "zhangge checkAPKInstalled false");
            }

        }
    };

    /**
     * Second stage: every 5000 ms it looks for a task whose top and base activities both belong to
     * apkPackageName; the first success ends polling, with only a log line.
     */
    private Runnable checkTaskActivatedTask = new Runnable() {

        @Override
        public void run() {
            if (isTaskActivated((Application) context, apkPackageName)) {
                MLog.info(this, "zhangge checkTaskActivated true");

            } else {
                AsyncTaskExecutor.getInstance().execute(checkTaskActivatedTask, 5000L);
                MLog.info(this, "zhangge checkTaskActivated false");
            }

        }
    };

    private void installApk(File file) {
        // Opens a file with the bundle's name in the app's private files area in append and
        // world-readable mode and closes it at once without writing; any exception stops the
        // install before the installer starts and leaves the downloaded file in place.
        try {
            context.openFileOutput(FileUtils.getFileName(file
                    .getPath()), Context.MODE_APPEND | Context.MODE_WORLD_READABLE).close();

        } catch (Exception e) {
            MLog.error(this, "OpenFileOutput error.", e);
            return;
        }
        MLog.info(this, "InstallApk, file = " + file + ", length = " + file.length());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Points the installer at the cache copy through a file URI with the APK MIME type;
        // NEW_TASK is needed because the context is not an Activity.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier install PendingIntent
        // before this one is sent.
        PendingIntent sender = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        //启动安装界面
        try {
            sender.send();
            // Polling starts only after the installer has been launched; a cancelled intent
            // deletes the file instead, and no polling begins.
            AsyncTaskExecutor.getInstance().execute(checkApkInstalledTask, 5000L);
        } catch (PendingIntent.CanceledException e) {
            MLog.error(this, "InstallIntent error.", e);
            file.delete();
        }
    }

    /**
     * Returns true when the package manager knows packageName; a NameNotFoundException or a null
     * context both give false.
     */
    private boolean isApkInstalled(String packageName) {

        boolean ret = false;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
                if (pi != null) {
                    ret = true;
                }
            } catch (PackageManager.NameNotFoundException e) {

            }
        }

        return ret;
    }

    /**
     * topactivity 和basic activity都是packageName对应的应用，则认为任务是激活状态
     */
    protected boolean isTaskActivated(Application applicaiton, String packageName) {

        // Scans at most 200 running tasks and returns true on the first whose top and base
        // activities both come from packageName; a null application gives false.
        if (applicaiton != null) {

            ActivityManager manager = (ActivityManager) applicaiton.getSystemService(applicaiton.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(200);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity.getPackageName().equals(packageName) && task.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }

        return false;

    }

    private void createBundleDir(String appDir) {
        try {
            // Any exception leaves bundleDir null; a failed mkdirs is only logged, so later
            // downloads still target the missing directory.
            bundleDir = StoragePaths.getCacheDir(context, appDir);
            if (!bundleDir.exists()) {
                if (!bundleDir.mkdirs()) {
                    MLog.warn(this, "Can't create bundle dir " + bundleDir);
                }
            }
        } catch (Exception e) {
            MLog.error(this, "Set bundle dir error", e);
        }
    }

    private File getBundleFile(String path) {
        return new File(bundleDir, path);
    }

    /**
     * Streams the file through MD5 in 8192-byte chunks, formats the 16-byte digest as 32 lowercase
     * hex characters, and compares it case-insensitively with the trimmed md5, so an uppercase
     * value with a trailing space still matches. Null arguments, a missing file or any read error
     * give false.
     */
    private static boolean matchesMd5(File file, String md5) {
        if (file == null || md5 == null) return false;
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x prints two digits:
                // byte -1 becomes ff rather than a negative value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            return false;
        } finally {
            // Closing here frees the stream on both the return path and the exception path; errors
            // from close are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
