/*
 * Turns HTTPS host configuration from the app basics config core into a shared map and a cached
 * file. fetchHostConfig registers one listener, and both the value returned at registration and
 * later onUpdate calls go through onConfigReceived, which posts work to MainThreadExecutor to
 * parse the JSON and then schedule a disk write. Parsing merges a force flag and per-host integers
 * into ImageUrlHelper's config map. scheduleCacheWrite debounces writes of the raw string to
 * https.json on the RxJava io scheduler, sharing pendingHostConfig and cacheWriteDisposable with
 * the delayed task.
 */
package com.garvato.core.httphostconfig;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.httpsparser.ImageUrlHelper;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.config.model.Data;
import com.garvato.core.foundation.IAppBasicsConfigCore;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpHostConfigCoreImpl extends AbstractBaseCore implements IHttpHostConfigCore {
    private static final String TAG = "HttpHostConfigCoreImpl";
    private IAppBasicsConfigCore.IAppBasicsConfigListener appBasicsConfigListener;
    public Disposable cacheWriteDisposable;
    public Runnable cacheWriteTask;
    // Latest config content to be written by cacheWriteTask
    private volatile String pendingHostConfig;

    @Override
    public void fetchHostConfig() {
        // Created once and reused, so calling fetchHostConfig again registers the same listener
        // object.
        if (this.appBasicsConfigListener == null) {
            this.appBasicsConfigListener = new IAppBasicsConfigCore.IAppBasicsConfigListener() {
                @Override
                public void onUpdate(Data data) {
                    if (data != null) {
                        HttpHostConfigCoreImpl.this.onConfigReceived(data);
                    }
                }
            };
        }
        // The returned Data, when not null, is applied at once so a config already known is not
        // missed while waiting for the next onUpdate.
        Data registerConfigListener = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(this.appBasicsConfigListener);
        if (registerConfigListener != null) {
            onConfigReceived(registerConfigListener);
        }
    }

    private void onConfigReceived(Data data) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    HttpHostConfigCoreImpl.this.parseHostConfigJson(data.https);
                    HttpHostConfigCoreImpl.this.scheduleCacheWrite(data.https);
                }
            }
        });
    }

    // Reads the "force" flag and the per-host "special" entries into the shared host config map
    private void parseHostConfigJson(String json) {
        if (!StringUtils2.isEmpty(json)) {
            try {
                JSONObject config = new JSONObject(json);
                // getInt throws if force is absent or not a number; the catch then logs and
                // nothing is put, special entries included.
                int force = config.getInt("force");
                // Puts merge into the existing map, so a host missing from newer JSON keeps its
                // older value. Example: {"force":1,"special":{"a.com":0}} sets force=1 and
                // a.com=0.
                Map hostConfigMap = ImageUrlHelper.getConfigMap();
                hostConfigMap.put("force", force);
                JSONObject special = config.optJSONObject("special");
                if (special != null) {
                    Iterator<String> keys = special.keys();
                    while (keys.hasNext()) {
                        String host = keys.next();
                        hostConfigMap.put(host, special.getInt(host));
                    }
                }
            } catch (Throwable th) {
                Logger2.error(TAG, th);
            }
        }
    }

    // Writes the config to https.json after a delay, replacing any write still pending
    private void scheduleCacheWrite(String hostConfig) {
        // Volatile because the task reads it later on an io thread; the last value set before the
        // task runs is the one written.
        this.pendingHostConfig = hostConfig;
        if (this.cacheWriteTask == null) {
            this.cacheWriteTask = new Runnable() {
                @Override
                public void run() {
                    String content = HttpHostConfigCoreImpl.this.pendingHostConfig;
                    // Nothing is written when the root dir is missing, and a null config is saved
                    // as an empty string.
                    if (AppConfig.getInstance().getRootDir().exists()) {
                        File file = new File(AppConfig.getInstance().getRootDir().getAbsolutePath() + "/https.json");
                        BitmapFileUtils.saveStringToFile(content == null ? "" : content, file.getAbsolutePath());
                    }
                    HttpHostConfigCoreImpl.this.cacheWriteDisposable = null;
                }
            };
        } else {
            // Cancels a write still waiting, so updates at 0 s and 4 s yield a single write at 14
            // s holding the second config.
            Disposable disposable = this.cacheWriteDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
        }
        this.cacheWriteDisposable = Schedulers.io().scheduleDirect(this.cacheWriteTask, 10000L, TimeUnit.MILLISECONDS);
    }
}
