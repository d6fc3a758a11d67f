/*
 * Runs one log upload through the inherited UploadBS2Request. If the request already names a valid
 * path, upload sends it at once. Otherwise it asks LogCompressManager to pack logs (normal or
 * feedback) and arms a two-minute timer; the compress callbacks or the timer then continue to
 * uploadFile or report failure. The listener from createListener sends the BS2 outcome to
 * statistics, ILogUploadCore and UI clients, then passes it to the registered
 * IUploadResponseResult. setUploadInfo must run before start. The quit flag set by cancel stops
 * late compress callbacks from going on.
 */
package com.garvato.core.logupload;

import com.yy.core.logupload.UploadRequestInfo;
import com.yy.core.logupload.UploadBS2Info;
import com.yy.core.logupload.IUploadInfo;
import android.os.Handler;
import android.os.SystemClock;

import com.privonix.smartdns.SmartDnsConfig;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.LogCountDownTimer;
import com.yy.mobile.util.log.LogCompressListener;
import com.yy.mobile.util.log.LogCompressManager;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.alertmonitor.AlertEvent;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.utils.HiidoUtils;

import java.io.File;

public class LogUploadRequest extends AbstractUploadBS2Request implements LogCompressListener{

    private static final String TAG = LogUploadRequest.class.getSimpleName();
    /**
     * 2 * 60 * 1000 = 120000 ms, which is how long compression may take before the timer's
     * onFinish fires.
     */
    public static final int COMPRESS_TIMEOUT_MS = 2 * 60 * 1000;
    private long compressStartTime = 0;
    /**
     * Set only by cancel; the compress callbacks check it before they continue.
     */
    private boolean quit = false; // 退出
    private IUploadResponseResult responseResultListener;
    /**
     * Copy of the request's feedback flag, kept for equals.
     */
    private boolean feedBack = false;
    public String uploadStartTime = "";
    public String uploadEndTime = "";
    public String uploadPath = "";
    public String uploadSessionid = "";
    public String uploadId = "";
    public String uploadChunkIp = "";
    public String uploadZone = "";
    public String uploadHost = "";

    public UploadRequestInfo uploadInfo;
    /**
     * 打包超时倒计时器
     */
    LogCountDownTimer countDownTimer = new LogCountDownTimer(COMPRESS_TIMEOUT_MS, 1000) {
        @Override
        public void onFinish() {
            Logger2.info(TAG, "anwei-startUpload Collect log more than 90 seconds");
            LogCompressManager.getInstance().setCompressListener(null);
            CoreManager.getCore(ILogUploadCore.class).reportUploadResult(uploadInfo.mUpload_Sessionid, "", String.valueOf(-14));
            //压缩日志超时
            uploadRequest.uploadInfo.compressTime = SystemClock.elapsedRealtime() - compressStartTime;
            if (uploadInfo.mIsFeedBack) { // 反馈的情况继续上传
                uploadFile();
            } else {
                HiidoUtils.sendUploadStatistic(0, uploadRequest.uploadInfo.compressTime, 0, 0, -14, uploadInfo.mUpload_Sessionid);
                uploadRequest.uploadInfo.uploadState = -6;
                notifyFailure();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.info(TAG, "anwei-CountDownTimer CompressLogCost time second = " + millisUntilFinished);
        }
    };

    public LogUploadRequest(Handler handler) {
        super(handler);
        // Each construction turns SmartDns on with a timeout of 5 * 60 * 1000 = 300000 ms.
        SmartDnsConfig.setEnabled(true);
        SmartDnsConfig.setTimeout(5 * 60 * 1000);

    }

    /**
     * Must be called before start, because upload and the callbacks read uploadInfo. The start and
     * end times and the feedback flag are kept for equals and hashCode.
     */
    public void setUploadInfo(UploadRequestInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
        this.uploadStartTime = this.uploadInfo.mUpload_StartTime;
        this.uploadEndTime = this.uploadInfo.mUpload_EndTime;
        this.feedBack = this.uploadInfo.mIsFeedBack;

        // A fresh UploadBS2Info is filled field by field from the request, so the BS2 layer keeps
        // its own statistics, such as compressTime and uploadSumSize, which later steps overwrite.
        uploadRequest.uploadInfo = new UploadBS2Info();
        uploadRequest.uploadInfo.filename = uploadInfo.mUpload_Name;
        uploadRequest.uploadInfo.uploadid = uploadInfo.mUpload_Id;
        uploadRequest.uploadInfo.uploadStartTime = uploadInfo.mUpload_StartTime;
        uploadRequest.uploadInfo.uploadEndTime = uploadInfo.mUpload_EndTime;
        uploadRequest.uploadInfo.uploadFilePath = uploadInfo.mUpload_Path;
        uploadRequest.uploadInfo.uploadSessionid = uploadInfo.mUpload_Sessionid;
        uploadRequest.uploadInfo.zone = uploadInfo.mUpload_Zone;
        uploadRequest.uploadInfo.isFeedBack = uploadInfo.mIsFeedBack;
        uploadRequest.uploadInfo.feedbackMsg = uploadInfo.mFeedbackMsg;
        uploadRequest.uploadInfo.contactInfo = uploadInfo.mContactInfo;
        uploadRequest.uploadInfo.imagePath = uploadInfo.mImagePath;
        uploadRequest.uploadInfo.appId = uploadInfo.mAppId;
        uploadRequest.uploadInfo.uploadCost = uploadInfo.uploadCost;
        uploadRequest.uploadInfo.uploadSumSize = uploadInfo.filesize;
        uploadRequest.uploadInfo.compressTime = uploadInfo.compressTime;
        uploadRequest.uploadInfo.uploadChunkHost = uploadInfo.mUpload_Host;
        uploadRequest.uploadInfo.uploadChunkIp = uploadInfo.mUpload_ChunkIp;
        uploadRequest.uploadInfo.bucketname = uploadInfo.mUpload_BucketName;
        uploadRequest.uploadInfo.contentType = uploadInfo.mContentType;
        uploadRequest.uploadInfo.uploadCurrentTime = uploadInfo.uploadCurrentTime;
    }

    @Override
    public void start() {
        // The listener must be registered before upload, which may start compression at once.
        LogCompressManager.getInstance().setCompressListener(this);
        upload();
    }

    /**
     * The steps run in order: the compress listener is dropped, the pending callbacks are told to
     * stop, the BS2 transfer is stopped, and the timer is cancelled.
     */
    @Override
    public void cancel() {
        LogCompressManager.getInstance().setCompressListener(null);
        this.quit = true;
        this.uploadRequest.quitUpload();
        cancelCountDown();
    }

    public void setResponseResultListener(IUploadResponseResult result) {
        this.responseResultListener = result;
    }

    /**
     * Nulling the field makes this idempotent. After a cancel, though, upload no longer arms a
     * timeout.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * A valid mUpload_Path skips compression entirely. Otherwise the two time strings are parsed,
     * and only the non-feedback branch uses endTime. The feedback branch passes the image path and
     * the fixed argument 3 instead.
     */
    public void upload() {
        Logger2.info(TAG, "anwei-uploadBS2() mCurrentUploadInfo = " + uploadInfo);

        if (FileUtils.isPathValid(uploadInfo.mUpload_Path)) {
            uploadFile();
        } else {
            long startTime = ShenquUtils.parseTime(uploadInfo.mUpload_StartTime);
            long endTime = ShenquUtils.parseTime(uploadInfo.mUpload_EndTime);
            Logger2.info(TAG, "anwei-startUpload() mUpload_StartTime = " + uploadInfo.mUpload_StartTime + " mUpload_EndTime = " + uploadInfo.mUpload_EndTime + " mCurrentUploadInfo.mIsFeedBack = " + uploadInfo.mIsFeedBack);
            compressStartTime = SystemClock.elapsedRealtime();
            if (countDownTimer != null) {
                countDownTimer.start();
            }
            if (uploadInfo.mIsFeedBack) {
                LogCompressManager.getInstance().compressFeedbackLog(startTime, 3, LoginUtil.getCurrentUserId(), uploadInfo.mImagePath);
            } else {
                LogCompressManager.getInstance().compressLog(startTime, endTime, LoginUtil.getCurrentUserId());
            }
        }
    }

    /** 上传回调监听。*/
    @Override
    public UploadBS2Request.UploadBS2RequestListener createListener() {
        // A null result is ignored. For the FIFE type, clients receive only the URL, or "-1" on
        // failure. Other types report the URL with "0" when one exists and send statistics. Every
        // non-null result is then forwarded to responseResultListener.
        return new UploadBS2Request.UploadBS2RequestListener() {
            @Override
            public void onUploadResult(UploadResponseResult result) {
                Logger2.info(TAG, "anwei-onUploadStateResult result = " + result + "mResponseResultListener = " + LogUploadRequest.this.responseResultListener);
                if (result != null) {
                    if (result.success) { // 上传成功
                        String url = result.uploadUrl;

                        if (result.requestInfo.mUploadType == IUploadInfo.UploadType.FIFE) {
                            CoreManager.notifyClients(ILogUploadClient.class, "onReceiveUpLoadUrl", url);

                        } else {

                            if (!ValidUtils.isEmpty(url)) {
                                CoreManager.getCore(ILogUploadCore.class).reportUploadResult(result.sessionId, url, "0");
                            }

                            int state = 0;
                            // A feedback upload of at least 10485760 bytes is recorded with state
                            // -15 instead of 0, although it still counts as a success.
                            if(result.uploadBS2Info.isFeedBack && result.uploadBS2Info.uploadSumSize>= 10485760L){
                                state =-15;
                            }
                            HiidoUtils.sendUploadStatistic(result.uploadBS2Info.uploadSumSize, result.uploadBS2Info.compressTime, result.uploadBS2Info.uploadCost, result.uploadBS2Info.uploadTimes, state, result.sessionId);

                            if (result.uploadBS2Info.isFeedBack) {
                                CoreManager.notifyClients(ICameraClient.class,"alertCameraUploadMsg", result.message);
                            }
                        }
                    } else { // 上传失败

                        if (result.requestInfo.mUploadType == IUploadInfo.UploadType.FIFE) {
                            CoreManager.notifyClients(ILogUploadClient.class, "onReceiveUpLoadUrl", "-1");
                        } else {

                            // On failure the statistic uses the upload's errorCode. The same code
                            // is then reported as a string after handleUploadError has run.
                            HiidoUtils.sendUploadStatistic(result.uploadBS2Info.uploadSumSize, result.uploadBS2Info.compressTime, result.uploadBS2Info.uploadCost, result.uploadBS2Info.uploadTimes, result.errorCode, result.sessionId);
                            handleUploadError(result.requestCode, result.errorCode, result.message, result.uploadBS2Info);

                            CoreManager.getCore(ILogUploadCore.class).reportUploadResult(result.uploadBS2Info.uploadSessionid, "", String.valueOf(result.errorCode));
                        }
                    }
                    if (LogUploadRequest.this.responseResultListener != null) {
                        LogUploadRequest.this.responseResultListener.onUploadResult(result);
                    }
                }
            }
        };
    }

    /**
     * 通知上传失败
     */
    private void notifyFailure() {
        // The failure result is built directly, without passing through the BS2 listener, so no
        // statistics or URL reporting from createListener happen on this path.
        UploadResponseResult result = new UploadResponseResult(false);
        if (responseResultListener != null) {
            responseResultListener.onUploadResult(result);
        }
    }

    /** 上传错误处理。*/
    private void handleUploadError(int requestCode, int cerrorCode, String message, UploadBS2Info dataStatistic) {

        // With BS2 info present, the extra text becomes the info's toString followed by
        // ",message=" and the message, for example "<info>,message=timeout". Otherwise it is the
        // bare message.
        String extra = message;
        if (dataStatistic != null) {
            extra = dataStatistic.toString() + ",message=" + message;
        }

        CoreManager.getCore(ILogUploadCore.class).reportUploadError(AlertEvent.AlertEventErrorType.UPLOAD_LOG_FAIL, cerrorCode, extra);

        Logger2.info(TAG, "anwei-handlerUploadError cerrorCode = " + cerrorCode + " requestCode = " + requestCode + " message = " + message);

        if (dataStatistic != null && dataStatistic.isFeedBack) {
            CoreManager.notifyClients(ICameraClient.class,"alertCameraUploadMsg", message);
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogUploadRequest that = (LogUploadRequest) o;

        // Two non-feedback requests with the same start and end times are equal, so duplicates of
        // a time range match. A feedback request is equal only to itself.
        return !feedBack && !that.feedBack && uploadStartTime.equals(that.uploadStartTime) && uploadEndTime.equals(that.uploadEndTime);

    }

    @Override
    public int hashCode() {
        // Only the two time strings are hashed. This stays consistent with equals, because equal
        // requests always share both times.
        int result = uploadStartTime.hashCode();
        result = 31 * result + uploadEndTime.hashCode();
        return result;
    }

    /**
     * The statistics and the error report are sent even after a cancel. Only the follow-up is
     * skipped when quit is set: a feedback request still calls uploadFile, and any other request
     * reports failure.
     */
    @Override
    public void onCompressError(int errno) {
        LogCompressManager.getInstance().setCompressListener(null);

        Logger2.info(TAG, "anwei-onCompressError errNo = " + errno + " mQuit = " + quit);

        cancelCountDown();
        HiidoUtils.sendUploadStatistic(0, 0, 0, 0, errno, uploadInfo.mUpload_Sessionid);

        CoreManager.getCore(ILogUploadCore.class).reportUploadResult(uploadInfo.mUpload_Sessionid, "", String.valueOf(errno));

        if (!quit) {

            if (uploadInfo.mIsFeedBack) {
                uploadFile();
            } else {
                notifyFailure();
            }

        }
    }

    /**
     * After a cancel only cleanup happens here. Otherwise a valid pack path updates the BS2 info's
     * compress time, its size in bytes from File.length, its path and its file name before
     * uploadFile. An invalid path reports failure.
     */
    @Override
    public void onCompressFinished(String packPath) {
        LogCompressManager.getInstance().setCompressListener(null);

        Logger2.info(TAG, "anwei-onCompressFinished packPath = " + packPath + " mQuit = " + quit);

        cancelCountDown();
        if (!quit) {
            if (FileUtils.isPathValid(packPath)) {

                uploadRequest.uploadInfo.compressTime = SystemClock.elapsedRealtime() - compressStartTime;
                uploadRequest.uploadInfo.uploadSumSize = new File(packPath).length();
                Logger2.info(TAG, "anwei-onCompressFinished uploadFileSize = " + uploadRequest.uploadInfo.uploadSumSize);
                uploadRequest.uploadInfo.uploadFilePath = packPath;
                uploadRequest.uploadInfo.filename = FileUtils.getFileName(packPath);
                uploadFile();
            } else {
                Logger2.warn(TAG, "anwei-startUpload() packPath non-existent");
                notifyFailure();
            }
        }

    }

    /** 开始上传BS2.*/
    public void uploadFile() {
        // The path, session, bucket, name, content type and SHA-1 are taken from the request's own
        // UploadRequestInfo, not from the UploadBS2Info fields updated in onCompressFinished.
        uploadRequest.startUpload(uploadInfo.mUpload_Path, uploadInfo.mUpload_Sessionid, uploadInfo.mUpload_BucketName, uploadInfo.mUpload_Name, uploadInfo.mContentType, uploadInfo.mSha1, uploadInfo);
    }

    @Override
    public String toString() {
        // The BS2 info printed here is the copy held by uploadRequest, not uploadInfo.
        return "LogUploadRequest{" +
                "mUploadInfo=" + uploadRequest.uploadInfo +
                ", mQuit=" + quit +
                ", mUploadStartTime='" + uploadStartTime + '\'' +
                ", mUploadEndTime='" + uploadEndTime + '\'' +
                ", mUploadPath='" + uploadPath + '\'' +
                ", mUploadSessionid='" + uploadSessionid + '\'' +
                ", mUploadId='" + uploadId + '\'' +
                ", mUploadChunkIp='" + uploadChunkIp + '\'' +
                ", mUploadZone='" + uploadZone + '\'' +
                ", mUploadHost='" + uploadHost + '\'' +
                '}' + " ";
    }
}
