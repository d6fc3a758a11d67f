/*
 * Registers a handler for host "PeiWan", path "SideMenu", that brings up the main activity and
 * then opens its side menu. run reads only the activity from getParam and posts both steps to the
 * UI thread in that order. First it navigates to the main screen with a null second argument. Then
 * it calls openSideMenu on the IChannelUIClient observer taken from NotificationCenter.
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;

import com.yy.common.notification.NotificationCenter;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开侧边栏
 */
public class SideMenuApiList implements IRestApiList {
    private static final String peiWanNavHost = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createSideMenuApi());
        return restApiExList;
    }

    private IRestApiEx createSideMenuApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return peiWanNavHost;
            }

            @Override
            public String getPath() {
                return "SideMenu";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity activity = param.activity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // There is no try block here, unlike the other routes, so an exception
                        // from either call propagates on the UI thread.
                        NavigationUtils.toMainActivity(activity, null);
                        NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).openSideMenu();
                    }
                });
            }
        };
    }

}
