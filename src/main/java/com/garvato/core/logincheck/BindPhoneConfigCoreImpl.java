/*
 * Holds the BindPhoneConfig model and exposes its bindingPhoneSkipCount. The config is loaded from
 * IConfigCore at construction and loaded again on demand while it has no data. When findConfig
 * returns nothing, a listener stores the config once IConfigCore delivers an update.
 */
package com.garvato.core.logincheck;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.config.Config;
import com.garvato.core.config.ConfigListener;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.model.BindPhoneConfig;

public class BindPhoneConfigCoreImpl extends AbstractBaseCore implements BindPhoneConfigCore {
    private BindPhoneConfig bindPhoneConfig;

    public BindPhoneConfigCoreImpl() {
        loadConfig();
    }

    @Override
    public int getBindPhoneLimit() {
        // Falls back to a single reload when no data is cached. If the config still has no data
        // after that, 0 is returned; when the reload only registers a listener, the value arrives
        // in a later call.
        int result = 0;
        if (bindPhoneConfig != null && bindPhoneConfig.getData() != null) {
            result = bindPhoneConfig.getTypedData().bindingPhoneSkipCount;
        } else {
            loadConfig();
            if (bindPhoneConfig != null && bindPhoneConfig.getData() != null) {
                result = bindPhoneConfig.getTypedData().bindingPhoneSkipCount;
            }
        }
        return result;
    }

    @Override
    public void loadConfig() {
        bindPhoneConfig = CoreManager.getCore(IConfigCore.class).findConfig(BindPhoneConfig.class);
        if (bindPhoneConfig != null) {
            // A config that is found is asked to refresh. Otherwise the listener below stores
            // whichever BindPhoneConfig instance IConfigCore reports, and ignores other config
            // types and null.
            CoreManager.getCore(IConfigCore.class).requestConfig(bindPhoneConfig);
        } else {
            CoreManager.getCore(IConfigCore.class).getConfig(BindPhoneConfig.class).setListener(new ConfigListener() {
                @Override
                public void onUpdate(Config config) {
                    if (config != null && config instanceof BindPhoneConfig) {
                        bindPhoneConfig = (BindPhoneConfig) config;
                        MLog.info("BindPhoneConfigCoreImpl", "onUpdate: " + bindPhoneConfig, new Object[0]);
                    }
                }
            });
        }
    }
}
