/*
 * Exposes two navigation endpoints under the Moment module: a moment detail page chosen by an id
 * in the URI, and the dynamic list for the logged-in user. Each reads the activity and URI from
 * getNavParam() and opens its page through NavigationUtils on the UI thread.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentApiList implements IRestApiList {

    private final static String momentModule = "Moment";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> apis = new ArrayList<>();
        apis.add(createMomentDetailApi());
        apis.add(createDynamicListApi());
        return apis;
    }

    public IRestApiEx createMomentDetailApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return momentModule;
            }

            @Override
            public String getPath() {
                // The '*' matches the moment id, which run reads as path segment 1.
                return "Detail/*";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                Uri uri = navParam.uri;
                // The URI must have at least two path segments. The id is read before anything is
                // posted; for example, [Detail, abc] gives mid "abc".
                final String mid = uri.getPathSegments().get(1);
                Logger2.info("gotoMomentDetail","run()-->uri=" + uri + ", mid=" + mid);
                // A blank id is still logged above but leads to no navigation.
                if(!ValidUtils.isBlank(mid)) {
                    navParam.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NavigationUtils.toMomentDetailById(navParam.activity, mid);
                        }
                    });
                }
            }
        };
        return api;
    }

    public IRestApiEx createDynamicListApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return momentModule;
            }

            @Override
            public String getPath() {
                return "DynamicList";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                Uri uri = navParam.uri;
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The owner is always the current logged-in user. The topic id -1 and tab
                        // 0 are fixed values, not read from the URI.
                        long ownerId = LoginUtil.getCurrentUserId();
                        long topicId = -1;
                        int tab = 0;
                        NavigationUtils.toMomentList(navParam.activity,ownerId, topicId, tab);
                    }
                });
            }
        };
        return api;
    }
}
