/*
 * Uploads a local file to a remote storage bucket through the BS2 TransferManager and reports
 * start, progress, success and failure to optional caller listeners. uploadMedia sets client info,
 * picks a bucket from the media type, and builds a PutObjectRequest whose progress listener turns
 * transfer events into callbacks. It then calls waitForUploadResult before the finally block
 * closes the file stream. Start, success and error callbacks are posted to the main looper through
 * one shared Handler, while progress is reported on whatever thread raises the event. Every call
 * shares one fixed pool of five upload threads.
 */
package com.yy.core.media;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privonix.smartdns.SmartDnsConfig;
import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.http.base.RequestStartListener;
import com.yy.common.mLog.MLog;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.im.core.UploadProgressListener;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.auth.BS2SessionCredentials;
import com.yy.yycloud.bs2.conf.ConfigAppInfo;
import com.yy.yycloud.bs2.dns.SmartDnsResolver;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.model.PutObjectRequest;
import com.yy.yycloud.bs2.transfer.PersistableTransfer;
import com.yy.yycloud.bs2.transfer.TransferManager;
import com.yy.yycloud.bs2.transfer.Upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadMediaUtils {
    private static final String LOG_TAG = "UploadMediaUtils";
    /**
     * Size of the shared upload pool; each TransferManager built in uploadMedia runs on these same
     * threads, so extra concurrent uploads queue.
     */
    private static final int maxUploadThreads = 5;
    /**
     * Passed to every request as its retry count.
     */
    private static final int maxRetryTimes = 5;
    private static final String normalBucket = "peiwan";
    /**
     * Used only for VIDEO media; every other type goes to normalBucket and is forced into a single
     * put. The bucket also becomes the host prefix of the success URL.
     */
    private static final String videoBucket = "peiwanstore";
    /**
     * Bound to the main looper so callbacks posted by the notify methods run on the UI thread,
     * whatever thread the transfer events arrive on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService uploadExecutor = Executors.newFixedThreadPool(maxUploadThreads);

    /**
     * Uploads filePath under the key uploadRemotePath, authorised with token. Any of the listeners
     * may be null, and each null one is simply not called.
     */
    public static void uploadMedia(final String filePath, String uploadRemotePath, String token, UrlGenerator.MediaType mediaType,
                                   final ResponseListener<String> successListener,
                                   final ResponseErrorListener errorListener,
                                   final UploadProgressListener progressListener,
                                   final RequestStartListener start) {
        // Client identity is written to static ConfigAppInfo on every call, so it is global to all
        // uploads rather than set per request.
        ConfigAppInfo.setAppId("YOUR_APP_ID");
        ConfigAppInfo.setAppVersion(VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).toVersionString());
        ConfigAppInfo.setDeviceId(TelephonyUtils.getDeviceId(AppContextHolder.getInstance().getAppContext()));
        ConfigAppInfo.setNetworkType(2);
        SmartDnsConfig.setEnabled(true);
        // Copied into a final local so the anonymous progress listener can capture it.
        final String key = uploadRemotePath;
        // A new TransferManager is built per call, but it runs on the shared uploadExecutor; its
        // credential always hands back the token given here.
        TransferManager transferManager = new TransferManager(new SampleCredential(token), new SmartDnsResolver(), uploadExecutor);
        final String bucketName;
        FileInputStream inputStream = null;
        try {
            // A missing file throws FileNotFoundException here, before any request is built, and
            // that exception is passed to notifyError.
            inputStream = new FileInputStream(filePath);
            File file = new File(filePath);
            long fileSize = file.length();

            PutObjectRequest request;
            request = new PutObjectRequest();
            if (mediaType == UrlGenerator.MediaType.VIDEO) {
                bucketName = videoBucket;
            } else {
                bucketName = normalBucket;
                // 强制使用putObject方式上传
                request.withForceOnceUpload(true);
            }

            // The request reads straight from inputStream, so the stream has to stay open until
            // the transfer ends; the finally block closes it only after waitForUploadResult
            // returns or throws.
            request.withBucketName(bucketName)
                    .withKeyName(key).withInput(inputStream)
                    .withSize(fileSize).withRetryTimes(maxRetryTimes)

                    .withProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            Log.i(LOG_TAG, key + " handle progressChanged , eventType: " + progressEvent.getEventType() + " , bytesTransfered: " + progressEvent.getBytesTransferred());
                            // Progress goes straight to the listener on the event's thread, unlike
                            // the other callbacks, and receives getBytesTransferred exactly as the
                            // event reports it.
                            if (progressListener != null) {
                                progressListener.onUploadProgress(progressEvent.getBytesTransferred());
                            }
                            // Completion builds the download URL from bucket and key; for example,
                            // a non-video key img/1.jpg yields a host starting with peiwan. and
                            // the path /img/1.jpg.
                            if (progressEvent.getEventType() == ProgressEventType.TRANSFER_COMPLETED_EVENT) {
                                String url = String.format("http://%s.bs2dl.example/%s", bucketName, key);
                                notifySuccess(successListener, url);
                                MLog.info(LOG_TAG, "upload url :" + url);

                            } else if (progressEvent.getEventType() == ProgressEventType.TRANSFER_FAILED_EVENT) {
                                // Failure and cancel both reach errorListener, each with a new
                                // Exception naming the file; other event types are only logged and
                                // reported as progress.
                                notifyError(errorListener, new Exception(filePath + "upload error!"));
                            } else if (progressEvent.getEventType() == ProgressEventType.TRANSFER_STARTED_EVENT) {
                                notifyStart(start);
                            } else if (progressEvent.getEventType() == ProgressEventType.TRANSFER_CANCELED_EVENT) {
                                notifyError(errorListener, new Exception(filePath + "upload canceled!"));
                            }
                        }

                        @Override
                        public void onPersistableTransfer(PersistableTransfer persistableTransfer) {

                        }
                    });

            Upload upload = transferManager.upload(request);

            try {
                // Only the ETag is logged here; the success callback comes from the completion
                // event, not from this result.
                Log.e(LOG_TAG, "UploadResult:" + upload.waitForUploadResult().getETag());
            } catch (InterruptedException e) {
                Log.e(LOG_TAG, "UploadResult:Failed", e);
                notifyError(errorListener, e);
            }

        } catch (FileNotFoundException e) {
            MLog.error(LOG_TAG, "upload FileNotFoundException error == " + e);
            notifyError(errorListener, e);
        } finally {
            // inputStream is null only when opening failed, so close is skipped then; a failure to
            // close is logged and never reported to a listener.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    MLog.error(LOG_TAG, "upload FileNotFoundException error == " + e);
                }
            }
        }

    }

    /**
     * Posts the error to the main thread and does nothing when errorListener is null;
     * notifySuccess and notifyStart follow the same pattern.
     */
    private static void notifyError(final ResponseErrorListener errorListener, final Exception e) {
        if (errorListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    errorListener.onErrorResponse(e);
                }
            });
        }
    }

    private static void notifySuccess(final ResponseListener<String> successListener, final String url) {
        if (successListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    successListener.onResponse(url);
                }
            });
        }
    }

    private static void notifyStart(final RequestStartListener start) {
        if (start != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    start.onStart();
                }
            });
        }
    }


    /**
     * Returns the same token for every bucket, key and method the client asks about; the empty
     * default is replaced in the constructor.
     */
    private static class SampleCredential implements BS2SessionCredentials {
        String sessionToken = "";

        public SampleCredential(String token) {
            sessionToken = token;
        }

        /**
         * get Sts token
         */
        @Override
        public String getSessionToken(String bucket, String key,
                                      String method) throws BS2ClientException {
            try {
                return sessionToken;
            } catch (Exception ex) {
                MLog.error(LOG_TAG, ex.getStackTrace().toString());
                throw new BS2ServiceException("get session token failed", ex);
            }
        }
    }
}
