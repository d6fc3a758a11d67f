package com.garvato.core.utils;

import com.garvato.core.IBaseCore;

public interface IConnectivityCore extends IBaseCore {

    int getConnectivityState();
}
