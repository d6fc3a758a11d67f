// Stand-in for the mobile framework's download center DownloadTaskProgressListener (com.yy.mobile.backgroundprocess...wrapper).
package com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;

/** Told each time a task's downloaded share changes by a whole percent. */
public interface DownloadTaskProgressListener {
    void onPercentChanged(int percent, DownloadTask task);
}
