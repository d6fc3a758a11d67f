/*
 * Collects user feedback and device logs, hands them to upload services, and fetches the list of
 * feedback categories for the UI. Feedback submission is delegated to the ILogUploadCore upload
 * core. The log path gathers the current and previous app logs, plus SDK logs and backups filtered
 * by size and age, into one zip at a fixed path. That zip, together with a hand-built JSON
 * description of the device and user, can be posted as a multipart request; its outcome is
 * reported by toast and an onSendFeedback notification to ISuggestClient listeners. Category data
 * is parsed from a JSON array into a list held on the instance, which the fetch callback and the
 * getter share.
 */
package com.garvato.core.setting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ServerError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.RequestOption;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.ChannelUtils;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.UriProvider;
import com.garvato.core.logupload.ILogUploadCore;
import com.yy.core.logupload.UploadRequestInfo;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds two pieces of in-memory state: the last fetched category list and the category the user
 * picked.
 */
public class SuggestImpl extends AbstractBaseCore implements ISuggestCoreEx {
    /**
     * Default appId for FeedbackNyyValue when the caller passes a null or empty one.
     */
    private static final String DEFAULT_APP_KEY = "YOUR_APP_KEY";

    /**
     * Value for the appid request parameter in buildCommonParams when no app id is passed.
     */
    private static final String DEFAULT_APP_ID = "YOUR_APP_ID";

    //应用类型
    private static final String APP_PLATFORM_CODE = "2";

    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; backup logs last modified longer ago than this are
     * left out of the zip.
     */
    private static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Size caps in whole mebibytes, compared against length >> 20, which drops the remainder, so a
     * 4.9 MiB file counts as 4.
     */
    private static final int MAX_SMALL_LOG_MB = 4;
    private static final int MAX_MEDIASDK_LOG_MB = 6;
    /**
     * Name of the archive written into the logger's log directory, and also the file name given to
     * the multipart upload part.
     */
    public static final String ZIP_FILE_NAME = "logsZip.zip";
    static final String LOG_TYPE_KEY = "logtype";
    static final String FEEDBACK_KEY = "feedback";
    static final String LOG1_KEY = "log1";
    static final String YY_NUMBER_KEY = "yynumber";
    static final String UID_KEY = "uid";
    static final String NET_KEY = "net";
    static final String IMEI_KEY = "imei";
    static final String VENDOR_KEY = "vendor";
    static final String MODEL_KEY = "model";
    static final String APP_PLATFORM_KEY = "appplatform";
    static final String OS_VERSION_KEY = "osver";
    static final String APP_ID_KEY = "appid";
    static final String APP_VERSION_KEY = "appver";

    /**
     * 游客帐号的uid范围
     */
    public static final long GUEST_UID_MIN = 2140000000L;
    /**
     * Equals Integer.MAX_VALUE; a uid in [GUEST_UID_MIN, GUEST_UID_MAX], both ends inclusive, is
     * reported as a guest instead of by number.
     */
    public static final long GUEST_UID_MAX = 2147483647L;
    public static final String MANUAL_SERVICE_SWITCH_KEY = "manual_service_switch";
    public static final String TXT_SUFFIX = ".txt";
    public static final String BAK_SUFFIX = ".bak";
    public static final String IMSDK_LOG_PREFIX = "imsdk-yymand";
    public static final String MEDIASDK_LOG_PREFIX = "mediaSdk-trans";
    public static final String YYSDK_LOG_PREFIX = "yysdk-yymand";
    public static final String PUSH_LOG_PREFIX = "pushsvc_log";
    public static final String MEDIA_RECORD_LOG_PREFIX = "mediarecord";

    /**
     * Cleared and refilled on each successful category fetch; getFeedbackClassifies returns this
     * same list object, so callers see later updates.
     */
    private ArrayList<SuggestClassify> classifyList = new ArrayList<SuggestClassify>();

    private SuggestClassify selectedClassify;

    public SuggestImpl() {
    }

    /**
     * 选中的问题分类
     */
    @Override
    public SuggestClassify getSelectedClassify() {
        return selectedClassify;
    }

    /**
     * 设置选中的分类
     */
    @Override
    public void setSelectedClassify(SuggestClassify selectedClassify) {
        this.selectedClassify = selectedClassify;
    }

    /**
     * Toasts and string resources use this application context; the Context arguments of the
     * public methods are not read in the code here.
     */
    private Context getAppContext() {
        return AppConfig.getInstance().getAppContext();
    }


    /**
     * Same as submitFeedback with an empty FAQ type and sub-type.
     */
    @Override
    public void sendFeedback(Context context, String logLevel, String feedback,
                             String contactInfo, String yynumber) {
        submitFeedback(context, logLevel, feedback, contactInfo, yynumber, "", "");
    }

    /**
     * Shows an uploading toast, stamps the request with the current local time, queues it on the
     * log upload core and notifies ISuggestClient listeners at once, without waiting for the
     * upload to finish or fail.
     */
    @Override
    public void submitFeedback(Context context, String logLevel, String feedback,
                               String contactInfo, String yynumber,
                               String faqType, String subFaqType) {
        Toast.makeText(getAppContext(), getAppContext().getString(R.string.str_uploading_feedback), Toast.LENGTH_SHORT).show();
        String timeStamp = TimeUtils.formatTime(System.currentTimeMillis(), "year-mon-day hour:min:sec");
        CoreManager.getCore(ILogUploadCore.class).submitUpload(new UploadRequestInfo(logLevel, feedback, true, contactInfo, yynumber, timeStamp, faqType, subFaqType));
        notifyClients(ISuggestClient.class, "onSendFeedback");
    }

    /**
     * Passes contactType through as the content argument and contactInfo as the app id argument of
     * uploadShenquFeedback, with empty FAQ types.
     */
    @Override
    public void sendFeedbackWithShenqu(Context context, String contactType, String contactInfo) {
        uploadShenquFeedback(context, contactType, contactInfo, "", "");
    }

    /**
     * Posts a multipart request to url. Outside the dev environment the success toast and
     * notification fire before the request is sent, so the user sees success whatever the server
     * answers. In the dev environment they come from the response or error callback instead.
     */
    private void sendFeedbackRequest(String url, RequestParams requestParams) {
        if (!Env.getInstance().isDevEnv()) {
            Toast.makeText(getAppContext(), getAppContext().getString(R.string.str_feedback_success), Toast.LENGTH_SHORT).show();
            notifyClients(ISuggestClient.class, "onSendFeedback");
        }
        HttpManager.getInstance().submitUploadRequest(url, requestParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String data) {
                Logger2.info(this, "on response =" + data);
                if (Env.getInstance().isDevEnv()) {
                    Toast.makeText(getAppContext(), getAppContext().getString(R.string.str_feedback_success), Toast.LENGTH_SHORT).show();
                    notifyClients(ISuggestClient.class, "onSendFeedback");
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError err) {
                Logger2.error(this, "sendSendback error = " + err);

                // Any failure while deleting is only logged, so the dev-environment error toast
                // below still runs.
                try {
                    if (err instanceof ServerError) {
                        // HTTP 413 means the request body was too large. Deleting the previous-run
                        // log at preLogPath means the next compressLogs call finds it missing and
                        // leaves it out, shrinking the next archive.
                        if (((ServerError) err).responseData.statusCode == 413) { //413 means log file too big
                            String path = Logger2.getLogOptions().preLogPath;
                            File bigFile = new File(path);
                            if (bigFile != null) {
                                bigFile.delete();
                            }
                        }

                    }
                } catch (Exception e) {
                    Logger2.errorWithThrowable(this, "sendSendback remove oversize log error", e);
                }

                if (Env.getInstance().isDevEnv()) {
                    Toast.makeText(getAppContext(), getAppContext().getString(R.string.str_feedback_error), Toast.LENGTH_SHORT).show();
                    notifyClients(ISuggestClient.class, "onSendFeedback");
                }
            }
        }, new ProgressListener() {
            public void onProgress(ProgressInfo callContext) {
            }
        });

    }

    /**
     * Builds the shared device and account fields as request parameters. If getCurrentUserId
     * throws, uid and yyNumber both stay 0; if only the user lookup throws, uid is kept and
     * yyNumber stays 0.
     */
    private RequestParams buildCommonParams(String appId) {
        RequestParams requestParams = new RequestConfig();
        long yyNumber = 0;
        long uid = 0;

        try {
            uid = LoginUtil.getCurrentUserId();
            yyNumber = CoreManager.getUserCore().getCacheUserInfoByUid(uid).yyId;
        } catch (Exception e) {

        }

        try {
            // A uid of 2145000000 lies inside the guest range, so yynumber gets the localized
            // guest label; a uid of 12345 sends the cached yy number, or "0" if it could not be
            // read.
            requestParams.put(YY_NUMBER_KEY, uid >= GUEST_UID_MIN && uid <= GUEST_UID_MAX ? getAppContext().getString(R.string.str_guest) : String.valueOf(yyNumber));
            requestParams.put(UID_KEY, String.valueOf(uid));
            requestParams.put(NET_KEY, getNetworkTypeCode(getAppContext()));
            requestParams.put(IMEI_KEY, DateFormatUtil.getImei(getAppContext()));
            requestParams.put(VENDOR_KEY, Build.MANUFACTURER);
            requestParams.put(MODEL_KEY, Build.MODEL);
            requestParams.put(APP_PLATFORM_KEY, APP_PLATFORM_CODE);
            requestParams.put(OS_VERSION_KEY, Build.VERSION.RELEASE);
            // A null or empty appId falls back to DEFAULT_APP_ID.
            if (appId == null || appId.length() == 0) {
                requestParams.put(APP_ID_KEY, DEFAULT_APP_ID);
            } else {
                requestParams.put(APP_ID_KEY, appId);
            }
            requestParams.put(APP_VERSION_KEY, VersionUtils.getLocalVersion(getAppContext()).getVersionName(getAppContext()));
        } catch (Exception e) {
            // A throw stops the filling, so the returned params hold only the fields put before
            // the failing call.
            Logger2.error(getAppContext(), "can not create MultipartDataPacker");
        }

        return requestParams;
    }

    /**
     * Returns the absolute path of the new zip, or null when no file was found or any step threw.
     * The archive holds the current log, then the previous-run log, then the SDK and crash logs
     * picked by collectLogFiles. Paths that are null, empty or not on disk are skipped.
     */
    public String compressLogs() {
        String compressedLogsPath = null;

        try {
            Logger2.LogOptions logOptions = Logger2.getLogOptions();
            String logFilePath = logOptions.logPath;
            String preLogFilePath = logOptions.preLogPath;
            Logger2.info(this, "logsPath = " + logFilePath + ", preLogsPath = " + preLogFilePath);
            List<File> files = new ArrayList<>();
            File logsFile;
            if (logFilePath != null && logFilePath.length() > 0) {
                logsFile = new File(logFilePath);
                if (logsFile.exists()) {
                    files.add(logsFile);
                }
            }
            if (preLogFilePath != null && preLogFilePath.length() > 0) {
                logsFile = new File(preLogFilePath);
                if (logsFile.exists()) {
                    files.add(logsFile);
                }
            }

            files.addAll(collectLogFiles());

            compressedLogsPath = zipFiles(files);

        } catch (Exception e) {
            Logger2.error(this, "compress logs file error = " + e);
            compressedLogsPath = null;
        }

        return compressedLogsPath;
    }

    /**
     * Looks for fixed-name logs in the sdklog subfolder of the app root, each filtered by
     * addLogFiles, then for the uncaught_exception log in the root itself. A missing folder adds
     * nothing.
     */
    private List<File> collectLogFiles() {
        List<File> files = new ArrayList<>();
        File logsDir = AppConfig.getInstance().getRootDir();
        File sdkLogsDir = new File(logsDir, "sdklog");
        if (sdkLogsDir != null && sdkLogsDir.exists()) {
            addLogFiles(files, sdkLogsDir, IMSDK_LOG_PREFIX);
            addLogFiles(files, sdkLogsDir, MEDIASDK_LOG_PREFIX);
            addLogFiles(files, sdkLogsDir, YYSDK_LOG_PREFIX);
            addLogFiles(files, sdkLogsDir, PUSH_LOG_PREFIX);
            addLogFiles(files, sdkLogsDir, "playercore");
            addLogFiles(files, sdkLogsDir, MEDIA_RECORD_LOG_PREFIX);
        }
        if (logsDir != null && logsDir.exists()) {
            addLogFiles(files, logsDir, "uncaught_exception");
        }

        return files;
    }

    /**
     * Adds prefix.txt from the folder when it is under MAX_SMALL_LOG_MB, or, for the media SDK
     * prefix, up to MAX_MEDIASDK_LOG_MB. A larger file and all its backups are skipped.
     */
    private void addLogFiles(final List<File> files, final File sdkLogsDir, final String prefix) {
        File logFile = new File(sdkLogsDir, prefix + TXT_SUFFIX);
        if (logFile.exists()) {
            long logSize = logFile.length();
            // Example: a 5 MiB mediaSdk-trans.txt gives 5242880 >> 20 = 5, which fails 5 < 4 but
            // passes 5 <= 6, so it is kept; the same size under any other prefix is dropped.
            if (logSize >> 20 < MAX_SMALL_LOG_MB || !StringUtils2.isEmpty(prefix) && prefix.equals(MEDIASDK_LOG_PREFIX) && logSize >> 20 <= MAX_MEDIASDK_LOG_MB) {
                files.add(logFile);
                // Backups are gathered only when the main file is below 250 KiB (length >> 10 <
                // 250), so a 300 KiB main log goes in alone.
                if (logSize >> 10 < 250) { //let small log have some backup
                    File[] bakFiles = sdkLogsDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File file, String name) {
                            // The prefix match is a plain startsWith, so any .bak file whose name
                            // begins with the prefix is considered.
                            if (!StringUtils2.isEmpty(name) && name.startsWith(prefix) && name.endsWith(BAK_SUFFIX)) {
                                File thisFile = new File(file, name);
                                long currentTime = System.currentTimeMillis();
                                // && binds tighter than ||, so a backup passes if it was modified
                                // within three days and is at most 4 MiB by the shifted size, or,
                                // for the media SDK prefix, within three days and at most 6 MiB.
                                if (currentTime - thisFile.lastModified() < THREE_DAYS_MILLIS && thisFile.length() >> 20 <= MAX_SMALL_LOG_MB || (prefix.equals(MEDIASDK_LOG_PREFIX) && name.startsWith(MEDIASDK_LOG_PREFIX) && currentTime - thisFile.lastModified() < THREE_DAYS_MILLIS && thisFile.length() >> 20 <= MAX_MEDIASDK_LOG_MB)) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    // listFiles returns null when the folder cannot be read; then no backups are
                    // added.
                    if (bakFiles != null && bakFiles.length > 0) {
                        files.addAll(Arrays.asList(bakFiles));
                    }
                }
            }
        }
    }

    /**
     * Writes every existing file in the list as a flat entry named by its file name only. An empty
     * list returns null without touching disk. Two files with the same name make putNextEntry
     * throw a ZipException, which the catch turns into a null result.
     */
    private String zipFiles(final List<File> files) {
        int buffer = 1024;
        if (files.size() <= 0) {
            return null;
        }
        byte[] buf = new byte[buffer];
        String compressedLogsPath = null;

        try {
            // Fixed location under the logger's log directory, so each call replaces the previous
            // archive.
            String zipPath = Logger2.getLogOptions().logDir + File.separator + ZIP_FILE_NAME;
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose(this, "zipPath = " + zipPath);
            }

            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile.createNewFile();

            FileOutputStream out = new FileOutputStream(zipPath);
            ZipOutputStream zipOutputStream = new ZipOutputStream(out);

            for (File file : files) {
                if (file != null && file.exists()) {
                    ZipEntry ze = new ZipEntry(file.getName());
                    zipOutputStream.putNextEntry(ze);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    int readLen;
                    while ((readLen = fileInputStream.read(buf)) > 0) {
                        zipOutputStream.write(buf, 0, readLen);
                    }
                    fileInputStream.close();
                }
            }
            // putNextEntry closes the previous entry by itself, so this one closeEntry closes only
            // the last entry. close then writes the zip's central directory, without which the
            // archive cannot be read.
            zipOutputStream.closeEntry();
            zipOutputStream.close();

            compressedLogsPath = zipFile.getAbsolutePath();
        } catch (Exception e) {
            Logger2.error(this, "compress logs file error = " + e.getMessage());
            compressedLogsPath = null;
        }
        return compressedLogsPath;
    }

    // network type 2: 2G, 3: 3G, 1: Wi-Fi
    private String getNetworkTypeCode(Context context) {
        // Maps NetworkUtils types to codes: type 2 gives "1", 3 gives "2", 1 gives "3", and any
        // other value keeps "0".
        String networkType = "0";
        int connectedType = NetworkUtils.getNetworkType(context);
        if (connectedType == 2) {
            networkType = "1";
        } else if (connectedType == 3) {
            networkType = "2";
        } else if (connectedType == 1) {
            networkType = "3";
        }
        return networkType;
    }

    /**
     * Requests the category list. On success the shared list is cleared and refilled, then
     * listeners get onFeedbackClassify with that same list object. On error only a log line is
     * written and the previous list stays.
     */
    @Override
    public void fetchFeedbackClassify(Context context) {
        RequestParams requestParams = new RequestConfig();

        requestParams.setOption(new RequestOption());
        HttpManager.getInstance().submitRequest(UriProvider.FEEDBACK_CLASSIFY_URL, requestParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleClassifyResponse(response);
            }

            public void handleClassifyResponse(String data) {
                // Clearing before addAll means an empty or unparsable body leaves the list empty,
                // not stale.
                classifyList.clear();
                classifyList.addAll(parseFeedbackClassifies(data));
                notifyClients(ISuggestClient.class, "onFeedbackClassify", classifyList);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError err) {
                Logger2.error("SuggestLog", "[Suggest].[getFeedbackClassify].[Failure].[Error]" + err);
            }
        });

    }

    @Override
    public ArrayList<SuggestClassify> getFeedbackClassifies() {
        return classifyList;
    }

    /**
     * Expects a top-level JSON array of objects with question, message, placeholder and a
     * subQuestions array. Entries that are not objects or lack subQuestions are skipped, and
     * missing string fields become empty strings through optString. Null, empty or malformed input
     * yields an empty list.
     */
    private ArrayList<SuggestClassify> parseFeedbackClassifies(final String data) {
        ArrayList<SuggestClassify> classifyLists = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return classifyLists;
        }
        try {
            JSONArray contents = new JSONArray(data);
            if (contents != null) {
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject insideObject = contents.optJSONObject(i);
                    if (insideObject != null) {
                        String question = insideObject.optString("question");
                        String desc = insideObject.optString("message");
                        String hint = insideObject.optString("placeholder");
                        final JSONArray subQuestions = insideObject.optJSONArray("subQuestions");
                        if (subQuestions != null) {
                            ArrayList<SuggestInfo> subSuggests = new ArrayList<>();
                            JSONObject insideMostObject;
                            for (int j = 0; j < subQuestions.length(); j++) {
                                // A sub-entry that is not an object gives null here, so the next
                                // call throws, and the outer catch returns only the categories
                                // completed before it.
                                insideMostObject = subQuestions.optJSONObject(j);
                                SuggestInfo suggestInfo = new SuggestInfo();
                                suggestInfo.title = insideMostObject.optString("question");
                                suggestInfo.description = insideMostObject.optString("description");
                                subSuggests.add(suggestInfo);
                            }
                            classifyLists.add(new SuggestClassify(question, desc, subSuggests, hint));
                        }
                    }
                }
            }
        } catch (Throwable expection) {
            Logger2.errorWithThrowable("SuggestLog", "[Suggest].[getFeedbackClassify] ERROR", expection);
        }

        return classifyLists;
    }

    /**
     * Request payload for sendFeedbackWithLog: an app id, an empty sign and the device data as a
     * JSON string. As inner classes, it and Data read the enclosing instance's context.
     */
    @DontProguardClass
    public class FeedbackNyyValue {

        String appId = DEFAULT_APP_KEY;
        String sign = "";
        String data = "";

        public FeedbackNyyValue(String content, String inAppId, String contactInfo) {
            final Data data = new Data(content, contactInfo);
            // A null or empty inAppId keeps DEFAULT_APP_KEY.
            if (!StringUtils2.isEmpty(inAppId)) {
                appId = inAppId;
            }

            this.data = JsonParser.toJson(data);
        }

        /**
         * Field initializers run at construction, so each instance captures version, login uid,
         * device, network, channel and carrier at that moment. yyId stays "0" when no current user
         * info exists.
         */
        @DontProguardClass
        public class Data {
            String reportType = "UFB";

            String productVer = VersionUtils.getLocalVersion(getAppContext()).getVersionName(getAppContext());

            String uid = String.valueOf(LoginUtil.getCurrentUserId());

            String vendor = Build.MANUFACTURER;

            String phoneType = Build.MODEL;

            String osVer = Build.VERSION.RELEASE;

            String guid = DateFormatUtil.getImei(getAppContext());

            String networkState = getNetworkTypeName(getAppContext());

            String marketChannel = ChannelUtils.getChannel(getAppContext());

            String serviceProvider = NetworkUtils.getServiceProvider(getAppContext());

            String yyId = "0";

            String feedback = "";

            String contactInfo = "";

            public Data(String feedback, String contactInfo) {
                if (feedback != null) {
                    this.feedback = feedback;
                }
                if (contactInfo != null) {
                    this.contactInfo = contactInfo;
                }
                UserInfo myInfo = CoreManager.getUserCore().getCurrentUserInfo();
                if (myInfo != null) {
                    yyId = String.valueOf(myInfo.yyId);
                }
            }
        }

        /**
         * Builds the JSON text by hand. appId and sign are quoted, and data is appended unquoted
         * because it already holds JSON, e.g. {"appId":"x","sign":"","data":{...}}. appId is not
         * escaped, so it must not contain quotes.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("\"appId\":\"");
            sb.append(appId);
            sb.append("\"");
            sb.append(",");
            sb.append("\"sign\":\"");
            sb.append(sign);
            sb.append("\"");

            sb.append(",");

            sb.append("\"data\":");
            sb.append(data);

            sb.append("}");

            // Debug output is written only when the log level allows debug.
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "FeedbackNyyValue:" + sb.toString());
            }

            return sb.toString();
        }
    }

    /**
     * Builds the nyy field with an empty contact and attaches the zip when compressLogs returns a
     * path; otherwise only the text is sent. It then flushes the logger and posts to FEEDBACK_URL
     * through sendFeedbackRequest.
     */
    private void sendFeedbackWithLog(Context context, String content, String inAppId) {
        RequestParams requestParams = new RequestConfig();

        FeedbackNyyValue feedbackNyyValue = new FeedbackNyyValue(content, inAppId, "");

        requestParams.put("nyy", feedbackNyyValue.toString());

        String compressedLogsPath = compressLogs();
        if (!StringUtils2.isEmpty(compressedLogsPath)) {
            File zipFile = new File(compressedLogsPath);
            requestParams.putFile("file", new RequestParams.FileWrapper(zipFile, ZIP_FILE_NAME));
        }
        Logger2.flush();
        sendFeedbackRequest(UriProvider.FEEDBACK_URL, requestParams);
    }

    /**
     * Readable counterpart of getNetworkTypeCode, used by Data: 2 gives "2g", 3 gives "3g", 1
     * gives "wifi", anything else "unknown".
     */
    private String getNetworkTypeName(Context context) {
        String networkState = "unknown";
        int connectedType = NetworkUtils.getNetworkType(context);
        if (connectedType == 2) {
            networkState = "2g";
        } else if (connectedType == 3) {
            networkState = "3g";
        } else if (connectedType == 1) {
            networkState = "wifi";
        }
        return networkState;
    }

    ///////////////////////提交神渠日志////////////////////////////

    private void uploadShenquFeedback(Context context, String content, String inAppId, String faqType, String subFaqType) {
        // Both strings come from the same clock with the same pattern. fileId fills the first
        // UploadRequestInfo argument, content the fourth and inAppId the fifth, so the argument
        // positions differ from submitFeedback's. Unlike submitFeedback, the toast is shown after
        // queueing.
        String fileId = ShenquUtils.getTimeString(System.currentTimeMillis(), "year-mon-day hour:min:sec");
        String timeStamp = TimeUtils.formatTime(System.currentTimeMillis(), "year-mon-day hour:min:sec");
        CoreManager.getCore(ILogUploadCore.class).submitUpload(new UploadRequestInfo(fileId, "", true, content, inAppId, timeStamp, faqType, subFaqType));
        Toast.makeText(getAppContext(), getAppContext().getString(R.string.str_uploading_feedback), Toast.LENGTH_SHORT).show();
        notifyClients(ISuggestClient.class, "onSendFeedback");
    }

}
