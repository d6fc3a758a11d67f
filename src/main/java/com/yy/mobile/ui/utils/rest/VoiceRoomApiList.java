/*
 * Registers a single deep-link route, host "VoiceRoom" and path "Home". Its run takes the activity
 * from the navigation parameter and calls NavigationUtils.toVoiceHomepage, posted to that
 * activity's UI thread. Extra path segments and query parameters in the link are not read.
 * getRestApis returns a new one-element list on every call.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomApiList implements IRestApiList {

    private static final String HOST = "VoiceRoom";
    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createVoiceRoomApi());
        return list;
    }


    public IRestApiEx createVoiceRoomApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return "Home";
            }

            @Override
            public void run() {
                final INavParam navParam = getParam();
                // Captured as a final local so the posted Runnable can still use it after run
                // returns.
                final Activity activity = navParam.activity;
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toVoiceHomepage(activity);
                    }
                });
            }
        };
    }

}
