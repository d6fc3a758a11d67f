/*
 * Uploads a list of local image files one at a time and reports the URLs of those that succeeded.
 * startUpload fills a queue and posts uploadRunnable. The runnable asks the live core for an
 * upload token for the head file, and the reply comes back through onGetBs2TokenRsp, which works
 * because the constructor registers this object as a core client. A token leads to an HTTP file
 * upload. A successful response records a URL. Success, an error response or a missing file all go
 * through skipCurrentFile, which drops the head path and posts the runnable again. An empty queue
 * hands a copy of the URLs to the callback, unregisters and releases, so an instance serves one
 * batch.
 */
package com.yy.mobile.ui.onepiece.bs2;

import android.text.TextUtils;

import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class: UploadPic2Bs2Manager
 * Description: A uploader wrapper, and is a single-used, while it should be destroyed
 * when all files was uploaded!
 */

public class UploadPic2Bs2Manager {
    private static final String TAG = "UploadPic2Bs2Manager";
    /**
     * Set to null by release, so the finished callback fires at most once per instance.
     */
    private OnUploadPicToBs2Callback callback;
    /**
     * Queue of paths still to upload. The head is the file in progress, and it is removed only
     * when that file ends. The field becomes null after release.
     */
    private List<String> pendingPaths;
    /**
     * Public URLs of successful uploads, in completion order. It is not cleared by startUpload.
     */
    private List<String> uploadedUrls;
    /**
     * Path of the file whose token or upload is outstanding. Callbacks use it to know which queue
     * entry to drop.
     */
    private String currentFilePath;

    /**
     * Registration must happen before any token request, or the token reply would not reach
     * onGetBs2TokenRsp.
     */
    public UploadPic2Bs2Manager(OnUploadPicToBs2Callback callback) {
        CoreManager.addClient(this);
        pendingPaths = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * Replaces any pending paths with the given list. An empty list makes the runnable report an
     * empty result and release at once. After release the lists are null, so this must be called
     * before the batch finishes.
     */
    public void startUpload(List<String> imagePaths) {
        pendingPaths.clear();
        pendingPaths.addAll(imagePaths);
        AsyncTaskExecutor.getInstance().postDelayed(uploadRunnable, 0);
    }

    /**
     * Only 0 (upload) and -1 (skip the file) are acted on. Any other result neither uploads nor
     * advances the queue.
     */
    @CoreEvent(value = IMobileLiveClient.class)
    public void onGetBs2TokenRsp(int result, long expirationTime, String token) {
        Logger2.info(TAG, "onGetBs2TokenRsp result=" + result
                + " len=" + expirationTime);
        if (result == 0) {
            uploadWithToken(token);
        } else if (result == -1) {
            skipCurrentFile();
        }
    }

    /**
     * Returns right after starting an upload. A missing file or any exception falls through to
     * skipCurrentFile so the queue keeps moving.
     */
    private void uploadWithToken(String token) {
        Photo photo = new Photo();
        try {
            final File tempFile = new File(currentFilePath);
            if (tempFile.exists()) {
                photo.file = tempFile;
                photo.token = token;
                uploadPhoto(photo);
                return;
            } else if (!Logger2.isReleaseBuild()) {
                Logger2.debug(this, "tempFile is null");
            }
        } catch (Exception e) {
            Logger2.error(this, e);
        }
        skipCurrentFile();
    }

    /**
     * Both URLs end in the file name, but the request goes to PHOTO_UPLOAD_PATH while the URL
     * reported to the caller uses PHOTO_UPLOAD_PATH_ALT. For x.jpg that gives
     * …PHOTO_UPLOAD_PATH/x.jpg and …PHOTO_UPLOAD_PATH_ALT/x.jpg.
     */
    private void uploadPhoto(final Photo photo) {
        final String requestUrl = "http://mobilelivephoto" + UriProvider.PHOTO_UPLOAD_PATH + File.separator + photo.file.getName();
        final String currentUploadedUrl = "http://mobilelivephoto" + UriProvider.PHOTO_UPLOAD_PATH_ALT + File.separator + photo.file.getName();
        FileUploadRequest request = new FileUploadRequest(requestUrl, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                handleUploadResponse(o);
            }

            public void handleUploadResponse(String s) {
                Logger2.info(TAG, "[uploadToBS2SingleFile].onResponse=" + s);
                // Recorded before skipCurrentFile so the final runnable pass sees it.
                uploadedUrls.add(currentUploadedUrl);
                skipCurrentFile();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.info(TAG, "[uploadToBS2SingleFile].onErrorResponse:" + error);
                skipCurrentFile();
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progress) {
                Logger2.info(TAG, "[uploadToBS2SingleFile].process=" + progress.getProgress());
            }
        }, photo.file) {
            @Override
            public String getCacheKey() {
                return "DEFAULT";
            }
        };
        // The token from onGetBs2TokenRsp is passed as the Authorization header value.
        request.getHeaders().put("Authorization", photo.token);
        request.getHeaders().put("Content-Type", "image/jpeg");
        request.setRetryCount(2);
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 0, 0.0F);
        request.setRetryPolicy(retryPolicy);
        request.setPriority(Request.Priority.HIGH);
        HttpManager.getInstance().addRequest(request);
        Logger2.info(TAG, "request=" + request);
    }

    /**
     * Acts only while the current path is still queued. A second completion signal for the same
     * file, or a call after release (null queue), therefore does not advance twice. remove(Object)
     * drops one matching entry, so a path listed twice is uploaded twice.
     */
    private void skipCurrentFile() {
        if (pendingPaths != null && pendingPaths.contains(currentFilePath)) {
            pendingPaths.remove(currentFilePath);
            AsyncTaskExecutor.getInstance().postDelayed(uploadRunnable, 0);
        }
    }

    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            // A null queue means release already ran. An empty queue means every path has been
            // handled.
            if (pendingPaths == null || pendingPaths.size() <= 0) {
                if (callback != null) {
                    // A copy is passed because release clears and nulls uploadedUrls straight
                    // after.
                    callback.onUploadFinished(new ArrayList<>(uploadedUrls));
                }
                CoreManager.removeClient(UploadPic2Bs2Manager.this);
                release();
                return;
            }

            // The head is only read here. It is removed later by skipCurrentFile, or just below if
            // empty.
            currentFilePath = pendingPaths.get(0);
            if (TextUtils.isEmpty(currentFilePath)) {
                //路径为空，跳过
                pendingPaths.remove(0);
                AsyncTaskExecutor.getInstance().postDelayed(this, 0);
            } else {
                // Requests a token for the bare file name. The cut starts one character past the
                // directory length to skip the separator. For example, /sdcard/pics/a.jpg with a
                // 12-character directory gives a.jpg.
                CoreManager.getCore(IMobileLiveCore.class).requestUploadToken(currentFilePath.substring(BitmapFileUtils.getDirectory(currentFilePath).length() + 1, currentFilePath.length()));
            }
        }
    };

    /**
     * Leaves the lists null. Later callbacks rely on the null checks in skipCurrentFile and
     * uploadRunnable.
     */
    public void release() {
        pendingPaths.clear();
        pendingPaths = null;
        currentFilePath = null;
        uploadedUrls.clear();
        uploadedUrls = null;
        callback = null;
    }
}
