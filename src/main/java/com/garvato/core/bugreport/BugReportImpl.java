/*
 * Files a bug report as an issue on a remote tracker over HTTP, then attaches screenshots and a
 * compressed log to the created issue. Both submit methods parse the user's '#'-separated detail
 * into a BugUploadInfo, build a BugJson and a fresh BugReportRetryHandle for it, and POST the
 * issue; the "key" in the response gives the attachments URL. Only submitFeedbackWithTitle starts
 * log compression. Its completion callback polls mPostState every second until the issue is
 * created, then uploads the log. mPostState, mBugUploadInfo, mBugJson and mRetryHandle are shared
 * by all callbacks, so a new submission replaces the state used by any report still in flight.
 */
package com.garvato.core.bugreport;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.BaseRequest;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.UploadRequest;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.PostRequest;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.LogCompressListener;
import com.yy.mobile.util.log.LogCompressor;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.shenqu.ShenquUtils;

import java.io.File;
import java.util.ArrayList;

public class BugReportImpl extends AbstractBaseCore implements LogCompressListener, BugReportRetryHandle.OnBugReportListener, IBugReport {
    private static final String TAG = "BugReportImpl";
    /**
     * Issue-creation endpoint. The attachments URL for each report is built by appending the
     * returned key and "attachments" to it.
     */
    private final String mBugPostUrl = "http://issues.example/rest/api/2/issue/";
    /**
     * 10 MiB, i.e. 10485760 bytes. A packed log of this size or larger is not uploaded, and no
     * error path runs for it.
     */
    private final int mMaxLogSize = 10 * 1024 * 1024;
    private BugUploadInfo mBugUploadInfo;
    private BugJson mBugJson;
    private BugReportRetryHandle mRetryHandle;
    /**
     * Gate between issue creation and log upload: the log poller waits as long as this is
     * CREATING_BUG.
     */
    private POST_STATE mPostState = POST_STATE.CREATING_BUG;

    public BugReportImpl() {

    }

    /**
     * CREATING_BUG is set at each issue submission. TO_POST_LOG is set when the issue response
     * arrives. CREATING_BUG_ERROR is set on a socket timeout or when retries are exhausted before
     * the issue exists.
     */
    private enum POST_STATE {
        // 准备上报bug
        CREATING_BUG,
        //准备上报bug异常
        CREATING_BUG_ERROR,
        // 准备上报log
        TO_POST_LOG;
    }

    @Override
    public void onCompressError(int errNo) {
        // Detaches from the singleton compressor so it keeps no reference after a single result.
        // noLogHandler and submitFeedbackWithTitle register again before compressing.
        LogCompressor.getInstance().setCompressListener(null);
        Logger.error(TAG, "[BugReportImpl][onCompressError] errNo = " + errNo);
    }

    @Override
    public void onCompressFinished(String packPath) {
        LogCompressor.getInstance().setCompressListener(null);
        Logger.info(TAG, "[onCompressFinished] packPath = " + packPath);
        // The pack is recorded and queued for upload only if the file exists. Otherwise the report
        // ends without a log and nothing is retried.
        if (FileUtils.exists(packPath)) {
            mBugUploadInfo.mLogPath = packPath;
            waitAndSubmitLog();
        } else {
            Logger.error(TAG, "[BugReportImpl][onCompressFinished] no file in packPath, packPath = %s", packPath);
        }
    }

    /**
     * The Handler is bound to the calling thread's Looper. The runnable runs once right away and
     * then every 1000 ms. TO_POST_LOG uploads the log, CREATING_BUG_ERROR stops polling, and
     * CREATING_BUG re-posts the check.
     */
    private void waitAndSubmitLog() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mPostState == POST_STATE.TO_POST_LOG) { // 当状态是准上报日志时，准许上发日志
                    submitBugLog();
                    // The runnable is not re-posted on this branch or the next, so removing
                    // pending copies ends the polling loop.
                    handler.removeCallbacks(this);
                } else if( mPostState == POST_STATE.CREATING_BUG_ERROR){
                    handler.removeCallbacks(this);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * 上报bug
     */
    private void submitBugInfo(String bugContent) {
        // Resetting here also holds the log poller back again while the default-body retry for an
        // HTTP 400 is in flight.
        mPostState = POST_STATE.CREATING_BUG;
        // Proceeds only for a non-empty body and an existing BugJson; otherwise it just logs.
        if (!ValidUtils.isEmpty(bugContent) && !ValidUtils.isNull(mBugJson)) {
            // The constructor gets null listeners; the real ones are attached below, before the
            // request is queued.
            PostRequest postRequest = new PostRequest(mBugPostUrl, new DefaultRequestParam(), null, null);
            postRequest.getHeaders().put("Content-Type", "application/json;charset=UTF-8");
            postRequest.setBody(bugContent);
            Logger.info(TAG, bugContent);
            ResponseListener responseListener = new ResponseListener<String>() {
                @Override
                public void onResponse(String obj) {
                    onSubmitBugInfoResponse(obj);
                }

                public void onSubmitBugInfoResponse(String response) {
                    Logger.info(TAG, "[submitBugInfo][onResponse]submitBugInfo = " + response);
                    // The issue key from the response becomes the attachments URL. For example,
                    // key "ABC-12" gives the endpoint followed by "ABC-12/attachments".
                    mBugUploadInfo.mBugKey = JsonUtils.fromJson(response, JsonObject.class).get("key").getAsString();
                    StringBuilder logPostUrl = new StringBuilder(mBugPostUrl);
                    if (!logPostUrl.toString().endsWith("/")) {
                        logPostUrl.append("/");
                    }
                    logPostUrl.append(mBugUploadInfo.mBugKey).append("/").append("attachments");
                    mBugUploadInfo.mLogPostUrl = logPostUrl.toString();
                    // Set before images are sent, so the log poller can upload on its next tick.
                    mPostState = POST_STATE.TO_POST_LOG;
                    submitBugImages();
                    Toast.makeText(getContext(), "成功上报bug，感谢您的反馈", Toast.LENGTH_SHORT).show();
                }
            };
            ResponseErrorListener errorListener = new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger.error(TAG, "[submitBugInfo][onErrorResponse] error: " + error + " responseData = " + error.responseData);
                    // A socket timeout ends the report without retrying and also stops the log
                    // poller. HTTP 400 retries with BugJson's default body and uses up the same
                    // retry budget. Any other error goes straight to onRetryFailed.
                    if (error != null && error.toString().contains("java.net.SocketTimeoutException")) {
                        Toast.makeText(getContext(), "请使用公司内网进行bug上报", Toast.LENGTH_SHORT).show();
                        mPostState = POST_STATE.CREATING_BUG_ERROR;
                    } else if (error.responseData != null && error.responseData.statusCode == 400) {
                        Logger.info(TAG, "[submitBugInfo][onErrorResponse] bad http data, now retry with default data...");
                        mRetryHandle.errorHandleStrategy(new Runnable() {
                            @Override
                            public void run() {
                                // Reuses the same BugJson, whose maps are overwritten with the
                                // fixed default values.
                                submitBugInfo(mBugJson.getDefaultJson());
                            }
                        });
                    } else {
                        onRetryFailed();
                    }
                }
            };
            postRequest.setResponseListener(responseListener);
            postRequest.setErrorListener(errorListener);
            // sendRequest adds the authorization headers before the request is queued.
            sendRequest(postRequest);
        } else {
            Logger.error(TAG, "[submitBugInfo] mBugUploadInfo || mBugJson is null!");
        }
    }

    /**
     * Needs both a log path and the attachments URL. The URL exists only after the issue response
     * arrived, so calling this earlier just logs an error.
     */
    private void submitBugLog() {
        if (!ValidUtils.isNull(mBugUploadInfo) && !ValidUtils.isEmpty(mBugUploadInfo.mLogPath)) {
            if (!ValidUtils.isEmpty(mBugUploadInfo.mLogPostUrl)) {
                ResponseListener responseListener = new ResponseListener<String>() {
                    @Override
                    public void onResponse(String obj) {
                        onSubmitBugLogResponse(obj);
                    }

                    public void onSubmitBugLogResponse(String response) {
                        Logger.info(TAG, "[submitBugLog][onResponse] response = " + response);
                        // After a successful upload the local pack is deleted. deleteTemporaryLog
                        // repeats the same existence check.
                        if (FileUtils.exists(mBugUploadInfo.mLogPath)) {
                            FileUtils.delete(mBugUploadInfo.mLogPath);
                        }
                        deleteTemporaryLog();
                    }
                };
                ResponseErrorListener errorListener = new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        Logger.error(TAG, "[submitBugLog][onErrorResponse] error: " + error + " responseData = " + error.responseData);
                        // Retries after the handle's delay. The pack is resent if it still exists;
                        // otherwise logs are compressed again and onCompressFinished queues a new
                        // upload through waitAndSubmitLog.
                        mRetryHandle.errorHandleStrategy(new Runnable() {
                            @Override
                            public void run() {
                                if (FileUtils.exists(mBugUploadInfo.mLogPath)) {
                                    submitBugLog();
                                } else {
                                    Logger.info(TAG, "[submitBugLog][onErrorResponse] no file exists in mBugUploadInfo.mLogPath = %s, now try to compress again...", mBugUploadInfo.mLogPath);
                                    noLogHandler();
                                }
                            }
                        });
                    }
                };
                if (FileUtils.exists(mBugUploadInfo.mLogPath)) {
                    File file = new File(mBugUploadInfo.mLogPath);
                    if (file.length() < mMaxLogSize) {
                        Logger.info(TAG, "uploading log...");
                        RequestParam multiParams = new DefaultRequestParam();
                        Logger.info(TAG, "[submitBugLog] file.length() = %s, file path = %s", file.length(), mBugUploadInfo.mLogPath);
                        // The attachment is named after the issue key, e.g. key "ABC-12" gives
                        // "ABC-12_yylog.zip".
                        multiParams.put("file", new RequestParam.FileWrapper(file, mBugUploadInfo.mBugKey + "_yylog.zip"));
                        UploadRequest multiPartRequest = new UploadRequest(mBugUploadInfo.mLogPostUrl, multiParams, responseListener, errorListener);
                        sendRequest(multiPartRequest);
                    }
                } else {
                    Logger.error(TAG, "no log %s exits!", mBugUploadInfo.mLogPath);
                    // With the pack missing, the retry starts a new compression and also calls
                    // submitBugLog at once with the old path. Each such call draws on the same
                    // retry budget.
                    mRetryHandle.errorHandleStrategy(new Runnable() {
                        @Override
                        public void run() {
                            noLogHandler();
                            submitBugLog();
                        }
                    });
                }
            } else {
                Logger.error(TAG, "[submitBugLog] String mBugUploadInfo.mLogPostUrl is null");
            }
        } else {
            Logger.error(TAG, "[submitBugLog] mBugUploadInfo.mLogPath is null!");
        }
    }

    /**
     * Sends one multipart upload per screenshot with no listeners, so image results are neither
     * logged nor retried. Names are numbered from 1 and keep the source extension, e.g. the first
     * image "/sdcard/a.png" becomes "bug截图1.png". A name without '.' keeps the whole file name as
     * its extension.
     */
    private void submitBugImages() {
        if (!ValidUtils.isEmptyList(mBugUploadInfo.mImagePaths)) {
            Logger.info(TAG, "[submitBugLog] uploading image...");
            for (int i = 0; i < mBugUploadInfo.mImagePaths.size(); ++i) {
                RequestParam multiParams = new DefaultRequestParam();
                File file = new File(mBugUploadInfo.mImagePaths.get(i));
                String fileExtension = file.getName().substring(file.getName().lastIndexOf(".")+1); //获得后缀名
                multiParams.put("file", new RequestParam.FileWrapper(file, "bug截图" + (i+1) + "." + fileExtension));
                UploadRequest multiPartRequest = new UploadRequest(mBugUploadInfo.mLogPostUrl, multiParams, null, null);
                sendRequest(multiPartRequest);
            }

        }
    }

    /**
     * 无日志需要处理
     */
    private void noLogHandler() {
        Logger.info(TAG, "[noLogHandler] starting to compress...");
        // Takes the log time window from the stored occurrence time. The remaining arguments match
        // those used in submitFeedbackWithTitle.
        long occurTime = ShenquUtils.parseTime(mBugUploadInfo.mOccurTime);
        LogCompressor.getInstance().setCompressListener(this);
        LogCompressor.getInstance().compress(occurTime, 3, LoginUtil.getCurrentUserId(), "");
    }

    /**
     * 设置要上报的bug信息和图片信息
     *
     * @param bugDetail  内容
     *                   将会影响以下参数
     *                   ...mBugDetail
     *                   ...mBugSubSummary
     *                   ...mBugDescription
     *                   ...mBugAuthor
     * @param imagePaths 图像的路径
     */
    @Override
    public void submitFeedback(String bugDetail, ArrayList<String> imagePaths) {
        // Never starts log compression, so only the issue and the screenshots are sent.
        Toast.makeText(getContext(), "正在上报Bug，请不要退出手机YY", Toast.LENGTH_SHORT).show();
        // No capture time is given, so the description's time line contains "null". The
        // BugUploadInfo must be set before the BugJson that reads it.
        setBugUploadInfo(new BugUploadInfo(bugDetail, null, imagePaths));
        setBugJson(new BugJson(mBugUploadInfo));
        // A new handle per submission starts the retry count at zero.
        setRetryHandle(new BugReportRetryHandle());
        submitBugInfo(mBugJson.getJson());
        // Clients are notified as soon as the request is queued, not when it completes.
        notifyClients(ISuggestClient.class,"onSendFeedback");
    }

    /**
     * 设置要上报的的bug和图片信息
     *
     * @param bugDetail  bug详情
     * @param captureETA 日志发生的时间
     */
    @Override
    public void submitFeedbackWithTitle(String bugDetail, String captureETA, ArrayList<String> imagePaths) {
        Toast.makeText(getContext(), "正在上报Bug，请不要退出手机YY", Toast.LENGTH_SHORT).show();
        // Same order as submitFeedback, except that the retry handle is created before the upload
        // info.
        setRetryHandle(new BugReportRetryHandle());
        setBugUploadInfo(new BugUploadInfo(bugDetail, captureETA, imagePaths));
        setBugJson(new BugJson(mBugUploadInfo));
        submitBugInfo(mBugJson.getJson());
        // Compression starts after the issue POST is queued. Whichever finishes first,
        // waitAndSubmitLog holds the log back until the state becomes TO_POST_LOG.
        long occurTime = ShenquUtils.parseTime(mBugUploadInfo.mOccurTime);
        LogCompressor.getInstance().setCompressListener(this);
        LogCompressor.getInstance().compress(occurTime, 3, LoginUtil.getCurrentUserId(), "");
        notifyClients(ISuggestClient.class,"onSendFeedback");
    }

    private void sendRequest(BaseRequest request) {
        // Every request, for the issue or an attachment, takes its Basic auth from mBugJson, so a
        // BugJson must be set before any send.
        request.getHeaders().put("Authorization", mBugJson.getAuthorization());  // jira的权限验证
        request.getHeaders().put("X-Atlassian-Token", "nocheck");        // 解决XSRF的问题
        RequestManager.getInstance().addRequest(request);
    }

    private void setBugUploadInfo(BugUploadInfo bugUploadInfo) {
        mBugUploadInfo = bugUploadInfo;
    }

    private void setBugJson(BugJson bugJson) {
        mBugJson = bugJson;
    }

    private void setRetryHandle(BugReportRetryHandle bugReportRetryHandle) {
        mRetryHandle = bugReportRetryHandle;
        // Registers this instance so that exhausted retries end in onRetryFailed.
        mRetryHandle.setOnBugReportListener(this);
    }

    private void deleteTemporaryLog() {
        if (FileUtils.exists(mBugUploadInfo.mLogPath)) {
            FileUtils.delete(mBugUploadInfo.mLogPath);
        }
    }

    @Override
    protected Context getContext() {
        return AppConfig.getInstance().getAppContext();
    }

    /**
     * Reached when the retry budget is spent, or at once for an issue error that is neither a
     * timeout nor HTTP 400. It deletes the pack. Before the issue exists it switches CREATING_BUG
     * to CREATING_BUG_ERROR, which stops the log poller and shows the failure toast. After
     * TO_POST_LOG the state is kept and no toast appears.
     */
    @Override
    public void onRetryFailed() {
        Logger.error(TAG, "[onError] after retry still error exits, delete temporary log");
        if (FileUtils.exists(mBugUploadInfo.mLogPath)) {
            FileUtils.delete(mBugUploadInfo.mLogPath);
        }
        if (mPostState == POST_STATE.CREATING_BUG) { // 在没有发送日志之前
            mPostState = POST_STATE.CREATING_BUG_ERROR;
        }

        if (mPostState == POST_STATE.CREATING_BUG_ERROR) {
            Toast.makeText(getContext(), "反馈失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds everything for one report: the fields parsed from the detail, plus the log path, issue
     * key and attachments URL filled in as the upload proceeds.
     */
    class BugUploadInfo {
        // 将bug详情以#分成几段
        public String mBugModuleName; // 一级目录
        public String mBugSummary; // [一级目录]或[一级目录][二级目录]
        public String mBugSubSummary; // 问题详情中第一段非空文字
        public String mBugDetail; // 完整的bug详情，以#分隔
        public String mBugDescription;
        public String mBugAuthor;
        public ArrayList<String> mImagePaths; // 接收本地截图的路径
        public String mLogPath; // 本地日志文件的路径
        public String mBugKey; // 创建bug后返回的key
        public String mLogPostUrl; // 日志上传的url
        public String mOccurTime; // 出现问题发生的时间
        public String mLogStartTime;

        /**
         * Copies imagePaths into a new list, so later changes to the caller's list are not seen
         * here.
         */
        public BugUploadInfo(String bugDescription, String captureETA, ArrayList<String> imagePaths) {
            splitBugDetail(bugDescription);
            mOccurTime = captureETA;
            mLogStartTime = "";

            mImagePaths = new ArrayList();
            mImagePaths.addAll(imagePaths);
        }

        private void splitBugDetail(String bugDescription){

            // Example: "#Login#Crash#text#me" splits into ["", "Login", "Crash", "text", "me"].
            // The length 5 gives "[Login][Crash]", description "text" and author "me".
            // "#Login#text#me" has length 4 and gives "[Login]". The last two parts are always the
            // description and the author.
            if (bugDescription.contains("#")) {
                mBugDetail = bugDescription;
                String parts[] = bugDescription.split("#");
                mBugModuleName = parts[1];
                if (parts.length > 4) {
                    mBugSummary = "[" + mBugModuleName + "][" + parts[2] + "]";
                } else {
                    mBugSummary = "[" + mBugModuleName + "]";
                }

                mBugDescription = parts[parts.length - 2];
                mBugAuthor = parts[parts.length - 1];
                mBugSubSummary = "";

                // Splits on line breaks, ASCII and full-width commas, full stops, semicolons,
                // spaces, question marks and exclamation marks. For example, "\nCrash, on start"
                // yields "Crash" as the first non-empty piece.
                String subStr[] = mBugDescription.split("\n|\r|,|，|。|；|;| |？|\\?|！|!");
                // Keeps only the first non-empty piece. If every piece is empty, the sub-summary
                // stays "".
                for (int i = 0; i < subStr.length; ++i) {
                    if (!ValidUtils.isEmpty(subStr[i])) {
                        mBugSubSummary += subStr[i];
                        break;
                    } else {
                        continue;
                    }
                }
                Logger.info(TAG, "[BugUploadInfo][splitBugDetail] mSubSummary = " + mBugSubSummary);
            } else {
                // Without '#' every text field, including the module name and the author, is the
                // whole input.
                mBugDetail = bugDescription;
                mBugSummary = bugDescription;
                mBugSubSummary = bugDescription;
                mBugModuleName = bugDescription;

                mBugDescription = bugDescription;
                mBugAuthor = bugDescription;
                Logger.error(TAG, "[BugUploadInfo][splitBugDetail] bugDetail bad format! bugDetail = " + bugDescription);
            }
        }
    }
}
