// Stand-in for the mobile framework's download center DownloadTaskStateListener (com.yy.mobile.backgroundprocess...wrapper).
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

/** Told when a task of the download center changes state, and when it ends. */
public interface DownloadTaskStateListener {
    void onStateChanged(int oldState, DownloadTask task, Object varArg);

    /** resultType is the task's final state (success or failed); varArg the error, if any. */
    void onResult(int resultType, DownloadTask task, Object varArg);
}
