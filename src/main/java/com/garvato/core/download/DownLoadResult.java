package com.garvato.core.download;

/**
 * How the download queue ended, sent with IDownLoadClient.onDownLoadResult.
 */
public enum DownLoadResult {
    /** Every queued file has been handled. */
    DownloadSuccess
}
