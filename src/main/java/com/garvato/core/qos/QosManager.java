/*
 * Collects per-URI quality-of-service samples for HTTP, protocol, IM and signal requests and
 * uploads them periodically as one JSON report. HTTP, protocol and signal samples are posted as
 * messages to handlers that share one background looper. IM samples are added directly on the
 * caller's thread under a lock on imEntities. A check message on the same looper fires every
 * reportIntervalMs, merges the four caches into one payload list and submits it over HTTP. While
 * an upload is in flight, the reporting flag makes the yyp, signal and IM recording paths block in
 * waitForReport, so they add nothing until the response arrives.
 */
package com.garvato.core.qos;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.common.guid.GuidFactory;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.HttpRequest2;
import com.yy.mobile.sdkwrapper.signal.SignalQosMonitor;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.share.IShareInfoCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频网路QOS数据采集
 */
public class QosManager extends SignalQosMonitor implements Handler.Callback, IQosCore {
    public static final boolean DEBUG = false;


    /**
     * http请求
     */
    public static final int TYPE_HTTP = 1;
    /**
     * SDK yyp请求
     */
    public static final int TYPE_YYP = 2;
    /**
     * im请求
     */
    public static final int TYPE_IM = 3;

    /**
     * 信令上报
     */
    public static final int TYPE_SIGNAL = 4;


    private static final String TAG = QosManager.class.getSimpleName();
    private static QosManager sInstance;


    /**
     * 上报时间间隔
     */
    private static int reportIntervalMs = 5 * 60 * 1000;

    /**
     * 白名单域名列表
     */
    static Set<String> whiteListDomains = new HashSet<String>() {{
         add("d.3g.company.example");
         add(EnvUriSetting.Product.getIdxDomain());
         add(EnvUriSetting.Product.getDataDomain());
         add("order.company.example");
         add("idol.company.example");
         add("artist.company.example");
         add("reportplf.company.example");
     }};


    /**
     * 正在上报标志位
     */
    static final AtomicBoolean reporting = new AtomicBoolean(false);

    /**
     * Background thread whose looper is shared by the http, yyp, signal and check handlers, so
     * their message handling never runs concurrently.
     */
    private HandlerThread handlerThread;
    private QosHttpHandler httpHandler;
    private QosYypHandler yypHandler;
    private QosSignalHandler signalHandler;
    /**
     * Delivers MSG_CHECK to this object's handleMessage on the shared looper; each check posts the
     * next one unless the user switch is off.
     */
    private Handler checkHandler;


    /**
     * 一次上报的开始时间
     */
    private long startTime;

    /**
     * im数据上报不需要在一个专门的handler里去做，直接在调用这里就可以了
     */
    private Map<String, PlayloadEntity> imEntities = new HashMap<>();

    /**
     * 真正收集qos的Handler集合
     */
    private List<QosHandler> handlers = new ArrayList<>();

    private QosManager() {
    }

    /**
     * Double-checked creation: the first call builds the instance, starts its thread, arms the
     * first check five minutes (300000 ms) later and creates the config controller; later calls
     * return the cached instance without locking.
     */
    public static QosManager getInstance() {
        if (sInstance == null) {
            synchronized (QosManager.class) {
                if (sInstance == null) {
                    sInstance = new QosManager();
                    sInstance.initHandlers();
                    // 确保配置控制器已创建
                    QosConfigController.getInstance();

                    if (!Logger2.isLogLevelAboveDebug())
                        Logger2.debug(TAG, "QOS Manager instance init");

                }
            }
        }
        return sInstance;
    }

    /**
     * Added collectors get their registered flag set by updateRegistration, and destroyHandlers
     * empties and forgets them.
     */
    @Override
    public void addHandler(QosHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    @Override
    public void recordQos(int type, String uri, long respTime, boolean isTimeout) {
        recordQosWithUriType(type, uri, "original", respTime, isTimeout);
    }

    /**
     * 采集QOS 相关数据
     *
     * @param type      上报类型 见 {@link #TYPE_HTTP}
     * @param uri       请求method对应的URI
     * @param uritype   url类型
     * @param respTime  响应时间时延
     * @param isTimeout 是否发生超时
     */
    @Override
    public void recordQosWithUriType(int type, String uri, String uritype, long respTime, boolean isTimeout) {
        // Blocks the caller while an upload is pending, so IM samples are not added to a map that
        // a successful response is about to clear.
        getInstance().waitForReport(TAG);

        synchronized (imEntities) {
            // Samples are merged by uri alone: a later call with the same uri but a different type
            // or uritype is added to the first entity, which keeps its original type and uritype.
            PlayloadEntity playloadEntity = imEntities.get(uri);
            if (playloadEntity == null) {
                playloadEntity = new PlayloadEntity(type, uri, uritype);
                playloadEntity.add(respTime, isTimeout);
                imEntities.put(uri, playloadEntity);
                if (isTimeout) {
                    if (!Logger2.isLogLevelAboveVerbose())
                        Logger2.verbose(TAG, "cache new %d QOS,uri=%s ,uritype=%s,timeout=true,respTime=%d", type, uri, uritype, respTime);
                } else {
                    if (!Logger2.isLogLevelAboveVerbose())
                        Logger2.verbose(TAG, "cache new %d QOS,uri=%s ,uritype=%s,timeout=false,respTime=%d", type, uri, uritype, respTime);
                }
            } else {
                playloadEntity.add(respTime, isTimeout);
                if (!Logger2.isLogLevelAboveVerbose())
                    Logger2.verbose(TAG, "add %d QOS,timeout=%b. [uri=%s ,uritype=%s,succnum=%d,timeoutnum=%d]", type, isTimeout, playloadEntity.uri, playloadEntity.uritype, playloadEntity.succnum, playloadEntity.timeoutnum);
            }
        }
    }

    private void destroyHandlers() {

        // Quitting the looper drops anything still queued, and the handler fields are then nulled,
        // so recordHttpQos, recordYypQos and sendSignalMessage drop new samples instead of posting
        // them.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (httpHandler != null) {
            httpHandler.removeCallbacksAndMessages(null);
            httpHandler = null;
        }
        if (yypHandler != null) {
            yypHandler.removeCallbacksAndMessages(null);
            yypHandler = null;
        }
        if (signalHandler != null) {
            signalHandler.removeCallbacksAndMessages(null);
            signalHandler = null;
        }
        if (checkHandler != null) {
            checkHandler.removeCallbacksAndMessages(null);
            checkHandler = null;
        }

        // Collectors are emptied of queued messages and forgotten, so they must be added again
        // after a later registration.
        for (QosHandler handler : handlers) {
            handler.removeCallbacksAndMessages(null);
        }
        handlers.clear();

    }

    private void initHandlers() {
        // Runs at background priority, and every handler created below uses this looper, so their
        // messages are processed one at a time in posting order.
        handlerThread = new HandlerThread("QosHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        httpHandler = new QosHttpHandler(looper);
        yypHandler = new QosYypHandler(looper);
        signalHandler = new QosSignalHandler(looper);

        checkHandler = new Handler(looper, this);
        // Arms the first periodic check; after that, handleMessage posts each following one.
        checkHandler.sendEmptyMessageDelayed(MSG_CHECK, reportIntervalMs);

    }

    /**
     * 异步上报HTTP请求的QOS
     *
     * @param uri       请求方法对应的URI
     * @param respTime  成功或失败耗时
     * @param exception 请求错误，成功时为null
     */
    void recordHttpQos(String uri, long respTime, RequestError exception) {
        // Null after unregistration, and in that case the sample is dropped; posting it moves
        // aggregation off the calling thread.
        if (httpHandler != null) {
            QosHttpHandler.QosEntity entity = new QosHttpHandler.QosEntity(uri, respTime, exception);
            Message message = Message.obtain();
            message.obj = entity;
            httpHandler.sendMessage(message);
        }
    }


    /**
     * 异步上报Yyp结果
     */
    public void recordYypQos(EntContextV2 context, boolean newExcept) {
        if (yypHandler != null) {
            // what 1 marks a normal result and 2 a timeout; QosYypHandler reads these codes and
            // ignores any other.
            yypHandler.obtainMessage(newExcept ? 2 : 1, context).sendToTarget();
        }
    }

    /**
     * @return 是否需要统计
     */
    public boolean isQosEnabled() {
        return QosConfigController.getInstance().isQosEnabled();
    }


    private static final int MSG_CHECK = 1;

    /**
     * 检查数据并上报
     *
     * @param msg 拉起任务的信息
     */
    @Override
    public boolean handleMessage(Message msg) {

        // When the config controller's user switch is off, samples are discarded and no next check
        // is posted, so checking stops until initHandlers runs again.
        if (!QosConfigController.getInstance().isUserShot()) {
            clearCaches();
            return true;
        }

        // The yyp and signal maps are written only from their handlers' handleMessage on this same
        // looper, so reading them here cannot interleave with those writes. imEntities is written
        // from caller threads and is copied under its lock below.
        Map<String, PlayloadEntity> httpPlayloadCache = httpHandler.getPlayloadCache();
        Map<String, PlayloadEntity> yypEntities = yypHandler.getEntities();
        Map<String, PlayloadEntity> signalEntities = signalHandler.getEntities();
        int httpSize = httpPlayloadCache.size();
        int yypSize = yypEntities.size();
        int imSize = imEntities.size();
        int signalSize = signalEntities.size();
        Logger2.info(TAG, "QOS report handler start check,HTTPSize=%d,YYPSize=%d,IMSize=%d,SignalSize=%d", httpSize, yypSize, imSize, signalSize);

        // Nothing was recorded, so no upload is made. startTime is left as it is, which makes the
        // next report window still begin at the last start.
        if (httpSize == 0 && yypSize == 0 && imSize == 0 && signalSize == 0) {
            checkHandler.sendEmptyMessageDelayed(MSG_CHECK, reportIntervalMs); //再度拉起
            return true;
        }

        // 遍历HTTP
        List<PlayloadEntity> entities = new ArrayList<>();
        // Entities from all four sources are copied into one flat list in HTTP, yyp, IM, signal
        // order. The maps themselves stay intact until a successful upload clears them.
        for (Map.Entry<String, PlayloadEntity> entry : httpPlayloadCache.entrySet()) {
            entities.add(entry.getValue());
        }
        // 遍历yyp
        for (Map.Entry<String, PlayloadEntity> entry : yypEntities.entrySet()) {
            entities.add(entry.getValue());
        }
        // 遍历IM
        synchronized (imEntities) {
            for (Map.Entry<String, PlayloadEntity> entry : imEntities.entrySet()) {
                entities.add(entry.getValue());
            }
        }

        // 遍历Signal
        for (Map.Entry<String, PlayloadEntity> entry : signalEntities.entrySet()) {
            entities.add(entry.getValue());
        }

        // Custom adapters control how RangeItem lists and the error-URI map inside each entity are
        // serialized; all other fields use Gson's default reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(
                        new TypeToken<List<PlayloadEntity.RangeItem>>() {
                        }.getType(),
                        new PlayloadEntity.RangeItemListTypeAdapter())
                .registerTypeAdapter(
                        new TypeToken<PlayloadEntity.AttachInfo.UriMapType<String, Integer>>() {
                        }.getType(),
                        new PlayloadEntity.ErrorUrisMapTypeAdapter()).create();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ns", "mobreq1");
        jsonObject.addProperty("platform", "android");
        jsonObject.addProperty("yyplatform", VersionUtils.getLocalVersion(AppConfig.getInstance().getContext()).toString());
        jsonObject.addProperty("sid", GuidFactory.getInstance().getGuid());
        jsonObject.addProperty("sysversion", Build.VERSION.RELEASE);

        // getTimestamp is multiplied by 1000, so it is treated as seconds; stime, etime and time
        // are all sent in milliseconds.
        long new_ms = CoreManager.getCore(IShareInfoCore.class).getTimestamp() * 1000L;

        // startTime is zero only before the first report, so the first window is assumed to span
        // one interval: for a check at T ms, stime is T − 300000.
        if (startTime == 0) {
            startTime = new_ms - reportIntervalMs;
        }
        jsonObject.addProperty("stime", startTime);
        jsonObject.addProperty("etime", new_ms);
        jsonObject.addProperty("time", new_ms);
        jsonObject.addProperty("device", Build.MANUFACTURER + "_" + Build.MODEL);
        jsonObject.addProperty("uid", LoginUtil.getCurrentUserId());
        jsonObject.addProperty("network", NetworkUtils.getNetworkName(AppConfig.getInstance().getContext()));
        jsonObject.add("playload", gson.toJsonTree(entities));
        final String json = gson.toJson(jsonObject);
        // Captures the window start before sendReport overwrites startTime, so the error listener
        // can restore it.
        final long startTimeMs = startTime;
        sendReport(json, startTimeMs);
        // The next check is posted at once whether or not the upload succeeds; the recording paths
        // stay blocked until a response arrives.
        checkHandler.sendEmptyMessageDelayed(MSG_CHECK, reportIntervalMs);

        return true;
    }

    /**
     * On success the caches are cleared. On failure they are kept and startTime is rolled back, so
     * the next report spans both intervals; for example, a failed report for [T−300000, T] leaves
     * stime at T−300000 for the check near T+300000. Either way reporting is lowered and blocked
     * recorders are woken.
     */
    private void sendReport(final String json, final long startTimeMs) {
        String url = QosConfigController.getInstance().getConfigUrl();
        /**
         * 构造qos请求
         */
        RequestConfig requestConfig = new RequestConfig();
        HttpRequest2 request = new HttpRequest2(url, requestConfig, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleSuccess(response);
            }

            public void handleSuccess(String response) {
                Logger2.info(TAG, "QOS report succeed");
                clearCaches();
                notifyReportDone();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(TAG, "QOS report error:%s", error);
                startTime = startTimeMs;
                notifyReportDone();
            }
        });

        request.setContentType("application/json");
        request.setBody(json);
        request.setTimeout(30 * 1000);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 0.0F));
        request.getHeaders().put("Content-Encoding", "gzip");

        // startTime moves to the send time before submitting, and it becomes the start of the next
        // window if this upload succeeds.
        startTime = CoreManager.getCore(IShareInfoCore.class).getTimestamp() * 1000L;
        // Raised before submitting, so even a response delivered during submitRequest runs after
        // the flag is set, and its notifyReportDone is what lowers it.
        reporting.set(true);
        HttpManager.getInstance().submitRequest(request);

        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(TAG, "QOS report json:%s", json);
    }

    private void notifyReportDone() {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(TAG, "before notify,QosHandlerThread state:%s", handlerThread.getState());
        // The flag is lowered and notifyAll is called while holding the monitor that waitForReport
        // waits on, so a waiter cannot miss the wake-up between its check and its wait.
        synchronized (reporting) {
            reporting.set(false);
            reporting.notifyAll();
        }
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(TAG, "after notify,QosHandlerThread state:%s", handlerThread.getState());
    }

    void waitForReport(String tag) {
        synchronized (reporting) {
            // The flag is checked again after every wake-up, so a spurious wake-up or a caught
            // interrupt just waits again while reporting is still true.
            while (reporting.get()) {
                try {
                    if (!Logger2.isLogLevelAboveDebug())
                        Logger2.debug(TAG, "isReporting, %s wait", tag);
                    reporting.wait();
                    if (!Logger2.isLogLevelAboveDebug())
                        Logger2.debug(TAG, "reporting done, %s wakeup", tag);
                } catch (Throwable e) {
                    Logger2.logThrowable(TAG, e);
                }
            }
        }
    }


    /**
     * 清理缓存
     */
    private void clearCaches() {
        // Each handler is null-checked because upload callbacks can call this after
        // destroyHandlers has nulled the fields.
        if (httpHandler != null) {
            httpHandler.clearPlayloadCache();
        }
        if (yypHandler != null) {
            yypHandler.clearEntities();
        }
        if (signalHandler != null) {
            signalHandler.clearEntities();
        }

        synchronized (imEntities) {
            imEntities.clear();
        }
    }

    void updateRegistration(boolean isRegister) {
        // Collector flags are updated first. Registering builds a fresh thread and handlers and
        // restarts the periodic check, while unregistering discards samples before tearing
        // everything down.
        for (QosHandler handler : handlers) {
            handler.setRegistered(isRegister);
        }
        if (isRegister) {
            initHandlers();
            Logger2.info(TAG, "register QOS Managers");
        } else {
            clearCaches();
            destroyHandlers();
            Logger2.info(TAG, "destroy QOS handlers");
        }

    }

    public boolean sendSignalMessage(Message message) {
        // Reads the field once, so a concurrent destroyHandlers cannot null it between the check
        // and the send; it returns false when there is no handler or the send fails.
        QosSignalHandler handler = signalHandler;
        return handler != null && handler.sendMessage(message);
    }

}
