/*
 * Registers one route, host "PeiWan" and path "DispatchOrder", that opens the message center with
 * the fixed value 4 and a push id. The push id comes from the URI's push_id query parameter and is
 * parsed by StringUtils.safeParseLong before the UI-thread task is posted. The task only performs
 * the navigation and logs any error.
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

public class DispatchOrderApiList implements IRestApiList {

    private static final String moduleName = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createDispatchOrderApi());
        return restApiExList;
    }

    private IRestApiEx createDispatchOrderApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "DispatchOrder";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                // This parse runs outside the try, so a null uri or an exception from
                // safeParseLong is not caught here. The final copy is what lets the task capture
                // the value.
                final long mPushId = StringUtils.safeParseLong(uri.getQueryParameter("push_id"));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This route differs from GrabOrderApiList only in its path and in
                            // this value, which is 4 here instead of 8.
                            NavigationUtils.toMsgCenterWithPushId(activity, 4, mPushId);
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
