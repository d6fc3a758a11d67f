package com.yy.core.yyp.base;

import java.util.Map;

/**
 * 光听名字就知道，这是一个服务对应的应用，包含一些基本配置参数
 */
public interface ServiceApp {
    /**
     * 获取环境对AppID映射关系
     *
     * @return 环境对appID的Map
     */
    Map<Integer, Integer> getEnvAppidMap();

    /**
     * 获取当前环境下的AppID
     *
     * @return 当前环境下的AppID
     */
    int getCurrentAppId();

    /**
     * 当前环境
     *
     * @return
     */
    int getCurrentEnvironment();


    /**
     * 设置当前环境
     */
    void setCurrentEnvironment(int emEnv);

    /**
     * 获取应用名
     *
     * @return
     */
    String getAppName();
}
