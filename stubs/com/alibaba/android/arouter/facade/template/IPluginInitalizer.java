// Stand-in for the router variant's com.alibaba.android.arouter.facade.template.IPluginInitalizer: a plug-in's route tables, handed to ARouter.addPluginRouteMap.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.List;
import java.util.Map;

public interface IPluginInitalizer {

    /** Puts the plug-in's group index (its ARouter$$Root$$ classes) in. */
    void loadRootInto(Map<String, List<Class<? extends IRouteGroup>>> groupsIndex);

    /** Puts the plug-in's interceptors (its ARouter$$Interceptors$$ classes) in. */
    void loadInterceptorsInto(Map<Integer, Class<? extends IInterceptor>> interceptorsIndex);

    /** Puts the plug-in's services (its ARouter$$Providers$$ classes) in. */
    void loadProvidersInto(Map<String, RouteMeta> providersIndex);
}
