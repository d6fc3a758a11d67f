package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.core.speedorder.SoConstants;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 营销技能详情页跳转
 */
public class CategoryDetailApiList implements IRestApiList {

    private static final String moduleName = "PeiWan";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createCategoryDetailApi());
        return restApiExList;
    }

    public static String getDetailUrlPrefix() {
        return "peiwan://" + moduleName + "/CategoryDetail/";
    }

    private IRestApiEx createCategoryDetailApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "CategoryDetail/*/*";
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
                            // Segment 0 is the literal CategoryDetail, so the id sits at index 1.
                            // A non-numeric id or a missing segment throws and ends up in the
                            // catch.
                            long categoryId = Long.valueOf(uri.getPathSegments().get(1));
                            String categoryname = String.valueOf(uri.getPathSegments().get(2));
                            String url = "";
                            if (uri != null) {
                                url = uri.toString();
                            }
                            if (activity != null) {
                                if(SoConstants.isOfficialCategory(categoryId)){
                                    NavigationUtils.toCategoryNewWithLink(activity, categoryId, categoryname, url);
                                }else {
                                    NavigationUtils.toCategory(activity, categoryId, categoryname);//跳营销技能
                                }

                            }
                        } catch (Throwable e) {
                            // The failure is logged at info level without the exception, and no
                            // page opens.
                            MLog.info("CategoryDetailApiList", "gotoCategoryDetail Exception");
                        }
                    }
                });
            }
        };
        return restApiEx;
    }
}
