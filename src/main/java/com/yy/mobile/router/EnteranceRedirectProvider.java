/*
 * Registered with ARouter at /Entrance/Redirect, it sends an incoming Uri's query string to the
 * redirect endpoint along with common request params. It parses the JSON reply into
 * RedirectResponse and opens the returned cmd as a scheme Uri in the caller's Activity. It then
 * reports the reply code as a statistics event. A request failure is only logged; nothing is
 * navigated or reported.
 */
package com.yy.mobile.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.router.info.RedirectResponse;
import com.yy.mobile.ui.SchemeLaunchHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.CommonParamUtil;

/**
 * <p>请求重定向接口，并按返回的 cmd 跳转</p>
 */
@Route(path = "/Entrance/Redirect")
public class EnteranceRedirectProvider implements BussinessService {
    private static String TAG = EnteranceRedirectProvider.class.getSimpleName();
    @Override
    public void init(Context context) {

    }

    @Override
    public void handleRedirect(Uri uri, Activity activity) {
        RequestParams requestParams = CommonParamUtil.buildCommonParams();


        // Only the query part of uri is forwarded; its scheme, host and path are dropped.
        String url = UriProvider.ROUTE_REDIRECT_URL + "?" + uri.getQuery();
        HttpManager.getInstance().get(url, requestParams, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                RedirectResponse res = new Gson().fromJson(response, RedirectResponse.class);
                // An empty or absent cmd skips navigation, but the log line and the report below
                // still run.
                if (!StringUtils2.isEmpty(res.getCmd())) {
                    SchemeLaunchHandler.navigateToUri(Uri.parse(res.getCmd()), activity);
                }

                Logger2.info(TAG, "res.getCmd():" + res.getCmd());
                // 消息上报
                Property property = new Property();
                // The numeric reply code is sent as a string under key1, tagged with the current
                // user id.
                property.putString("key1", String.valueOf(res.getCode()));
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),  "51201", "0009",property);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(TAG, "[RedirectRouteFromNet].[Failure].[Error]" + error);

            }
        });
    }
}
