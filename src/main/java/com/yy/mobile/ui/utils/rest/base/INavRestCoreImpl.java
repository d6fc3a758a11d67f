/*
 * Implements the core by sending every call to the shared NavRestHandler instance, so entries
 * added here are kept by that singleton and not by this object.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;

import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.garvato.core.AbstractBaseCore;

import java.util.List;

public class INavRestCoreImpl extends AbstractBaseCore implements
        INavRestCore {
    @Override
    public void addApi(IRestApiEx api) {
        NavRestHandler.getInstance().handleApiEx(api);
    }

    @Override
    public void addApis(List<IRestApiEx> apis) {
        NavRestHandler.getInstance().handleApiExList(apis);
    }

    @Override
    public void openUrl(String url, Activity context) {
        // The URL is navigated with both trailing arguments of navigateWithCallBack passed as
        // null.
        NavRestHandler.getInstance().navigateWithCallBack(context, url, null, null);
    }

}
