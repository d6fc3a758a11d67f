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

public class SkillApiList implements IRestApiList{
    private static final String skillNavHost = "Skill";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<>();
        restApiExList.add(createSkillDetailApi());
        return restApiExList;
    }

    private IRestApiEx createSkillDetailApi(){
        return new NavRestApi(){
            @Override
            public String getHost() {
                return skillNavHost;
            }

            @Override
            public String getPath() {
                return "Detail/*/*";
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Segment 0 is the literal "Detail", so the ids sit at indexes 1 and
                            // 2: Detail/100/7 gives a uid of 100 and a categoryId of 7. A missing
                            // third segment throws IndexOutOfBoundsException on the next line,
                            // before navigation.
                            long uid = Long.valueOf(uri.getPathSegments().get(1));
                            long categoryId = Long.valueOf(uri.getPathSegments().get(2));
                            MLog.info(skillNavHost, "uid =" + uid+",categaryId="+categoryId);

                            NavigationUtils.toSkill(activity, uid, categoryId);
                        } catch (Throwable e) {
                            MLog.error(skillNavHost, "gotoSkillPage e=" + e);
                        }
                    }
                });
            }
        };
    }
}
