/*
 * Drives one log upload to a chunked object-storage service as a state machine, or, for feedback
 * uploads, a single multipart post. A normal run fetches a token and asks whether the named file
 * already exists. It then either reports success, asks where to resume, or obtains an uploadid,
 * sends the file in CHUNK_SIZE byte ranges, and commits; the commit's ETag must equal the file's
 * SHA-1. Each step stores its code in uploadState and uploadInfo.uploadState, and every HTTP
 * callback returns early unless uploadState still holds its own step, so stale responses after a
 * retry, error or quit do nothing. Missing server IPs are looked up by the shared smartDnsTask,
 * which re-enters through onDnsResolved; failures go to resultHandle with a Runnable that restarts
 * a step, and outcomes reach the listener on handler.
 */
package com.garvato.core.logupload;

import com.yy.core.logupload.UploadRequestInfo;
import com.yy.core.logupload.UploadBS2Info;
import android.os.Handler;
import android.os.SystemClock;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.common.guid.GuidFactory;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ServerError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpUploadRequest;
import com.yy.mobile.http.HttpPostRequest;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.HttpBodyRequest;
import com.yy.mobile.http.HttpGetRequest;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.HashUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.UriProvider;
import com.garvato.core.setting.SuggestImpl;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理bs 2.0上传
 */
public class UploadBS2Request implements SmartDNSTask.OnGetDnsListener,  UploadResultHandle.OnUploadResultListener{

    private static final String TAG = UploadBS2Request.class.getSimpleName();
    /**
     * Thread on which postResult delivers the final result to listener.
     */
    private Handler handler;
    /**
     * Receives results from postResult; setListener also hands it to resultHandle.
     */
    private UploadBS2RequestListener listener;
    /**
     * Receives failures together with retry Runnables; must be bound through bindResultHandle
     * before startUpload, which reads its retry count, and before setListener.
     */
    private UploadResultHandle resultHandle;
    /**
     * One DNS task reused for every lookup; each resolve method configures it with a step code (0
     * file state, 1 uploadid, 2 part number, 3 chunk) that onDnsResolved maps back to the matching
     * method.
     */
    private SmartDNSTask smartDnsTask;

    /**
     * Current step, one of the STATE_ codes or a negative ERROR_ code; every async callback
     * compares it against its own step to drop responses from an older step.
     */
    private int uploadState; //上传状态机
    /**
     * Set only by quitUpload and never cleared; uploadChunkData checks it before sending each
     * chunk.
     */
    private boolean quit = false; //用户退出
    /**
     * Must be assigned before startUpload, which reads uploadFilePath and isFeedBack from it;
     * onDnsResolved replaces it with the object the DNS task passes back.
     */
    public UploadBS2Info uploadInfo; //上传所需要的参数
    public UploadRequestInfo uploadRequestInfo; //上传请求保存的参数
    /**
     * Uploaded byte offset at the last progress report; a new percentage is written only once
     * progress passes it by 1% of the file length.
     */
    private long lastProgressSize = 0L; //上次报进度的大小
    /**
     * elapsedRealtime when the latest chunk request was queued; each successful chunk adds the
     * time since then to uploadInfo.uploadCost.
     */
    private long chunkStartTime = 0L; //分片上传开始时间
    /**
     * Expected SHA-1, compared with the commit response's ETag; computed from the file in
     * startUpload when the caller passes none.
     */
    private String fileSha1;

    /**
     * Step codes written to uploadState; the ERROR_ codes below are negative, so a failure or quit
     * stored in uploadState never equals any step code.
     */
    public static final int STATE_REQUEST_TOKEN = 1;        // 获取token
    public static final int STATE_REQUEST_FILE_STATE = 2;   // file状态
    public static final int STATE_FILE_STATE_RESULT = 3;    // file状态结果
    public static final int STATE_UPLOAD_FINISHED = 4;      // 上传完成
    public static final int STATE_RESERVED = 5;
    public static final int STATE_REQUEST_UPLOAD_ID = 6;    // 获取uploadId
    public static final int STATE_UPLOAD_ID_RESULT = 7;     // uploadId结果
    public static final int STATE_TOKEN_EXPIRED = 8;        // token过期
    public static final int STATE_NOTIFY_RESULT = 9;        // 通知结果
    public static final int STATE_UPLOADING_CHUNK = 10;     // 分片上传
    public static final int STATE_COMMITTING = 11;          // 提交
    public static final int STATE_REQUEST_PART_NUMBER = 12; // 获取start index和part number
    public static final int STATE_LAST_PROGRESS = 13;       //  获取上次的进度
    public static final int STATE_FEEDBACK = 14;            //  反馈

    //http响应
    public static final int ERROR_PARSE_JSON = -2;
    /**
     * Used as the status code when an HTTP error carries no responseData.
     */
    public static final int ERROR_UNKNOWN = -3;

    //其他错误码
    public static final int ERROR_FILE_STATUS = -4;
    /**
     * Reported when the file is missing or empty, or when the resume indices fall outside the
     * accepted part range.
     */
    public static final int ERROR_FILE_PATH = -5;
    public static final int ERROR_UPLOAD_FAILED = -6;
    /**
     * Reported when the commit returns no response data or an ETag that differs from fileSha1.
     */
    public static final int ERROR_SHA1_MISMATCH = -7;

    public static final int ERROR_CODE_12 = -12;
    public static final int ERROR_CODE_13 = -13;
    public static final int ERROR_CODE_14 = -14;
    /**
     * Reported when the feedback post fails with HTTP 413.
     */
    public static final int ERROR_FEEDBACK_OVERSIZE = -15;
    /**
     * Written to uploadState by quitUpload, so every pending callback's state check fails.
     */
    public static final int ERROR_QUIT = -16;


    public static final String APP_ID ="YOUR_BS2_APP_ID";
    /**
     * Sent as the bucket parameter of the token request.
     */
    public static final String BUCKET_NAME ="logupload";

    /**
     * Tags passed to resultHandle.postResult to name the step that failed.
     */
    public static final String TAG_GET_UPLOAD_TOKEN = "getUploadToKen";
    public static final String TAG_GET_BS_FILE_STATE = "getBSFileState";
    public static final String TAG_GET_UPLOAD_ID = "getUploadid";
    public static final String TAG_GET_PART_NUMBER = "getBS2UploadPartNumber";
    public static final String TAG_START_CHUNK_UPLOAD = "startChunkUpload";
    public static final String TAG_COMMIT_BS2_FILE = "commitBS2File";
    public static final String TAG_UPLOAD_FEEDBACK = "uploadFeedBack";
    /** 上传分块size */
    public static final long CHUNK_SIZE = 256 * 1024L;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes; a log file of this size or larger is left out of the
     * feedback post, which is then sent with the message alone.
     */
    public static final int MAX_FEEDBACK_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * Receives the final success or feedback result on handler; the same object also serves as the
     * IUploadHandle given to resultHandle.
     */
    public interface UploadBS2RequestListener extends IUploadHandle{

        void onUploadResult(UploadResponseResult result);

    }

    /**
     * Creates the DNS task with this object as its callback; resultHandle, listener and uploadInfo
     * still have to be set before startUpload.
     */
    public UploadBS2Request(Handler handler) {
        this.handler = handler;
        smartDnsTask = new SmartDNSTask(this);
    }

    /**
     * Registers this object as resultHandle's result listener; startUpload and setListener both
     * dereference resultHandle, so this call must come first.
     */
    public void bindResultHandle(UploadResultHandle resultHandle){
        this.resultHandle = resultHandle;
        this.resultHandle.setResultListener(this);
    }

    /**
     * 开始上传
     * @param appId 业务appId
     * @param bucketname 业务bucketname
     * @param uid 用户id
     * @param fileSha1 文件SHA1
     */
    public void startUpload(String appId, String bucketname, String uid, String version, String guid,
                            String fileSha1, UploadRequestInfo uploadRequestInfo){
        this.fileSha1 = fileSha1;
        this.uploadRequestInfo = uploadRequestInfo;
        // Copies resultHandle's retry count into the DNS task; this fails with a
        // NullPointerException if bindResultHandle was not called.
        smartDnsTask.setRetryCounts(resultHandle.getRetryCounts());
        // Without a SHA-1 from the caller, the file is hashed now, before any chunk is sent. If
        // hashing fails, fileSha1 stays empty and the commit step will always report
        // ERROR_SHA1_MISMATCH.
        if (ValidUtils.isEmpty(this.fileSha1)){
            try {
                this.fileSha1 = HashUtils.getFileSha1(uploadInfo.uploadFilePath);
            } catch (IOException e){
                Logger.error(TAG, "alice-initUploadInfo get sha1 error", e);
            }
        }

        // Feedback skips the token and chunk protocol and posts the file in one request.
        if (uploadInfo.isFeedBack){
            startFeedback("");
        } else {
            requestUploadToken();
        }
    }

    /**
     *  获取token
     */
    public void requestUploadToken(){
        // Every step method writes its code before sending, so the matching callback's state check
        // passes and callbacks of earlier steps are ignored.
        uploadState = STATE_REQUEST_TOKEN;
        uploadInfo.uploadState = uploadState;
        sendTokenRequest();
    }

    /**
     * 文件状态
     */
    public void requestFileState() {
        // Goes through resolveFileStateHost. That method queries at once when the IP is known;
        // otherwise it starts a DNS lookup that comes back here through onDnsResolved case 0.
        uploadState = STATE_REQUEST_FILE_STATE;
        uploadInfo.uploadState = uploadState;
        resolveFileStateHost();
    }

    /**
     * 处理文件状态
     */
    public void onFileState(int fileState) {
        // filestatus 0 means the file is already stored and finishes at once. For -1, an empty
        // uploadid leads to asking for the resume point, and a set uploadid leads to requesting a
        // new uploadid. fetchFileState calls this only with 0 or -1.
        uploadState = STATE_FILE_STATE_RESULT;
        uploadInfo.uploadState = uploadState;
        if (fileState == 0) {
            onUploadSuccess();
        } else if (fileState == -1) {
            if (ValidUtils.isEmpty(uploadInfo.uploadid)) {
                requestPartNumber();
            } else {
                onUploadRejected();
            }
        }
    }

    /**
     * 获取上次的文件进度
     */
    public void onLastProgress(long startIndex, long partNumber) {
        // Receives the resume offset and next part number from fetchPartNumber; it sets
        // STATE_LAST_PROGRESS and logs the values.
        uploadState = STATE_LAST_PROGRESS;
        uploadInfo.uploadState = uploadState;
        Logger.info(TAG, "alice-onGetLastProgress got lastprogress startIndex="+startIndex+", partnumber="+partNumber);
    }

    /**
     * 获取start index和part number
     */
    public void requestPartNumber(){
        // Resolves the chunk host first; fetchPartNumber then asks the server for the last stored
        // part.
        uploadState = STATE_REQUEST_PART_NUMBER;
        uploadInfo.uploadState = uploadState;
        resolveChunkHost();
    }

    /**
     * 获取到uploadId
     */
    public void onUploadIdReceived() {
        // A fresh uploadid starts the file at byte 0 with part number 0.
        uploadState = STATE_UPLOAD_ID_RESULT;
        uploadInfo.uploadState = uploadState;
        Logger.info(TAG, "alice-onGetUploadInfo got uploadid, now begin to upload one chunk");
        uploadChunk(0, 0);
    }

    /**
     * 开始上传分片
     */
    public void uploadChunk(long startIndex, long partNumber){
        // Entry point for every chunk; when a retry has cleared uploadChunkIp, the chunk IP is
        // resolved again through the DNS task.
        uploadState = STATE_UPLOADING_CHUNK;
        uploadInfo.uploadState = uploadState;
        resolveAndUploadChunk(startIndex, partNumber);
    }

    /**
     * 获取uploadId回调
     */
    @Override
    public void onUploadRejected() {
        // Moves to obtaining an uploadid; reached from onFileState, from DNS case 1 and from
        // uploadid retries.
        uploadState = STATE_REQUEST_UPLOAD_ID;
        uploadInfo.uploadState = uploadState;
        resolveUploadIdHost();
    }

    /**
     * 上传成功回调
     */
    public void onUploadSuccess() {
        uploadState = STATE_UPLOAD_FINISHED;
        uploadInfo.uploadState = uploadState;
        // Built from bucketname and filename, which fetchPartNumber may have replaced with the
        // server's values.
        String resultUrl = "http://" + uploadInfo.bucketname + ".bs2dl.example/" + uploadInfo.filename;
        postResult(resultUrl,"");
    }

    /**
     * 提交
     */
    public void commitUpload(long partnumber){
        // partnumber is the number of parts sent, and is sent as partcount in the commit body.
        uploadState = STATE_COMMITTING;
        uploadInfo.uploadState = uploadState;
        sendCommitRequest(partnumber);
    }

    /**
     * 发送响应
     */
    public void postResult(final String resultUrl, final String resultMsg) {
        uploadState = STATE_NOTIFY_RESULT;
        uploadInfo.uploadState = uploadState;

        // Deletes the local file before notifying, on both the chunked and the feedback success
        // paths; with no listener set the file is still deleted but nothing is posted.
        if (FileUtils.fileExists(uploadInfo.uploadFilePath)) {
            FileUtils.deleteFile(uploadInfo.uploadFilePath);
        }

        if (this.listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Built inside the Runnable, so it reads uploadInfo and uploadRequestInfo as
                    // they are when handler runs it.
                    UploadResponseResult result = new UploadResponseResult(UploadBS2Request.STATE_NOTIFY_RESULT, true,
                            resultUrl, resultMsg, uploadInfo.uploadSessionid);
                    result.requestInfo = uploadRequestInfo;
                    result.uploadBS2Info = uploadInfo;
                    listener.onUploadResult(result);
                }
            });
        }
    }

    /**
     * 域名解析
     */
    @Override
    public void onDnsResolved(UploadBS2Info uploadInfo, int state, long fileStartIndex, long partnumber) {
        // Adopts the uploadInfo handed back by the DNS task, then resumes the step whose code the
        // resolve method passed in: 0 file state, 1 uploadid, 2 part number, 3 chunk with the
        // carried offsets. Any other code does nothing.
        this.uploadInfo = uploadInfo;
        switch (state){
            case 0:
                requestFileState();
                break;
            case 1:
                onUploadRejected();
                break;
            case 2:
                requestPartNumber();
                break;
            case 3:
                uploadChunk(fileStartIndex, partnumber);
                break;
        }
    }

    /**
     * token过期
     */
    public void onTokenExpired() {
        // Reached when a request gets HTTP 407; restarts from the token step, after which the flow
        // repeats the file state query.
        uploadState = STATE_TOKEN_EXPIRED;
        uploadInfo.uploadState = uploadState;
        Logger.warn(TAG, "alice-onTokenExpire token expired, try to get token again");
        requestUploadToken();
    }

    /**
     * 上传错误回调
     */
    @Override
    public void onUploadError(int errorState, int errorNumber, String errorMessage, boolean needHttpdns){
        // Storing the negative ERROR_UPLOAD_FAILED makes every pending callback return early,
        // which ends the upload. The local file is deleted and the error goes to resultHandle, not
        // to the listener.
        uploadState = ERROR_UPLOAD_FAILED;
        uploadInfo.uploadState = uploadState;
        if (FileUtils.fileExists(uploadInfo.uploadFilePath)) {
            FileUtils.deleteFile(uploadInfo.uploadFilePath);
        }
        if (resultHandle != null){
            UploadResponseResult result = new UploadResponseResult(errorState, errorNumber, errorMessage, needHttpdns);
            result.uploadBS2Info = uploadInfo;
            result.requestInfo = uploadRequestInfo;
            resultHandle.sendResult(result);
        }
    }

    /**
     * 反馈
     */
    public void startFeedback(String oldUploadUrl){
        // Feedback has its own state, so only sendFeedback's callbacks act while it is pending;
        // oldUploadUrl is only logged.
        uploadState = STATE_FEEDBACK;
        uploadInfo.uploadState = uploadState;
        sendFeedback(oldUploadUrl);
    }

    /**
     *  强行让上传中断
     */
    public void quitUpload(){
        // Requests already in flight are not cancelled. The state change makes their callbacks
        // return early, and the flag stops uploadChunkData before another chunk is sent.
        // uploadInfo.uploadState keeps the previous step.
        uploadState = ERROR_QUIT;
        quit = true;
        Logger.info(TAG, "alice-upload chunk quit.");
    }

    /**
     * 校验ip
     */
    public void resolveAndUploadChunk(long fileStartIndex, long partnumber) {
        // With no chunk IP, the zone from the uploadid or part-number response is resolved under
        // DNS code 3. The offsets travel with the task, so onDnsResolved can call uploadChunk with
        // them.
        if (StringUtils.isEmpty(uploadInfo.uploadChunkIp)) {
            String dnsUrl = uploadInfo.zone;
            smartDnsTask.prepare(dnsUrl, 3, fileStartIndex, uploadInfo, partnumber);
            AsyncTaskExecutor.getInstance().execute(smartDnsTask, 0);
        } else {
            uploadChunkData(fileStartIndex, partnumber);
        }
    }

    /**
     * 上传一块数据
     */
    public void uploadChunkData(final long fileStartIndex, long partNumber) {
        if (!Logger.isLoggable()) {
            Logger.debug(TAG, "alice-startChunkUpload0 uploadinfo=" + uploadInfo + " mQuit = " + quit);
        }
        // Checked first, since each successful chunk schedules the next and this is where the
        // chain stops after a quit.
        if (quit == true) {
            return;
        }

        final String filePath = uploadInfo.uploadFilePath;
        // A missing or invalid file ends the upload with ERROR_FILE_PATH.
        if (!BitmapFileUtils.isValidFile(filePath)) {
            String errorMsg = "alice-startChunkUpload0 chunk UploadPath error: mUploadPath = " + uploadInfo.uploadFilePath;
            Logger.warn(TAG, errorMsg);
            onUploadError(UploadBS2Request.STATE_UPLOADING_CHUNK, UploadBS2Request.ERROR_FILE_PATH, errorMsg, false);
            return;
        }

        final File file = new File(filePath);
        final long fileLen = file.length();
        // An offset below 0, or more than two chunks past the end, is treated as stale. The upload
        // restarts at byte 0 and keeps partNumber.
        if (fileStartIndex < 0||fileStartIndex > fileLen+CHUNK_SIZE*2) {
            uploadChunkData(0, partNumber);
            return;
        }

        // A part number that is negative or larger than the file's byte count is reset to 0.
        if (partNumber < 0 || partNumber > fileLen) {
            partNumber = 0;
        }

        // Rounds up to the next chunk boundary and then caps at fileLen, so the last range is
        // shorter. With CHUNK_SIZE 262144 and start 300000, the result is 300000 - 37856 + 262144
        // = 524288.
        long endIndex = fileStartIndex - fileStartIndex % CHUNK_SIZE + CHUNK_SIZE;
        if (endIndex > fileLen) {
            endIndex = fileLen;
        }

        // The boundary is always at least CHUNK_SIZE, so endIndex can be 0 here only when fileLen
        // is 0.
        if (endIndex <= 0) {
            Logger.warn(TAG, "alice-startChunkUpload0 chunk endIndex is 0");
            onUploadError(UploadBS2Request.STATE_UPLOADING_CHUNK, UploadBS2Request.ERROR_FILE_PATH, "alice-startChunkUpload0 chunk endIndex is 0", false);
            return;
        }

        // Effectively final copies for the anonymous callbacks below.
        final long finalPartnumber = partNumber;
        final long startIndex = fileStartIndex;
        final long endIndex2 = endIndex;
        Logger.info(TAG, "alice-startChunkUpload0 fileLen="+fileLen+",startIndex="+startIndex
                +",endIndex="+endIndex2+",partnumber="+finalPartnumber);
        // endIndex was capped at fileLen, so this branch runs once startIndex reaches fileLen,
        // that is, after the last chunk. With fileLen 600000, parts 0, 1 and 2 cover 0-262144,
        // 262144-524288 and 524288-600000; the next call has start 600000 and part 3, so
        // commitUpload(3) runs.
        if(startIndex>=fileLen||endIndex2>fileLen){
            // Upper bound on a plausible part count, twice the chunk count plus one chunk. For
            // fileLen 600000 this gives (2 + 1) * 2 = 6, so part numbers 1 to 5 are committed; any
            // other value is reported, and its retry clears the chunk IP and restarts from the
            // file state query.
            long limit = ((fileLen/CHUNK_SIZE)+1)*2;
            if (partNumber > 0 && partNumber < limit) {
                // uploadTimes records the part count being committed.
                uploadInfo.uploadTimes = partNumber;
                commitUpload(partNumber);
            }
            else {
                String errorMsg = "bob-startChunkUpload0 unknow error fileLen="+fileLen+",startIndex="+startIndex
                        +",endIndex="+endIndex2+",partnumber="+finalPartnumber+",topLimit="+limit;
                Logger.info(TAG, errorMsg);
                resultHandle.postResult(UploadBS2Request.STATE_UPLOADING_CHUNK, UploadBS2Request.ERROR_FILE_PATH, errorMsg, false, TAG_START_CHUNK_UPLOAD, new Runnable() {
                    @Override
                    public void run() {
                        uploadInfo.uploadChunkIp = null;
                        requestFileState();
                    }
                });
            }
        } else {
            // The partnumber and uploadid query parameters identify this part of the multipart
            // upload; the URL addresses the resolved IP, while the HOST header below carries the
            // host name.
            String url = "http://" + uploadInfo.uploadChunkIp + "/" + uploadInfo.filename;
            RequestParams params = new RequestConfig();
            params.put("partnumber", String.valueOf(partNumber));
            params.put("uploadid", uploadInfo.uploadid);
            url = HttpManager.getUrl(url, params);
            Logger.info(TAG, "bob-startChunkUpload0 url="+url);
            uploadInfo.url = url;

            HttpUploadRequest request = new HttpUploadRequest(url, null, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    // On success the next chunk starts at this chunk's end with the part number
                    // plus one. The chain goes on until uploadChunkData reaches the commit branch.
                    Logger.info(TAG, "alice-startChunkUpload upload one chunk success, now go to next chunk  mUploadState = " + uploadState);
                    // Drops the response once the upload has moved on, for example after
                    // quitUpload or an error.
                    if (uploadState != UploadBS2Request.STATE_UPLOADING_CHUNK) {
                        return;
                    }
                    //分块上传成功 计时
                    if (chunkStartTime > 0) {
                        long partTime = SystemClock.elapsedRealtime() - chunkStartTime;
                        if(!Logger.isLoggable()){
                            Logger.debug(TAG, "alice-ChunkUpload uploadPartNumberTime = " + partTime);
                        }
                        uploadInfo.uploadCost += partTime;
                    }
                    //标注分块上传下一块
                    resolveAndUploadChunk(endIndex2, finalPartnumber + 1);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    String errorMsg = "alice-startChunkUpload0 error:" + error + ",responseData=" + error.responseData + " mUploadState = " + uploadState;
                    Logger.info(TAG, errorMsg);
                    if (uploadState != UploadBS2Request.STATE_UPLOADING_CHUNK) {
                        return;
                    }
                    // HTTP 407 means the token expired and restarts from the token step. Any other
                    // failure gives resultHandle a retry that clears the chunk IP and checks the
                    // file state again.
                    if (error.responseData != null && error.responseData.statusCode == 407) {
                        onTokenExpired();
                    } else {
                        int statusCode = error.responseData != null ? error.responseData.statusCode : UploadBS2Request.ERROR_UNKNOWN;
                        resultHandle.postResult(UploadBS2Request.STATE_UPLOADING_CHUNK, statusCode, errorMsg, false, TAG_START_CHUNK_UPLOAD, new Runnable() {
                            @Override
                            public void run() {
                                uploadInfo.uploadChunkIp = null;
                                requestFileState();
                            }
                        });
                    }
                }
            }, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {
                    if (uploadState != UploadBS2Request.STATE_UPLOADING_CHUNK) {
                        return;
                    }
                    // uploadedSize is this chunk's start offset plus the bytes sent so far in it.
                    uploadInfo.uploadSumSize = fileLen;
                    uploadInfo.uploadedSize = progressInfo.getTransferred() + fileStartIndex;
                    //每1%报一次进度
                    if (progressInfo.getTransferred() + fileStartIndex - lastProgressSize >= 0.01 * fileLen) {
                        lastProgressSize = progressInfo.getTransferred() + fileStartIndex;
                        uploadInfo.uploadProgroess = (int)(((double)lastProgressSize / fileLen) * 100) + "%";
                    }
                }
            }, file);
            request.setRetryCount(2);
            request.getHeaders().put("Content-Type", uploadInfo.contentType);
            // Only bytes startIndex to endIndex2 of the file go into this request.
            request.setRangeStart(startIndex);
            request.setRangeEnd(endIndex2);
            // Token from sendTokenRequest; it is replaced only when onTokenExpired fetches a new
            // one.
            request.getHeaders().put("Authorization", uploadInfo.token);
            request.getHeaders().put("HOST", uploadInfo.uploadChunkHost);
            // The chunk timer starts after queueing; the success callback measures from this
            // point.
            HttpManager.getInstance().addRequest(request);
            //分块上传开始 计时
            chunkStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 校验uploadId地址
     */
    private void resolveUploadIdHost(){
        // Uses the cached uploadid IP if present. Otherwise it resolves the bucket's upload host
        // and returns through onDnsResolved case 1.
        if(ValidUtils.isEmpty(uploadInfo.getUploadidIp)) {
            String dnsUrl = uploadInfo.bucketname + ".bs2ul.example";

            smartDnsTask.configure(dnsUrl, 1, uploadInfo);
            AsyncTaskExecutor.getInstance().execute(smartDnsTask, 0);
        } else {
            fetchUploadId();
        }
    }

    /**
     * 反馈
     */
    public void sendFeedback(final String oldUploadUrl){
        // Posts the message to the feedback URL, with the log file attached when it exists and is
        // below MAX_FEEDBACK_FILE_SIZE.
        RequestParams params = new RequestConfig();
        String feedMsg = uploadInfo.feedbackMsg;
        SuggestImpl suggest = new SuggestImpl();
        // SuggestImpl builds the nyy parameter from the message, appId and contact info.
        SuggestImpl.FeedbackNyyValue nyyValue = suggest.new FeedbackNyyValue(feedMsg, uploadInfo.appId, uploadInfo.contactInfo);
        params.put("nyy", nyyValue.toString());
        if (FileUtils.fileExists(uploadInfo.uploadFilePath)) {
            File logFile = new File(uploadInfo.uploadFilePath);
            if (logFile.length() < MAX_FEEDBACK_FILE_SIZE) {
                params.putFile("file", new RequestParams.FileWrapper(logFile, "logsZip.zip"));
            }
        }

        Logger.info(TAG, "alice-uploadFeedBack url="+UriProvider.FEEDBACK_URL
                +", param="+params+" resurl = "+ oldUploadUrl+" mUploadState = " + uploadState);
        // Start time for the cost recorded on success; unlike chunk uploads, the cost is assigned
        // here, not added.
        final long uploadstartTime = SystemClock.elapsedRealtime();
        HttpManager.getInstance().post(UriProvider.FEEDBACK_URL, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.info(TAG, "alice-uploadFeedBack response="+response+" mUploadState = " + uploadState);
                // Ignored if the state has changed, for example through quitUpload.
                if (uploadState != UploadBS2Request.STATE_FEEDBACK) {
                    return;
                }
                //反馈上传成功 计时
                if (uploadstartTime > 0) {
                    long uploadTime = SystemClock.elapsedRealtime() - uploadstartTime;
                    uploadInfo.uploadCost=uploadTime;
                }
                // Reports a statistics event before notifying the listener with the success text.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50206", "0005");
                postResult("", AppConfig.getInstance().getContext().getString(R.string.str_feedback_success));
                if (FileUtils.fileExists(uploadInfo.uploadFilePath)) {
                    FileUtils.deleteFile(uploadInfo.uploadFilePath);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String errorMsg = "alice-uploadFeedBack error:" + error + ",responseData=" + error.responseData + " mUploadState = " + uploadState;
                Logger.info(TAG, errorMsg);
                if (uploadState != UploadBS2Request.STATE_FEEDBACK) {
                    return;
                }
                int statusCode = error.responseData != null ? error.responseData.statusCode : UploadBS2Request.ERROR_UNKNOWN;

                try{
                    // HTTP 413 from a ServerError ends the feedback with ERROR_FEEDBACK_OVERSIZE
                    // instead of retrying. If responseData is null the dereference throws, the
                    // catch logs it, and the generic retry below runs.
                    if (error instanceof ServerError && error.responseData.statusCode == 413) {
                        onUploadError(UploadBS2Request.STATE_FEEDBACK, UploadBS2Request.ERROR_FEEDBACK_OVERSIZE, AppConfig.getInstance().getContext().getString(R.string.str_feedback_error), false);
                        return;
                    }
                }catch (Exception e){
                    Logger.error(UploadBS2Request.TAG, "alice-sendSendback remove oversize log error", e);
                }
                // Any other failure goes to resultHandle with a Runnable that restarts the whole
                // feedback post.
                resultHandle.postResult(UploadBS2Request.STATE_FEEDBACK, statusCode, AppConfig.getInstance().getContext().getString(R.string.str_feedback_error), false, TAG_UPLOAD_FEEDBACK, new Runnable() {
                    @Override
                    public void run() {
                        startFeedback("");
                    }
                });
            }
        });
    }

    /**
     * 获取上传token
     */
    public void sendTokenRequest() {
        RequestParams params = new RequestConfig();
        // The token request carries the login web token, app and device identity, bucket and
        // filename.
        params.put("token", LoginSdk.instance.getLoginInfo().getWebToken());
        params.put("appid", APP_ID);
        params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
        params.put("version", VersionUtils.getInstance(AppConfig.getInstance().getContext()).getVersionName());
        params.put("guid", GuidFactory.getInstance().getGuid());
        params.put("imei", DeviceUtils.getImei(AppConfig.getInstance().getContext()));
        params.put("bucket", BUCKET_NAME);
        params.put("fileName", uploadInfo.filename);
        if(!Logger.isLoggable()) {
            Logger.debug(TAG, "alice-getUploadToken url=" + UriProvider.TOKEN_URL + " mUploadState = " + uploadState);
        }
        HttpManager.getInstance().post(UriProvider.TOKEN_URL, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.info(TAG, "alice-getUploadToken response received mUploadState = " + uploadState);
                // Drops the response if the upload has left the token step.
                if (uploadState != UploadBS2Request.STATE_REQUEST_TOKEN) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    int result = obj.getInt("result");

                    // result 0 stores the token and moves on to the file state. Any other result
                    // code ends the upload through onUploadError with that code, while unparseable
                    // JSON is retried from the token step.
                    if (result == 0) {
                        uploadInfo.token = obj.getString("token");
                        requestFileState();
                    }else {
                        String errorMsg = "alice-getUploadToken error response=" + response;
                        onUploadError(UploadBS2Request.STATE_REQUEST_TOKEN,result,errorMsg,false);
                    }
                } catch (JSONException e) {
                    String errMsg = "alice-getUploadToken parse json error:" + e;
                    resultHandle.postResult(UploadBS2Request.STATE_REQUEST_TOKEN, UploadBS2Request.ERROR_PARSE_JSON, errMsg, false, TAG_GET_UPLOAD_TOKEN, new Runnable() {
                        @Override
                        public void run() {
                            requestUploadToken();
                        }
                    });
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String errorMsg = "alice-getUploadToken get token error:" + error + ",responseData="
                        + error.responseData + " mUploadState = " + uploadState;
                Logger.info(TAG, errorMsg);
                if (uploadState != UploadBS2Request.STATE_REQUEST_TOKEN) {
                    return;
                }
                // Transport errors without responseData report ERROR_UNKNOWN; the retry Runnable
                // requests a new token.
                int statusCode = error.responseData != null ? error.responseData.statusCode : UploadBS2Request.ERROR_UNKNOWN;
                resultHandle.postResult(UploadBS2Request.STATE_REQUEST_TOKEN, statusCode, errorMsg, false, TAG_GET_UPLOAD_TOKEN, new Runnable() {
                    @Override
                    public void run() {
                        requestUploadToken();
                    }
                });
            }
        });
    }

    /**
     * 查询文件状态
     */
    private void resolveFileStateHost(){
        // Uses getStateIp if cached; otherwise resolves the bucket's download host under DNS code
        // 0.
        if(ValidUtils.isEmpty(uploadInfo.getStateIp)){
            String dnsUrl = uploadInfo.bucketname + ".bs2dl.example";
            smartDnsTask.configure(dnsUrl, 0, uploadInfo);
            AsyncTaskExecutor.getInstance().execute(smartDnsTask, 0);
        } else {
            fetchFileState();
        }
    }

    /**
     * 获取UploadId
     */
    private void fetchUploadId(){
        if(!Logger.isLoggable()){
            Logger.debug(TAG, "alice-getUploadid0 uploadinfo="+uploadInfo);
        }
        // The POST with ?uploads starts a multipart upload; its response supplies zone, uploadid
        // and chunk.
        String url = "http://" + uploadInfo.getUploadidIp+"/"+uploadInfo.filename+"?uploads";
        Logger.info(TAG, "alice-getUploadid0 url="+url+" mUploadState = " + uploadState);
        uploadInfo.url = url;
        final HttpPostRequest request = new HttpPostRequest(url, new RequestConfig(), null, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String errorMsg = "alice-getUploadid error:" + error + ",responseData=" + error.responseData + " mUploadState = " + uploadState;
                Logger.info(TAG, errorMsg);
                if (uploadState != UploadBS2Request.STATE_REQUEST_UPLOAD_ID) {
                    return;
                }
                // 407 goes back to the token step. Other errors retry with the uploadid IP
                // cleared, so it is resolved again.
                if (error.responseData != null && error.responseData.statusCode == 407) {
                    onTokenExpired();
                } else {
                    int statusCode = error.responseData != null ? error.responseData.statusCode : UploadBS2Request.ERROR_UNKNOWN;
                    resultHandle.postResult(UploadBS2Request.STATE_REQUEST_UPLOAD_ID, statusCode, errorMsg, false, TAG_GET_UPLOAD_ID, new Runnable() {
                        @Override
                        public void run() {
                            uploadInfo.getUploadidIp = null;
                            onUploadRejected();
                        }
                    });
                }
            }
        });
        request.setResponseListener(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.info(TAG, "alice-getUploadid response="+response+" mUploadState = " + uploadState);
                if (uploadState != UploadBS2Request.STATE_REQUEST_UPLOAD_ID) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // A missing key throws JSONException and the step is retried, so all three
                    // keys must be present.
                    uploadInfo.zone = obj.getString("zone");
                    uploadInfo.uploadid = obj.getString("uploadid");
                    uploadInfo.chunk = obj.getLong("chunk");
                    onUploadIdReceived();
                } catch (JSONException e) {
                    String errMsg = "alice-getUploadid parse json error:" + e;
                    if (request.getResponse() != null && request.getResponse().data != null)
                        errMsg += ",httpresponse" + request.getResponse().data;
                    Logger.info(TAG, errMsg);
                    resultHandle.postResult(UploadBS2Request.STATE_REQUEST_UPLOAD_ID, UploadBS2Request.ERROR_PARSE_JSON, errMsg, false, TAG_GET_UPLOAD_ID, new Runnable() {
                        @Override
                        public void run() {
                            uploadInfo.getUploadidIp = null;
                            onUploadRejected();
                        }
                    });
                }
            }
        });
        // Authorization carries the token, and HOST names the server while the URL uses its IP.
        request.getHeaders().put("Authorization", uploadInfo.token);
        request.getHeaders().put("Content-Type", uploadInfo.contentType);
        request.getHeaders().put("HOST", uploadInfo.getUploadidHost);
        HttpManager.getInstance().addRequest(request);
    }

    /**
     * 查询文件状态
     */
    private void fetchFileState(){
        if(!Logger.isLoggable()){
            Logger.debug(TAG, "alice-getBSFileState0 uploadinfo="+uploadInfo);
        }
        // The ?fileinformationv2 query asks for the stored file's status.
        String url = "http://" + uploadInfo.getStateIp+"/"+uploadInfo.filename+"?fileinformationv2";
        Logger.info(TAG, "alice-getBSFileState0 url="+url+" mUploadState = " + uploadState);
        uploadInfo.url = url;
        final HttpGetRequest request = new HttpGetRequest(HttpManager.getInstance().getHttpStack(), url, null, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String errorMsg = "alice-getBSFileState0 error:" + error + ",responseData=" + error.responseData + " mUploadState = " + uploadState;
                Logger.info(TAG, errorMsg);
                if (uploadState != UploadBS2Request.STATE_REQUEST_FILE_STATE) {
                    return;
                }
                if (error.responseData != null && error.responseData.statusCode == 407) {
                    onTokenExpired();
                } else {
                    int statusCode = error.responseData != null ? error.responseData.statusCode : UploadBS2Request.ERROR_UNKNOWN;
                    resultHandle.postResult(UploadBS2Request.STATE_REQUEST_FILE_STATE, statusCode, errorMsg, false, TAG_GET_BS_FILE_STATE, new Runnable() {
                        @Override
                        public void run() {
                            uploadInfo.getStateIp = null;
                            requestFileState();
                        }
                    });
                }
            }
        });
        request.setResponseListener(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the response if the upload has left the file state step.
                if (uploadState != STATE_REQUEST_FILE_STATE) {
                    return;
                }
                Logger.info(TAG, "alice-getBSFileState0 get response=" + response);
                int filestatus = -1;
                try {
                    JSONObject obj = new JSONObject(response);
                    filestatus = obj.getInt("filestatus");
                    // Only 0 and -1 continue. Any other status ends the upload with
                    // ERROR_FILE_STATUS, and a parse failure retries the query with getStateIp
                    // cleared.
                    if (filestatus == 0 || filestatus == -1) {
                        onFileState(filestatus);
                        return;
                    }
                    String infoMsg  = "alice-getBSFileState0 unknown filestatus:" + filestatus;
                    Logger.info(TAG, infoMsg);
                    uploadState = ERROR_FILE_STATUS;
                    onUploadError(UploadBS2Request.STATE_REQUEST_FILE_STATE, ERROR_FILE_STATUS, infoMsg, false);
                } catch (JSONException e) {
                    String errMsg = "alice-getBSFileState0 parse json error:" + e;
                    if (request.getResponse() != null && request.getResponse().data != null)
                        errMsg += ",httpresponse" + request.getResponse().data;
                    Logger.info(TAG, errMsg);
                    resultHandle.postResult(STATE_REQUEST_FILE_STATE, UploadBS2Request.ERROR_PARSE_JSON, errMsg, false, TAG_GET_BS_FILE_STATE, new Runnable() {
                        @Override
                        public void run() {
                            uploadInfo.getStateIp = null;
                            requestFileState();
                        }
                    });
                }
            }
        });
        request.getHeaders().put("HOST", uploadInfo.getStateHost);
        request.getHeaders().put("Authorization", uploadInfo.token);
        HttpManager.getInstance().addRequest(request);
    }

    /**
     * 获取uploadPartNumber
     */
    public void fetchPartNumber() {
        if(!Logger.isLoggable()){
            Logger.debug(TAG, "alice-getBS2UploadPartNumber0 uploadinfo="+uploadInfo);
        }
        // The ?getlastpart query asks the chunk host for the last stored part; uploadid is added
        // when known.
        String url1 = "http://" + uploadInfo.uploadChunkIp+"/"+uploadInfo.filename;
        String url2 = url1 + "?getlastpart";
        RequestParams params = new RequestConfig();
        if (!StringUtils.isEmpty(uploadInfo.uploadid)) {
            params.put("uploadid", uploadInfo.uploadid);
        }
        url2 = HttpManager.getInstance().getUrl(url2, params);
        Logger.info(TAG, "alice-getBS2UploadPartNumber0 url="+url2+" mUploadState = " + uploadState);
        uploadInfo.url = url2;
        final HttpGetRequest request = new HttpGetRequest(HttpManager.getInstance().getHttpStack(),
                url2, null, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String errorMsg = "alice-getBS2UploadPartNumber0 error:" + error + ",responseData=" + error.responseData + " mUploadState = " + uploadState;
                Logger.info(TAG, errorMsg);
                if (uploadState != STATE_REQUEST_PART_NUMBER) {
                    return;
                }

                if (error.responseData != null && error.responseData.statusCode == 407) {
                    onTokenExpired();
                } else {
                    int statusCode = error.responseData != null ? error.responseData.statusCode : UploadBS2Request.ERROR_UNKNOWN;
                    // 400 and 507 restart from the file state query, while other codes retry this
                    // query. Both paths clear uploadChunkIp, so the chunk host is resolved again.
                    if (statusCode == 400 || statusCode == 507) {
                        resultHandle.postResult(STATE_REQUEST_PART_NUMBER, statusCode, errorMsg, false, TAG_GET_PART_NUMBER, new Runnable() {
                            @Override
                            public void run() {
                                uploadInfo.uploadChunkIp = null;
                                requestFileState();
                            }
                        });
                    } else {
                        resultHandle.postResult(STATE_REQUEST_PART_NUMBER, statusCode, errorMsg, false, TAG_GET_PART_NUMBER, new Runnable() {
                            @Override
                            public void run() {
                                uploadInfo.uploadChunkIp = null;
                                requestPartNumber();
                            }
                        });
                    }
                }
            }
        });
        request.setResponseListener(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (uploadState != STATE_REQUEST_PART_NUMBER) {
                    return;
                }
                Logger.info(TAG, "alice-getBS2UploadPartNumber0 get response=" + response);
                try {
                    // Non-empty bucket, filename, zone and uploadid from the response replace the
                    // local values. Every key must be present, or JSONException triggers a retry.
                    JSONObject obj = new JSONObject(response);
                    String bucket = obj.getString("bucket");
                    if (!ValidUtils.isEmpty(bucket)) {
                        uploadInfo.bucketname = bucket;
                    }
                    String filename = obj.getString("filename");
                    if (!ValidUtils.isEmpty(filename)) {
                        uploadInfo.filename = filename;
                    }
                    long partnumber = obj.getLong("partnumber");
                    long currentsize = obj.getLong("currentsize");
                    String zone = obj.getString("zone");
                    if (!ValidUtils.isEmpty(zone)) {
                        uploadInfo.zone = zone;
                    }
                    String uploadid = obj.getString("uploadid");
                    if (!ValidUtils.isEmpty(uploadid)) {
                        uploadInfo.uploadid = uploadid;
                    }
                    // A currentsize of 0 or below is passed on as 0.
                    if (currentsize > 0) {
                        currentsize = currentsize;
                    }else {
                        currentsize = 0;
                    }
                    /**  存在的待完善问题是，分块上传的时候，之前上传的那块数据没有校验，可能不完整*/
                    partnumber += 1;
                    // The part number is raised by one before being passed on, naming the part
                    // after the last one stored.
                    onLastProgress(currentsize, partnumber);
                } catch (JSONException e) {
                    String errMsg = "getBS2UploadPartNumber0 parse json error:" + e;
                    if (request.getResponse() != null && request.getResponse().data != null) {
                        errMsg += ",httpresponse" + request.getResponse().data;
                    }
                    Logger.info(TAG, errMsg);
                    resultHandle.postResult(STATE_REQUEST_PART_NUMBER, UploadBS2Request.ERROR_PARSE_JSON, errMsg, false, TAG_GET_PART_NUMBER, new Runnable() {
                        @Override
                        public void run() {
                            uploadInfo.uploadChunkIp = null;
                            requestPartNumber();
                        }
                    });
                }
            }
        });
        request.getHeaders().put("Authorization", uploadInfo.token);
        request.getHeaders().put("HOST", uploadInfo.uploadChunkHost);

        HttpManager.getInstance().addRequest(request);
    }

    /**
     * 发送提交请求
     */
    private void sendCommitRequest(long partnumber) {
        if(!Logger.isLoggable()){
            Logger.debug(TAG, "alice-commitBS2File uploadinfo="+uploadInfo);
        }
        // The uploadid goes straight into the URL. The body is JSON whose partcount holds the
        // count as a string, for example partcount "3".
        String url = "http://" + uploadInfo.uploadChunkIp+"/"+uploadInfo.filename+"?uploadid="+uploadInfo.uploadid;
        RequestConfig params = new RequestConfig();
        JSONObject jsonObject = new JSONObject();
        Logger.info(TAG, "alice-commitBS2File url="+url+",param="+params+",uploadInfo="+uploadInfo+",partcount="+partnumber+" mUploadState = " + uploadState);
        uploadInfo.url = url;
        try {
            jsonObject.put("partcount", String.valueOf(partnumber));
            final HttpBodyRequest commitRequest = new HttpBodyRequest(url, params, null, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    String errorMsg = "alice-commitBS2File commitBSFile error:" + error + ",responseData=" + error.responseData + " mUploadState = " + uploadState;
                    Logger.info(TAG, errorMsg);
                    // Drops the response if the upload has left the commit step.
                    if(uploadState != STATE_COMMITTING) {
                        return;
                    }

                    // 407 restarts from the token step. Other failures retry from the file state
                    // query with the chunk IP cleared.
                    if (error.responseData != null && error.responseData.statusCode == 407) {
                        onTokenExpired();
                    } else {
                        int statusCode = error.responseData != null ? error.responseData.statusCode : UploadBS2Request.ERROR_UNKNOWN;
                        resultHandle.postResult(STATE_COMMITTING, statusCode, errorMsg, false, TAG_COMMIT_BS2_FILE, new Runnable() {
                            @Override
                            public void run() {
                                uploadInfo.uploadChunkIp = null;
                                requestFileState();
                            }
                        });
                    }
                }
            });
            commitRequest.getHeaders().put("Authorization", uploadInfo.token);
            commitRequest.getHeaders().put("Content-Type", uploadInfo.contentType);
            commitRequest.getHeaders().put("HOST", uploadInfo.uploadChunkHost);
            commitRequest.setBody(jsonObject.toString());
            commitRequest.setResponseListener(new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.info(TAG, "alice-commitBS2File response="+response+" mUploadState = " + uploadState);
                    if(uploadState != UploadBS2Request.STATE_COMMITTING) {
                        return;
                    }
                    //异常数据  获取不到sha1
                    if (commitRequest.getResponse() == null || commitRequest.getResponse().data == null) {
                        // No response data means no ETag can be read, so this is treated as a
                        // SHA-1 mismatch.
                        String errorMsg = "alice-commitBS2File sha1 error mFileSha1="+fileSha1;
                        Logger.info(TAG, errorMsg);
                        onUploadError(UploadBS2Request.STATE_COMMITTING, UploadBS2Request.ERROR_SHA1_MISMATCH, errorMsg, false);
                        return;
                    }

                    // The ETag header is looked up under two spellings, since the map's key case
                    // depends on the response.
                    Map<String, String> responseHeaders = commitRequest.getResponse().data.headers;
                    String sha1 = responseHeaders.get("Etag");
                    if (StringUtils.isEmpty(sha1)) {
                        sha1 = responseHeaders.get("ETag");
                    }
                    Logger.info(TAG, "alice-commitBS2File response sha1="+sha1+", responseHeaders="+responseHeaders);
                    //SHA1
                    if (StringUtils.isEmpty(sha1) || !sha1.equals(fileSha1)) {
                        //提示sha1校验错误
                        String errorMsg = "alice-commitBS2File sha1 error mFileSha1="+fileSha1;
                        Logger.info(TAG, errorMsg);
                        onUploadError(UploadBS2Request.STATE_COMMITTING, UploadBS2Request.ERROR_SHA1_MISMATCH, errorMsg, false);
                        return;
                    }
                    // Only a matching ETag finishes the upload; a mismatch ends it with
                    // ERROR_SHA1_MISMATCH and is not retried.
                    onUploadSuccess();
                }
            });
            HttpManager.getInstance().addRequest(commitRequest);
        } catch (JSONException e) {
            // Only building the body can throw here, and it ends the upload instead of retrying.
            String errMsg = "alice-commitBS2File build partcount json JSONException="+e;
            Logger.info(TAG, errMsg);
            onUploadError(UploadBS2Request.STATE_COMMITTING, UploadBS2Request.ERROR_PARSE_JSON, errMsg, false);
        }
    }

    /**
     * 校验uploadPartNumber的ip
     */
    private void resolveChunkHost(){
        // Reuses the chunk IP when set. Otherwise it resolves the zone, or the bucket's host when
        // no zone is known yet, under DNS code 2.
        if (!StringUtils.isEmpty(uploadInfo.uploadChunkIp)) {
            //已有ip 直接使用
            fetchPartNumber();
        }else {
            //无ip 先进行dns解析, 没有zone时用bucket域名
            String dnsUrl = ValidUtils.isEmpty(uploadInfo.zone) ? uploadInfo.bucketname + ".bs2.example" : uploadInfo.zone;
            smartDnsTask.configure(dnsUrl, 2, uploadInfo);
            AsyncTaskExecutor.getInstance().execute(smartDnsTask, 0);
        }
    }

    /**
     * May hold a negative ERROR_ code after a failure or quitUpload.
     */
    public int getUploadState(){
        return uploadState;
    }

    /**
     * Also passes the listener to resultHandle, so bindResultHandle must be called first.
     */
    public void setListener(UploadBS2RequestListener listener) {
        this.listener = listener;
        this.resultHandle.setUploadHandle(listener);
    }
}
