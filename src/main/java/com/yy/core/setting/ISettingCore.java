/*
 * Entry point for clearing the app's image cache and cached files.
 */
package com.yy.core.setting;

public interface ISettingCore {

    /**
     * 清除缓存
     */
    void cleanCache();

}
