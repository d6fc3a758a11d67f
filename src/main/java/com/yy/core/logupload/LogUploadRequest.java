/*
 * Runs one log upload: it gets the file ready and sends it, then reports the outcome keyed by
 * session id. setUploadInfo must come first; it copies an UploadRequestInfo into a fresh
 * uploadRequest.uploadBS2Info, which the later steps read. startUpload registers this object as
 * the LogManager compress listener, then uploads at once if the file at mUpload_Path exists.
 * Otherwise it starts a 120 s countdown and asks LogManager to compress logs. Three paths end that
 * wait: onCompressFinished, onCompressError and the countdown's onFinish. Each one unregisters the
 * listener and then either calls uploadFile or notifies failure. quit, compressStartTime and
 * compressTimer are shared between these paths.
 */
package com.yy.core.logupload;

import android.os.Handler;
import android.os.SystemClock;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.util.BasicFileUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.im.core.UploadProgressListener;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.core.utils.HiidoUtils;
import com.yy.core.utils.TimeUtils;
import com.yy.mobile.util.CountdownTimer;
import com.yy.mobile.util.log.LogCompressListener;
import com.yy.mobile.util.log.LogManager;

import java.io.File;

public class LogUploadRequest extends AbstractUploadBS2Request implements LogCompressListener {

    private static final String TAG = LogUploadRequest.class.getSimpleName();

    /**
     * Every callback reads the session id and feedback flag from here, so it must be set through
     * setUploadInfo before startUpload.
     */
    public UploadRequestInfo uploadInfo; // 上传请求详细信息

    /**
     * Set from SystemClock.elapsedRealtime when compression starts. The finish and timeout paths
     * subtract it to get compressTime in milliseconds.
     */
    private long compressStartTime = 0; // 压缩起始时间
    /**
     * Set only by cancelUpload. The two compress callbacks check it before uploading or notifying,
     * but the timer and uploadFile never check it.
     */
    private boolean quit = false;       // 上传已退出标志

    private IUploadResponseResult responseListener; // 上传结果回调

    /**
     * Copied from uploadInfo and read only by equals.
     */
    private boolean isFeedBack = false;         // 是否是反馈上传
    public String uploadStartTime = "";         // 上传log文件的起始时间
    public String uploadEndTime = "";           // 上传log文件的结束时间
    public String uploadPath = "";              // 上传压缩log文件的路径
    public String uploadSessionid = "";         // logupload session id
    public String uploadId = "";
    public String uploadChunkIp = "";           // 上传的ip
    public String zone = "";                    // zone
    public String uploadHost = "";              // 上传的host

    // 压缩超时时长，超时后不再等待压缩结果
    public static final int MAX_COMPRESS_TIME_MS = 120 * 1000;
    /**
     * Counts down 120000 ms in 1000 ms steps. onTick does nothing, so only onFinish matters.
     */
    CountdownTimer compressTimer = new CountdownTimer(MAX_COMPRESS_TIME_MS, 1000) {
        @Override
        public void onTick(long l) {

        }

        // Runs only if neither compress callback cancelled the timer first. Clearing the listener
        // means a late compress result is not delivered to this object.
        @Override
        public void onFinish() {
            MLog.debug(TAG, "anwei-startUpload Collect log more than 90 seconds");
            LogManager.getInstance().setCompressListener(null);
            // The timeout is reported to LogUploadCoreImpl as "-14" before any upload is tried.
            LogUploadCoreImpl.getInstance().reportUploadResult(uploadInfo.mUpload_Sessionid, "", String.valueOf(UploadBS2Request.ERROR_CODE_NEG_14));
            // Example: compression started at elapsed time 5000 ms and the timer fires at 125000
            // ms, giving compressTime 120000.
            uploadRequest.uploadBS2Info.compressTime = SystemClock.elapsedRealtime() - compressStartTime;
            // A feedback upload still goes ahead with the path copied in setUploadInfo. Any other
            // upload gives up, records state -6 and notifies failure.
            if (uploadInfo.mIsFeedBack) {
                uploadFile();
            } else {
                HiidoUtils.sendUploadStatistic(0, uploadRequest.uploadBS2Info.compressTime, 0, 0, UploadBS2Request.ERROR_CODE_NEG_14, uploadInfo.mUpload_Sessionid);
                uploadRequest.uploadBS2Info.uploadState = UploadBS2Request.ERROR_CODE_NEG_6;
                notifyUploadResult();
            }
        }
    };

    public LogUploadRequest(Handler handler) {
        super(handler);
    }

    /**
     * Replaces uploadRequest.uploadBS2Info with a new object. Calling it again throws away the
     * size, path and compressTime recorded by an earlier run.
     */
    public void setUploadInfo(UploadRequestInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
        uploadStartTime = this.uploadInfo.mUpload_StartTime;
        uploadEndTime = this.uploadInfo.mUpload_EndTime;
        isFeedBack = this.uploadInfo.mIsFeedBack;
        uploadRequest.uploadBS2Info = new UploadBS2Info();
        uploadRequest.uploadBS2Info.filename = uploadInfo.mUpload_Name;
        uploadRequest.uploadBS2Info.uploadid = uploadInfo.mUpload_Id;
        uploadRequest.uploadBS2Info.uploadStartTime = uploadInfo.mUpload_StartTime;
        uploadRequest.uploadBS2Info.uploadEndTime = uploadInfo.mUpload_EndTime;
        uploadRequest.uploadBS2Info.uploadFilePath = uploadInfo.mUpload_Path;
        uploadRequest.uploadBS2Info.uploadSessionid = uploadInfo.mUpload_Sessionid;
        uploadRequest.uploadBS2Info.zone  = uploadInfo.mUpload_Zone;
        uploadRequest.uploadBS2Info.isFeedBack = uploadInfo.mIsFeedBack;
        uploadRequest.uploadBS2Info.feedbackMsg = uploadInfo.mFeedbackMsg;
        uploadRequest.uploadBS2Info.contactInfo = uploadInfo.mContactInfo;
        uploadRequest.uploadBS2Info.imagePath = uploadInfo.mImagePath;
        uploadRequest.uploadBS2Info.appId = uploadInfo.mAppId;
        uploadRequest.uploadBS2Info.uploadCost = uploadInfo.uploadCost;
        uploadRequest.uploadBS2Info.uploadSumSize = uploadInfo.filesize;
        uploadRequest.uploadBS2Info.compressTime = uploadInfo.compressTime;
        uploadRequest.uploadBS2Info.uploadChunkHost = uploadInfo.mUpload_Host;
        uploadRequest.uploadBS2Info.uploadChunkIp = uploadInfo.mUpload_ChunkIp;
        uploadRequest.uploadBS2Info.bucketname = uploadInfo.mUpload_BucketName;
        uploadRequest.uploadBS2Info.contentType = uploadInfo.mContentType;
        uploadRequest.uploadBS2Info.uploadCurrentTime = uploadInfo.uploadCurrentTime;
    }

    @Override
    public void startUpload() {
        // Registration comes before startUpload2. Calling startUpload2 alone leaves this object
        // unregistered for the compress callbacks.
        LogManager.getInstance().setCompressListener(this);
        startUpload2();
    }

    @Override
    public void cancelUpload() {
        // Cancels only the compression phase: once uploadFile has started, its listeners ignore
        // quit and still report a result.
        LogManager.getInstance().setCompressListener(null);
        quit = true;
        cancelCompressTimer(); // 停止压缩计时
    }

    public void setResponseListener(IUploadResponseResult listener) {
        responseListener = listener;
    }

    /**
     * Nulls the field after cancelling, so repeated calls are harmless, but a later startUpload2
     * on this object starts no timer.
     */
    private void cancelCompressTimer() {
        if (compressTimer != null) {
            compressTimer.cancel();
            compressTimer = null;
        }
    }

    public void startUpload2() {
        MLog.debug(TAG, "anwei-uploadBS2() mCurrentUploadInfo = " + uploadInfo);
        // An existing file skips compression and the timer entirely.
        if (BasicFileUtils.fileExists(uploadInfo.mUpload_Path)) {
            uploadFile();
        } else {
            // Both strings are turned into milliseconds by TimeUtils. The feedback branch passes
            // only startTime on; endTime is used only for a normal range.
            long startTime = TimeUtils.parseHourStartMillis(uploadInfo.mUpload_StartTime);
            long endTime = TimeUtils.parseHourStartMillis(uploadInfo.mUpload_EndTime);
            MLog.debug(TAG, "anwei-startUpload() mUpload_StartTime = " + uploadInfo.mUpload_StartTime + " mUpload_EndTime = "
                    + uploadInfo.mUpload_EndTime + " mCurrentUploadInfo.mIsFeedBack = " + uploadInfo.mIsFeedBack);

            // The start time is taken before the timer starts, so the timeout path also measures
            // from here.
            compressStartTime = SystemClock.elapsedRealtime();  // 记录压缩起始时间
            if (compressTimer != null) {
                compressTimer.start(); // 启动压缩计时
            }

            if (uploadInfo.mIsFeedBack) {
                LogManager.getInstance().compressFeedbackLogs(startTime, 3, AuthCore.getInstance().getUid(), uploadInfo.mImagePath);
            } else {
                LogManager.getInstance().compressLogs(startTime, endTime, AuthCore.getInstance().getUid());
            }
        }
    }

    /**
     * The result is always built with false. With no listener set, the result is dropped silently.
     */
    private void notifyUploadResult() {
        UploadResponseResult uploadResponseResult = new UploadResponseResult(false);
        if (responseListener != null)
            responseListener.onUploadResult(uploadResponseResult);
    }

    /**
     * In the shown code this only logs the two codes and the message.
     */
    private void handleUploadError(int errorCode2, int errorCode, String errorMessage, UploadBS2Info uploadBS2Info) {
        if(uploadBS2Info != null) {
            String detail = uploadBS2Info.toString() + ",message=" + errorMessage;
        }
        MLog.debug(TAG, "anwei-handlerUploadError cerrorCode = " + errorCode + " requestCode = " + errorCode2 + " message = " + errorMessage);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        LogUploadRequest cmp = (LogUploadRequest) o;

        // Two non-feedback requests with the same start and end strings are equal. A feedback
        // request equals only itself, since either flag being true makes this false.
        return !isFeedBack && !cmp.isFeedBack && uploadStartTime.equals(cmp.uploadStartTime) && uploadEndTime.equals(cmp.uploadEndTime);
    }

    @Override
    public int hashCode() {
        // Uses only the two time strings, so equal requests share a hash; the result is 31 *
        // start.hashCode() + end.hashCode().
        int result = uploadStartTime.hashCode();
        result = 31 * result + uploadEndTime.hashCode();
        return result;
    }

    /**
     * The statistic and the report with errNo are sent even after a cancel. Only the follow-up
     * upload or failure notice depends on quit.
     */
    @Override
    public void onCompressError(int errNo) {
        LogManager.getInstance().setCompressListener(null);
        MLog.debug(TAG, "anwei-onCompressError errNo = " + errNo + " mQuit = " + quit);
        cancelCompressTimer();  // 取消压缩超时计时
        HiidoUtils.sendUploadStatistic(0, 0, 0, 0, errNo, uploadInfo.mUpload_Sessionid);
        LogUploadCoreImpl.getInstance().reportUploadResult(uploadInfo.mUpload_Sessionid, "", String.valueOf(errNo));

        if (quit == false) {
            // A feedback upload continues without the compressed pack, using the path copied in
            // setUploadInfo.
            if (uploadInfo.mIsFeedBack) {
                uploadFile();
            }
            else
            {
                notifyUploadResult();
            }
        }
    }

    @Override
    public void onCompressFinished(String packPath) {
        LogManager.getInstance().setCompressListener(null);
        MLog.debug(TAG, "anwei-onCompressFinished packPath = " + packPath + " mQuit = " + quit);
        cancelCompressTimer();
        if (quit == false) {
            if (BasicFileUtils.fileExists(packPath)) {
                // Elapsed compression time, the pack's size in bytes, its path and its file name
                // replace the values copied in by setUploadInfo, so uploadFile sends the new pack.
                uploadRequest.uploadBS2Info.compressTime = SystemClock.elapsedRealtime() - compressStartTime;
                File packFile = new File(packPath);
                uploadRequest.uploadBS2Info.uploadSumSize = packFile.length();
                MLog.debug(TAG, "anwei-onCompressFinished uploadFileSize = " + uploadRequest.uploadBS2Info.uploadSumSize);
                uploadRequest.uploadBS2Info.uploadFilePath = packPath;
                uploadRequest.uploadBS2Info.filename = BasicFileUtils.getFileName(packPath);

                uploadFile();
            } else {
                // A pack path that does not exist ends the run with a failure notice, and nothing
                // is reported to LogUploadCoreImpl.
                MLog.error(TAG, "anwei-startUpload() packPath non-existent");
                notifyUploadResult();
            }
        }
    }

    /**
     * Reached from four places: startUpload2 with an existing file, compress finish, feedback
     * after a compress error, and feedback after a timeout. Success reports the server response
     * with code "0", failure reports "-1", and progress is ignored.
     */
    public void uploadFile() {
        ImAudioAndImageUpload audioAndImageUpload = new ImAudioAndImageUpload(uploadRequest.uploadBS2Info.uploadFilePath, UrlGenerator.MediaType.VIDEO, uploadRequest.uploadBS2Info.filename, new ResponseListener<String>() {
            // Casts the untyped result to String and handles it the same way as onResponse.
            public void onResult(Object o) {
                onResponse((String)o);
            }

            public void onResponse(String response) {
                MLog.debug(TAG, "anwei response = " + response);
                LogUploadCoreImpl.getInstance().reportUploadResult(uploadInfo.mUpload_Sessionid, response, "0");
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception e) {
                MLog.debug(TAG, "anwei error = " + e.getMessage());
                LogUploadCoreImpl.getInstance().reportUploadResult(uploadInfo.mUpload_Sessionid, "", "-1");
            }
        }, new UploadProgressListener() {
            @Override
            public void onUploadProgress(long count) {

            }
        });
        audioAndImageUpload.start();

    }

    @Override
    public String toString() {
        return "LogUploadRequest{" +
                "mUploadInfo=" + uploadRequest.uploadBS2Info +
                ", mQuit=" + quit +
                ", mUploadStartTime='" + uploadStartTime + '\'' +
                ", mUploadEndTime='" + uploadEndTime + '\'' +
                ", mUploadPath='" + uploadPath + '\'' +
                ", mUploadSessionid='" + uploadSessionid + '\'' +
                ", mUploadId='" + uploadId + '\'' +
                ", mUploadChunkIp='" + uploadChunkIp + '\'' +
                ", mUploadZone='" + zone + '\'' +
                ", mUploadHost='" + uploadHost + '\'' +
                "} ";
    }
}
