/*
 * The single call through which other plug-ins hand the live home a HomeEnterInfo; it returns
 * nothing.
 */
package com.garvato.core.live.LiveCore;

import com.garvato.core.IBaseCore;
import com.garvato.core.plugincenter.HomeEnterInfo;

/**
 * What the live home offers to the other plug-ins: posting how the home was entered.
 */
public interface IHomeExportCore extends IBaseCore {

    void postHomeEnterInfo(HomeEnterInfo homeEnterInfo);
}
