/*
 * Registers one route, host "QuickOrder" and path "GrabOrder", that opens the BSpeed order screen.
 * Running it moves to the UI thread and calls NavigationUtils.toBSpeedOrderFromContent with false
 * and null, logging any error. GrabOrderApiList registers the same path under host "PeiWan", so
 * the two routes differ only by host.
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 查看抢单进度
 */
public class BSpeedProgressApiList implements IRestApiList {

    private static final String moduleName = "QuickOrder";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        // Each call builds a fresh list holding only this one route.
        restApiExList.add(createGrabOrderApi());
        return restApiExList;
    }

    private IRestApiEx createGrabOrderApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "GrabOrder";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The URI is not consulted, so every match opens the same screen with
                            // the fixed arguments false and null.
                            NavigationUtils.toBSpeedOrderFromContent(activity, false, null);
                        } catch (Throwable e) {
                            MLog.error(moduleName, "gotoChannel e=" + e);
                        }
                    }
                });
            }
        };
        return restApiEx;
    }
}
