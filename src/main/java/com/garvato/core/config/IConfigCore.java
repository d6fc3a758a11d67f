/*
 * getConfig and findConfig both look up a config by its class. requestConfig starts a load for a
 * given config instance.
 */
package com.garvato.core.config;

import com.garvato.core.IBaseCore;

/**
 * Loads the app's remote configurations: one Config object per class, filled from the config service and kept in a disk cache.
 */
public interface IConfigCore extends IBaseCore {

    <T extends Config> T getConfig(Class<T> configClass);

    <T extends Config> T findConfig(Class<T> configClass);

    void requestConfig(Config config);
}
