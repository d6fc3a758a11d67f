package com.yy.mobile.ui.utils.rest;

import android.net.Uri;
import android.os.Looper;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播中心跳转
 * module：LiveCenter
 */
public class LiveCenterApiList implements IRestApiList {
    private static final String moduleName = "LiveCenter";

    /**
     * Built on the main Looper, so anything posted to it runs on the UI thread; one is created per
     * instance.
     */
    private MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper());

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createUrlApi());
        return list;
    }

    private IRestApiEx createUrlApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "Url/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = param.uri.getPathSegments().get(1);
                        if (!StringUtils2.isNullOrEmpty(url)) {
                            url = Uri.decode(url);
                            NavigationUtils.toWebPage(param.activity, url);
                        } else {
                            Logger2.warn(this, "jdoe, jumpNewWeb url is NULL", new Object[0]);
                        }
                    }
                });
            }
        };
    }
}
