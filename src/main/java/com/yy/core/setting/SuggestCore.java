/*
 * Builds a zip of recent app and SDK log files and uploads it with the user's feedback text.
 * sendFeedback posts a delayed task that calls doSendFeedback. That method stores the application
 * context and calls compressLogs, which gathers the newest logs_ files up to about 5 MiB plus
 * selected SDK logs and zips them to getZipPath. It then posts a multipart request holding a JSON
 * nyy field and the zip. ISuggestClient observers get onSendFeedback on success, on error, or when
 * no zip could be built.
 */
package com.yy.core.setting;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.CommonUtils;
import com.yy.common.util.DontProguardClass;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.json.JsonParser;
import com.yy.core.R;
import com.yy.core.auth.AuthCore;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.consts.UrlConstants;
import com.yy.mobile.util.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 进行问题反馈
 *
 */
public class SuggestCore extends BaseApiImpl implements ISuggestCore {

    /**
     * Typed as the interface, created lazily by getInstance and never replaced afterwards.
     */
    private static ISuggestCore instance;

    public static synchronized ISuggestCore getInstance() {
        if (instance == null) {
            instance = new SuggestCore();
        }
        return instance;
    }

    /**
     * The zip is written under this name and is also the filename sent in the upload's file part.
     * It doesn't start with logs_, so compressLogs never lists an old zip as a log.
     */
    public static final String ZIP_FILE_NAME = "logsZip.zip";

    /**
     * Both limits are compared against whole mebibytes (size >> 20), so a 4.9 MiB file counts as
     * 4. The media limit applies only to the mediaSdk-trans prefix.
     */
    private static final int MAX_TXT_SIZE_MB = 4;
    private static final int MAX_MEDIA_SIZE_MB = 6;
    /**
     * Budget for the app's own logs_ files is 5 * 1024 * 1024 = 5,242,880 bytes, and the file that
     * crosses it is still included.
     */
    private static final long MAX_LOG_SIZE = 5 * 1024 * 1024;
    public static final String TXT_SUFFIX = ".txt";
    public static final String BAK_SUFFIX = ".bak";
    /**
     * Each prefix is a stem looked up in a log folder as <prefix>.txt, with <prefix>...bak files
     * as backups.
     */
    public static final String MEDIA_SDK_PREFIX="mediaSdk-trans";//音视频
    public static final String YC_MEDIA_SDK_PREFIX="ycmediaSdk-trans";//个人云音视频
    public static final String PUSH_SVC_PREFIX = "pushsvc_log";
    public static final String PUSH_JNI_PREFIX="push_jni_log";
    public static final String PLAYER_CORE_PREFIX="playercore";
    public static final String IM_SDK_PREFIX=String.format("imsdk-%s", "yym100and");
    public static final String YY_SDK_PREFIX=String.format("yysdk-%s", "yym100and");

    /**
     * Backups older than 3 days (259,200,000 ms) are left out of the bundle.
     */
    private static final long MAX_BAK_AGE = 3 * 24 * 3600 * 1000;
    /**
     * Set at the start of each doSendFeedback. The Toasts and Data's field initializers read it,
     * so it must be assigned before a FeedbackNyyValue is built.
     */
    private Context appContext;

    @Override
    public void sendFeedback(Context context, String feedback, String appId) {
        // Passing null as crashLog makes doSendFeedback always build a fresh zip from the current
        // logs.
        scheduleSendFeedback(context, feedback, appId, null);
    }

    private void scheduleSendFeedback(final Context context, final String feedback, final String appId,
                                      final String crashLog) {
        // The whole send, zipping included, runs inside this Runnable after a 100 ms delay rather
        // than inline in sendFeedback.
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                doSendFeedback(context, feedback, appId, crashLog);
            }
        }, 100);

    }

    /**
     * Returns the absolute path of the new zip, or null when no log file was found or any step
     * threw.
     */
    @Override
    public String compressLogs() {
        try {
            List<File> files = new ArrayList<>();
            File logDir = AppContextHolder.getInstance().getLogDir();
            // A null result (unreadable directory) is treated below the same as no matches.
            File[] logFiles = logDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.startsWith("logs_");
                }
            });
            if (logFiles != null && logFiles.length != 0) {
                // Sorts newest first: a positive lastModified difference means o1 is newer and
                // yields -1. Returning only the sign avoids casting the long difference to int.
                Arrays.sort(logFiles, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareModifiedTime((File) o1, (File) o2);
                    }

                    public int compareModifiedTime(File f1, File f2) {
                        long diff = f1.lastModified() - f2.lastModified();
                        if (diff > 0) {
                            return -1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                // Files are added newest first until the running total passes MAX_LOG_SIZE.
                // Example: sizes of 3, 2.5 and 1 MiB give totals of 3 and then 5.5, which exceeds
                // 5, so the loop stops with two files and drops the 1 MiB one.
                long total = 0;
                for (int i=0;i<logFiles.length;i++){
                    File file = logFiles[i];
                    // The logged total is the sum before this file is counted.
                    LogUtil.info("SuggestCore", "Name" + file.getName() +"size="+total, new Object[0]);
                    if (!file.isDirectory()) {
                        total += file.length();
                        files.add(file);
                        if (total > MAX_LOG_SIZE) {
                            break;
                        }
                    }
                }
            }
            // SDK logs are appended no matter how much of the budget the logs_ files already used.
            files.addAll(collectSdkLogFiles());
            // zipFiles returns null for an empty list, so finding no logs at all yields null here.
            String zipPath = zipFiles(files);
            return zipPath;
        } catch (Exception e) {
            LogUtil.error(this, "compress logs file error = " + e, new Object[0]);
        }
        return null;
    }

    /**
     * A non-empty crashLogDir is used directly as the path of the file to upload, and compression
     * is skipped.
     */
    private void doSendFeedback(Context context, String feedback, String appId, String crashLogDir) {
        appContext = context.getApplicationContext();
        String zipPath = null;
        if (FP.empty(crashLogDir)) {
            // 获取日志压缩包
            zipPath = compressLogs();
        } else {
            zipPath = crashLogDir;
        }
        // An empty zipPath (compression failed or found nothing) skips the upload but still
        // notifies observers in the else branch.
        if (!FP.empty(zipPath)) {
            LogUtil.flush();
            LogUtil.debug(this, "sendNewFeedBack upload feedback: %s!", feedback);
            File logFile = new File(zipPath);

            // The nyy part carries the JSON from FeedbackNyyValue.toString. Building that object
            // also gathers the device and user details at this moment.
            RequestBody nyy = RequestBody.create(MediaType.parse("multipart/form-data"),
                    new FeedbackNyyValue(feedback, appId).toString());
            Map<String, RequestBody> nyyValue = new HashMap<>();
            nyyValue.put("nyy", nyy);
            // The upload name is always logsZip.zip, whatever file zipPath points to.
            MultipartBody.Part file = MultipartBody.Part
                    .createFormData("file", ZIP_FILE_NAME, RequestBody.create(MediaType.parse("multipart/form-data"), logFile));
            // Only an RxFragmentActivity supplies bindToLifecycle, which ties the request to that
            // activity's lifecycle. Any other context takes the else branch.
            if (context instanceof RxFragmentActivity) {
                HttpApiFactory.getInstance().postMultipart(UrlConstants.FEEDBACK_URL, nyyValue, file,
                        ((RxFragmentActivity) context).bindToLifecycle(), new HttpResponseCallback<Response<ResponseBody>>() {
                            @Override
                            public void onSuccess(final Response<ResponseBody> response) {
                                LogUtil.info("SuggestCore", "on response =" + response, new Object[0]);
                                Toast.makeText(appContext, appContext.getString(R.string.str_feedback_success), Toast.LENGTH_SHORT).show();
                                // Observers get the same onSendFeedback call on success and on
                                // error, so the callback alone does not reveal the outcome.
                                NotificationCenter.INSTANCE.getObserver(ISuggestClient.class).onSendFeedback();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.error("SuggestCore", "sendFeedback error = " + e, new Object[0]);

                                // On failure, the zip at getZipPath() is deleted
                                // before the toast is shown.
                                if (e != null) {
                                    String savePath = null;
                                    try {
                                        savePath = SuggestCore.this.getZipPath();
                                        if (savePath == null) {
                                            return;
                                        }
                                        File logFile = new File(savePath);
                                        if (logFile.exists()) {
                                            logFile.delete();
                                        }
                                    } catch (Exception e1) {
                                        LogUtil.error(this, "sendFeedback remove oversize log error", e1, new Object[0]);
                                    }
                                }
                                Toast.makeText(appContext, "上传失败", Toast.LENGTH_SHORT).show();
                                NotificationCenter.INSTANCE.getObserver(ISuggestClient.class).onSendFeedback();
                            }
                        });
            } else {
                // In this branch nothing is uploaded, onSendFeedback is not called, and the zip
                // built above stays on disk.
                LogUtil.error(this, "context must be implements LifecycleProvider", new Object[0]);
            }

        } else {
            LogUtil.info("SuggestCore", "反馈日志为空", new Object[0]);
            NotificationCenter.INSTANCE.getObserver(ISuggestClient.class).onSendFeedback();
        }
    }


    /**
     * Maps NetworkUtils codes to labels. 1 becomes wifi; 2, 3 and 4 become 2g, 3g and 4g; anything
     * else stays unknown. The result fills Data.networkState.
     */
    private String getNetworkType(Context context) {
        String networkType = "unknown";
        int type = NetworkUtils.getNetworkType(context);
        if (type == 2) {
            networkType = "2g";
        } else if (type == 3) {
            networkType = "3g";
        } else if (type == 4) {
            networkType = "4g";
        } else if (type == 1) {
            networkType = "wifi";
        }
        return networkType;
    }



    /**
     * Outer object of the nyy JSON. It is non-static so its nested Data can read appContext and
     * call getNetworkType of the enclosing SuggestCore.
     */
    @DontProguardClass
    public class FeedbackNyyValue {
        String appId = "yym100and";
        String sign = "";
        String data = "";

        public FeedbackNyyValue(String feedback, String appId) {
            // A null or empty appId argument keeps the default yym100and.
            if (!FP.empty(appId)) {
                this.appId = appId;
            }
            // data holds Data already serialized to JSON text, which is why toString inserts it
            // unquoted.
            data = JsonParser.toJson(new Data(feedback));
        }

        /**
         * The field initializers run each time Data is constructed, capturing version, uid,
         * device, GUID, network and operator at send time. They need appContext to be set already.
         */
        @DontProguardClass
        public class Data {
            String reportType = "UFB";
            String productVer = VersionUtil.getLocalVersion(appContext).getVersionName(appContext);
            String uid = String.valueOf(AuthCore.getInstance().getUid());
            String vendor = Build.MANUFACTURER;
            String phoneType = Build.MODEL;
            String osVer = Build.VERSION.RELEASE;
            String guid = CommonUtils.getGuid(appContext);
            String networkState = getNetworkType(appContext);
            String marketChannel = "official";
            String serviceProvider = NetworkUtils.getOperatorName(appContext);
            /**
             * Starts as 0, but the constructor replaces it with the current uid, so yyId ends up
             * matching uid.
             */
            String yyId = "0";
            String feedback = "";

            public Data(String feedback) {
                // A null feedback keeps the empty-string default, so the field is never null.
                if (feedback != null) {
                    this.feedback = feedback;
                }
                yyId = String.valueOf(AuthCore.getInstance().getUid());
            }
        }

        /**
         * Writes appId and sign as quoted strings and data raw, for example
         * {"appId":"yym100and","sign":"","data":{...}}.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"appId\":\"").append(appId).append("\",");
            sb.append("\"sign\":\"").append(sign).append("\",");
            sb.append("\"data\":").append(data);
            sb.append("}");
            LogUtil.debug(this, "FeedbackNyyValue:" + sb.toString(), new Object[0]);
            return sb.toString();
        }
    }

    /**
     * Adds <prefix>.txt from sdkLogDir when it is within the size limit. If that file is also
     * small, recent .bak backups sharing the prefix are added too. A missing .txt means no backups
     * are considered either.
     */
    private void addLogFiles(List<File> files, File sdkLogDir, final String prefix) {
        File logFile = new File(sdkLogDir, prefix + TXT_SUFFIX);
        if (!logFile.exists()) {
            return;
        }
        long fileSize = logFile.length();
        // Skips the .txt when it is at least 4 whole MiB, except that mediaSdk-trans may reach 6.
        // A 5 MiB imsdk file is skipped (5 >= 4), a 5 MiB mediaSdk-trans file is kept (5 > 6 is
        // false), and a 7 MiB one is skipped. ycmediaSdk-trans is a different string and gets the
        // 4 MiB rule.
        if (fileSize >> 20 >= MAX_TXT_SIZE_MB
                && (FP.empty(prefix) || !prefix.equals(MEDIA_SDK_PREFIX) || fileSize >> 20 > MAX_MEDIA_SIZE_MB)) {
            return;
        }

        files.add(logFile);

        // Backups are gathered only when the current .txt is under 250 KiB. For example, 300,000
        // bytes >> 10 is 292, so no backups are added.
        if (fileSize >> 10 < 250) {
            File[] baks = sdkLogDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // Because startsWith is used, any longer name that begins with the same stem
                    // and ends in .bak also matches.
                    if (FP.empty(filename) || !filename.startsWith(prefix) || !filename.endsWith(BAK_SUFFIX)) {
                        return false;
                    }
                    File file = new File(dir, filename);
                    long current = System.currentTimeMillis();
                    // Accepts backups under 3 days old that are at most 4 whole MiB, or at most 6
                    // for mediaSdk-trans. A 4.9 MiB backup passes (4 <= 4), although a .txt of
                    // that size is rejected above (4 >= 4).
                    if ((current - file.lastModified() < MAX_BAK_AGE && file.length() >> 20 <= MAX_TXT_SIZE_MB)
                            || (prefix.equals(MEDIA_SDK_PREFIX) && filename.startsWith(MEDIA_SDK_PREFIX)
                            && current - file.lastModified() < MAX_BAK_AGE && file.length() >> 20 <= MAX_MEDIA_SIZE_MB)) {
                        return true;
                    }
                    return false;
                }
            });
            if (baks != null && baks.length > 0) {
                files.addAll(Arrays.asList(baks));
            }
        }
    }

    private List<File> collectSdkLogFiles() {
        ArrayList<File> files = new ArrayList();
        // Looks in <root>/sdklog for the SDK prefixes, then in the root directory itself for
        // uncaught_exception.txt and its backups. This call order sets the order of these entries
        // after the logs_ files in the zip.
        File logDir = AppContextHolder.getInstance().getRootDir();
        File sdkLogDir = new File(logDir, "sdklog");
        if (sdkLogDir != null && sdkLogDir.exists()) {
            addLogFiles(files, sdkLogDir, IM_SDK_PREFIX);
            addLogFiles(files, sdkLogDir, MEDIA_SDK_PREFIX);
            addLogFiles(files, sdkLogDir, YC_MEDIA_SDK_PREFIX);//个人云
            addLogFiles(files, sdkLogDir, YY_SDK_PREFIX);
            addLogFiles(files, sdkLogDir, PUSH_SVC_PREFIX);
            addLogFiles(files, sdkLogDir, PUSH_JNI_PREFIX);
            addLogFiles(files, sdkLogDir, PLAYER_CORE_PREFIX);
        }

        // The crash log check runs even when the sdklog folder is missing.
        if (logDir != null && logDir.exists()) {
            addLogFiles(files, logDir, "uncaught_exception");
        }

        return files;
    }

    // 压缩多曾日志文件
    private String zipFiles(List<File> files) {
        // An empty list yields null rather than an empty zip.
        if (files.size() <= 0) {
            return null;
        }
        // 1 KiB copy buffer; each read writes only the len bytes it actually filled.
        byte[] buffer = new byte[1024];
        try {
            // Every call uses the same path, so a new bundle replaces the previous one, which is
            // deleted first.
            String path = getZipPath();
            LogUtil.verbose(this, "zipPath = " + path, new Object[0]);
            File file = new File(path);
            // 是否存在
            if (file.exists()) {
                // 删除已存在的目标文件
                file.delete();
            }
            // 输出文件
            file.createNewFile();
            // 压缩文件输出流
            FileOutputStream fos = new FileOutputStream(path);
            // 压缩输出流
            ZipOutputStream zos = new ZipOutputStream(fos);
            for (File f : files) {

                // Files that vanished since they were listed are skipped without error.
                if (f != null && f.exists()) {
                    // Entries use the bare file name, so the zip is flat. Two files with the same
                    // name would make putNextEntry throw a ZipException, which the catch turns
                    // into a null return.
                    ZipEntry ze = new ZipEntry(f.getName());
                    zos.putNextEntry(ze);
                    FileInputStream in = new FileInputStream(f);
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                    in.close();
                }
            }
            // putNextEntry closes the prior entry itself, so only the last entry is closed here.
            // Closing zos also closes fos.
            zos.closeEntry();
            zos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.error(this, "compress logs file error = " + e.getMessage(), new Object[0]);
        }
        return null;
    }

    @Override
    public String getZipPath() {
        // Built from LogUtil's configured log directory, not from the AppContextHolder getLogDir
        // that compressLogs lists logs_ files from.
        return LogUtil.getLogOptions().logDir + File.separator + ZIP_FILE_NAME;
    }
}
