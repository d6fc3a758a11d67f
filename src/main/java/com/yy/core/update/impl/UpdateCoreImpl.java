/*
 * Lazily made singleton that runs two asynchronous OkHttp calls and reports their outcome to the
 * IUpdateNotify that NotificationCenter returns. checkUpdate parses the answer with Gson and keeps
 * it in lastInfo, which isForceUpdate reads, so isForceUpdate answers false until a check has
 * succeeded. startUpdate streams a package into updateDir, reports progress only when the whole
 * percent changes, and deletes the partial file on an I/O error.
 */
package com.yy.core.update.impl;

import android.os.Environment;

import com.google.gson.Gson;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.consts.UrlConstants;
import com.yy.core.update.IUpdateNotify;
import com.yy.core.update.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's own update: checkUpdate asks the update server (UrlConstants.UPDATE_URL) whether a
 * newer version is out, startUpdate downloads its package into the update folder; both report
 * through IUpdateNotify.
 */
public class UpdateCoreImpl {

    private static final String TAG = "UpdateCoreImpl";
    private static UpdateCoreImpl instance;

    /**
     * One client serves the check and every download, so they share its connection pool and
     * dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private String updateDir = "update";
    /**
     * Written on an OkHttp thread and read by isForceUpdate on the caller's thread, hence
     * volatile.
     */
    private volatile UpdateInfo lastInfo;

    public static synchronized UpdateCoreImpl getInstance() {
        if (instance == null) {
            instance = new UpdateCoreImpl();
        }
        return instance;
    }

    private IUpdateNotify notifier() {
        return NotificationCenter.INSTANCE.getObserver(IUpdateNotify.class);
    }

    /** The folder (below the external storage) the package is downloaded to. */
    public void setUpdateDir(String updateDir) {
        this.updateDir = updateDir;
    }

    /** Asks whether there is an update for this version, build code, user and channel. */
    public void checkUpdate(String version, int versionCode, long uid, String channel) {
        HttpUrl url = HttpUrl.parse(UrlConstants.UPDATE_URL);
        // HttpUrl.parse gives null for an address it cannot read; that is reported as a check
        // error at once, on the caller's thread.
        if (url == null) {
            notifier().upadteAppError();
            return;
        }
        url = url.newBuilder().addQueryParameter("version", version)
                .addQueryParameter("versionCode", String.valueOf(versionCode))
                .addQueryParameter("uid", String.valueOf(uid))
                .addQueryParameter("channel", channel).build();
        // enqueue returns at once; the callbacks below run on OkHttp's background threads.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.error(TAG, "checkUpdate", e);
                notifier().upadteAppError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is a check error, and lastInfo keeps its
                // older value.
                if (!response.isSuccessful() || body == null) {
                    notifier().upadteAppError();
                    return;
                }
                try {
                    // A malformed answer makes Gson throw JsonSyntaxException, a RuntimeException,
                    // which is caught below; body.string() reads the whole answer into memory.
                    lastInfo = new Gson().fromJson(body.string(), UpdateInfo.class);
                } catch (RuntimeException e) {
                    MLog.error(TAG, "bad update answer", e);
                    notifier().upadteAppError();
                    return;
                }
                notifier().upadteApp(lastInfo);
            }
        });
    }

    /** Downloads the update's package, reporting the progress in percent. */
    public void startUpdate(final UpdateInfo info) {
        // Without an address there is nothing to fetch, so the failure is reported synchronously.
        if (info == null || info.url == null) {
            notifier().downloadFailure();
            return;
        }
        client.newCall(new Request.Builder().url(info.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MLog.error(TAG, "download " + info.url, e);
                notifier().downloadFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    notifier().downloadFailure();
                    return;
                }
                // updateDir is read here, when the answer arrives, below the external storage
                // root. The result of mkdirs is not checked, so a missing folder surfaces as the
                // FileOutputStream's IOException.
                File dir = new File(Environment.getExternalStorageDirectory(), updateDir);
                dir.mkdirs();
                File apk = new File(dir, "update_" + info.version + ".apk");
                // This is -1 when the server sends no length; then every percent below is 0.
                long total = body.contentLength();
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = body.byteStream();
                    out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    // Starts below 0 so the first chunk always reports; after that, a report goes
                    // out only when the whole percent changes, at most 101 times. Example: total
                    // 1,000,000 and done 16,384 give 1,638,400 / 1,000,000 = 1.
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifier().downloadProcess(percent);
                        }
                    }
                    notifier().downloadSucess();
                } catch (IOException e) {
                    MLog.error(TAG, "download " + info.url, e);
                    // The partial file is removed so that no truncated package stays under this
                    // name.
                    apk.delete();
                    notifier().downloadFailure();
                } finally {
                    close(in);
                    close(out);
                }
            }
        });
    }

    /** True when the last check named a lowest runnable version above this one. */
    public boolean isForceUpdate(String currentVersion) {
        // Read once into a local so that a check landing mid-call cannot swap the answer between
        // the null test and the comparison. Example: current "1.2.3" and minVersion "1.3" compare
        // 2 < 3, so the result is true.
        UpdateInfo info = lastInfo;
        return info != null && info.minVersion != null && compareVersions(currentVersion, info.minVersion) < 0;
    }

    /** Asks the screens to run the forced-update check now. */
    public void requestForceUpdateCheck() {
        notifier().checkForceUpdate();
    }

    /** Compares dotted versions number by number ("1.10" is above "1.9"). */
    static int compareVersions(String a, String b) {
        // Parts are split on dots and dashes; a null version is an empty list, and missing
        // trailing parts count as 0, so "1.2" equals "1.2.0".
        String[] x = a == null ? new String[0] : a.split("[.-]");
        String[] y = b == null ? new String[0] : b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                // The first differing part decides; "1.10" against "1.9" compares 10 with 9 and
                // returns 1.
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            // A part that is not a whole number, such as "beta" in "2.0-beta" or an empty part,
            // counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // done with it
            }
        }
    }
}
