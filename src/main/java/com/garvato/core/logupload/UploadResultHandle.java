/*
 * Decides, per retry key, whether a failed upload request is rerun or reported, and posts finished
 * results to a Handler's thread. Each postResult call either bumps the key's count and reruns the
 * given Runnable after six seconds, or, once five retries are used, reports a rejection or an
 * error to OnUploadResultListener.
 */
package com.garvato.core.logupload;

import android.os.Handler;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class UploadResultHandle implements IUploadResultHandle {

    private static final String TAG = UploadResultHandle.class.getSimpleName();

    private OnUploadResultListener resultListener;

    private IUploadHandle uploadHandle;

    /**
     * getRetryCounts returns this same map rather than a copy, so callers see the live counts.
     */
    private Map<String, Integer> retryCounts = new HashMap<String, Integer>();
    // 最大重试次数，不包括第一次
    private final int MAX_RETRY_COUNT = 5;
    private final int RETRY_DELAY_MS = 6000;

    private Handler handler;

    public UploadResultHandle(Handler handler){
        this.handler = handler;
    }

    public void setResultListener(OnUploadResultListener resultListener){
        this.resultListener = resultListener;
    }

    public void setUploadHandle(IUploadHandle uploadHandle) {
        this.uploadHandle = uploadHandle;
    }

    public Map<String, Integer> getRetryCounts() {
        return retryCounts;
    }

    /**
     * 请求失败时延迟重试，超过最大重试次数后回调结果
     */
    @Override
    public void postResult(final int requestCode, final int statusCode, final String message, final boolean success, String retryKey, final Runnable retryRunnable) {
        // A missing key counts as 0, so the first five failures are retried and the sixth is
        // reported. The count is not reset here, so every later call with that key reports at
        // once.
        int retryCount = retryCounts.get(retryKey) == null ? 0 : retryCounts.get(retryKey);
        if (retryCount >= MAX_RETRY_COUNT) {
            // Lack of connectivity is checked first and is reported as -12, whatever the status
            // code was.
            if (!NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getAppContext())) {
                resultListener.onUploadError(requestCode, -12, message, success);
            } else if (requestCode == 12 && (statusCode == 400 || statusCode == 507)) {
                resultListener.onUploadRejected();
            } else if (requestCode == 10 && (statusCode == 400)) {
                resultListener.onUploadRejected();
            } else {
                resultListener.onUploadError(requestCode, statusCode, message,
                        success);
            }
        } else {
            retryCounts.put(retryKey, ++retryCount);
            AsyncTaskExecutor.getInstance().executeDelay(retryRunnable, RETRY_DELAY_MS);
        }
    }

    @Override
    public void sendResult(final UploadResponseResult responseResult) {
        if (uploadHandle != null) {
            // uploadHandle must implement UploadBS2Request.UploadBS2RequestListener because the
            // cast happens on the handler thread; with no handle set, the result is dropped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((UploadBS2Request.UploadBS2RequestListener)uploadHandle).onUploadResult(responseResult);
                }
            });
        }
    }

    public interface OnUploadResultListener {
        void onUploadRejected();
        void onUploadError(int requestCode, int statusCode, String message, boolean success);
    }


}
