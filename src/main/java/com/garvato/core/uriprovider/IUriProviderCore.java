package com.garvato.core.uriprovider;

import com.garvato.core.IBaseCore;

public interface IUriProviderCore extends IBaseCore {

    void applyUriSetting(EnvUriSetting arg0);
}
