/*
 * Keeps one current device location for the app, fetched by a single-shot AMap request with a
 * fallback to SystemLocationManager, and hands it to callers either directly or, by task id,
 * through the onReceiveLocation client callback. Requests come from defaultTypeTask (first run 1 s
 * after construction, then every 15 minutes), getRealRecentLocation or getRecentLocationInfo; each
 * adds a task id to pendingTaskIds and goes through startAMapLocation, which arms a 15-second
 * timeout. Both listeners and the timeout runnable drain pendingTaskIds through
 * notifyPendingReceivers, which removes each id and answers it once with the cache or with null.
 * Accepted results replace curLocationCache, are written field by field to the MyLocation
 * preference file and, when flagged, posted as a throttled UpdateMyLocationEventArgs. Foreground,
 * background and connectivity events gate or reschedule the periodic task.
 */
package com.garvato.core.foundation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.EventBus;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.BasePreference;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.forebackground.IForeBackgroundClient;
import com.garvato.core.foundation.event.DeleteMyLocationEventArgs;
import com.garvato.core.foundation.event.ErrorLbsInfoEventArgs;
import com.garvato.core.foundation.event.UpdateMyLocationEventArgs;
import com.garvato.core.im.TaskIDUtil;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.IHandlerCore;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Shared state such as curLocationCache, pendingTaskIds and the retry and timeout flags is read
 * and written by the listeners, the scheduled runnables and the public methods without locking;
 * only pendingTaskIds is a synchronized list.
 */
public class LocationCoreImpl extends AbstractBaseCore implements ILocationCore {
    private static final String TAG = "LocationCoreImpl";

    /**
     * 最新地址的存储文件功能
     */
    private static class LocationPref extends com.yy.mobile.util.pref.BasePreference {
        private static volatile LocationPref instance;

        private LocationPref(SharedPreferences sharedPref) {
            super(sharedPref);
        }

        /**
         * Lazily builds the single instance from the context held by AppConfig; the method is
         * synchronized and also re-checks under a class lock, so only one instance is created.
         */
        public synchronized static LocationPref getPrefInstance() {
            if (instance == null) {
                synchronized (LocationPref.class) {
                    if (instance == null) {
                        SharedPreferences sp = AppConfig.getInstance().getContext().getSharedPreferences("MyLocation", Context.MODE_PRIVATE);
                        instance = new LocationPref(sp);
                    }
                }
            }

            return instance;
        }

        @Override
        public void putString(String key, String value) {
            // The stored value is read first so that an unchanged field causes no preference
            // write.
            String oldValue = getString(key);
            if (!StringUtils3.equal(oldValue, value)) {
                super.putString(key, value);
            }
        }

        @Override
        public void putInt(String key, int value) {
            int oldValue = getInt(key);
            if (oldValue != value) {
                super.putInt(key, value);
            }
        }

        /**
         * Stores the double through its string form, for example 31.23 becomes "31.23", so it
         * passes through the same unchanged-value check as putString.
         */
        public void putDouble(String key, double value) {
            putString(key, value + "");
        }

        public double getDouble(String key) {
            String oldValue = getString(key);
            // A missing or empty entry reads as 0, so an unsaved coordinate comes back as 0.0; a
            // non-numeric string would still throw NumberFormatException from Double.valueOf.
            if (TextUtils.isEmpty(oldValue)) {
                return 0;
            }
            return Double.valueOf(oldValue).doubleValue();
        }
    }

    /**
     * 两次初始化定位的时间间隔， 15分钟 ，毫秒
     */
    private final static int DEFAULT_LOCATION_INTERVAL = 15 * 60 * 1000;
    /**
     * Delay in milliseconds before defaultTypeTask runs, used at construction and whenever a
     * foreground or connectivity event reschedules it.
     */
    private final static int INIT_DELAY = 1000;

    /**
     * 定位缓存最长时间 8分钟毫秒
     */
    private final static int RECENT_CACHE_WINDOW = 8 * 60 * 1000;

    /**
     * 上传ImService的间隔时间
     * 重新定位成功超过5分钟才上传定位数据到YImService
     */
    private final static int UPDATE_IM_INTERVAL = 5 * 60 * 1000;

    /**
     * Retry count defaultTypeTask hands to startAMapLocation: one failed AMap attempt is retried
     * once before the system location fallback.
     */
    private final static int DEFAULT_RETRY_TIME = 1;
    /**
     * Key of an older whole-object JSON entry in the general PreferenceManager2 store;
     * readCurLocation still reads it as a fallback and saveCurLocation deletes it.
     */
    private static final String CUR_LOCATION_PREF_KEY = "PREF_CUR_LOCATION";
    /**
     * A return to the foreground after more than this many milliseconds (5 minutes) in the
     * background restarts the periodic task.
     */
    private static final int BACKGROUND_TIMEOUT_INTERVAL = 5 * 60 * 1000;

    private Gson gson = new Gson();
    /**
     * elapsedRealtime of the last accepted fix, compared against RECENT_CACHE_WINDOW to decide
     * whether the cache counts as fresh.
     */
    private long lastReceiveTime = 0;
    /**
     * elapsedRealtime of the last posted UpdateMyLocationEventArgs, used by the 5-minute throttle.
     */
    private long lastUpdateImTime = 0;
    /**
     * Task id of the AMap request in flight, reused when the listener retries after a failure.
     */
    private long currentTaskId;
    /**
     * elapsedRealtime of the last real AMap start, used by the 3-second debounce in
     * startAMapLocation.
     */
    private long lastStartLocationTime;
    private long lastRetryTime = -1;
    /**
     * Set by defaultTypeTask so the next accepted fix, from either listener, also posts an IM
     * location update; cleared when that happens.
     */
    private boolean pendingImUpdate = false;
    private LocationCache curLocationCache;
    /**
     * Ids of callers waiting for an onReceiveLocation callback; each is removed as it is answered.
     */
    private List<Long> pendingTaskIds = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * Lazily created formatter shared by every formatTime call and re-patterned on each reuse.
     */
    private static SimpleDateFormat DATE_FORMAT = null;


    /**
     * True from the start of an AMap request until a fix is accepted or the timeout runs; the
     * timeout runnable acts only while it is set.
     */
    private boolean onReceiveTimeoutFlag = false;

    /**
     * Cleared when an AMap request starts and set by either listener on any callback, success or
     * failure, so the timeout can tell whether anything arrived at all.
     */
    private boolean isOnLocationListenerReceive = true;

    /**
     * True until the app first goes to the background, so a foreground event before that
     * reschedules nothing.
     */
    private boolean isFirst = true;

    private boolean isAppOnBackground = false;
    private long lastBackgroundTime;
    private AMapLocationClient locationClient;

    /**
     * Handles each AMap result: error code 0 is a fix; any other code, or a null location, is a
     * failure that is retried or handed to system location.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            isOnLocationListenerReceive = true;
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                retryCount = 0;
                resetLocationTimeout();
                // The cache is replaced before notifying, so waiting callers receive this fix
                // provided isLocationValid accepts its type.
                curLocationCache = toLocationCache(aMapLocation);

                // Notifying, the IM update and persisting share one try block, so an exception in
                // any of them is only logged and the receive time and stop below still run.
                try {
                    notifyPendingReceivers();

                    if (pendingImUpdate) {
                        pendingImUpdate = false;
                        updateImUserMyLocation(aMapLocation.getCountry(), aMapLocation.getProvince(),
                                aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getStreet(),
                                aMapLocation.getLongitude(), aMapLocation.getLatitude());
                    }

                    saveCurLocation();
                } catch (Throwable t) {
                    Logger2.error(TAG, t);
                }
                lastReceiveTime = SystemClock.elapsedRealtime();
                // Stops the AMap client after an accepted fix; the next startAMapLocation starts
                // it again.
                stopAMapLocation();
            } else {
                if(aMapLocation != null) {
                    Logger2.info(TAG, "AMapLocationListener onReceiveLocation =" + new StringBuffer()
                                    .append("定位失败: \n")
                                    .append("错误码: " + aMapLocation.getErrorCode() + "\n")
                                    .append("错误信息: " + aMapLocation.getErrorInfo() + "\n")
                                    .append("错误描述: " + aMapLocation.getLocationDetail())
                                    .toString()
                    );
                }
                // Example: a request with retryCount 1 fails, the count drops to 0 and the same
                // task id is restarted; a second failure reaches the else branch. A restart less
                // than 3 s after the previous start is absorbed by the debounce in
                // startAMapLocation, which then issues no new request.
                if (retryCount > 0) {
                    retryCount--;
                    startAMapLocation(currentTaskId, retryCount);
                } else {
                    //go to start system location
                    stopAMapLocation();
                    // Code sent to SystemLocationManager when there is no AMap location to take an
                    // error code from; otherwise the AMap error code is forwarded.
                    int baiduSdkErrorType = 667;
                    if (aMapLocation != null) {
                        baiduSdkErrorType = aMapLocation.getErrorCode();
                    }
                    Logger2.info(TAG, "AMapLocationListener startSysLocation baiduSdkErrorType =" + baiduSdkErrorType);
                    SystemLocationManager.getInstance().startLocate(getContext().getApplicationContext(), baiduSdkErrorType);
                }
            }
        }
    };

    /**
     * Receives fallback system location results; only a result whose type is 666 is accepted as a
     * fix, any other type is posted as an error statistic and leaves the cache untouched.
     */
    private SystemLocationManager.SystemLocationListener systemLocationListener = new SystemLocationManager.SystemLocationListener() {
        @Override
        public void onLocationResult(LocationCache cache) {
            if (cache != null) {
                Logger2.info(TAG, "SystemLocationManager onReceiveLocation =" + cache);
                isOnLocationListenerReceive = true;
                // Acceptance mirrors the AMap success path, except that retryCount is not reset
                // and no client is stopped, and it also posts an ErrorLbsInfoEventArgs with "666"
                // as its code string.
                if (cache.type == 666) {
                    resetLocationTimeout();
                    curLocationCache = cache;
                    try {
                        notifyPendingReceivers();
                        if (pendingImUpdate) {
                            pendingImUpdate = false;
                            updateImUserMyLocation(cache.country, cache.province, cache.city, cache.district,
                                    cache.street, cache.longitude, cache.latitude);
                        }

                        saveCurLocation();
                    } catch (Throwable t) {
                        com.yy.mobile.util.log.Logger2.error(TAG, t);
                    }

                    lastReceiveTime = SystemClock.elapsedRealtime();
                    //push error info ,do stat
                    EventBus.getDefault().post(new ErrorLbsInfoEventArgs(cache.type, String.valueOf(666), (byte) 1));
                } else {
                    //错误统计
					EventBus.getDefault().post(new ErrorLbsInfoEventArgs(cache.type, String.valueOf(cache.errorCode), (byte) 1));
					// Rejected results leave pendingTaskIds untouched, so any waiting ids stay
					// queued for the next notifyPendingReceivers call.
					com.yy.mobile.util.log.Logger2.info(TAG, "onReceiveLocation error type =  " + cache.type + " errorcode = " + cache.errorCode);
                }
            }

        }
    };
    /**
     * Runs 15 s after startAMapLocation. If no fix was accepted by then and no listener callback
     * arrived at all, it starts system location with code 667; if a callback did arrive (a final
     * AMap failure or a system result), waiting callers are answered now with the cache or null.
     */
    private Runnable locationTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.info(TAG, "mLocationTimeOutRunnable mOnReceiveLocationTimeoutFlag = " + onReceiveTimeoutFlag
                    + " isOnLocationListenerReceive = " + isOnLocationListenerReceive);
            if (onReceiveTimeoutFlag) {
                // The flag is cleared first so this runnable acts only once per armed request.
                resetLocationTimeout();
                if (!isOnLocationListenerReceive) {
                    SystemLocationManager.getInstance().startLocate(getContext().getApplicationContext(),
                            667);
                } else {
                    notifyPendingReceivers();
                }
            }
        }
    };

    /**
     * Remaining AMap retries for the request in flight: set by startAMapLocation, decremented on
     * each failure, reset to 0 on success.
     */
    private int retryCount = 0;

    /**
     * Periodic refresh: cancels any queued copy of itself, queues a fresh task id, starts an AMap
     * request with one retry, flags the next fix for an IM update and schedules itself again 15
     * minutes later, so repeated scheduling does not build up parallel chains.
     */
    private Runnable defaultTypeTask = new Runnable() {
        @Override
        public void run() {
            Logger2.info(TAG, "mLocationDefaultTypeTask run");
            //清除后续任务
            AsyncTaskExecutor.getInstance().removeTask(defaultTypeTask);
            pendingTaskIds.add(TaskIDUtil.getInstance().nextTaskId());
            startAMapLocation(TaskIDUtil.getInstance().nextTaskId(), DEFAULT_RETRY_TIME);
            //下次定位成功后通知IM
            pendingImUpdate = true;

            //后续任务
            AsyncTaskExecutor.getInstance().execute(defaultTypeTask, DEFAULT_LOCATION_INTERVAL);
        }
    };

    /**
     * Registers this core with CoreManager, builds the AMap client with its listener and options,
     * restores the last saved location before any request, attaches the system listener and
     * schedules the first periodic refresh 1 s later.
     */
    public LocationCoreImpl() {
        Logger2.info(TAG, "init");
        CoreManager.addClient(this);

        //高德定位
        locationClient = new AMapLocationClient(getContext().getApplicationContext());
        locationClient.setLocationListener(locationListener);
        configureLocationOption();

        // readCurLocation never returns null, so the cache is non-null from here on, though it may
        // be an empty LocationCache.
        curLocationCache = readCurLocation();
        isFirst = true;
        SystemLocationManager.getInstance().setListener(systemLocationListener);
        AsyncTaskExecutor.getInstance().execute(defaultTypeTask, INIT_DELAY);
    }

    /**
     * Configures one battery-saving request with address data and no cached results; the 20 s HTTP
     * timeout outlasts the 15 s locationTimeOutRunnable, so the runnable can fire first.
     */
    private void configureLocationOption() {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果
        clientOption.setOnceLocation(true);
        //设置是否等待wifi刷新
        clientOption.setOnceLocationLatest(true);
        //设置定位间隔,单位毫秒
        clientOption.setInterval(1 * 1000);
        //返回地址信息
        clientOption.setNeedAddress(true);
        clientOption.setWifiActiveScan(true);
        clientOption.setMockEnable(false);
        //设置定位请求超时时间，单位毫秒
        clientOption.setHttpTimeOut(20000);
        //禁用缓存
        clientOption.setLocationCacheEnable(false);
        //设置定位参数
        locationClient.setLocationOption(clientOption);
    }

    /**
     * Answers every queued id once and removes it, with curLocationCache when isLocationValid
     * accepts its type and otherwise with null, through IHandlerCore.notifyClientsInMainThread.
     * Example: ids 7 and 9 queued and a valid cache give onReceiveLocation(7, cache) and
     * onReceiveLocation(9, cache) and leave the list empty.
     */
    private void notifyPendingReceivers() {
        if (curLocationCache != null && isLocationValid(curLocationCache.type)) {
            for (Iterator<Long> iterator = pendingTaskIds.iterator(); iterator.hasNext(); ) {
                long taskId = iterator.next();
                iterator.remove();
                ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(ILocationClient.class, "onReceiveLocation", taskId, curLocationCache);
            }
        } else {
            for (Iterator<Long> iterator = pendingTaskIds.iterator(); iterator.hasNext(); ) {
                long taskId = iterator.next();
                iterator.remove();
                ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(ILocationClient.class, "onReceiveLocation", taskId, null);
            }
        }

    }

    /**
     * Disarms the timeout by clearing the flag and cancelling the scheduled runnable; called when
     * a fix is accepted and when the timeout runs.
     */
    private void resetLocationTimeout() {
        onReceiveTimeoutFlag = false;
        AsyncTaskExecutor.getInstance().removeTask(locationTimeOutRunnable);
    }

    /**
     * Starts one AMap request unless the app is in the background, in which case nothing starts
     * and any queued id stays in pendingTaskIds until a later notification.
     */
    private void startAMapLocation(long taskId, int retryCount) {
        if(!isAppOnBackground) {
            long nowTime = SystemClock.elapsedRealtime();
            long timeDiff = nowTime - lastStartLocationTime;
            // Debounce: a start within 3000 ms of the previous one issues no request. Example:
            // previous start at 100000, now 101500, diff 1500, so a valid cache goes straight to
            // this task id, which leaves the queue; with no valid cache the id stays queued for
            // the request already running. A negative diff is not debounced.
            if (timeDiff < 3000L && timeDiff >= 0L) {
                //AMAP定位抖动
                if (curLocationCache != null && isLocationValid(curLocationCache.type)) {
                    pendingTaskIds.remove(Long.valueOf(taskId));
                    ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(ILocationClient.class, "onReceiveLocation", taskId, curLocationCache);
                }
                Logger2.info(TAG, "startAMapLocation time  < GPS_AVAIL_FAST_INTERVAL *5 "
                        + "startLocationTime = " + lastStartLocationTime
                        + " nowTime =" + nowTime
                        + " taskId = " + taskId);
                return;
            }

            Logger2.info(TAG, "startAMapLocation retryTime = " + retryCount + " taskId = " + taskId);
            // The request's id and retry budget are kept for the listener, and
            // isOnLocationListenerReceive is cleared so the timeout can tell whether any callback
            // arrived.
            currentTaskId = taskId;
            this.retryCount = retryCount;
            lastStartLocationTime = nowTime;
            onReceiveTimeoutFlag = true;
            isOnLocationListenerReceive = false;
            //请求一次
            locationClient.startLocation();

            //定位超时检查
            //释放旧的任务
            AsyncTaskExecutor.getInstance().removeTask(locationTimeOutRunnable);
            //设置新的闹钟
            AsyncTaskExecutor.getInstance().execute(locationTimeOutRunnable, 15 * 1000);
        }else{
            Logger2.info(TAG, "startAMapLocation isAppOnBackground = true");
        }
    }

    /**
     * Stops the AMap client, logging rather than propagating any error.
     */
    private void stopAMapLocation() {
        try {
            if (locationClient != null) {
                Logger2.info(TAG, "stopAMapLocation.stop()");
                locationClient.stopLocation();
            }
        } catch (Throwable th) {
            com.yy.mobile.util.log.Logger2.error(this, th);
        }
    }

    /**
     * Pushes the current cache as an IM location update on demand; it still passes the 5-minute
     * throttle in updateImUserMyLocation, and a missing or unaccepted cache is only logged.
     */
    @Override
    public void updateMyLocation() {
        if (curLocationCache != null && isLocationValid(curLocationCache.type)) {
            updateImUserMyLocation(curLocationCache.country, curLocationCache.province, curLocationCache.city,
                    curLocationCache.district, curLocationCache.street, curLocationCache.longitude,
                    curLocationCache.latitude);
        } else if (curLocationCache != null) {
            Logger2.info(TAG, "upadateMyLocation fail " + curLocationCache);
        } else {
            Logger2.info(TAG, "upadateMyLocation fail mCurLocationCache is null");
        }
    }

    /**
     * Posts UpdateMyLocationEventArgs at most once per UPDATE_IM_INTERVAL; a negative difference
     * also passes. Example: last post at 100000 ms, a call at 350000 gives 250000 < 300000 and is
     * dropped; a call at 400000 posts and moves lastUpdateImTime to 400000. Street is logged but
     * not given to the event.
     */
    private void updateImUserMyLocation(String country, String province, String city, String diatrict,
                                        String street, double longitude, double latitude) {

        long nowTime = SystemClock.elapsedRealtime();

        long timeDiff = nowTime - lastUpdateImTime;
        if (timeDiff >= UPDATE_IM_INTERVAL || timeDiff < 0L) {
            Logger2.info(TAG, "updateImUserMyLocation country=" + country
                    + ",province=" + province
                    + ",city=" + city
                    + ",district=" + diatrict
                    + ",street=" + street
                    + ",lng=" + longitude
                    + ",lag=" + latitude);
            //发送事件
            EventBus.getDefault().post(new UpdateMyLocationEventArgs(country, province, city, diatrict, longitude, latitude));

            lastUpdateImTime = nowTime;
        }
    }

    /**
     * Returns false for 0 and for 667 through 671 and true for every other value; callers in this
     * class pass a LocationCache type, not an error code.
     */
    private boolean isAMapLocationValid(int errorCode) {
        switch (errorCode) {
            case 0:
            case 667:
            case 668:
            case 669:
            case 670:
            case 671:
                Logger2.info("isAMapLocationValid", "err code : " + errorCode);
                return false;
        }

        Logger2.info("isAMapLocationValid", "default : " + errorCode);
        return true;
    }

    /**
     * Public form of the same check; the accepted types decide whether the cache is served to
     * callers.
     */
    @Override
    public boolean isLocationValid(int errorCode) {
        return isAMapLocationValid(errorCode);
    }

    /**
     * Restarts the periodic task 1 s out when the app spent more than 5 minutes in the background,
     * for example backgrounded at 1000000 ms and back at 1400000 gives 400000 > 300000. Shorter
     * absences only clear the background flag.
     */
    @CoreEvent(value = IForeBackgroundClient.class)
    public void onBack2foreground() {
        Logger2.info(TAG, "onBack2foreground isFirst = " + isFirst);
        if (!isFirst) {
            if (SystemClock.elapsedRealtime() - lastBackgroundTime > BACKGROUND_TIMEOUT_INTERVAL) {
                AsyncTaskExecutor.getInstance().removeTask(defaultTypeTask);
                AsyncTaskExecutor.getInstance().execute(defaultTypeTask, INIT_DELAY);
            }
            isAppOnBackground = false;
        }
    }

    @CoreEvent(value = IForeBackgroundClient.class)
    public void onFore2background() {
        Logger2.info(TAG, "onFore2background");
        lastBackgroundTime = SystemClock.elapsedRealtime();
        isFirst = false;
        isAppOnBackground = true;
    }

    /**
     * Persists the cache field by field to the MyLocation file after removing the older single
     * JSON entry from PreferenceManager2. The POI list is stored as Gson JSON; a serialization
     * error only skips that key.
     */
    private void saveCurLocation() {
        if (curLocationCache != null) {
            if (PreferenceManager2.instance().contains(CUR_LOCATION_PREF_KEY)) {
                PreferenceManager2.instance().remove(CUR_LOCATION_PREF_KEY);
            }

            LocationPref pref = LocationPref.getPrefInstance();
            pref.putString("c_loca_addr", curLocationCache.addr);
            pref.putString("c_loca_country", curLocationCache.country);
            pref.putString("c_loca_province", curLocationCache.province);
            pref.putString("c_loca_city", curLocationCache.city);
            pref.putString("c_loca_district", curLocationCache.district);
            pref.putString("c_loca_street", curLocationCache.street);
            pref.putDouble("c_loca_latitude", curLocationCache.latitude);
            pref.putDouble("c_loca_longitude", curLocationCache.longitude);
            pref.putInt("c_loca_type", curLocationCache.type);
            pref.putInt("c_loca_error", curLocationCache.errorCode);
            pref.putString("c_loca_timeStr", curLocationCache.timeStr);

            pref.putString("latelyLocationCachePoisName", curLocationCache.latelyLocationCachePoisName);
            try {
                Type type = new TypeToken<ArrayList<LocationCachePoi>>() {
                }.getType();
                pref.putString("locationCachePoisList", gson.toJson(curLocationCache.locationCachePoisList, type));
            } catch (Throwable throwable) {
                com.yy.mobile.util.log.Logger2.error(TAG, throwable);
            }

        }
    }

    /**
     * Restores the last saved location, preferring the per-field MyLocation entries (detected by
     * c_loca_addr), then the older Gson entry under PREF_CUR_LOCATION, and otherwise an empty
     * LocationCache, so the result is never null. A corrupt POI list is logged and not assigned.
     */
    private LocationCache readCurLocation() {
        LocationCache locationCache;
        LocationPref pref = LocationPref.getPrefInstance();
        if (pref.contains("c_loca_addr")) {
            locationCache = new LocationCache();
            locationCache.addr = pref.getString("c_loca_addr");
            locationCache.country = pref.getString("c_loca_country");
            locationCache.province = pref.getString("c_loca_province");
            locationCache.city = pref.getString("c_loca_city");
            locationCache.district = pref.getString("c_loca_district");
            locationCache.street = pref.getString("c_loca_street");
            // Missing coordinates come back as 0 through getDouble.
            locationCache.latitude = pref.getDouble("c_loca_latitude");
            locationCache.longitude = pref.getDouble("c_loca_longitude");
            locationCache.type = pref.getInt("c_loca_type");
            locationCache.timeStr = pref.getString("c_loca_timeStr");
            locationCache.errorCode = pref.getInt("c_loca_error");

            if (pref.contains("latelyLocationCachePoisName")) {
                locationCache.latelyLocationCachePoisName = pref.getString("latelyLocationCachePoisName");
            }
            try {
                if (pref.contains("locationCachePoisList")) {
                    String locationCache2List = pref.getString("locationCachePoisList");
                    Type type = new TypeToken<ArrayList<LocationCachePoi>>() {
                    }.getType();
                    locationCache.locationCachePoisList = (List<LocationCachePoi>) gson.fromJson(locationCache2List, type);

                }
            } catch (Throwable throwable) {
                com.yy.mobile.util.log.Logger2.error(TAG, throwable);
            }

            Logger2.info(TAG, "readCurLocation cache " + locationCache);
        } else {
            LocationCache cache = null;
            if (PreferenceManager2.instance().contains(CUR_LOCATION_PREF_KEY)) {
                // A null parse, for example from an empty stored string, falls through to the
                // empty cache.
                Object obj = readObjectFromPref(CUR_LOCATION_PREF_KEY, LocationCache.class);
                if (obj != null && obj instanceof LocationCache) {
                    cache = (LocationCache) obj;
                    Logger2.info(TAG, "readCurLocation getObj cache =" + cache);
                    return cache;
                }
            }
            Logger2.info(TAG, "readCurLocation is null");
            locationCache = new LocationCache();
        }
        return locationCache;
    }

    /**
     * Parses the stored JSON as the given class; an absent key yields the empty-string default.
     */
    private Object readObjectFromPref(String key, Class<?> classOfT) {
        String strObj = PreferenceManager2.instance().getString(key, "");
        return gson.fromJson(strObj, classOfT);
    }

    /***
     * 高德定位结果转换为LocationCache
     */
    private LocationCache toLocationCache(AMapLocation location) {
        LocationCache locationInfo = new LocationCache();
        locationInfo.addr = location.getAddress();
        locationInfo.country = location.getCountry();
        locationInfo.province = location.getProvince();
        locationInfo.city = location.getCity();
        locationInfo.district = location.getDistrict();
        locationInfo.street = location.getStreet();
        locationInfo.latitude = location.getLatitude();
        locationInfo.longitude = location.getLongitude();
        locationInfo.type = location.getLocationType();
        locationInfo.timeStr = formatTime(location.getTime(), "yyyy-MM-dd HH:mm:ss");
        locationInfo.errorCode = location.getErrorCode();

        String aoiName = location.getAoiName();//区域点描述信息
        String poiName = location.getPoiName();//地址名称 --POI点名称
        // The display name prefers the AOI name and falls back to the POI name only when the AOI
        // name is null or empty, so it can still be empty when both are.
        if (!TextUtils.isEmpty(aoiName)) {
            locationInfo.latelyLocationCachePoisName = aoiName;
        } else {
            locationInfo.latelyLocationCachePoisName = poiName;
        }

        Logger2.info(TAG, "AMapLocation toLocationCache aoiName = "
                + aoiName + " poiName = " + poiName + " locationInfo = " + locationInfo);
        return locationInfo;
    }

    /**
     * Formats epoch milliseconds with one shared, lazily built SimpleDateFormat using
     * Locale.CHINA; a null or empty pattern means yyyy-MM-dd HH:mm:ss. If construction throws, the
     * result is the literal "NULL" and construction is tried again next call; later calls switch
     * patterns with applyPattern, whose errors are not caught here.
     */
    public static String formatTime(long time, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        String result;
        if (DATE_FORMAT == null) {
            try {
                DATE_FORMAT = new SimpleDateFormat(format, Locale.CHINA);
            } catch (Throwable th) {

            }
        } else {
            DATE_FORMAT.applyPattern(format);
        }

        if (DATE_FORMAT == null) {
            result = "NULL";
        } else {
            result = DATE_FORMAT.format(time);
        }

        return result;
    }

    @Override
    public void deleteMyLocation() {
        Logger2.info(TAG, " deleteMyLocation ");
        EventBus.getDefault().post(new DeleteMyLocationEventArgs());
    }

    /**
     * 主动请求最新的定位信息，结果通过onReceiveLocation回调
     *
     * @param taskId     唯一的id
     * @param retryTimes 重试次数
     */
    @Override
    public void getRealRecentLocation(long taskId, int retryTimes) {
        // Unlike getRecentLocationInfo this always queues the id and starts a request regardless
        // of cache age; the answer may still come at once from the debounce path.
        Logger2.info(TAG, "getRealRecentLocation taskId = " + taskId + " retryTime = " + retryTimes);
        pendingTaskIds.add(taskId);
        startAMapLocation(taskId, retryTimes);
    }

    @Override
    public LocationCache getPersistCacheLocation() {
        if (curLocationCache != null && isLocationValid(curLocationCache.type)) {
            Logger2.info(TAG, "getPersistCacheLocation return mCurLocationCache");
            return curLocationCache;
        }
        Logger2.info(TAG, "getPersistCacheLocation return readCurLocation");
        return readCurLocation();
    }

    @Override
    public LocationCache getRecentLocationInfo(long taskId, int retryTimes) {
        Logger2.info(TAG, "getRecentLocationInfo id =" + taskId + " retryTime = " + retryTimes);
        if (curLocationCache != null && isLocationValid(curLocationCache.type) &&
                SystemClock.elapsedRealtime() - lastReceiveTime < RECENT_CACHE_WINDOW) {
            Logger2.info(TAG, "getRecentLocationInfo cache ");
            return curLocationCache;
        } else {
            pendingTaskIds.add(taskId);
            startAMapLocation(taskId, retryTimes);
        }
        return null;
    }

    /***
     * 返回当前本地位置
     */
    @Override
    public LocationCache getCurrentLocation() {
        // Returned as is, without validity or age checks; it may be the empty LocationCache
        // restored at construction.
        return curLocationCache;
    }


    @Override
    public void releaseLocation() {
        //停止地址信息更新
        //销毁
        try {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            SystemLocationManager.getInstance().stopLocate();
            AsyncTaskExecutor.getInstance().removeTask(defaultTypeTask);
            AsyncTaskExecutor.getInstance().removeTask(locationTimeOutRunnable);
        } catch (Throwable th) {
            com.yy.mobile.util.log.Logger2.error(TAG, th);
        }
    }

    /**
     * After the network returns from NetworkUnavailable, reschedules the periodic task 1 s out
     * when the cache is missing or unaccepted, or when the last fix arrived less than 8 minutes
     * ago; an accepted fix older than that triggers nothing here.
     */
    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState,
                                     IConnectivityCore.ConnectivityState newState) {
        if (oldState == IConnectivityCore.ConnectivityState.NetworkUnavailable
                && newState != IConnectivityCore.ConnectivityState.NetworkUnavailable
                && (curLocationCache == null || !isLocationValid(curLocationCache.type)
                || SystemClock.elapsedRealtime() - lastReceiveTime < RECENT_CACHE_WINDOW)) {
            Logger2.info(TAG, "onConnectivityChange mLocationDefaultTypeTask");
            AsyncTaskExecutor.getInstance().removeTask(defaultTypeTask);
            AsyncTaskExecutor.getInstance().execute(defaultTypeTask, INIT_DELAY);
        }
    }
}
