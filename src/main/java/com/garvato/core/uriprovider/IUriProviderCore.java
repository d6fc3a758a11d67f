/*
 * A single entry point for switching server environments; the implementation decides which address
 * tables change.
 */
package com.garvato.core.uriprovider;

import com.garvato.core.EnvUriSetting;
import com.garvato.core.IBaseCore;

/**
 * Points the HTTP addresses of the app's services at the hosts of a server environment.
 */
public interface IUriProviderCore extends IBaseCore {

    void applyUriSetting(EnvUriSetting setting);
}
