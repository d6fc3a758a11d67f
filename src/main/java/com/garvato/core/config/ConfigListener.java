/*
 * onUpdate receives the Config itself, so one listener can tell which of several configs changed.
 */
package com.garvato.core.config;

/**
 * Told when a config has been loaded or updated from the config service.
 */
public interface ConfigListener {

    void onUpdate(Config config);
}
