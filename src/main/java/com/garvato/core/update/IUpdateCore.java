/*
 * Contract for the update core: act on update requests, expose current update info, toggle
 * auto-update.
 */
package com.garvato.core.update;

import com.garvato.core.IBaseCore;

public interface IUpdateCore extends IBaseCore {
    void handleRequest(UpdateRequest request, boolean backgroundUpdate);

    NewUpdateInfo getUpdateInfo();

    void setAutoUpdate( boolean autoUpdate);

    void refreshUpdate();
}
