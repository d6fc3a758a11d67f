/*
 * Callback with the count of bytes sent so far; no total is passed.
 */
package com.yy.core.im.core;

/**
 * Told how many bytes of an upload have gone.
 */
public interface UploadProgressListener {

    void onUploadProgress(long bytesTransferred);
}
