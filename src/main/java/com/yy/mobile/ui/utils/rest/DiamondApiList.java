/*
 * Registers a single Hjb route, BlueDiamondOrderDetail/{appId}/{orderId}. On the UI thread it
 * builds a daily-commission query from the two path segments plus the logged-in user's web token,
 * passport, uid and the app version name. It then hands that query to the HJB SDK with the calling
 * activity and no callback.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.hjbsdk.api.HJBSdk;
import com.yy.hjbsdk.api.req.QueryDailyCommReq;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.VersionUtils;
import com.garvato.core.auth.AuthCoreImpl;

import java.util.ArrayList;
import java.util.List;

public class DiamondApiList implements IRestApiList {
    private static final String PAGE_NAME = "Hjb";
    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<IRestApiEx>();
        list.add(createBlueDiamondOrderApi());
        return list;
	}

    private IRestApiEx createBlueDiamondOrderApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                // For example, Hjb/BlueDiamondOrderDetail/app1/order9 yields appId "app1" and
                // orderId "order9".
                return "BlueDiamondOrderDetail/*/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Segment 0 is the path name, so the two wildcards are read from indexes 1
                        // and 2.
                        List<String> segments = uri.getPathSegments();
                        String appId = segments.get(1);
                        String orderId = segments.get(2);
                        String webToken = LoginSdk.instance.getLoginInfo().getWebToken();
                        QueryDailyCommReq req = new QueryDailyCommReq();
                        req.setTicket(webToken);
                        req.setYyPassport(AuthCoreImpl.getInstance().getPassport());
                        // The numeric user id is converted to a string by concatenating it with
                        // "".
                        req.setYyUid(LoginUtil.getCurrentUserId() + "");
                        req.setOrderId(orderId);
                        req.setOpenWeixinWithdraw(true);
                        req.setAppId(appId);
                        req.setAppVersion(VersionUtils.parse(AppConfig.getInstance().getAppVersion()).getVersionName());
                        // The third argument is null, so this route gets no result back from the
                        // SDK call.
                        HJBSdk.instance.queryDailyCommission(activity, req, null);
                    }
                });
            }
        };
    }
}
