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

public class ImChatWithCategoryIdApiList implements IRestApiList {

    private static final String moduleName = "IM";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createImChatWithCategoryIdApi());
        return restApiExList;
    }

    private IRestApiEx createImChatWithCategoryIdApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "imChat/*/*";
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
                            long uid = Long.valueOf(uri.getPathSegments().get(1));
                            // For imChat/10001/7, uid is 10001 and categoryId is 7. Both must
                            // parse as long, or the catch logs the error and nothing opens.
                            long categoryId = Long.valueOf(uri.getPathSegments().get(2));
                            // The log joins the two values without a separator, for example "uid =
                            // 10001categoryId = 7".
                            MLog.info(moduleName, "uid = " + uid + "categoryId = " + categoryId);
                            NavigationUtils.toPersonalChatWithCategory(activity, uid, 260, categoryId);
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
