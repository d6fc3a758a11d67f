/*
 * Registers one route, host "PeiWan" and path "OfficialMsg", that opens the message center with
 * the fixed value 2. The URI and extra data are not read, so every match leads to the same screen.
 * The call runs on the UI thread, and any error is logged under the module name.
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
 * 描述: 官方小助手
 */
public class OfficialMsgApiList implements IRestApiList {

    private static final String moduleName = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        // A new single-entry list is returned on every call.
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createOfficialMsgApi());
        return restApiExList;
    }

    private IRestApiEx createOfficialMsgApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "OfficialMsg";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                // runOnUiThread runs the task immediately on the UI thread or posts it from
                // another thread, and the activity must be non-null for that call.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NavigationUtils.toMsgCenter(activity, 2);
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
