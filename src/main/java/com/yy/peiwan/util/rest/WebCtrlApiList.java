package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebCtrlApiList implements IRestApiList {

    private static final String webNavHost = "Web";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createWebCtrlApi());
        return restApiExList;
    }

    private IRestApiEx createWebCtrlApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return webNavHost;
            }

            @Override
            public String getPath() {
                return "Features/#/Url/*";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                // The data is used only when it is a Map. Any other type, or none, leaves paramMap
                // null and index at its default of 0.
                final Map paramMap = param.data instanceof Map ? (Map) param.data : null;

                // With a null activity the request is dropped, and nothing is posted or logged.
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<String> list = uri.getPathSegments();

                            int index = 0;
                            if(paramMap != null && paramMap.containsKey("gotoIndex")) {
                                try {
                                    // gotoIndex must be a numeric String, so "1" gives an index of
                                    // 1. An Integer value fails the cast and "x" fails parsing;
                                    // both are logged and leave index at 0.
                                    String value = (String) paramMap.get("gotoIndex");
                                    index = Integer.valueOf(value);
                                } catch (Throwable t) {
                                    MLog.error(webNavHost, "gotoIndex error");
                                }
                            }

                            // Index 3 is the segment after Features/#/Url and holds the
                            // percent-encoded target, which Uri.decode restores. This line is
                            // outside any try block, so a path shorter than four segments throws
                            // on the UI thread.
                            String actionUrl = Uri.decode(String.valueOf(list.get(3)));

                            //是否布局刷新
                            boolean isReshPart = actionUrl.contains("isReshPart=1") ? true : false;

                            MLog.info(webNavHost, "url =" + actionUrl);

                            // The check is a plain substring test on the decoded URL, so
                            // isReshPart=1 anywhere in it, including isReshPart=10, selects the
                            // refresh calls.
                            if (isReshPart){

                                if(index == 1){

                                    // Both refresh branches pass the same 0, 7200, 1 and 1; only
                                    // the flags array differs between them.
                                    NavigationUtils.toWebViewRefresh(activity,
                                            actionUrl, 0,
                                            new int[]{Intent.FLAG_ACTIVITY_NEW_TASK,
                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK}, 7200, 1, 1);

                                }else {

                                    NavigationUtils.toWebViewRefresh(activity,
                                            actionUrl, 0,
                                            null, 7200, 1, 1);

                                }

                            }else {

                                // Any index other than 1, including the default 0, falls to the
                                // plain toWebView call with no extra flags.
                                if(index == 1){   //清空其他界面

                                    NavigationUtils.toWebViewFlags(activity,
                                            actionUrl,
                                            0,
                                            new int[]{Intent.FLAG_ACTIVITY_NEW_TASK,
                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK});

                                }else {
                                    NavigationUtils.toWebView(activity, actionUrl);
                                }

                            }

                        }
                    });
                }
            }
        };
    }
}
