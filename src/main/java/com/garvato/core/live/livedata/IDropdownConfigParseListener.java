/*
 * One callback reports both outcomes, so check code or a null config before using the config.
 */
package com.garvato.core.live.livedata;

/**
 * Gets the dropdown configuration that DataParser found in a live home page (null with an error
 * code when there is none).
 */
public interface IDropdownConfigParseListener {

    void onParseSuccess(String cacheKey, int code, DropdownConfigInfo dropdownConfig);
}
