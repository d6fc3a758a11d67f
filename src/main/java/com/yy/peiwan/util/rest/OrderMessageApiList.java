/*
 * Registers a single handler for host "Order", path "Message", which opens the message center. run
 * reads the activity from getParam, posts to that activity's UI thread, and calls
 * toMsgCenterWithPushId with the fixed arguments 1 and 0L. A Throwable from that call is caught
 * and logged, so a failed jump never reaches the caller.
 */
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
 * 订单消息界面api
 */
public class OrderMessageApiList implements IRestApiList {
    private static final String orderNavHost = "Order";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createOrderMessageApi());
        return restApiExList;
    }

    /**
     * Uses the same host string as the order center route; only the path "Message" tells the two
     * apart.
     */
    private IRestApiEx createOrderMessageApi(){
        return new NavRestApi() {
            @Override
            public String getHost() {
                return orderNavHost;
            }

            @Override
            public String getPath() {
                return "Message";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                // The activity is dereferenced here, outside the try block, so a null activity in
                // the parameters fails before anything is posted or logged.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NavigationUtils.toMsgCenterWithPushId(activity,1, 0L);
                        } catch (Throwable e) {
                            MLog.error(orderNavHost, "gotoChannel e=" + e);
                        }
                    }
                });
            }
        };
    }



}
