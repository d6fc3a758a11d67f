/*
 * Contract for registering, removing and looking up named script-callable modules.
 */
package com.yy.common.javascript.apiModule;

/**
 * 接口模块管理器
 */
public interface IApiModuleManager {

    /**
     * 注册模块，重名的覆盖之前的模块
     *
     * @param module 接口模块对象。
     */
    void addModule(IApiModule module);

    void removeModule(IApiModule module);

    void removeModule(String name);

    IApiModule getModule(String name);
}
