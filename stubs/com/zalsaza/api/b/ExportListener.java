// Stand-in for the video SDK's export listener: progress (0..1), error, end.
package com.zalsaza.api.b;

public interface ExportListener {
    void onProgress(float progress);

    void onError(String message);

    void onEnd();
}
