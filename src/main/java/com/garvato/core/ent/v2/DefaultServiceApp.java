/*
 * Holds one service app's name, its mapping from environment number to app id, and a mutable
 * current environment. The current app id is looked up in that map from the current environment,
 * which is 0 until setCurrentEnvironment is called.
 */
package com.garvato.core.ent.v2;

import com.yy.core.yyp.base.ServiceApp;
import java.util.Map;

public class DefaultServiceApp implements ServiceApp {
    private int currentEnvironment;
    private Map<Integer, Integer> envAppidMap;
    private String appName;

    public DefaultServiceApp(Map<Integer, Integer> envAppidMap, String appName) {
        this.envAppidMap = envAppidMap;
        this.appName = appName;
    }

    @Override
    public int getCurrentAppId() {
        // The Integer from the map is unboxed, so an environment with no entry in the map makes
        // this throw NullPointerException instead of returning a default id.
        return envAppidMap.get(currentEnvironment);
    }

    @Override
    public Map<Integer, Integer> getEnvAppidMap() {
        return envAppidMap;
    }

    @Override
    public int getCurrentEnvironment() {
        return currentEnvironment;
    }

    @Override
    public void setCurrentEnvironment(int currentEnvironment) {
        this.currentEnvironment = currentEnvironment;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DefaultServiceApp{");
        sb.append("appName='").append(appName).append('\'');
        sb.append(", currentEnvironment=").append(currentEnvironment);
        sb.append(", envAppidMap=").append(envAppidMap);
        sb.append('}');
        return sb.toString();
    }
}
