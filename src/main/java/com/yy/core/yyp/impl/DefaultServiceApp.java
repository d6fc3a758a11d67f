/*
 * Holds an app name, a map from environment to app ID and a current environment, and resolves the
 * current app ID by looking that environment up in the map. The environment is 0 until
 * setCurrentEnvironment is called.
 */
package com.yy.core.yyp.impl;

import com.yy.core.yyp.base.ServiceApp;

import java.util.Map;

public class DefaultServiceApp implements ServiceApp {

    /**
     * 应用名，仅用于打印日志
     */
    private String appName;

    /**
     * 当前环境
     */
    private int currentEnvironment;

    /**
     * 当前environment与appId的关系映射
     */
    private Map<Integer, Integer> envAppidMap;

    public DefaultServiceApp(Map<Integer, Integer> envAppidMap,String appName) {
        // The caller's map is kept by reference, so later changes to it show up here.
        this.envAppidMap = envAppidMap;
        this.appName = appName;
    }

    @Override
    public Map<Integer, Integer> getEnvAppidMap() {
        return envAppidMap;
    }

    @Override
    public int getCurrentAppId() {
        // The map value is unboxed, so an environment with no entry throws NullPointerException;
        // with map {0:100, 1:200} and environment 1 this returns 200.
        return envAppidMap.get(currentEnvironment);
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
