/*
 * Gathers the app module's route tables behind one object. loadRootInto hands off to
 * ARouter$$Root$$app, and the interceptor and provider loaders add nothing.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.List;
import java.util.Map;

/**
 * The second app's route tables, handed to ARouter.addPluginRouteMap by BearMainApp. It has no
 * interceptors and no services.
 */
public class ARouter$$PluginInitalizer$$app implements IPluginInitalizer {
  @Override
  public void loadRootInto(Map<String, List<Class<? extends IRouteGroup>>> groupsIndex) {
    // Makes a new root object on each call; that root adds only the login group to the index
    // passed in.
    new ARouter$$Root$$app().loadInto(groupsIndex);
  }

  @Override
  public void loadInterceptorsInto(Map<Integer, Class<? extends IInterceptor>> interceptorsIndex) {
  }

  @Override
  public void loadProvidersInto(Map<String, RouteMeta> providersIndex) {
  }
}
