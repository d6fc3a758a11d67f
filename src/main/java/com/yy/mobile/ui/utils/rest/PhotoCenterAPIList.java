/*
 * Exposes one PhotoCenter navigation endpoint that opens the gallery living list page. Its run
 * method takes only the activity from getNavParam() and calls NavigationUtils on the UI thread.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的API服务列表
 */
public class PhotoCenterAPIList implements IRestApiList{


    /**
     * Module name under which this list's endpoint is registered.
     */
    private static final String photoCenterModule = "PhotoCenter";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> apis = new ArrayList<>();
        apis.add(createGalleryLivingListApi());

        return apis;
    }

    /***
     * 相册中的直播列表
     * @return
     */
    public IRestApiEx createGalleryLivingListApi() {
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return photoCenterModule;
            }

            @Override
            public String getPath() {
                // An exact path with no wildcard, so run reads no URI segments and needs only the
                // activity.
                return "GalleryLivingListActivity";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                final Activity activity = navParam.activity;
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread through the enclosing runOnUiThread, like every
                        // other endpoint in these lists.
                        NavigationUtils.toGalleryLivingList(activity);
                    }
                });
            }
        };
        return api;
    }
}
