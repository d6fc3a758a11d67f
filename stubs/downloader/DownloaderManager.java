// Stand-in for the download centre's downloader.DownloaderManager: holds the app's helper and starts the download centre's state from it; it runs no downloads itself.
package downloader;

import downloader.client.IDownloadCenterHelper;

public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();
    private volatile IDownloadCenterHelper helper;

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void setHelper(IDownloadCenterHelper helper) {
        this.helper = helper;
        if (helper != null) {
            DownloadCenter.getInstance().setLoginUid(helper.getLoginUid());
            DownloadCenter.getInstance().setDataCollecterEnabled(helper.isDataCollecterEnabled());
        }
    }

    public IDownloadCenterHelper getHelper() {
        return helper;
    }

    /** Stops the manager's downloads; this stand-in starts none of its own, so none is left running. */
    public void stopAll() {
    }
}
