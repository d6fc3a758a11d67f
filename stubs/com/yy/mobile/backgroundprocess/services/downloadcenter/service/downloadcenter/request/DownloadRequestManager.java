// Stand-in for the mobile framework's download center DownloadRequestManager (com.yy.mobile.backgroundprocess...request): downloads tasks in the background.
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.http.ProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads each task's url to its path/filename on one background thread, in order. A failed
 * download is tried again up to the task's "mrtimes" (default 1) times in all.
 */
public class DownloadRequestManager {

    /** Told how each task goes, on the download thread. */
    public interface TaskListener {
        void onStarted(DownloadTask task);

        void onProgress(DownloadTask task, ProgressInfo progress);

        void onRetry(DownloadTask task, boolean error);

        void onPaused(DownloadTask task);

        void onSuccess(DownloadTask task);

        void onError(DownloadTask task, Exception error);
    }

    private final TaskListener listener;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public DownloadRequestManager(TaskListener listener) {
        this.listener = listener;
    }

    public void startTask(DownloadTask task) {
        addTask(task);
    }

    public void addTask(final DownloadTask task) {
        if (task == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    private void runTask(DownloadTask task) {
        int tries = Math.max(1, task.optInt("mrtimes", 1));
        listener.onStarted(task);
        for (int i = 1; ; i++) {
            try {
                download(task);
                listener.onSuccess(task);
                return;
            } catch (IOException e) {
                if (i >= tries) {
                    listener.onError(task, e);
                    return;
                }
                listener.onRetry(task, true);
            }
        }
    }

    private void download(DownloadTask task) throws IOException {
        File dir = new File(task.getString("path"));
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File dest = new File(dir, task.getString("filename"));
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getString("url")).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                listener.onProgress(task, new ProgressInfo(done, total));
            }
        } catch (IOException e) {
            dest.delete();
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
    }
}
