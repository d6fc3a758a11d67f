/*
 * Binds the shared package-level Data parser to the "base" suffix and the mobyy code, and exposes
 * it both as the generic Config.Data and through getTypedData.
 */
package com.garvato.core.config.model;

import com.garvato.core.config.BaseConfig;
import com.yy.core.config.BssCode;
import com.garvato.core.config.Config;

public class AppBasicsConfig extends BaseConfig {
    @Override
    public String getSuffix() {
        return "base";
    }

    @Override
    public Config.Data getData() {
        return getTypedData();
    }

    public com.garvato.core.config.model.Data getTypedData() {
        return mData;
    }

    /**
     * getBssCode delegates here, so changing this return changes the reported code.
     */
    public BssCode.Max getMax() {
        return BssCode.Max.mobyy;
    }
    @Override
    public BssCode.MaxEnum getBssCode() {
        return getMax();
    }

    // the package's top-level Data class, not Config.Data
    private com.garvato.core.config.model.Data mData = new com.garvato.core.config.model.Data();
}
