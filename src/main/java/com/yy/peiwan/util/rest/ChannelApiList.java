package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.channel.type.BossRoomFromType;
import com.yy.peiwan.channel.type.BossRoomUsetType;
import com.yy.peiwan.channel.type.TransferType;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 语音房间
 */
public class ChannelApiList implements IRestApiList {

    private static final String moduleName = "Channel";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createChannelApi());
        return restApiExList;
    }

    private IRestApiEx createChannelApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "Live/*/*/*";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // For a path Live/3/500/600 the segments are Live, 3, 500 and 600, so
                            // type is 3, topSid is 500 and subSid is 600.
                            long type = Long.valueOf(uri.getPathSegments().get(1));
                            long topSid = Long.valueOf(uri.getPathSegments().get(2));
                            long subSid = Long.valueOf(uri.getPathSegments().get(3));
                            MLog.info(moduleName, "type =" + type + ",sid=" + topSid + ",ssid=" + subSid);
                            // Types 1 and 2 pass the type and both ids. Any type other than 1, 2
                            // or 3 enters topSid alone, so subSid only reaches the log.
                            if (type == 1L || type == 2L) {
                                CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toChannelWithType(activity, type, topSid, subSid);
                            }else if(type == 3L){
                                // Type 3 opens a boss room for topSid with the fixed values Normal
                                // and ServerPush, and subSid is not passed.
                                CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toBossRoom(activity,topSid, TransferType.BossRoomType, BossRoomUsetType.Normal,BossRoomFromType.ServerPush);
                            } else {
                                CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toChannel(activity, topSid);
                            }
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
