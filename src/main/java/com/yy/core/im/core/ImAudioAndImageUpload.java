/*
 * Runs a two-step upload for one file. start() checks the path, registers the instance with the
 * notification center and requests a token for the file name. The answer arrives as
 * onGetBs2TokenMsg, which ignores tokens for other names, unregisters the instance and hands the
 * upload to a shared cached thread pool. Each instance handles a single upload, and it stays
 * registered until a token carrying its file name arrives.
 */
package com.yy.core.im.core;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.ent.peiwan.function.PwServiceApiCore;
import com.yy.core.ent.peiwan.protocols.GetBs2TokenMsgResp;
import com.yy.core.media.UploadMediaUtils;
import com.yy.core.uploadmedia.UrlGenerator;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads one image, voice or video file: it asks the server for an upload token for the file's
 * name (a big-file token for video), then hands the file to UploadMediaUtils, which reports the
 * address of the stored file, or the error, to the listeners on the main thread.
 */
public class ImAudioAndImageUpload {

    private static final String TAG = "ImAudioAndImageUpload";
    /**
     * Shared by all instances and unbounded: each upload gets an idle or a new thread, so several
     * uploads run in parallel off the thread that delivers the token.
     */
    private static final ExecutorService UPLOADS = Executors.newCachedThreadPool();

    private final String filePath;
    private final UrlGenerator.MediaType mediaType;
    private final String fileName;
    private final ResponseListener<String> responseListener;
    private final ResponseErrorListener errorListener;
    /**
     * Null when the short constructor is used; it is passed on to UploadMediaUtils as given.
     */
    private final UploadProgressListener progressListener;

    public ImAudioAndImageUpload(String filePath, UrlGenerator.MediaType mediaType,
                                 ResponseListener<String> responseListener, ResponseErrorListener errorListener) {
        this(filePath, mediaType, responseListener, errorListener, null);
    }

    public ImAudioAndImageUpload(String filePath, UrlGenerator.MediaType mediaType,
                                 ResponseListener<String> responseListener, ResponseErrorListener errorListener,
                                 UploadProgressListener progressListener) {
        // Builds the name from UrlGenerator using the file's size and path, then appends the
        // original extension. File.length() is 0 for a missing file, and start() rejects such a
        // file before the name is used.
        this(filePath, mediaType, UrlGenerator.generateFileName(new File(filePath).length(), filePath)
                + suffix(filePath), responseListener, errorListener, progressListener);
    }

    /** Uploads the file under the given name. */
    public ImAudioAndImageUpload(String filePath, UrlGenerator.MediaType mediaType, String fileName,
                                 ResponseListener<String> responseListener, ResponseErrorListener errorListener,
                                 UploadProgressListener progressListener) {
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.fileName = fileName;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.progressListener = progressListener;
    }

    /**
     * Returns the extension with its dot, but only when the last dot comes after the last
     * separator: "a/b.jpg" gives ".jpg", while "dir.v1/file" gives "" because that dot belongs to
     * a folder name. A null path also gives "".
     */
    private static String suffix(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        int slash = path == null ? -1 : path.lastIndexOf(File.separatorChar);
        return dot > slash ? path.substring(dot) : "";
    }

    /** Asks for the token; the upload starts when it comes. */
    public void start() {
        MLog.info(TAG, "upload " + mediaType + " " + filePath + " as " + fileName);
        // Rejects a null path, a missing file or a directory before anything is registered, so
        // errorListener hears of the failure at once and no token is requested.
        if (filePath == null || !new File(filePath).isFile()) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new Exception(filePath + " is no file"));
            }
            return;
        }
        // Registering before the token request means the answer cannot be missed, however quickly
        // it is delivered.
        NotificationCenter.INSTANCE.addObserver(this);
        if (mediaType == UrlGenerator.MediaType.VIDEO) {
            PwServiceApiCore.getInstance().getBigBs2TokenMsgReq(fileName);
        } else {
            PwServiceApiCore.getInstance().getBs2TokenMsgReq(fileName);
        }
    }

    @CoreEvent(IIm1v1MsgClient.class)
    public void onGetBs2TokenMsg(final GetBs2TokenMsgResp.GetBs2TokenMsgRespData data) {
        // Every registered upload receives every token response, so the file name is the only way
        // to tell which response belongs to this upload.
        if (data == null || !fileName.equals(data.file_name)) {
            return;
        }
        // Unregistering as soon as the matching token arrives makes the instance react to at most
        // one token.
        NotificationCenter.INSTANCE.removeObserver(this);
        // The upload runs on the pool rather than on the thread that delivered the notification;
        // UploadMediaUtils then calls the listeners.
        UPLOADS.execute(new Runnable() {
            @Override
            public void run() {
                UploadMediaUtils.uploadMedia(filePath, fileName, data.bs2_token, mediaType,
                        responseListener, errorListener, progressListener, null);
            }
        });
    }
}
