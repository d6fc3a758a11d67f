/*
 * Exposes the single entry point that starts listening for HTTPS host configuration.
 */
package com.garvato.core.httphostconfig;

import com.garvato.core.IBaseCore;

public interface IHttpHostConfigCore extends IBaseCore {
    void fetchHostConfig();
}
