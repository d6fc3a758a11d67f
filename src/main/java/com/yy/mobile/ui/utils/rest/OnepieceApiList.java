/*
 * Exposes one OnePiece navigation endpoint that opens a product detail page. Its run method takes
 * three URI path segments and, on the UI thread, forwards them with the activity to registered
 * IOrderClient clients through CoreManager.notifyClients, rather than calling NavigationUtils.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.onepiece.IOrderClient;

import java.util.ArrayList;
import java.util.List;

public class OnepieceApiList implements IRestApiList {

    private final static String onePieceModule = "OnePiece";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> apis = new ArrayList<>();
        apis.add(createProductDetailApi());
        return apis;
    }

    private IRestApiEx createProductDetailApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return onePieceModule;
            }

            @Override
            public String getPath() {
                // The three wildcards are path segments 1 to 3 after ProductDetail, forwarded
                // below as strings.
                return "ProductDetail/*/*/*";
            }

            @Override
            public void run() {
                INavParam navParam = getNavParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> pathList = uri.getPathSegments();
                        Logger2.info("gotoOnepieceProductDetail", "[gotoOnepieceProductDetail] uri = " + uri + " getQuery = " + uri.getQuery());
                        // The client method is named as a string and the segments are passed
                        // unparsed. For example, [ProductDetail, a, b, c] forwards a, b and c. The
                        // URI must have at least four segments.
                        CoreManager.notifyClients(IOrderClient.class, "openProductDetailActivity", activity, pathList.get(1), pathList.get(2), pathList.get(3));
                    }
                });
            }
        };
        return api;
    }
}
