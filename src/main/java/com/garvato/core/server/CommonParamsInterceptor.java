/*
 * An OkHttp interceptor that rebuilds each request's URL with the common parameters added to its
 * query, then passes the new request down the chain.
 */
package com.garvato.core.server;

import com.yy.mobile.http.RequestParams;
import com.garvato.core.utils.CommonParamUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's common parameters (uid, version, device, network ...) to the query of every
 * request; a parameter the request already has keeps its value.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        RequestParams params = CommonParamUtil.buildCommonParams();
        // When there are no common parameters, the request goes on unchanged.
        if (params == null) {
            return chain.proceed(original);
        }
        HttpUrl url = original.url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            // Entries with a null key or value are dropped, and a key already in the URL keeps its
            // value: with ?uid=5 in the URL, the common uid is not added.
            if (entry.getKey() != null && entry.getValue() != null && url.queryParameter(entry.getKey()) == null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Only the URL changes; newBuilder copies the method, headers and body from the original
        // request.
        return chain.proceed(original.newBuilder().url(builder.build()).build());
    }
}
