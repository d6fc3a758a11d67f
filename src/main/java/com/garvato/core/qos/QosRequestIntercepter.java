/*
 * Wraps the listeners of each outgoing HTTP or HTTPS request, so the original callbacks still run
 * and the request's latency and outcome are also recorded as a QOS sample. When QOS is enabled,
 * one QosResponseListener replaces both the success listener and the error listener of the
 * request.
 */
package com.garvato.core.qos;

import android.text.TextUtils;

import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestInterceptor;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;

/**
 * 实现http请求的监听器.
 */
public class QosRequestIntercepter extends RequestInterceptor {

    private static String TAG = QosRequestIntercepter.class.getSimpleName();

    @Override
    public boolean intercept(Request request) {
        String url = request.getUrl();

        // 使能且是HTTP请求
        if ((QosManager.getInstance().isQosEnabled()) && isHttpUrl(url)) {
            ResponseListener successListener = request.getResponseListener();
            ErrorListener errorListener = request.getErrorListener();
            QosResponseListener qosHttpSuccListener = new QosResponseListener(successListener, errorListener, url);
            request.setResponseListener(qosHttpSuccListener);
            request.setErrorListener(qosHttpSuccListener);
        }
        return true;
    }

    /**
     * The scheme test is case-insensitive; null, empty or non-http URLs are left unwrapped.
     */
    private static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String tmpUrl = url.toLowerCase();
            if (tmpUrl.startsWith("https:") || tmpUrl.startsWith("http:")) {
                return true;
            }
        }
        return false;
    }

    private static class QosResponseListener implements ErrorListener, ResponseListener {
        private ResponseListener successListener;
        private ErrorListener errorListener;
        private String uri;
        /**
         * Set when the request is intercepted, so the recorded time covers everything up to the
         * callback: intercepted at 1000 ms and answered at 1350 ms records 350.
         */
        private long startTime;


        QosResponseListener(ResponseListener successListener, ErrorListener errorListener, String url) {
            this.successListener = successListener;
            this.errorListener = errorListener;
            this.uri = url;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResponse(Object response) {
            long endTime = System.currentTimeMillis();
            if (successListener != null) {
                // The caller's listener runs first and the sample is posted afterwards, so
                // recording does not delay the original callback.
                successListener.onResponse(response);
            }
            QosManager.getInstance().recordHttpQos(uri, endTime - startTime, null);
        }

        @Override
        public void onErrorResponse(RequestError error) {
            long endTime = System.currentTimeMillis();
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
            // recordHttpQos treats a null error as success, so the real error is passed here to
            // mark the failure.
            QosManager.getInstance().recordHttpQos(uri, endTime - startTime, error);
        }
    }


}
