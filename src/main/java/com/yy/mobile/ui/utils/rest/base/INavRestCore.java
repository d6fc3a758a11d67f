/*
 * Core service for registering API entries, alone or as a list, and for opening a URL from an
 * Activity.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface INavRestCore extends IBaseCore {

        void addApi(IRestApiEx api);

        public void addApis(List<IRestApiEx> apis);

        void openUrl(String url, Activity context);
}
