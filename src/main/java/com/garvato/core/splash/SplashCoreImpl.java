/*
 * Fetches splash ad configuration over HTTP, both on request and on each home-key event, and
 * parses the reply through AsyncTaskExecutor. For each ad it picks the image variant whose aspect
 * ratio is closest to the screen's. It downloads that variant's video or thumbnail into a
 * subfolder of the splash directory, named by the URL's md5 plus its extension, unless the file
 * already exists. It then stores the raw data array JSON both in a volatile field and in a file
 * under the app files directory, and drops the older preference entry. getSplashCache reads back
 * in the order memory, file, preference. File writes and reads lock on the class object.
 */
package com.garvato.core.splash;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.DownloadProgressListener;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.DownloadProgress;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.HashUtil;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.homekeyeventreceiver.IHomeKeyEventReceiverClient;
import com.garvato.core.splash.gson.SplashAdInfo;
import com.garvato.core.utils.CommonParamUtil;

import java.io.File;

public class SplashCoreImpl extends AbstractBaseCore implements ISplashCore {

    private static final String SPLASH_FILE_NAME = "mysplashadinfo.txt";
    private static final String SPLASH_DATA_KEY = "splash_data";
    /**
     * In-memory copy of the last saved or loaded data array JSON, shared by the parsing task and
     * callers of getSplashCache; null until one of them sets it.
     */
    private static volatile String cachedSplashJson = null;
    public static final String RESPONSE_CODE_KEY = "code";
    public static final String RESPONSE_DATA_KEY = "data";

    public SplashCoreImpl() {
        // Registration lets CoreManager deliver @CoreEvent calls such as onHomePressed to this
        // instance.
        CoreManager.addClient(this);
    }

    @Override
    public void querySplashAd() {
        Logger2.d("SplashCoreImpl", "[splashAd] querySplashAd");
        requestSplashAd();
    }

    private void parseSplashResponse(String responseData) {
        Logger2.i("SplashCoreImpl", "[splashAd]response:%s", responseData);

        try {
            JsonObject jk = new JsonParser().parse(responseData).getAsJsonObject();
            int code = jk.get(RESPONSE_CODE_KEY).getAsInt();
            // Only code 0 is processed; any other code leaves the caches untouched without
            // logging.
            if (code == 0) {
                JsonArray jsArr = jk.getAsJsonArray(RESPONSE_DATA_KEY);

                // A missing "data" key gives null here, and then nothing is downloaded or cached.
                if (jsArr != null) {
                    try {
                        for (int i = 0; i < jsArr.size(); i++) {
                            SplashAdInfo splashAdInfo = JsonUtil.fromJson(jsArr.get(i), SplashAdInfo.class);
                            // Entries that don't map to SplashAdInfo are skipped, and the loop
                            // moves on to the next one.
                            if (splashAdInfo == null) continue;
                            if (splashAdInfo.images.size() > 0) {
                                // 选最接近的进行返回
                                try {
                                    Context context = getContext();
                                    float screenRatio = ScreenUtil.getScreenRatio(context, null);
                                    // Starting at Float.MAX_VALUE lets the first variant win the
                                    // first comparison. For example, with a screen ratio of 0.5625
                                    // and variants of 0.75 then 0.5625, the gaps are 0.1875 and 0,
                                    // so the second variant is chosen.
                                    float ratio = Float.MAX_VALUE;
                                    String dirName = "";
                                    String urlStr = "";
                                    for (SplashAdInfo.SplashAdImg images : splashAdInfo.images) {
                                        float newRatio = images.ratioW / images.ratioH;
                                        // The strict less-than keeps the earlier variant when two
                                        // variants are equally close.
                                        if (Math.abs(newRatio - screenRatio) < Math.abs(ratio - screenRatio)) {
                                            // Within one variant, video is preferred over thumb,
                                            // and dirName records which one was taken. ratio still
                                            // advances when both are empty, so a closer empty
                                            // variant keeps the URL of an earlier variant and
                                            // blocks farther ones.
                                            if (!StringUtils2.isEmpty(images.video)) {
                                                urlStr = images.video;
                                                dirName = "video";
                                            } else if (!StringUtils2.isEmpty(images.thumb)) {
                                                urlStr = images.thumb;
                                                dirName = "image";
                                            }
                                            ratio = newRatio;
                                        }
                                    }
                                    // Nothing is downloaded for an ad when no variant offered a
                                    // video or thumb URL.
                                    if (!StringUtils2.isEmpty(urlStr) && !StringUtils2.isEmpty(dirName)) {
                                        Logger2.i("SplashCoreImpl", "[splashAd] ratio:%s  dirName:%s  path:%s", ratio, dirName, urlStr);

                                        // 缓存图片
                                        String ext = urlStr.substring(urlStr.lastIndexOf("."));
                                        // For example, a URL ending in "b.mp4" becomes md5(url) +
                                        // ".mp4". A URL with no dot makes substring(-1) throw, and
                                        // the Throwable catch below handles it.
                                        String cacheFileName = HashUtil.md5(urlStr) + ext;
                                        File file = AppConfig.getInstance().getSplashDir();
                                        // mkdir creates a single level only, so the parent of the
                                        // splash directory must already exist.
                                        if (!file.exists()) {
                                            file.mkdir();
                                        }
                                        File dirFile = new File(file.getAbsoluteFile() + File.separator + dirName);
                                        if (!dirFile.exists()) {
                                            dirFile.mkdir();
                                        }
                                        // 如果cache目录没有文件, 则下载文件
                                        File cacheFile = new File(dirFile.getAbsolutePath() + File.separator + cacheFileName);
                                        // A file already at this path counts as cached, so a URL
                                        // seen before is not downloaded again.
                                        if (!cacheFile.exists()) {
                                            Logger2.i("SplashCoreImpl", "[splashAd]splashAd not exists!, start download:%s", urlStr);
                                            // Every download callback only logs, so neither
                                            // success nor failure changes the caches.
                                            HttpManager.getInstance().download(urlStr, cacheFile.getAbsolutePath(), new ResponseListener<String>() {

                                                @Override
                                                public void onResponse(String response) {
                                                    Logger2.i("SplashCoreImpl", "[splashAd]download success response:%s", response);
                                                }
                                            }, new ErrorListener() {
                                                @Override
                                                public void onErrorResponse(RequestError error) {
                                                    Logger2.i("SplashCoreImpl", "[splashAd]download failed:%s", error);
                                                }
                                            }, new DownloadProgressListener() {

                                                @Override
                                                public void onProgress(DownloadProgress progressInfo) {
                                                }
                                            }, true);
                                        }
                                    }
                                } catch (Throwable e) {
                                    // A failure for one ad is logged, and the loop continues with
                                    // the next ad.
                                    Logger2.e("SplashCoreImpl", "[splashAd]splashAd exception", e);
                                }
                            }
                        }
                        // The preference copy under "splash_data" is dropped whenever a code-0
                        // array arrives; getSplashCache falls back to it only when the file is
                        // empty or missing.
                        if (PreferenceManager2.getInstance().contains(SPLASH_DATA_KEY)) PreferenceManager2.getInstance().remove(SPLASH_DATA_KEY);

                        String jsonStr = jsArr.toString();
                        // The file is rewritten only when the JSON differs from the in-memory
                        // copy. If getSplashCache has not loaded it yet, the field is null and the
                        // same data is written again.
                        if (!StringUtils3.isNullOrEmpty(jsonStr)
                                && !StringUtils3.isEqual(cachedSplashJson, jsonStr)) {
                            cachedSplashJson = jsonStr;
                            saveSplashCache(jsArr.toString());

                        }

                    } catch (Exception e) {
                        // Any exception inside the ad loop lands here, which skips the caching
                        // steps after it.
                        Logger2.i("SplashCoreImpl", "[splashAd]splashad json exception" + e);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught at this level.
            Logger2.e("SplashCoreImpl", e);
        }
    }

    private void requestSplashAd() {
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String result) {
                final String responseData = result;
                // The body is handed to AsyncTaskExecutor with zero delay, so parsing, downloads
                // and file writes run there instead of inside the HTTP callback.
                AsyncTaskExecutor.getInstance().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseSplashResponse(responseData);
                    }
                }, 0);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Errors are only logged, so earlier cached data stays in place.
                Logger2.d(this, "[mira][splashad][rsp] error");
            }
        };

        String url = UriProvider.SPLASH_AD_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        HttpManager.getInstance().request(url, params, responseListener, errorListener);
    }

    @CoreEvent(value = IHomeKeyEventReceiverClient.class)
    public void onHomePressed() {
        // Each home-key press starts a fresh request.
        querySplashAd();
    }

    /**
     * A null value is written as an empty file. The class-level lock is the same one
     * getSplashCache uses for reading, so a read through these methods never overlaps a write.
     */
    private static void saveSplashCache(String data) {
        if (data == null) {
            data = "";
        }
        synchronized (SplashCoreImpl.class) {
            FileUtils.writeFile(AppConfig.getInstance().getContext().getFilesDir().getPath(), SPLASH_FILE_NAME, data.getBytes());
        }
    }

    /**
     * The in-memory copy wins; otherwise the file is read, then the "splash_data" preference is
     * tried, and "" is returned when none holds data.
     */
    public static String getSplashCache() {
        String data = "";
        if (!StringUtils3.isEmpty(cachedSplashJson)) {
            return cachedSplashJson;
        }
        File fileDir = AppConfig.getInstance().getContext().getFilesDir();
        File file = new File(fileDir.getPath(), SPLASH_FILE_NAME);
        byte[] bytes;
        synchronized (SplashCoreImpl.class) {
            bytes = FileUtils.readFile(file);
        }
        // A missing or empty file falls back to the preference value, which is not stored in
        // cachedSplashJson, so later calls check the file again.
        if (bytes == null || bytes.length <= 0) {
            if (PreferenceManager2.getInstance().contains(SPLASH_DATA_KEY)) data = PreferenceManager2.getInstance().getString(SPLASH_DATA_KEY);
            return data;
        }
        // Uses the default charset, matching getBytes() in saveSplashCache, and caching the result
        // means later calls skip the file.
        cachedSplashJson = new String(bytes);
        data = cachedSplashJson;
        return data;
    }
}
