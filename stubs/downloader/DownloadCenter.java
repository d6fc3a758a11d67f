// Stand-in for the download centre's downloader.DownloadCenter: the logged-in user and whether download statistics are collected, as the app last told it.
package downloader;

public class DownloadCenter {
    private static final DownloadCenter INSTANCE = new DownloadCenter();
    private volatile long loginUid;
    private volatile boolean dataCollecterEnabled = true;

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    public void setLoginUid(long loginUid) {
        this.loginUid = loginUid;
    }

    public long getLoginUid() {
        return loginUid;
    }

    public void setDataCollecterEnabled(boolean enabled) {
        this.dataCollecterEnabled = enabled;
    }

    public boolean isDataCollecterEnabled() {
        return dataCollecterEnabled;
    }
}
