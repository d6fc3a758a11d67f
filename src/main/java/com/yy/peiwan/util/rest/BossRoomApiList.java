/*
 * Registers one route, host "PeiWan" and path "bossroom", that does not open a screen itself. When
 * run, it switches to the UI thread and calls setShowRemind on the IChannelUIClient observer
 * obtained from NotificationCenter.INSTANCE. Nothing from the URI is passed along.
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.common.notification.NotificationCenter;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.channel.client.IChannelUIClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 老板房
 */
public class BossRoomApiList implements IRestApiList {

    /**
     * The route host, shared with several other route lists in this package that differ by path.
     */
    private static final String moduleName = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createBossRoomApi());
        return restApiExList;
    }

    private IRestApiEx createBossRoomApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "bossroom";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                // No try wraps this task, so an exception from getObserver or setShowRemind
                // propagates on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).setShowRemind();
                    }
                });
            }
        };
        return restApiEx;
    }
}
