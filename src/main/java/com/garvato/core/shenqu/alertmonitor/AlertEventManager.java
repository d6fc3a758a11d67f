/*
 * Collects alert events, batches the repeated ones and sends them as one JSON POST. The public
 * calls only post runnables to AsyncTaskExecutor. Those runnables change the shared state:
 * mCacheAlertEvents and mAlertEventCounts per unique key, mExpireRunnables for timeouts, and
 * mWaitingReportList for data ready to send. When a key's count reaches ALERT_COUNT_THRESHOLD, or
 * an immediate event arrives, data moves into the waiting list and one report task is posted
 * again, delayed until the strategy interval since the last report has passed. The report task
 * submits the waiting data when AlertEventReportStrategy allows it, and otherwise discards it.
 */
package com.garvato.core.shenqu.alertmonitor;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.HttpRequest2;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.ChannelUtils;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.alertmonitor.AlertEvent;
import com.garvato.core.alertmonitor.IAlertEventManager;
import com.garvato.core.alertmonitor.ProtocolAlertEvent;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 错误事件管理类
 */
public class AlertEventManager implements IAlertEventManager {
    private static final String TAG = AlertEventManager.class.getSimpleName();
    /**
     * Sent as the payload's version field.
     */
    private static int sReportVersion = 2;
    /**
     * Number of non-immediate events under one unique key that makes that key reportable.
     */
    private static final int ALERT_COUNT_THRESHOLD = 2;

    /** 每个key对应一个错误事件列表 */
    private Map<String, List<AlertEvent>> mCacheAlertEvents = new HashMap<>();
    /** 每个key错误的次数（计数） */
    private Map<String, Integer> mAlertEventCounts = new HashMap<>();

    /** 错误事件过期删除任务，按key和事件id保存，便于取消 */
    private Map<String, Map<Long, Runnable>> mExpireRunnables = new HashMap<>();

    /** 所有待上报的错误事件数据 */
    private List<ReportDataWrap> mWaitingReportList = new ArrayList<>();

    /** 错误事件上报策略 */
    private AlertEventReportStrategy mReportStrategy = new AlertEventReportStrategy();

    /** 上报错误事件 */
    private Runnable mReportRunnable;

    /** 是否需要查询上报开关 */
    private boolean mShouldQueryReportEnable = true;

    /**
     * Uptime in ms of the last report task run. It stays 0 until the first run, and getReportDelay
     * measures against it.
     */
    private long mLastReportTime;

    /**
     * Does its work only while mShouldQueryReportEnable is true. Once the ent service reports
     * STATE_READY, it releases the Shenqu player (if that core exists) and clears the flag, so
     * later calls only log. Until that state is seen, every call repeats the check.
     */
    @Override
    public void queryReportEnable() {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "[Shenqu].[AlertEventManager].[queryReportEnable] mShouldQueryReportEnable:" + mShouldQueryReportEnable, new Object[0]);
        }
        if (mShouldQueryReportEnable) {
            IEntClient.SvcConnectState state = CoreManager.getCore(IEntCore.class).queryConnectState();
            if (state != null && state == IEntClient.SvcConnectState.STATE_READY) {
                IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
                if (shenquCore != null) {
                    shenquCore.releasePlayer();
                }
                mShouldQueryReportEnable = false;
            }
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "[Shenqu].[AlertEventManager].[queryReportEnable] SvcConnectState state:" + state, new Object[0]);
            }
        }
    }

    /**
     * Persists the switch through the strategy. shouldReport reads it back on every report task,
     * so a change applies from the next report, including to data already waiting.
     */
    @Override
    public void setReportEnable(boolean enable) {
        mReportStrategy.setReportEnable(enable);
    }

    /**
     * True only when the stored switch is on (false if it was never set), a network is available
     * and the ent service is READY.
     */
    @Override
    public boolean shouldReport() {
        return mReportStrategy.shouldReport(AppConfig.getInstance().getAppContext());
    }

    /**
     * Null events are ignored. Others are handed to AddAlertEventRunnable on the executor with no
     * delay, so the caches are changed by that task, not by this call.
     */
    @Override
    public void addAlertEvent(AlertEvent alertEvent) {
        Logger2.info(TAG, "[Shenqu].[AlertEventManager].[addAlertEvent]  alertEvent = " + alertEvent, new Object[0]);
        if (!ValidUtils.isNull(alertEvent)) {
            AddAlertEventRunnable addRunnable = new AddAlertEventRunnable(alertEvent);
            AsyncTaskExecutor.instance().execute(addRunnable, 0);
        }
    }

    /**
     * The posted task drops every cached event under the event's key but lowers the count by only
     * one, and it leaves expiry tasks in place.
     */
    @Override
    public void removeAlertEvent(AlertEvent alertEvent) {
        Logger2.info(TAG, "[Shenqu].[AlertEventManager].[removeAlertEvent] alertEvent = " + alertEvent, new Object[0]);
        if (!ValidUtils.isNull(alertEvent)) {
            RemoveAlertEventRunnable removeRunnable = new RemoveAlertEventRunnable(alertEvent);
            AsyncTaskExecutor.instance().execute(removeRunnable, 0);
        }
    }

    /**
     * Posts a task that empties the cache and counts and cancels every pending expiry task. The
     * waiting report list and any posted report task are left as they are.
     */
    @Override
    public void cleanAllAlertEvent() {
        Logger2.info(TAG, "[Shenqu].[AlertEventManager].[removeAlertEvent]", new Object[0]);
        CleanAllAlertEventRunnable runnable = new CleanAllAlertEventRunnable();
        AsyncTaskExecutor.instance().execute(runnable, 0);
    }

    /**
     * 添加一个错误事件（所有操作在异步线程中处理）AddAlertEventRunnable 执行
     */
    private void addAlertEventInternal(AlertEvent alertEvent) {
        // 需要立即上报的事件直接触发上报
        if (alertEvent.isImmediateAlert()) {
            // Flushes the keys already over threshold and sends this event in the same batch,
            // without caching or counting it.
            triggerAlertImmediately(alertEvent);
        } else {
            // Events are grouped by unique key; the list is created on first use and stored back
            // each time.
            String eventKey = alertEvent.getUniqueKey();
            List<AlertEvent> cacheAlertEvents = mCacheAlertEvents.get(eventKey);
            if (cacheAlertEvents == null) {
                cacheAlertEvents = new ArrayList<>();
            }
            cacheAlertEvents.add(alertEvent);
            mCacheAlertEvents.put(eventKey, cacheAlertEvents);
            int alertEventCount = 0;
            if (mAlertEventCounts.containsKey(eventKey)) {
                alertEventCount = mAlertEventCounts.get(eventKey);
            }
            // The count rises by one per event. Example: the first event for key K leaves count 1
            // and nothing is reported. The second makes it 2, so hasEventToReport is true and
            // triggerAlert moves both events out of the cache.
            mAlertEventCounts.put(eventKey, ++alertEventCount);
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "addAlertEventInternal : eventKey = " + eventKey + ", eventCount = " + alertEventCount, new Object[0]);
            }
            // 注册过期事件
            if (alertEvent.isExpirable()) {
                // Only expirable events get a timer; the others stay cached until they are
                // reported, removed or cleared.
                scheduleExpire(eventKey, alertEvent);
            }
            printCacheSize("addAlertEventInternal");
            // Checks every key, not only this one, so a key left at the threshold by earlier
            // changes also triggers a report here.
            if (hasEventToReport()) {
                triggerAlert();
            }
        }
    }

    /**
     * 立即触发上报
     */
    private void triggerAlertImmediately(AlertEvent alertEvent) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "triggerAlertImmediately : eventKey = " + alertEvent.getUniqueKey(), new Object[0]);
        }
        // Order matters: threshold keys are flushed first. Then this event is merged into a
        // waiting wrap with the same alert key, or gets a new wrap.
        addReportDatasToWaitingList(reportAlertEventInternal());
        addToWaitingReportList(alertEvent);
        scheduleReport();
    }

    /**
     * 错误事件上报
     */
    private void triggerAlert() {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "triggerAlert", new Object[0]);
        }
        addReportDatasToWaitingList(reportAlertEventInternal());
        scheduleReport();
    }

    /**
     * 执行ReportAlertEventRunnable（上报）(首先删除任务在添加)
     */
    private void scheduleReport() {
        // A single runnable instance is kept so that removeRunnable can find the copy posted
        // earlier. Each trigger cancels that copy and posts it again with a freshly computed
        // delay.
        if (mReportRunnable == null) {
            mReportRunnable = new ReportAlertEventRunnable();
        }
        AsyncTaskExecutor.instance().removeRunnable(mReportRunnable);
        AsyncTaskExecutor.instance().execute(mReportRunnable, getReportDelay());
    }

    /**
     * 所有要上报的错误事件ReportDataWrap
     */
    private List<ReportDataWrap> reportAlertEventInternal() {
        // Keys are chosen by count alone; the events under them are read from the cache
        // afterwards.
        List<String> handleEventKeyList = getEventKeysToReport();
        List<ReportDataWrap> toReportDatas = null;
        if (ValidUtils.isNullOrEmpty(handleEventKeyList)) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "doAlert but waiting report alert event lists size 0", new Object[0]);
            }
        } else {
            // An exception is logged and the result stays null. The keys are still removed below,
            // so their cached events are discarded unreported.
            try {
                //根据key查询缓存的事件
                toReportDatas = buildReportDatas(handleEventKeyList);
            } catch (Exception e) {
                Logger2.error(this, "triggerAlert : error ", e, new Object[0]);
            }
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "triggerAlert : toReportDatas.size = " + (toReportDatas == null ? 0 : toReportDatas.size()), new Object[0]);
            }
            // 删除上报的错误事件
            removeReportedEvents(handleEventKeyList);
            // 打印缓存大小
            printCacheSize("reportAlertEventInternal");
        }
        // Null when no key reached the threshold or building failed.
        return toReportDatas;
    }

    /**
     * 汇总错误事件
     */
    private List<ReportDataWrap> buildReportDatas(List<String> handleEventKeyList) throws JSONException {
        List<ReportDataWrap> reportDataWrapList = null;
        if (!ValidUtils.isNullOrEmpty(handleEventKeyList)) {
            reportDataWrapList = new ArrayList<>();
            for (String eventKey : handleEventKeyList) {
                List<AlertEvent> alertEvents = mCacheAlertEvents.get(eventKey);
                // A key whose cached list is missing or empty yields no wrap. This happens, for
                // example, after RemoveAlertEventRunnable dropped the list but left a count of 2.
                if (!ValidUtils.isNullOrEmpty(alertEvents)) {
                    ReportDataWrap dataWrap = new ReportDataWrap();
                    // The wrap's alert key comes from the first cached event. Each event adds one
                    // item, duplicates included, and ReportDataWrap.toJson writes equal items
                    // once.
                    dataWrap.alertKey = alertEvents.get(0).toParamString();
                    for (AlertEvent event : alertEvents) {
                        ReportContentItem contentItem = new ReportContentItem();
                        contentItem.description = event.description;
                        contentItem.extraJson = event.getExtrasString();
                        dataWrap.addItem(contentItem);
                    }
                    reportDataWrapList.add(dataWrap);
                }
            }
        }
        return reportDataWrapList;
    }

    /**
     * 计算距下次上报的延迟
     */
    private long getReportDelay() {
        // Uses uptime, matching mLastReportTime. Example on Wi-Fi: with an interval of 60000 and
        // the last report 20000 ms ago, the delay is 60000 - 20000 = 40000. With the last report
        // 70000 ms ago it is -10000, clamped to 0. Since mLastReportTime starts at 0, the first
        // report waits only if the device has been up for less than the interval.
        long now = SystemClock.uptimeMillis();
        long interval = mReportStrategy.getReportInterval(AppConfig.getInstance().getAppContext()) - (now - mLastReportTime);
        return Math.max(0, interval);
    }

    private void addReportDatasToWaitingList(List<ReportDataWrap> toReportDatas) {
        if (!ValidUtils.isNullOrEmpty(toReportDatas)) {
            for (ReportDataWrap dataWrap : toReportDatas) {
                // contains uses ReportDataWrap.equals, which compares alert keys only. A new wrap
                // whose key is already waiting is skipped whole, and its items are not merged into
                // the existing wrap.
                if (!mWaitingReportList.contains(dataWrap)) {
                    mWaitingReportList.add(dataWrap);
                }
            }
        }
    }

    private void addToWaitingReportList(AlertEvent alertEvent) {
        if (!ValidUtils.isNull(alertEvent)) {
            try {
                // If toParamString throws JSONException, the event is logged and dropped; an empty
                // key drops it without logging.
                String alertKey = alertEvent.toParamString();
                if (!TextUtils.isEmpty(alertKey)) {
                    ReportContentItem contentItem = new ReportContentItem();
                    contentItem.extraJson = alertEvent.getExtrasString();
                    contentItem.description = alertEvent.description;
                    boolean containsAlertKey = false;
                    // Unlike addReportDatasToWaitingList, a matching wrap here receives the new
                    // item, so immediate events with the same key accumulate in one wrap.
                    for (ReportDataWrap existWrap : mWaitingReportList) {
                        if (TextUtils.equals(existWrap.alertKey, alertKey)) {
                            existWrap.addItem(contentItem);
                            containsAlertKey = true;
                            break;
                        }
                    }
                    if (!containsAlertKey) {
                        ReportDataWrap newDataWrap = new ReportDataWrap();
                        newDataWrap.alertKey = alertKey;
                        newDataWrap.addItem(contentItem);
                        mWaitingReportList.add(newDataWrap);
                    }
                }
            } catch (JSONException e) {
                Logger2.error(this, "addToWaitingReportList error", e, new Object[0]);
            }
        }
    }

    /**
     * 根据key 删除上报的错误事件
     */
    private void removeReportedEvents(List<String> handleEventKeyList) {
        if (!ValidUtils.isNullOrEmpty(handleEventKeyList)) {
            for (String userKey : handleEventKeyList) {
                // The cache, count and expiry tasks for each reported key are cleared together.
                // cancelExpires ignores the null list returned when the key was not cached.
                List<AlertEvent> alertEvents = mCacheAlertEvents.remove(userKey);
                mAlertEventCounts.remove(userKey);
                cancelExpires(alertEvents);
            }
        }
    }

    private void reportByHttp() {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "reportByHttp", new Object[0]);
        }
        // When reporting is off, there is no network or the service is not ready, the waiting data
        // is thrown away rather than kept for later.
        if (!shouldReport()) {
            clearWaitingReportList();
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "reportByHttp but should not report", new Object[0]);
            }
        } else {
            String reportJson = buildReportJson();
            // A blank body (buildReportJson returned null) leaves the waiting list untouched for
            // the next report task.
            if (ValidUtils.isBlank(reportJson)) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(TAG, "reportByHttp but report content null", new Object[0]);
                }
            } else {
                RequestConfig requestConfig = new RequestConfig();
                // Posts the JSON body to the alert report URL with a default RequestConfig. Both
                // listeners below only log the outcome.
                HttpRequest2 httpRequest2 = new HttpRequest2(
                        UriProvider.ALERT_EVENT_REPORT_URL,
                        requestConfig,
                        new ResponseListener<String>() {
                            @Override
                            public void onResponse(String o) {
                                handleResponse(o);
                            }

                            public void handleResponse(String response) {
                                if (!Logger2.isLogLevelAboveDebug()) {
                                    Logger2.debug(TAG, "reportByHttp : onResponse : " + response, new Object[0]);
                                }
                            }
                        },
                        new ErrorListener() {
                            @Override
                            public void onErrorResponse(RequestError error) {
                                if (!Logger2.isLogLevelAboveDebug()) {
                                    Logger2.debug(TAG, "reportByHttp : onErrorResponse", error);
                                }
                            }
                        });

                httpRequest2.setContentType("application/json");
                httpRequest2.setBody(reportJson);

                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(TAG, "reportByHttp : reportJson.len = " + reportJson.length() + ", reportJson = " + reportJson, new Object[0]);
                }

                // add request to Request Queue
                HttpManager.getInstance().submitRequest(
                        httpRequest2);
                // The list is cleared as soon as the request is submitted, before any response, so
                // a failed send is not repeated. Wraps beyond the cap in buildAlertEventsArray are
                // dropped here as well.
                clearWaitingReportList();
            }
        }
    }

    private void clearWaitingReportList() {
        mWaitingReportList.clear();
    }

    /**
     * 组装请求参数
     * 上报事件统计 ReportDataWrap -》ReportContentItem
     */
    private String buildReportJson() {
        // Any failure while gathering device fields or event data is logged and yields null, which
        // reportByHttp treats as nothing to send.
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("os", "android");
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("yyVersion", VersionUtils.getLocalVer(AppConfig.getInstance().getAppContext()).getVersionName());
            jsonObject.put("ispType", String.valueOf(CommonParamUtil.getIspType()));
            jsonObject.put("netType", String.valueOf(CommonParamUtil.getNetType()));
            jsonObject.put("model", CommonParamUtil.getDeviceModel());

            jsonObject.put("channel", ChannelUtils.getChannelId(AppConfig.getInstance().getAppContext()));
            jsonObject.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
            jsonObject.put("imei", DeviceUtils.getImei(AppConfig.getInstance().getAppContext()));
            jsonObject.put("version", sReportVersion);
            //上报事件数组
            jsonObject.put("alertevents", buildAlertEventsArray());
            json = jsonObject.toString();
        } catch (Exception e) {
            Logger2.error(TAG, "buildReportJson", e, new Object[0]);
        }
        return json;
    }

    //上报错误数据
    private JSONArray buildAlertEventsArray() throws JSONException {
        // The cap is checked after each add, so with the strategy's 15 the loop stops when
        // itemSize reaches 16, putting at most 16 wraps in the array. Wraps whose toJson is blank
        // are skipped and not counted.
        int maxItemSize = mReportStrategy.getMaxReportItems();
        JSONArray jsonArray = new JSONArray();
        int itemSize = 0;
        for (ReportDataWrap dataWrap : mWaitingReportList) {
            String dataWrapJson = dataWrap.toJson();
            if (!ValidUtils.isBlank(dataWrapJson)) {
                // Each wrap is parsed back into a JSONObject so it nests as an object rather than
                // as a quoted string.
                jsonArray.put(new JSONObject(dataWrapJson));
                itemSize++;
            }
            if (itemSize > maxItemSize) {
                break;
            }
        }
        return jsonArray;
    }

    /**
     * Logs the sizes of the four shared collections, at debug level only.
     */
    private void printCacheSize(String tag) {
        int cacheAlertEventSize = mCacheAlertEvents.size();
        int alertEventCountSize = mAlertEventCounts.size();
        int expireRunnableSize = mExpireRunnables.size();
        int waitingReportAlertSize = mWaitingReportList.size();
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "printCacheSize : " + tag
                    + " : cacheAlertEventSize = " + cacheAlertEventSize
                    + ", alertEventCountSize = " + alertEventCountSize
                    + ", expireRunnableSize = " + expireRunnableSize
                    + ", waitingReportAlertSize = " + waitingReportAlertSize, new Object[0]);
        }
    }

    /**
     * 根据事件数量 获取需要上报的key
     */
    private List<String> getEventKeysToReport() {
        // Collects every key whose count is at least ALERT_COUNT_THRESHOLD, iterating over a copy
        // of the count map. The order follows HashMap iteration and is not fixed.
        List<String> handleEventKeyList = new ArrayList<>();
        Map<String, Integer> cacheCountMap = new HashMap<>(mAlertEventCounts);
        for (String key : cacheCountMap.keySet()) {
            int count = cacheCountMap.get(key);
            if (count >= ALERT_COUNT_THRESHOLD) {
                handleEventKeyList.add(key);
            }
        }
        return handleEventKeyList;
    }

    /**
     * 是否有次数达到上报阈值的事件
     */
    private boolean hasEventToReport() {
        // Same test as getEventKeysToReport, but it stops at the first match.
        boolean hasEvent = false;
        for (String key : mAlertEventCounts.keySet()) {
            int alertEventCount = mAlertEventCounts.get(key);
            if (alertEventCount >= ALERT_COUNT_THRESHOLD) {
                hasEvent = true;
                break;
            }
        }
        return hasEvent;
    }

    /**
     * 安排过期错误事件删除
     */
    private void scheduleExpire(String key, AlertEvent alertEvent) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "scheduleExpire() : eventKey = " + key + ", event.id = " + alertEvent.getTimestamp(), new Object[0]);
        }
        // Tasks are indexed by key and then by event timestamp, so cancelExpire can find a task
        // from the event alone. A second event with the same key and timestamp replaces the first
        // entry.
        if (alertEvent.isExpirable()) {
            RemoveExpireAlertEventRunnable runnable = new RemoveExpireAlertEventRunnable(alertEvent);
            Map<Long, Runnable> alertEventRunnableMap = mExpireRunnables.get(key);
            if (alertEventRunnableMap == null) {
                alertEventRunnableMap = new HashMap<>();
            }
            alertEventRunnableMap.put(alertEvent.getTimestamp(), runnable);
            mExpireRunnables.put(key, alertEventRunnableMap);

            // The expiry task is posted with the event's own timeout as its delay.
            AsyncTaskExecutor.instance().execute(runnable, alertEvent.getTimeout());
            printCacheSize("scheduleExpire");
        }
    }

    /**
     * 错误事件任务（过期）注销
     */
    private void cancelExpire(AlertEvent alertEvent) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "cancelExpire : eventKey = " + alertEvent.getUniqueKey() + ", event.id = " + alertEvent.getTimestamp(), new Object[0]);
        }
        // Removes this event's task from the executor and from the nested map. Once a key's map is
        // empty the key itself is removed, so mExpireRunnables holds no empty maps.
        String key = alertEvent.getUniqueKey();
        if (mExpireRunnables.containsKey(key)) {
            Map<Long, Runnable> alertEventRunnableMap = mExpireRunnables.get(key);
            if (alertEventRunnableMap != null) {
                Runnable runnable = alertEventRunnableMap.remove(alertEvent.getTimestamp());
                if (runnable != null) {
                    AsyncTaskExecutor.instance().removeRunnable(runnable);
                }
                if (alertEventRunnableMap.size() == 0) {
                    mExpireRunnables.remove(key);
                }
            } else {
                mExpireRunnables.remove(key);
            }
        }
        printCacheSize("cancelExpire");
    }

    /**
     * 错误事件（过期检查）任务注销
     */
    private void cancelExpires(List<AlertEvent> alertEvents) {
        if (!ValidUtils.isNullOrEmpty(alertEvents)) {
            for (AlertEvent alertEvent : alertEvents) {
                cancelExpire(alertEvent);
            }
        }
    }

    /**
     * Builds a ProtocolAlertEvent from random values (0 to 4 and 0 to 9, with a description from 0
     * to 4) and a fixed extra, then sends it through the normal addAlertEvent path.
     */
    public void mockAlertEvent() {
        int invalue = (int) (Math.random() * 5);
        int code = (int) (Math.random() * 10);
        AlertEvent alertEvent = new ProtocolAlertEvent(invalue, code, AlertEvent.AlertEventErrorType.PROTOCOL_NOT_ACK);
        alertEvent.setDescription(String.valueOf((int) (Math.random() * 5)));
        alertEvent.addExtra("code", "1");
        addAlertEvent(alertEvent);
    }


    /**
     * Carries one event to addAlertEventInternal on the executor.
     */
    private class AddAlertEventRunnable implements Runnable {
        AlertEvent alertEvent;

        public AddAlertEventRunnable(AlertEvent alertEvent) {
            this.alertEvent = alertEvent;
        }

        @Override
        public void run() {
            addAlertEventInternal(alertEvent);
        }
    }

    private class RemoveAlertEventRunnable implements Runnable {
        AlertEvent alertEvent;

        public RemoveAlertEventRunnable(AlertEvent alertEvent) {
            this.alertEvent = alertEvent;
        }

        @Override
        public void run() {
            // Drops the whole cached list for the key but lowers the count by one. Example: three
            // cached events (count 3) leave no list and a count of 2. hasEventToReport still
            // treats that as reportable, and buildReportDatas then finds no list and skips the
            // key.
            printCacheSize("RemoveAlertEventRunnable before");
            String key = alertEvent.getUniqueKey();
            mCacheAlertEvents.remove(key);
            if (mAlertEventCounts.containsKey(key)) {
                int count = mAlertEventCounts.get(key);
                if (count > 1) {
                    mAlertEventCounts.put(key, --count);
                } else {
                    mAlertEventCounts.remove(key);
                }
            }
            printCacheSize("RemoveAlertEventRunnable after");
        }
    }

    /**
     * Records the time even when reportByHttp sent nothing, so the next report delay is measured
     * from this run.
     */
    private class ReportAlertEventRunnable implements Runnable {

        @Override
        public void run() {
            reportByHttp();
            mLastReportTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Runs after the event's timeout. It posts a removal for the event's key and deletes its own
     * entry from mExpireRunnables; the removal itself happens in a later task.
     */
    private class RemoveExpireAlertEventRunnable implements Runnable {

        AlertEvent alertEvent;

        public RemoveExpireAlertEventRunnable(AlertEvent alertEvent) {
            this.alertEvent = alertEvent;
        }

        @Override
        public void run() {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "RemoveExpireAlertEventRunnable run", new Object[0]);
            }
            removeAlertEvent(alertEvent);
            cancelExpire(alertEvent);
            printCacheSize("RemoveExpireAlertEventRunnable");
        }
    }

    /**
     * Cancels each pending expiry task before clearing the map, so no earlier timer removes events
     * added after the clean.
     */
    private class CleanAllAlertEventRunnable implements Runnable {
        @Override
        public void run() {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(TAG, "cleanAllAlertEvent", new Object[0]);
            }
            mCacheAlertEvents.clear();
            mAlertEventCounts.clear();

            Iterator<String> iterator = mExpireRunnables.keySet().iterator();
            while (iterator.hasNext()) {
                Map<Long, Runnable> expireRunnable = mExpireRunnables.get(iterator.next());
                if (expireRunnable != null) {
                    Iterator<Runnable> subIterator = expireRunnable.values().iterator();
                    while (subIterator.hasNext()) {
                        Runnable r = subIterator.next();
                        if (r != null) {
                            AsyncTaskExecutor.instance().removeRunnable(r);
                        }
                    }
                }
            }
            mExpireRunnables.clear();

            printCacheSize("CleanAllAlertEventRunnable");
        }
    }

    /**
     * One alert key with its items, as sent in the alertevents array. Equality and hash use the
     * alert key only.
     */
    private static class ReportDataWrap {
        String alertKey;

        List<ReportContentItem> contentItems;

        public void addItem(ReportContentItem reportItem) {
            if (contentItems == null) {
                contentItems = new ArrayList<>();
            }
            contentItems.add(reportItem);
        }

        /**
         * Returns null only when both the key and the items are missing. content holds the
         * serialised items as bracketed text stored as a JSON string value, with equal items
         * written once. count is the full list size. Example: items A, A, B give content listing A
         * and B, and count 3.
         */
        public String toJson() throws JSONException {
            boolean validAlertKey = !ValidUtils.isBlank(alertKey);
            boolean validContentItems = !ValidUtils.isNullOrEmpty(contentItems);
            if (validAlertKey || validContentItems) {
                JSONObject jsonObject = new JSONObject();
                if (validAlertKey) {
                    jsonObject.put("alert_key", alertKey);
                }
                if (validContentItems) {
                    Set<ReportContentItem> dupRemoverSet = new HashSet<>();
                    Iterator<ReportContentItem> iterator = contentItems.iterator();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("[");
                    while (iterator.hasNext()) {
                        ReportContentItem contentItem = iterator.next();
                        if (!dupRemoverSet.contains(contentItem)) {
                            stringBuilder.append(contentItem.toJson());
                            if (iterator.hasNext()) {
                                stringBuilder.append(",");
                            }
                            dupRemoverSet.add(contentItem);
                        }
                    }

                    stringBuilder.append("]");
                    jsonObject.put("content", stringBuilder.toString());
                    dupRemoverSet.clear();

                    jsonObject.put("count", contentItems.size());
                }
                return jsonObject.toString();
            }
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            ReportDataWrap reportDataWrap = (ReportDataWrap) obj;
            return (TextUtils.equals(this.alertKey, reportDataWrap.alertKey));
        }

        @Override
        public int hashCode() {
            // Consistent with equals: a null key hashes to 31, and any other key to its hash plus
            // 31.
            int result = alertKey != null ? alertKey.hashCode() : 0;
            result = result + 31;
            return result;
        }
    }

    /**
     * One event's description and extras text within a wrap.
     */
    private static class ReportContentItem {
        // 描述
        String description;
        String extraJson;

        /**
         * Builds the text by hand. The description follows the word description and a colon
         * without quotes, and extraJson is inserted verbatim after a comma. Returns null when both
         * fields are blank.
         */
        public String toJson() throws JSONException {
            boolean validDescription = !ValidUtils.isBlank(description);
            boolean validExtraJson = !ValidUtils.isBlank(extraJson);
            String json = null;
            if (validDescription || validExtraJson) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("{");
                if (validDescription) {
                    stringBuilder.append("description").append(":").append(description);
                }
                if (validExtraJson) {
                    if (validDescription) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(extraJson);
                }
                stringBuilder.append("}");
                json = stringBuilder.toString();
            }
            return json;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            ReportContentItem reportContentItem = (ReportContentItem) obj;
            return (TextUtils.equals(this.description, reportContentItem.description))
                    && (TextUtils.equals(this.extraJson, reportContentItem.extraJson));
        }

        @Override
        public int hashCode() {
            // Hashes the two fields joined together, which agrees with equals. Different pairs
            // such as ("ab","c") and ("a","bc") collide, and equals still tells them apart.
            return new StringBuilder()
                    .append("")
                    .append((description == null ? "" : description))
                    .append(extraJson == null ? "" : extraJson)
                    .toString().hashCode() + 31;
        }
    }

}
