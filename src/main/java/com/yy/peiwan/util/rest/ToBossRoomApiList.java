/*
 * Registers a handler for host "PeiWan", path "bossroom", that enters a channel of the boss room
 * type. run reads the activity from getParam and posts to its UI thread. There it looks up
 * NavigationChannelApi through CoreApiManager and calls toChannel with 0L and
 * TransferType.BossRoomType. The lookup and the call share one try block, so any Throwable from
 * either is only logged.
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;

import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.channel.type.TransferType;

import java.util.ArrayList;
import java.util.List;

/**
 * 老板房
 */
public class ToBossRoomApiList implements IRestApiList {
    private static final String peiWanNavHost = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createBossRoomApi());
        return restApiExList;
    }

    private IRestApiEx createBossRoomApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return peiWanNavHost;
            }

            @Override
            public String getPath() {
                return "bossroom";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity activity = param.activity;
                // Only the activity is taken from the parameters; the request URI plays no part in
                // where this route goes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The id and the type are fixed, so every request on this route makes
                            // the identical toChannel call.
                            CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toChannel(activity, 0L,  TransferType.BossRoomType);
                        } catch (Throwable e) {
                            MLog.error(peiWanNavHost, "gotoChannel e=" + e);
                        }
                    }
                });
            }
        };
    }
}
