/*
 * Per-step contract of an upload: log gets each step's request and status codes together with a
 * command that reruns the step, and onUploadResponse gets the final result.
 */
package com.yy.core.logupload;

/**
 * Handles the outcome of one step of an upload: a failed step is retried by running command again
 * (key counts the tries), then reported; the final answer comes to onUploadResponse.
 */
public interface IUploadResultHandle {

    void log(int requestCode, int statusCode, String sessionid, boolean success, String key, Runnable command);

    void onUploadResponse(UploadResponseResult result);
}
