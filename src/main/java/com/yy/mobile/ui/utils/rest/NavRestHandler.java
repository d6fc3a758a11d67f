/*
 * Acts as the single entry point that turns a navigation URI or path string into a run of the
 * matching registered endpoint. Each navigate method packs the activity, the parsed URI and
 * optional data into a new INavParam. It then hands that to the inherited handleUriWithParam or
 * handlePathWithParam, and endpoints in the api list classes read it back through getNavParam. An
 * unsupported path surfaces as RestAPINotSupportException, which is logged and swallowed;
 * navigateWithCallBack also reports it to its callback.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.lanch.LanchStatistic;

/***
 * 根据 RestApi地址，执行返回的结果
 *
 */
public class NavRestHandler extends RestHandler implements INavHandler {
    /**
     * getInstance creates this lazily. Because getInstance is synchronized, two threads cannot
     * create separate instances.
     */
    private static NavRestHandler instance = null;

    /**
     * 单例模式
     *
     * @return
     */
    public static synchronized NavRestHandler getInstance() {
        if (instance == null) {
            instance = new NavRestHandler();
        }
        return instance;
    }

    private NavRestHandler() {
    }

    /***
     * 根据 uri 导航执行某个操作
     * @param activity
     * @param uri
     */
    @Override
    public void navigateToUri(Activity activity, Uri uri) {
        // Passes null data, so endpoints that read navParam.data receive null.
        navigateToUriWithData(activity,uri,null);
    }

    @Override
    public void navigateToUriWithData(Activity activity, Uri uri,Object data) {
        INavParam navParam = new INavParam();
        navParam.activity = activity;
        navParam.uri = uri;
        navParam.data = data;
        try {
            // Only RestAPINotSupportException is caught here; any other exception thrown while
            // handling reaches the caller.
            handleUriWithParam(uri,navParam);
        } catch (RestAPINotSupportException e) {
            Logger2.error(this, "navlog, RestAPINotSupportException occurs, e = " + e);
        }
    }

    /***
     * 根据 path 导航执行某个操作
     * @param activity
     * @param path
     */
    @Override
    public void navigateToPath(Activity activity, String path) {
        navigateToPathWithData(activity,path,null);
    }

    /***
     * 根据 path 导航执行某个操作
     * @param activity
     * @param path
     */
    @Override
    public void navigateToPathWithData(Activity activity, String path,Object data) {
        if (path != null){
            // Trimmed so that surrounding whitespace reaches neither the parsed URI nor the path
            // matched below.
            path = path.trim();
            Uri uri= Uri.parse(path);
            // Boolean.valueOf yields true only for "true" in any letter case. So
            // isFromOtherApp=true records the launch source, while isFromOtherApp=1 does not.
            String isOut = uri.getQueryParameter("isFromOtherApp");
            if (isOut != null){
                boolean otherFrom = Boolean.valueOf(isOut);
                if (otherFrom){
                    LanchStatistic.saveLaunchSource(3, 0L);
                }
            }
        }
        INavParam navParam = new INavParam();
        navParam.activity = activity;
        navParam.data = data;
        // An empty path leaves navParam.uri null, while the original path is still passed on for
        // matching.
        if(!StringUtils2.isEmpty(path)){
            navParam.uri = Uri.parse(path);
        }
        try {
            handlePathWithParam(path, navParam);
        } catch (RestAPINotSupportException e) {
            Logger2.error(this, "navlog, RestAPINotSupportException occurs, e = " + e);
        }
    }

    @Override
    public void navigateWithCallBack(Activity activity, String path, Object data, final INavHandlerCallBack callBack) {
        if (path != null) {
            path = path.trim();
        }
        INavParam navParam = new INavParam();
        navParam.activity = activity;
        navParam.data = data;
        if (!StringUtils2.isEmpty(path)) {
            navParam.uri = Uri.parse(path);
        }
        try {
            handlePathWithParam(path, navParam);
        } catch (RestAPINotSupportException e) {
            // The callback runs only when no endpoint supports the path, which gives the caller a
            // fallback; after a successful dispatch it is not called.
            if (callBack!=null){
                callBack.onNavigated(activity,path,data);
            }
            Logger2.error(this, "navlog, RestAPINotSupportException occurs, e = " + e);
        }
    }
}
