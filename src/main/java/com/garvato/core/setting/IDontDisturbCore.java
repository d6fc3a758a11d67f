/*
 * The contract DontDisturbCoreImpl implements: send a query or an update, and read the locally
 * cached status.
 */
package com.garvato.core.setting;

import com.garvato.core.IBaseCore;

public interface IDontDisturbCore extends IBaseCore {
    /*
     *查询勿扰设置
     */
    void queryDontDisturbStatus(long uid);

    /*
     *修改勿扰设置
     */
    void updateDontDisturbSetting(int status);

    long getDontDisturbStatus();
}
