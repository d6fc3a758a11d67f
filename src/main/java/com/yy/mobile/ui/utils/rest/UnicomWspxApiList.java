/*
 * Registers a single deep-link route, host "UnicomWspx" and path "Webview". Its run takes the
 * activity from the navigation parameter and calls NavigationUtils.toUnicomWspx on that activity's
 * UI thread. No path segments or query values from the link are read.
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

public class UnicomWspxApiList implements IRestApiList {
    /**
     * TAG doubles as the route host, so changing it changes which links this list answers.
     */
    private static final String TAG = "UnicomWspx";
    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createWebviewApi());
        return list;
    }

    public IRestApiEx createWebviewApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return TAG;
            }

            @Override
            public String getPath() {
                return "Webview";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                // runOnUiThread keeps the navigation on the main thread whichever thread calls
                // run.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toUnicomWspx(activity);
                    }
                });
            }
        };
    }
}
