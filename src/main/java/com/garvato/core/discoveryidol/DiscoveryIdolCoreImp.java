/*
 * Serves discovery idol data from a JSON cache file in the app's private data directory and falls
 * back to a network fetch when that file yields no entity. Fetches are throttled by a timestamp
 * kept in preferences: until ten minutes have passed since the last stored response, a fetch only
 * broadcasts onNeedNoRefresh. A network response is parsed on a background executor, and results
 * reach IDiscoveryIdolClient listeners on the main thread through onGetDiscoveryIdolInfo with
 * RESULT_OK or RESULT_ERROR. A response that parses to a non-null entity stamps the timer and
 * overwrites the cache file, so the next load can be served from disk.
 */
package com.garvato.core.discoveryidol;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.discoveryidol.entity.DiscoveryIdolEntity;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DiscoveryIdolCoreImp extends AbstractBaseCore implements IDiscoveryIdolCore {

    private static final String LOG_TAG = "DiscoveryIdolCoreImp";

    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    public static final String TIMER_KEY = "discovery_idol_timer";
    public static final String DATA_PATH_SUFFIX = "/discovery/idol";
    /**
     * 10 * 60 * 1000 = 600,000 ms, which is ten minutes of elapsed time as measured by
     * isRefreshDue.
     */
    public static final long REFRESH_INTERVAL_MS = 10 * 60 * 1000;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static void saveRefreshTime() {
        PreferenceManager2.getInstance().putLong(TIMER_KEY, currentTime());
    }

    public static long getLastRefreshTime() {
        // Returns 0 when no time has been saved yet, so the first check sees the full epoch time
        // as elapsed and a refresh is due.
        return PreferenceManager2.getInstance().getLong(TIMER_KEY, 0);
    }

    public static boolean isRefreshDue() {
        // Example: a last save at 1,000,000 and a current time of 1,600,000 give 600,000 >=
        // 600,000, so a refresh is due; at 1,599,999 it is not. If the clock moves backwards, the
        // difference is negative and no refresh is due until the clock passes the saved time.
        return (currentTime() - getLastRefreshTime()) >= REFRESH_INTERVAL_MS;
    }

    private String getDataFilePath() {
        // Both the cache read and the cache write use this one path, so they always touch the same
        // file.
        return AppConfig.getInstance().getContext().getApplicationInfo().dataDir
                + DATA_PATH_SUFFIX;
    }

    @Override
    public void loadDiscoveryInfo() {
        String result = null;
        DiscoveryIdolEntity entity = null;
        // A missing file, a read error or malformed JSON is logged here and leaves entity null.
        try {
            result = readFile(getDataFilePath());
            entity = parseEntity(result);
        } catch (Throwable e) {
            Logger2.logException(LOG_TAG, e);
        }
        // A null entity covers a missing cache, an empty cache and a failed parse. Falling back to
        // fetchDiscoveryInfo can still end in onNeedNoRefresh if the interval has not passed.
        if (entity == null) {
            fetchDiscoveryInfo();
        } else {
            notifySuccess(entity);
        }
    }

    private void saveToCache(String string) {
        File file = FileUtils.getFile(getDataFilePath());
        if (file.exists()) {
            file.delete();
        }

        try {
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            writer.print(string);
            writer.close();
        } catch (Throwable e) {
            Logger2.logException(LOG_TAG, e);
        }
    }

    /**
     * Lines are rejoined with "\n", so a non-empty file always gives text ending in a newline and
     * an empty file gives "".
     */
    public static String readFile(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        String line = null;
        StringBuilder stringBuilder = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
            stringBuilder.append("\n");
        }
        reader.close();
        return stringBuilder.toString();
    }

    private DiscoveryIdolEntity parseEntity(String string) {
        DiscoveryIdolEntity entity = null;
        // Null or empty text returns null instead of throwing, and the callers treat that as no
        // data.
        if (!StringUtils2.isEmpty(string)) {
            // Gson throws when the text is not a JSON object, and both callers catch that
            // exception.
            final JsonObject asJsonObject = new JsonParser().parse(string)
                    .getAsJsonObject();
            if (asJsonObject != null) {
                entity = JsonUtils.fromJson(asJsonObject,
                        DiscoveryIdolEntity.class);
            }
        }
        return entity;
    }

    @Override
    public void fetchDiscoveryInfo() {
        // The throttle check comes before any request is built, so a fetch inside the interval
        // sends no network traffic.
        if (!isRefreshDue()) {
            notifyNoRefresh();
        } else {
            ResponseListener<String> listener = new ResponseListener<String>() {

                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }


                public void handleResponse(final String response) {
                    // Parsing and the file write run on the executor with zero delay, off the
                    // thread that delivered the response.
                    AsyncTaskExecutor.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {
                            DiscoveryIdolEntity entity;
                            try {
                                entity = parseEntity(response);
                                // Listeners get RESULT_OK with whatever parseEntity returned. Only
                                // a non-null entity stamps the timer and replaces the cache.
                                notifySuccess(entity);
                                if (entity != null) {
                                    saveRefreshTime();
                                    saveToCache(response);
                                }

                            } catch (Throwable e) {
                                // A parse failure sends RESULT_ERROR with null data and leaves the
                                // timer untouched, so the next fetch sends the request again.
                                Logger2.error(this,
                                        "jdoe, exception is DiscoveryIdolCoreImp class getDiscoveryInfo method,e = "
                                                + e);
                                notifyError();
                            }
                        }
                    }, 0);
                }
            };
            ErrorListener errorListener = new ErrorListener() {

                @Override
                public void onErrorResponse(RequestError error) {
                    // A network error likewise leaves the timer unchanged, so a later fetch
                    // retries at once.
                    notifyError();
                }
            };
            String url = UriProvider.DISCOVERY_IDOL_URL;
            RequestParams params = CommonParamUtil.buildCommonParams();
            HttpManager.getInstance().request(url, params, listener,
                    errorListener);
        }
    }

    /**
     * IHandlerCore calls the client callback named by the string, on the main thread, passing
     * RESULT_OK and the data.
     */
    public void notifySuccess(Object data) {
        Logger2.info(this, "jdoe, sendDiscoveryIdolSuccess");
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(
                IDiscoveryIdolClient.class, "onGetDiscoveryIdolInfo",
                RESULT_OK, data);
    }

    public void notifyError() {
        Logger2.info(this, "jdoe, sendDiscoveryIdolError");
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(
                IDiscoveryIdolClient.class, "onGetDiscoveryIdolInfo",
                RESULT_ERROR, null);
    }

    /**
     * onNeedNoRefresh is sent with no result code and no data.
     */
    public void notifyNoRefresh() {
        Logger2.info(this, "jdoe, sendDiscoveryIdolNoRefresh");
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(
                IDiscoveryIdolClient.class, "onNeedNoRefresh");
    }
}
