/*
 * Registers a handler for host "Person" whose whole path is one wildcard segment holding a user
 * id, and opens that user's page. run takes the activity and URI from getParam. On the activity's
 * UI thread it parses the segment, logs it and calls toPersonPage with it. Parsing and navigation
 * share a try block, so a non-numeric id is logged and no page opens.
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
 * 用户信息页
 */
public class PersonApiList implements IRestApiList {
    private static final String personNavHost = "Person";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createPersonApi());
        return restApiExList;
    }

    private IRestApiEx createPersonApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return personNavHost;
            }

            @Override
            public String getPath() {
                return "*";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Segment 0 is the id itself because the path has no prefix:
                            // Person/987 yields a uid of 987. An empty path makes get(0) throw,
                            // and the catch logs that.
                            long uid = Long.valueOf(uri.getPathSegments().get(0));
                            MLog.info(personNavHost, "uid =" + uid);
                            NavigationUtils.toPersonPage(activity, uid);
                        } catch (Throwable e) {
                            MLog.error(personNavHost, "gotoPersonInfoPage e=" + e);
                        }
                    }
                });
            }
        };
    }
}
