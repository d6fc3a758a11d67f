/*
 * Registers one deep-link route whose host and path are both "UserInfoPhotoCenter". Its run reads
 * the activity from the navigation parameter and posts a Runnable to that activity's UI thread.
 * getRestApis builds a fresh one-element list on every call, so each call returns a new route
 * object.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPhotoCenterList implements IRestApiList {

    /**
     * HOST is returned by both getHost and getPath, so renaming it changes both parts of the route
     * at once.
     */
    private static final String HOST = "UserInfoPhotoCenter";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createPhotoCenterApi());
        return list;
    }


    public IRestApiEx createPhotoCenterApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return HOST;
            }


            @Override
            public void run() {
                final INavParam navParam = getParam();
                final Activity activity = navParam.activity;

                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

}
