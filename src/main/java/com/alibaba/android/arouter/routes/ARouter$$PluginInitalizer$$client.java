/*
 * Gathers the client module's route tables. Each of the three loaders makes the matching table
 * object and lets it fill the index passed in, so the caller decides which indexes receive the
 * routes, the interceptors and the services.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.List;
import java.util.Map;

/**
 * The main plug-in's route tables, handed to ARouter.addPluginRouteMap by GarvaToApp.
 */
public class ARouter$$PluginInitalizer$$client implements IPluginInitalizer {
  @Override
  public void loadRootInto(Map<String, List<Class<? extends IRouteGroup>>> groupsIndex) {
    new ARouter$$Root$$client().loadInto(groupsIndex);
  }

  @Override
  public void loadInterceptorsInto(Map<Integer, Class<? extends IInterceptor>> interceptorsIndex) {
    // Adds the two interceptor classes under priorities 1 and 2.
    new ARouter$$Interceptors$$client().loadInto(interceptorsIndex);
  }

  @Override
  public void loadProvidersInto(Map<String, RouteMeta> providersIndex) {
    new ARouter$$Providers$$client().loadInto(providersIndex);
  }
}
