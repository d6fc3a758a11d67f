/*
 * Registers one route, host "Coupon" and path "Home", that opens the coupon page in the web view
 * at UrlConstants.COUPON_URL. After opening it, the task tells CouponManager that the coupon home
 * was visited. The URI itself is not read, so any query or extra data on it is ignored.
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;

import com.yy.common.mLog.MLog;
import com.yy.core.consts.UrlConstants;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 优惠juan
 */
public class CouponApiList implements IRestApiList {

    private static final String moduleName = "Coupon";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> restApiExList = new ArrayList<IRestApiEx>();
        restApiExList.add(createCouponApi());
        return restApiExList;
    }

    private IRestApiEx createCouponApi() {
        IRestApiEx restApiEx = new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "Home";
            }

            @Override
            public void run() {
                INavParam navParam = getParam();
                final Activity activity = navParam.activity;
                // runOnUiThread runs the task at once when already on the UI thread, and posts it
                // otherwise.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (activity != null) {
                                NavigationUtils.toWebView(activity, UrlConstants.COUPON_URL);
                                // This call comes after toWebView, so when opening the page
                                // throws, the visit is not recorded. Both failures land in the
                                // catch and are logged.
                                CouponManager.getInstance().onCouponHomeVisited();
                            }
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
