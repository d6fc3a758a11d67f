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

public class PeiOrderApiList implements IRestApiList {
    private static final String orderNavHost = "Order";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createPeiOrderApi());
        return restApiExList;
    }



    private IRestApiEx createPeiOrderApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return orderNavHost;
            }

            @Override
            public String getPath() {
                // Any single segment after Peipei/ matches, and run does not read it, so every
                // value opens the same list.
                return "Peipei/*";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                // Posting keeps the navigation on the UI thread even when run is called from
                // another thread. The catch covers only the posted work, not the reading of the
                // parameters above.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NavigationUtils.toPeiOrderList(activity);
                        } catch (Throwable e) {
                            MLog.error(orderNavHost, "goto PeiOrderApiList e=" + e);
                        }
                    }
                });
            }
        };
    }
}
