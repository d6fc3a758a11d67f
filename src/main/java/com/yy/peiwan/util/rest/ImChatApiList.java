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
 * 描述: IM 聊天, 指定跳转 uid
 */
public class ImChatApiList implements IRestApiList {

    private static final String moduleName = "IM";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createImChatApi());
        return restApiExList;
    }

    private IRestApiEx createImChatApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "imChat/*";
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
                            // For imChat/10001 the segments are imChat and 10001, so uid is 10001.
                            // A non-numeric uid throws NumberFormatException, which the catch
                            // logs, and no chat opens.
                            long uid = Long.valueOf(uri.getPathSegments().get(1));
                            MLog.info(moduleName, "uid = " + uid);
                            // The value 260 is passed unchanged on every call, and the URI cannot
                            // alter it.
                            NavigationUtils.toPersonalChatFrom(activity, uid, 260);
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
