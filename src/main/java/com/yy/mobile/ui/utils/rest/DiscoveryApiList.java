/*
 * Registers two navigation handlers under the "Discovery" host. Each is an anonymous NavRestApi
 * whose host and path strings identify the route, and whose run() acts on the parameters returned
 * by getParam(). getRestApis builds a new list with new handler instances on every call.
 */
package com.yy.mobile.ui.utils.rest;

import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面跳转
 * module：Discovery
 */
public class DiscoveryApiList implements IRestApiList {
    /**
     * One host string is shared by both handlers, so changing it moves both routes together.
     */
    private static final String discoveryName = "Discovery";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createTabApi());
        list.add(createLaunchApi());
        return list;
    }

    public IRestApiEx createTabApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return discoveryName;
            }

            @Override
            public String getPath() {
                return "Tab";
            }

            @Override
            public void run() {
                INavParam param = getParam();

                // The activity comes from the navigation parameters and is dereferenced directly,
                // so it must be non-null when run() is called.
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

    public IRestApiEx createLaunchApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return discoveryName;
            }

            @Override
            public String getPath() {
                return "Lanuch";
            }

            @Override
            public void run() {
                // The guard means the message is built and logged only when the log level is not
                // above debug.
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("MsgManager", "\u542f\u52a8\u6316\u77ff\u55f2\u5417", new Object[0]);
                }

                INavParam param = getParam();
            }
        };
    }
}
