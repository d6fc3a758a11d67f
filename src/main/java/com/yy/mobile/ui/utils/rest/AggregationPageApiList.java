/*
 * Registers one navigation route, AggregationPage/Game. It reads three query parameters from the
 * incoming URI, packs them into a live-navigation object and a sub-navigation object inside a
 * Bundle, and opens the "/AggregationPage/Game" ARouter destination from the calling activity.
 */
package com.yy.mobile.ui.utils.rest;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.StringUtils3;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.List;

public class AggregationPageApiList implements IRestApiList {
    private static final String PAGE_NAME = "AggregationPage";
    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<IRestApiEx>();
        // The returned list has exactly one route.
        list.add(createGameApi());

        return list;
    }

    private IRestApiEx createGameApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                return "Game";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                // Query parameters that are absent come back as null from Uri.getQueryParameter,
                // and those nulls are passed into the navigation objects.
                String _biz = param.uri.getQueryParameter("parentBiz");
                String serv = param.uri.getQueryParameter("biz");
                String _sub = param.uri.getQueryParameter("serv");
                Bundle args = new Bundle();
                args.putParcelable("live_nav_info", new LiveNavInfo(StringUtils3.toInt(_sub),_biz));
                args.putParcelable("live_sub_nav_info", new SubLiveNavItem(StringUtils3.toInt(_sub),serv));

                // The Bundle is attached with with(args), and navigation uses the calling activity
                // as its context.
                ARouter.getInstance().build("/AggregationPage/Game").with(args).navigation(param.activity);
            }
        };
    }
}
