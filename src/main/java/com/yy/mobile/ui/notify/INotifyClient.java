/*
 * Core client callback that receives a NotifyInfo and may throw checked exceptions.
 */
package com.yy.mobile.ui.notify;

import com.garvato.core.ICoreClient;

public interface INotifyClient extends ICoreClient {

    void onNotify(NotifyInfo notifyInfo) throws Exception;

}
