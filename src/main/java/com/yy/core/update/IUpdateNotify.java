/*
 * Observer fetched from NotificationCenter by UpdateCoreImpl. Check and download reports arrive on
 * OkHttp background threads; checkForceUpdate arrives on the caller's thread.
 */
package com.yy.core.update;

import com.yy.common.notification.NotificationObserver;

/**
 * What the update core reports: the update found (or none), the download's progress and end, and
 * when the forced-update check is due.
 */
public interface IUpdateNotify extends NotificationObserver {

    void upadteApp(UpdateInfo updateInfo);

    void upadteAppError();

    void downloadProcess(int percent);

    void downloadSucess();

    void downloadFailure();

    void checkForceUpdate();
}
