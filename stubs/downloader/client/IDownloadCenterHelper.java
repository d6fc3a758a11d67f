// Stand-in for the download centre's downloader.client.IDownloadCenterHelper: what the app tells the download centre about the user and its statistics switch.
package downloader.client;

public interface IDownloadCenterHelper {
    boolean isDataCollecterEnabled();

    long getLoginUid();

    boolean isDevOrTestEnv();
}
