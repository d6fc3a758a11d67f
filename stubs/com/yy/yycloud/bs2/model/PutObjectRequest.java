// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.model.PutObjectRequest: what to upload (bucket, key, stream and size), how often to retry and who hears of progress.
package com.yy.yycloud.bs2.model;

import com.yy.yycloud.bs2.event.ProgressListener;

import java.io.InputStream;

public class PutObjectRequest {
    private String bucketName;
    private String keyName;
    private InputStream input;
    private long size;
    private int retryTimes;
    private boolean forceOnceUpload;
    private ProgressListener progressListener;

    public PutObjectRequest withBucketName(String bucketName) {
        this.bucketName = bucketName;
        return this;
    }

    public PutObjectRequest withKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    public PutObjectRequest withInput(InputStream input) {
        this.input = input;
        return this;
    }

    public PutObjectRequest withSize(long size) {
        this.size = size;
        return this;
    }

    public PutObjectRequest withRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    /** With true the object goes in one PUT, whatever its size. */
    public PutObjectRequest withForceOnceUpload(boolean forceOnceUpload) {
        this.forceOnceUpload = forceOnceUpload;
        return this;
    }

    public PutObjectRequest withProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKeyName() {
        return keyName;
    }

    public InputStream getInput() {
        return input;
    }

    public long getSize() {
        return size;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public boolean isForceOnceUpload() {
        return forceOnceUpload;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }
}
