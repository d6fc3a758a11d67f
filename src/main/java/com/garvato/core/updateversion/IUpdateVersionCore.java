package com.garvato.core.updateversion;

import com.garvato.core.IBaseCore;

public interface IUpdateVersionCore extends IBaseCore {

    boolean isNeedUpdate();

    void setUpdateRequested(boolean arg0);

    void tryRequestUpdate();
}
