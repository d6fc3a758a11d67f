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
 * 描述: 语音房间列表
 */
public class ChannelListApiList implements IRestApiList {

    private static final String moduleName = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createChannelListApi());
        return restApiExList;
    }

    private IRestApiEx createChannelListApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "ChannelList/*";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;

                // The activity must be non-null, because runOnUiThread is called on it outside the
                // try.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A path ChannelList/Hot gives the segments ChannelList and Hot, so
                            // the title is "Hot". Uri.getPathSegments returns decoded segments, so
                            // an encoded title arrives as plain text. A URI with no segment after
                            // ChannelList throws here and is caught.
                            String title = String.valueOf(uri.getPathSegments().get(1));
                            if (activity != null) {
                                NavigationUtils.toHollListWithTitle(activity, title);
                            }
                        } catch (Throwable e) {
                            MLog.info("ChannelListApiList", "gotoChannelList Exception");
                        }
                    }
                });
            }
        };
        return restApiEx;
    }
}
