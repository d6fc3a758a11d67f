/*
 * Routes navigation requests to the route lists registered in its constructor, using the
 * RestHandler it extends. Each entry point wraps the activity, an optional parsed Uri and the
 * caller's data in a new INavParam, then asks RestHandler to dispatch it by Uri or by string. When
 * dispatch throws RestAPINotSupportException, the exception is logged, and only
 * navigateWithCallback also reports it to the caller. A single shared instance is created on first
 * use.
 */
package com.yy.peiwan.util.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.common.util.rest.INavHandler;
import com.yy.common.util.rest.INavHandlerCallBack;
import com.yy.common.util.rest.RestHandler;
import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.peiwan.util.NavigationUtils;

public class NavRestHandler extends RestHandler implements INavHandler {

    /**
     * The instance is created lazily by getInstance, which is synchronized on the class so
     * concurrent first calls build only one handler and register the routes once.
     */
    private static NavRestHandler instance;

    public static synchronized NavRestHandler getInstance() {
        if (instance == null) {
            instance = new NavRestHandler();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain a handler. It registers
     * 21 route lists, several of which share a host such as PeiWan and differ only by path.
     */
    private NavRestHandler() {
        handleApiList(new ChannelApiList());
        handleApiList(new OrderApiList());
        handleApiList(new PersonApiList());
        handleApiList(new SkillApiList());
        handleApiList(new WebCtrlApiList());
        handleApiList(new ImChatApiList());
        handleApiList(new ImChatWithCategoryIdApiList());
        handleApiList(new PeiOrderApiList());
        handleApiList(new AuthRealNameApiList());
        handleApiList(new CouponApiList());
        handleApiList(new GrabOrderApiList());
        handleApiList(new DispatchOrderApiList());
        handleApiList(new OfficialMsgApiList());
        handleApiList(new PeiInfoApiList());
        handleApiList(new BSpeedProgressApiList());
        handleApiList(new BossRoomApiList());
        handleApiList(new CategoryDetailApiList());
        handleApiList(new ChannelListApiList());
        handleApiList(new SideMenuApiList());
        handleApiList(new ToOrderActivityApiList());
        handleApiList(new OrderMessageApiList());
    }

    @Override
    public void navigate(Activity activity, Uri uri) {
        // Delegates with null data, so routes see INavParam.data as null.
        navigateWithParam(activity, uri, null);
    }

    @Override
    public void navigateWithParam(Activity activity, Uri uri, Object navObj) {
        INavParam navParam = new INavParam();
        navParam.activity = activity;
        navParam.uri = uri;
        navParam.data = navObj;
        // Only RestAPINotSupportException is caught, and since the method is void and only logs,
        // the caller gets no signal that nothing navigated.
        try {
            handleUriWithParam(uri, navParam);
        } catch (RestAPINotSupportException e) {
            MLog.error(this, "jdoe, RestAPINotSupportException occurs, e = " + e);
        }
    }

    @Override
    public void navigateByUriString(Activity act, String uriStr) {
        // Trimming first means leading spaces do not stop a web link from matching the http prefix
        // check.
        if(uriStr != null) {
            uriStr = uriStr.trim();
        }

        // web links open in the web view, everything else goes through the registered rest APIs
        if(uriStr != null && (uriStr.startsWith("http")||uriStr.startsWith("https"))){
            NavigationUtils.toWebView(act, uriStr);
        }else {
            navigateStringWithParam(act, uriStr, null);
        }
    }

    @Override
    public void navigateStringWithParam(Activity activity, String uriStr, Object navObj) {
        if(uriStr != null) {
            // Leading and trailing whitespace is removed before both the parse and the path
            // dispatch.
            uriStr = uriStr.trim();
        }
       
        INavParam navParam = new INavParam();
        navParam.activity = activity;
        navParam.data = navObj;
        // A null or empty string leaves navParam.uri null. The string is still handed to
        // handlePathWithParam.
        if(!FP.isEmpty(uriStr)) {
            navParam.uri = Uri.parse(uriStr);
        }
       
        try {
            handlePathWithParam(uriStr, navParam);
        } catch (RestAPINotSupportException e) {
            MLog.error(this, "jdoe, RestAPINotSupportException occurs, e = " + e);
        }
    }

    @Override
    public void navigateWithCallback(Activity activity, String uriStr, Object navObj,
                                     INavHandlerCallBack navHandlerCallBack) {
        if(uriStr != null) {
            uriStr = uriStr.trim();
        }
        
        INavParam navParam = new INavParam();
        navParam.activity = activity;
        navParam.data = navObj;
        if(!FP.isEmpty(uriStr)) {
            navParam.uri = Uri.parse(uriStr);
        }
        try {
            handlePathWithParam(uriStr, navParam);
        } catch (RestAPINotSupportException e) {
            // The callback runs only for an unsupported URI, before the log line, and receives the
            // trimmed string. It is not called on success or when it is null.
            if(navHandlerCallBack != null) {
                navHandlerCallBack.onNavigated(activity, uriStr, navObj);
            }
            MLog.error(this, "jdoe, RestAPINotSupportException occurs, e = " + e);
        }
    }
}
