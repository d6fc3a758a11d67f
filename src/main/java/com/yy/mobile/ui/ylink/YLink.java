/*
 * Puts one implementation of each bridge interface into CoreApiManager's shared registry, keyed by
 * the interface class. init holds the whole list and register only forwards to the manager's
 * singleton, so a new bridge api is added with one more line in init giving its interface and its
 * implementation.
 */
package com.yy.mobile.ui.ylink;

import com.yy.mobile.ui.ylink.bridge.BaseActivityApiImpl;
import com.yy.mobile.ui.ylink.bridge.BasicFunctionApiImpl;
import com.yy.mobile.ui.ylink.bridge.BindPhoneApiImpl;
import com.yy.mobile.ui.ylink.bridge.DnpMsgHeplerApiImpl;
import com.yy.mobile.ui.ylink.bridge.GetClientFragmentApiImpl;
import com.yy.mobile.ui.ylink.bridge.LoginApiImpl;
import com.yy.mobile.ui.ylink.bridge.NavigationUtilApiImpl;
import com.yy.mobile.ui.ylink.bridge.PhotoPickerApiImpl;
import com.yy.mobile.ui.ylink.bridge.ProgramInfoApiImpl;
import com.yy.mobile.ui.ylink.bridge.UserInfoApiImpl;
import com.yy.mobile.ui.ylink.bridge.WebViewApiImpl;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.plugin.bridge.LocationApiImpl;
import com.yy.mobile.ylink.bridge.coreapi.BaseActivityApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.yy.mobile.ylink.bridge.coreapi.BindPhoneApi;
import com.yy.mobile.ylink.bridge.coreapi.DnpMsgHeplerApi;
import com.yy.mobile.ylink.bridge.coreapi.IGetClientFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LocationApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.PhotoPickerApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.yy.mobile.ylink.bridge.coreapi.UserInfoApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

/**
 * Registers the main plug-in's side of the bridge apis, so that other plug-ins reach the main
 * app's screens and services through CoreApiManager. Must run before any of them is looked up.
 */
public final class YLink {

    private YLink() {
    }

    /**
     * Each implementation is created here once and handed over; lookups go by class, so the key
     * must be the interface the other side asks for, not the implementation class.
     */
    public static void init() {
        register(LoginApi.class, new LoginApiImpl());
        register(UserInfoApi.class, new UserInfoApiImpl());
        register(BaseActivityApi.class, new BaseActivityApiImpl());
        register(BindPhoneApi.class, new BindPhoneApiImpl());
        register(BasicFunctionApi.class, new BasicFunctionApiImpl());
        register(NavigationUtilApi.class, new NavigationUtilApiImpl());
        register(PhotoPickerApi.class, new PhotoPickerApiImpl());
        register(ProgramInfoApi.class, new ProgramInfoApiImpl());
        register(WebViewFragmentApi.class, new WebViewApiImpl());
        register(IGetClientFragmentApi.class, new GetClientFragmentApiImpl());
        register(DnpMsgHeplerApi.class, new DnpMsgHeplerApiImpl());
        // The tree's one LocationApi: it reads the location core that both apps share.
        register(LocationApi.class, new LocationApiImpl());
    }

    /**
     * The parameter types only require the key to extend BaseApi and impl to be a BaseApi; pairing
     * each impl with the matching key is left to the lines in init.
     */
    private static void register(Class<? extends BaseApi> api, BaseApi impl) {
        CoreApiManager.getInstance().register(api, impl);
    }
}
