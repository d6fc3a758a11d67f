/*
 * Contract for reading the bind-phone skip limit and reloading its configuration.
 */
package com.garvato.core.logincheck;

import com.garvato.core.IBaseCore;

public interface BindPhoneConfigCore extends IBaseCore {

    int getBindPhoneLimit();

    void loadConfig();

}
