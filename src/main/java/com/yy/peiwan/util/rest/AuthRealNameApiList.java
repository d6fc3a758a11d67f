/*
 * Registers one navigation route, host "Auth" and path "Name", that opens an identity check
 * screen. When the route runs, it takes the activity from its parameters and moves to the UI
 * thread. There it opens the face certification screen when BearMainApp.zmSwitchEnabled is set,
 * and the real-name certification screen otherwise. Errors thrown by either navigation are logged
 * rather than passed on.
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 认证实名
 */
public class AuthRealNameApiList implements IRestApiList {

    /**
     * Serves both as the route host and as the log tag.
     */
    private static final String moduleName = "Auth";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createRealNameApi());
        return restApiExList;
    }

    private IRestApiEx createRealNameApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "Name";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                // The activity must be non-null, because runOnUiThread is called on it outside the
                // try, so a null here throws from run itself.
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The flag is read inside the UI-thread task, so its value at that
                            // moment decides which screen opens.
                            if(BearMainApp.zmSwitchEnabled){
                                NavigationUtils.toFaceCertify(activity);
                            }else{
                                NavigationUtils.toRealNameCertify(activity);
                            }
                        } catch (Throwable e) {
                            MLog.error(moduleName, "goto AuthRealNameApiList e=" + e);
                        }
                    }
                });
            }
        };
        return restApiEx;
    }
}
