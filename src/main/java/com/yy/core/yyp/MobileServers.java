/*
 * Maps each service environment to an appId for the service named MOBILE_SRV and builds
 * DEFAULT_APP from that map. Keys are SvcType ordinals, and getActiveEnvId returns Env.SvcSetting
 * ordinals as keys too, so both enums' orders decide which appId is used. The SelfDefind value is
 * read from Env once, when the class is initialized.
 */
package com.yy.core.yyp;

import com.yy.core.consts.Env;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.impl.DefaultServiceApp;
import com.yy.common.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile Servers
 * 切换服务环境记得修改这个
 */
public final class MobileServers {

    public static final String MOBILE_SERVICE_NAME = "MOBILE_SRV";

    public static final String DEV_SAVE_KEY = "svc_type_dev_save";

    private static final Map<Integer, Integer> appIdMap = new HashMap<>();

    static {
        appIdMap.put(SvcType.Dev.envId(), SvcType.Dev.appId());
        appIdMap.put(SvcType.Product.envId(), SvcType.Product.appId());
        appIdMap.put(SvcType.Test.envId(), SvcType.Test.appId());
        appIdMap.put(SvcType.SelfDefind.envId(), Env.getInstance().getSelfDefinedAppId());
    }

    /**
     * Static initializers run in text order, so the map is already filled when it is handed to
     * DefaultServiceApp.
     */
    public static final ServiceApp DEFAULT_APP = new DefaultServiceApp(appIdMap, MOBILE_SERVICE_NAME);

    public enum SvcType {
        Dev(60148),      //开发环境
        Product(10526),     //线上环境
        Test(60148),     //测试环境
        SelfDefind(10526);   //自定义环境
        private int value;

        SvcType(int value) {
            this.value = value;
        }

        public int appId() {
            return this.value;
        }

        public int envId() {
            return this.ordinal();
        }

    }

    public static void useTestAppId() {
        appIdMap.put(SvcType.Test.envId(), SvcType.Test.appId());
    }

    public static int getActiveEnvId() {
        if (AppContextHolder.getInstance().isDebuggable()) {
            Env.SvcSetting env = Env.getInstance().getSvcSetting();
            if (null != env) {
                // Debuggable builds use the saved setting, falling back to Test when none is set;
                // non-debuggable builds always get Product.
                return env.ordinal();
            } else {
                return SvcType.Test.envId();
            }
        } else {
            return SvcType.Product.envId();
        }
    }
}
