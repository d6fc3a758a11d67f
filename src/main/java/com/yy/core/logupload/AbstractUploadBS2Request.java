/*
 * Base for BS2 uploads: it builds the request and its result handle on one shared Handler and
 * links them, so the request reports to that handle. Starting and cancelling are left to
 * subclasses.
 */
package com.yy.core.logupload;

import android.os.Handler;

/**
 * An upload to the BS2 store: the request (uploadRequest) with its result handle; a subclass starts
 * and cancels it.
 */
public abstract class AbstractUploadBS2Request {

    protected UploadResultHandle resultHandle;
    protected UploadBS2Request uploadRequest;

    public AbstractUploadBS2Request(Handler handler) {
        resultHandle = new UploadResultHandle(handler);
        uploadRequest = new UploadBS2Request(handler);
        uploadRequest.setResultHandle(resultHandle);
    }

    public abstract void startUpload();

    public abstract void cancelUpload();
}
