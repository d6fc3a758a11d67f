/*
 * Listener callbacks for do-not-disturb replies; DontDisturbCoreImpl names both methods as strings
 * in its notifyClients calls.
 */
package com.garvato.core.setting;

import com.garvato.core.ICoreClient;

public interface IDontDisturbClient extends ICoreClient {
    /*
     *查询勿扰设置
     */
    void onQueryDontDisturbStatus(long resultCode,
                           boolean isOn);

    /*
     *设置勿扰设置结果
     */
    void onSetDontDisturbResult(long resultCode);
}
