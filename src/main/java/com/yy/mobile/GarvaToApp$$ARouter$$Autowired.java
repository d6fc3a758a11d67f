/*
 * Serves as ARouter's autowiring injector for GarvaToApp. Calling inject sets GarvaToApp's static
 * initalizer to the generated plug-in initializer and then fetches the SerializationService
 * through ARouter.
 */
package com.yy.mobile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$PluginInitalizer$$client;

public class GarvaToApp$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    /**
     * The target is only cast. The injection sets GarvaToApp's static initalizer, which
     * addPluginRouteMap reads right after.
     */
    @Override
    public void inject(Object target) {
        GarvaToApp substitute = (GarvaToApp)target;
        GarvaToApp.initalizer = new ARouter$$PluginInitalizer$$client();
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
    }
}
