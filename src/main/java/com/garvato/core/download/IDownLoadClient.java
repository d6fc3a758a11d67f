/*
 * Callbacks a downloader sends while it works through its queue: one when a file starts, progress
 * while it loads, and a result when the queue ends.
 */
package com.garvato.core.download;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IDownLoadCore about the file being downloaded.
 */
public interface IDownLoadClient extends ICoreClient {

    /** A file starts downloading; waiting is the number of files queued behind it. */
    void setNotificationInfo(DownLoadFileInfo fileInfo, int waiting);

    void onDownLoadProgress(long progress, long max);

    void onDownLoadResult(DownLoadResult result);
}
