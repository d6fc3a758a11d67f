/*
 * Routes URIs to registered handlers. Each IRestApiEx is added to a RestMatcher and also stored,
 * under its own code, in the inherited runnables table. To handle a URI, the matcher turns it into
 * a number, the runnable stored under that number gets the caller's params, runs, and then has its
 * params cleared. The string path methods parse the text into a Uri and pass it to the Uri
 * methods.
 */
package com.yy.common.util.rest;

import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.common.util.rest.base.AbsRestHandler;
import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.common.util.rest.base.RestMatcher;
import com.yy.mobile.ui.utils.rest.base.IParamRunnable;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.IRestParam;

import java.util.List;

/**
 * @ClassName: RestHandler
 */
public class RestHandler extends AbsRestHandler {

    /**
     * Matches URIs against every api passed to handleApiEx; lookups use the number it returns.
     */
    private RestMatcher matcher;

    public RestHandler() {
        matcher = new RestMatcher();
    }

    /**
     * 扩展注册
     */
    @Override
    public void handleApiList(IRestApiList apiList) {
        // A null list or an empty list registers nothing.
        if (apiList == null || FP.isEmptyList(apiList.getRestApis())) {
            return;
        }
        List<IRestApiEx> list = apiList.getRestApis();

        for (IRestApiEx apiEx : list) {
            handleApiEx(apiEx);
        }
    }

    @Override
    public void handleApiExList(List<IRestApiEx> list) {
        if (list == null || FP.isEmptyList(list)) {
            return;
        }
        for (IRestApiEx api : list) {
            handleApiEx(api);
        }
    }

    /**
     * Registers the matcher pattern and the runnable under api.getCode(), and the two must stay in
     * step: handleUriWithParam finds runnables with the number the matcher returns.
     */
    @Override
    public void handleApiEx(IRestApiEx api) {
        // 注册这个路由
        matcher.addApi(api);
        // 注册路由处理
        putRunnable(api.getCode(), api);
    }

    @Override
    public void handleUri(Uri uri) throws RestAPINotSupportException {
        if (uri == null) {
            MLog.info(this, "handleUri uri is NULL");
            return;
        }

        // Runs the matched handler with null params.
        handleUriWithParam(uri, null);
    }

    @Override
    public void handleUriWithParam(Uri uri, IRestParam params)
            throws RestAPINotSupportException {
        if (uri == null) {
            MLog.info(this, "handleUri uri is NULL");
            return;
        }
        int index = matcher.match(uri);
        IParamRunnable paramRunnable = runnables.get(index);
        // A URI with no registered runnable is the only case that throws; null or empty input is
        // just logged.
        if (paramRunnable == null) {
            throw new RestAPINotSupportException(uri);
        }
        // The param is set on the shared runnable object itself, so it is only valid for this
        // call.
        paramRunnable.setParam(params);

        try {
            paramRunnable.run();
            // Params are cleared only after a normal run; if run throws, the exception is logged
            // and not rethrown, and the params stay set until the next call.
            paramRunnable.setParam(null);
        } catch (Exception e) {
            MLog.info(this, "exception occurs when handleUri, uri = " + uri + ", params = " + params +
                    ", e = " + e);
        }

    }

    @Override
    public void handlePath(String uriString) throws RestAPINotSupportException {
        if (FP.isEmptyString(uriString)) {
            MLog.info(this, "handleUriString uriString is NULL");
            return;
        }
        handleUri(Uri.parse(uriString));
    }

    @Override
    public void handlePathWithParam(String uriString, IRestParam params)
            throws RestAPINotSupportException {
        if (FP.isEmptyString(uriString)) {
            MLog.info(this, "handleUriString uriString is NULL");
            return;
        }
        handleUriWithParam(Uri.parse(uriString), params);
    }

    @Override
    public int matchPath(String uriString) {
        // Empty input returns 0, the same value as ApiMathCode.CODE_DEFAULT.
        int index = 0;
        if (!FP.isEmptyString(uriString)) {
            Uri uri = Uri.parse(uriString);
            if (uri != null) {
                index = matcher.match(uri);
            }
        }

        return index;
    }

    /**
     * Looks up by code directly, with no URI matching.
     */
    public IParamRunnable getRunnable(int code) {
        return runnables.get(code);
    }

}
