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

public class PeiInfoApiList implements IRestApiList {
    private static final String skillNavHost = "Skill";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createPeiInfoApi());
        return restApiExList;
    }

    private IRestApiEx createPeiInfoApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return skillNavHost;
            }

            @Override
            public String getPath() {
                return "Info/*";
            }

            @Override
            public void run() {
                com.yy.mobile.ui.utils.rest.base.INavParam param=
                        getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Index 1 because segment 0 is the literal "Info": Info/12345 gives
                            // segments [Info, 12345] and a uid of 12345. Info/abc throws
                            // NumberFormatException here, so toPeiInfo is never reached.
                            long uid = Long.valueOf(uri.getPathSegments().get(1));
                            MLog.info(skillNavHost, "uid =" + uid);

                            NavigationUtils.toPeiInfo(activity);
                        } catch (Throwable e) {
                            MLog.error(skillNavHost, "gotoSkillPage e=" + e);
                        }
                    }
                });
            }
        };
    }
}
