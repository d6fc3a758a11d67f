/*
 * Performs ARouter's field injection for BearMainApp: it creates the plugin route initializer and
 * looks up the serialization service.
 */
package com.yy.peiwan.app;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$PluginInitalizer$$app;

public class BearMainApp$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        BearMainApp substitute = (BearMainApp )target;
        // Writes the static field, so addPluginRouteMap, which BearMainApp calls right after
        // inject, receives this instance.
        BearMainApp.pluginInitializer = new ARouter$$PluginInitalizer$$app();
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
    }
}
