/*
 * Routes uris to rest apis. Each registered api is added to a RestMatcher and registered as a
 * runnable under its own code. A later uri or path is matched to that code, and the runnable found
 * there gets the parameter and runs on the caller's thread. The path methods trim the path and
 * parse it into a Uri first. Registration and lookup lock this handler; the run itself does not.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;
import android.text.TextUtils;

import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.base.AbsRestHandler;
import com.yy.mobile.ui.utils.rest.base.IParamRunnable;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.IRestParam;
import com.yy.mobile.ui.utils.rest.base.RestMatcher;

import java.util.List;

/**
 * Registers rest apis by their uri and runs the one that a uri or path matches, with the
 * parameter given.
 */
public class RestHandler extends AbsRestHandler {

    private final RestMatcher matcher = new RestMatcher();

    @Override
    public void handleApiList(IRestApiList apiList) {
        if (apiList != null) {
            handleApiExList(apiList.getRestApis());
        }
    }

    @Override
    public void handleApiExList(List<IRestApiEx> apiList) {
        if (apiList == null) {
            return;
        }
        for (IRestApiEx api : apiList) {
            handleApiEx(api);
        }
    }

    @Override
    public synchronized void handleApiEx(IRestApiEx api) {
        if (api == null) {
            return;
        }
        matcher.addRestApi(api);
        registerRunnable(api.getCode(), api);
    }

    @Override
    public void handleUri(Uri uri) throws RestAPINotSupportException {
        handleUriWithParam(uri, null);
    }

    @Override
    public void handleUriWithParam(Uri uri, IRestParam param) throws RestAPINotSupportException {
        IParamRunnable runnable;
        synchronized (this) {
            // When nothing matches, or no runnable is registered under the returned code, runnable
            // is null and the uri is reported as unsupported.
            runnable = runnables.get(matcher.match(uri));
        }
        if (runnable == null) {
            throw new RestAPINotSupportException(uri);
        }
        // The parameter is set and the api is run outside the lock, on the calling thread.
        runnable.setParam(param);
        runnable.run();
    }

    @Override
    public void handlePath(String path) throws RestAPINotSupportException {
        handlePathWithParam(path, null);
    }

    @Override
    public void handlePathWithParam(String path, IRestParam param) throws RestAPINotSupportException {
        // A null or empty path is rejected before parsing. Surrounding whitespace is trimmed, so "
        // /a " becomes "/a".
        if (TextUtils.isEmpty(path)) {
            throw new RestAPINotSupportException(path);
        }
        handleUriWithParam(Uri.parse(path.trim()), param);
    }

    @Override
    public int getMatchCode(String path) {
        // An empty path gives NO_MATCH without asking the matcher.
        if (TextUtils.isEmpty(path)) {
            return RestMatcher.NO_MATCH;
        }
        synchronized (this) {
            return matcher.match(Uri.parse(path.trim()));
        }
    }
}
