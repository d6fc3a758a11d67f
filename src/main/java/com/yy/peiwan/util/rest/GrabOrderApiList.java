/*
 * Registers one route, host "PeiWan" and path "GrabOrder", that opens the message center with the
 * fixed value 8 and the push id from the push_id query parameter. It mirrors DispatchOrderApiList,
 * and the two differ in path and in that value. BSpeedProgressApiList registers the same path
 * under host "QuickOrder".
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class GrabOrderApiList implements IRestApiList {

    private static final String moduleName = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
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
                // The push id is read on the calling thread before posting, so a failure here
                // escapes the try inside the task. getQueryParameter returns null when push_id is
                // absent.
                final long mPushId = StringUtils.safeParseLong(uri.getQueryParameter("push_id"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Errors from the navigation are caught and logged under the module
                            // name.
                            NavigationUtils.toMsgCenterWithPushId(activity, 8, mPushId);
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
