/*
 * Applies one environment to two static address tables, UriProvider first and then UrlSettings.
 */
package com.garvato.core.uriprovider;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.UriProvider;
import com.garvato.core.UrlSettings;

/**
 * Rebuilds both address tables (UriProvider and UrlSettings) for the environment applied.
 */
public class UriProviderCoreImp extends AbstractBaseCore implements IUriProviderCore {
    private static final String TAG = "UriProviderCoreImp";

    @Override
    public void applyUriSetting(EnvUriSetting setting) {
        // A null setting leaves both tables as they were.
        if (setting == null) {
            return;
        }
        Logger2.info(TAG, "apply uri setting %s", setting);
        UriProvider.applyEnvironment(setting);
        // UpdateCoreImpl.updateCheckUrl is a separate field, built from UrlSettings when that
        // class loaded, so it is not rebuilt here.
        UrlSettings.applyEnvironment(setting);
    }
}
