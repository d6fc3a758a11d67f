/*
 * Same per-environment appId setup as MobileServers, for the service named PEIWAN_SRV with its own
 * appId per SvcType; map keys are again SvcType ordinals.
 */
package com.yy.core.yyp;

import com.yy.core.consts.Env;
import com.yy.core.yyp.base.ServiceApp;
import com.yy.core.yyp.impl.DefaultServiceApp;
import com.yy.common.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class PeiwanServers {

    public static final String PEIWAN_SERVICE_NAME = "PEIWAN_SRV";

    private static final Map<Integer, Integer> appIdMap = new HashMap<>();

    static {
        appIdMap.put(SvcType.Dev.envId(), SvcType.Dev.appId());
        appIdMap.put(SvcType.Product.envId(), SvcType.Product.appId());
        appIdMap.put(SvcType.Test.envId(), SvcType.Test.appId());
        // Read from Env once at class initialization; the map is private and only filled here, so
        // later changes to the self-defined appId are not seen.
        appIdMap.put(SvcType.SelfDefind.envId(), Env.getInstance().getSelfDefinedAppId());
    }

    public static final ServiceApp DEFAULT_APP = new DefaultServiceApp(appIdMap, PEIWAN_SERVICE_NAME);

    public enum SvcType {
        Dev(60035),
        Product(15038),
        Test(60171),
        SelfDefind(15038);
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

    /**
     * Debuggable builds return the Env.SvcSetting ordinal, falling back to Test when none is set;
     * non-debuggable builds always get Product.
     */
    public static int getActiveEnvId() {
        if (AppContextHolder.getInstance().isDebuggable()) {
            Env.SvcSetting env = Env.getInstance().getSvcSetting();
            if (null != env) {
                return env.ordinal();
            } else {
                return SvcType.Test.envId();
            }
        } else {
            return SvcType.Product.envId();
        }
    }
}
