/*
 * Obtains the device location on request and on a timer, caches the latest fix in memory and in
 * shared preferences, and hands results to waiting callers. A request puts its task id in
 * pendingTaskIds and calls startAMapLocation. That starts a one-shot AMap fix, unless the app is
 * in the background or a fix started under 3 seconds ago. The AMap listener retries on failure and
 * then falls back to SystemLocationManager. A 15-second timeout task also covers the case where no
 * callback arrives. Any accepted result from either source replaces curLocationCache, notifies
 * every pending id, may post an update of my location, and is saved to preferences.
 */
package com.yy.core.foundation;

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
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.common.notification.NotificationCenter;
import com.yy.mobile.EventBus;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.asynctask.TaskExecutor;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.common.util.pref.CommonPref;
import com.yy.mobile.util.pref.BaseSharedPref;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.forebackground.IForeBackgroundClient;
import com.garvato.core.foundation.ILocationClient;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.foundation.LocationCache;
import com.garvato.core.foundation.LocationCachePoi;
import com.garvato.core.foundation.SystemLocationManager;
import com.garvato.core.foundation.event.DeleteMyLocationEventArgs;
import com.garvato.core.foundation.event.ErrorLbsInfoEventArgs;
import com.garvato.core.foundation.event.UpdateMyLocationEventArgs;
import com.garvato.core.im.TaskIDUtil;
import com.garvato.core.utils.IHandlerCore;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 通过高德定位获取位置信息，失败时回退到系统定位，并把最近一次的结果缓存到本地。
 * </p>
 */
@DartsRegister(dependent = ILocationCore.class)
public class LocationCoreImpl extends AbstractBaseCore implements ILocationCore {
    private static final String LOG_TAG = "LocationCoreImpl";

    /**
     * Period of defaultTypeTask: 900000 ms is 15 minutes between automatic fixes.
     */
    private static final int DEFAULT_TASK_INTERVAL_MS = 900000;

    /**
     * Delay before defaultTypeTask runs after construction, a return to the foreground or a
     * network recovery.
     */
    private static final int INITIAL_DELAY_MS = 1000;

    /**
     * A cached fix counts as recent for 480000 ms (8 minutes) after lastReceiveTime, in
     * getRecentLocationInfo and onConnectivityChange.
     */
    private static final int RECENT_LOCATION_VALID_MS = 480000;

    /**
     * The app must have been in the background longer than 300000 ms (5 minutes) for
     * onBack2foreground to schedule a fresh fix.
     */
    private static final int BACKGROUND_REFRESH_MS = 300000;

    /**
     * CommonPref key holding a whole LocationCache as JSON; readCurLocation reads it only when the
     * per-field store is empty, and saveCurLocation deletes it.
     */
    private static final String CUR_LOCATION_PREF_KEY = "PREF_CUR_LOCATION";

    /**
     * Minimum spacing between UpdateMyLocationEventArgs posts, measured against lastUpdateTime.
     */
    private static final int UPDATE_MY_LOCATION_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * Shared formatter, created on first use and re-patterned by each later formatTime call.
     */
    private static SimpleDateFormat DATE_FORMAT = null;

    /**
     * elapsedRealtime when the app last went to the background; onBack2foreground compares it with
     * BACKGROUND_REFRESH_MS.
     */
    private long lastBackgroundTime;

    /**
     * elapsedRealtime of the last real AMap start; it drives the 3-second guard in
     * startAMapLocation.
     */
    private long startLocationTime;

    /**
     * Task id of the last started fix, reused when the listener retries after a failure.
     */
    private long currentTaskId;

    private Gson gson = new Gson();

    /**
     * elapsedRealtime of the last accepted fix from either source; 0 until one arrives.
     */
    private long lastReceiveTime = 0L;

    /**
     * elapsedRealtime of the last posted UpdateMyLocationEventArgs, for throttling.
     */
    private long lastUpdateTime = 0L;

    /**
     * Set by defaultTypeTask so that the next accepted fix, from either listener, also posts a
     * my-location update; cleared when that happens.
     */
    private boolean needUpdateMyLocation = false;

    /**
     * Task ids waiting for a result; notifyPendingTasks removes each one as it notifies it, so an
     * id is answered once.
     */
    private List<Long> pendingTaskIds = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * True from a real AMap start until cancelLocationTimeout; the timeout task acts only while it
     * is set.
     */
    private boolean onReceiveLocationTimeoutFlag = false;

    /**
     * Cleared when a fix is started and set by any listener callback, so the timeout task can tell
     * "no callback at all" from "callback without usable fix".
     */
    private boolean isOnLocationListenerReceive = true;

    /**
     * Stays true until the first onFore2background, so the first onBack2foreground does nothing.
     */
    private boolean isFirstForeground = true;

    /**
     * While true, startAMapLocation does not start a fix, and requested ids stay in
     * pendingTaskIds.
     */
    private boolean isAppOnBackground = false;

    /**
     * Handles each AMap callback. Error code 0 means success; any other code, or a null location,
     * goes down the retry-then-fallback path.
     */
    public AMapLocationListener amapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            isOnLocationListenerReceive = true;
            // Success: clearing retryTime and the timeout first keeps the timeout task from also
            // firing the system fallback.
            if (location != null && location.getErrorCode() == 0) {
                retryTime = 0;
                cancelLocationTimeout();
                curLocationCache = toLocationCache(location);
                // Notification, my-location posting and saving share one catch, so a failure in
                // one is logged and later steps in the block are skipped. lastReceiveTime and the
                // stop still run.
                try {
                    notifyPendingTasks();
                    if (needUpdateMyLocation) {
                        needUpdateMyLocation = false;
                        updateImUserMyLocation(location.getCountry(), location.getProvince(), location.getCity(),
                                location.getDistrict(), location.getStreet(), location.getLongitude(),
                                location.getLatitude());
                    }
                    saveCurLocation();
                } catch (Throwable e) {
                    Logger.error(LOG_TAG, e);
                }
                lastReceiveTime = SystemClock.elapsedRealtime();
                // The client is configured for one-shot fixes; stopping it after success ends this
                // request.
                stopAMapLocation();
            } else {
                if (location != null) {
                    Logger.info(LOG_TAG, "AMapLocationListener onReceiveLocation =" + new StringBuffer()
                            .append("\u5b9a\u4f4d\u5931\u8d25: \n")
                            .append("\u9519\u8bef\u7801: " + location.getErrorCode() + "\n")
                            .append("\u9519\u8bef\u4fe1\u606f: " + location.getErrorInfo() + "\n")
                            .append("\u9519\u8bef\u63cf\u8ff0: " + location.getLocationDetail()).toString());
                }
                // Each failure with retries left restarts with one fewer. For example, a retry of
                // 1 gives one more AMap attempt, and the next failure goes to the system fallback.
                // A restart within 3 seconds of the last start hits the guard in startAMapLocation
                // instead of starting again.
                if (retryTime > 0) {
                    retryTime--;
                    startAMapLocation(currentTaskId, retryTime);
                } else {
                    stopAMapLocation();
                    // Code passed to the system fallback when AMap gave no location object;
                    // otherwise the AMap error code is forwarded.
                    int errorCode = 667;
                    if (location != null) {
                        errorCode = location.getErrorCode();
                    }
                    Logger.info(LOG_TAG, "AMapLocationListener startSysLocation baiduSdkErrorType =" + errorCode);
                    SystemLocationManager.getInstance().startLocate(getContext().getApplicationContext(), errorCode);
                }
            }
        }
    };

    /**
     * Receives system-location results. Only cache.type 666 is taken as a fix: it goes through the
     * same notify, update, save and timestamp steps as an AMap success. Every non-null result
     * posts an ErrorLbsInfoEventArgs.
     */
    private SystemLocationManager.SystemLocationListener systemLocationListener =
            new SystemLocationManager.SystemLocationListener() {
                @Override
                public void onLocationResult(LocationCache cache) {
                    // A null cache is ignored entirely, leaving isOnLocationListenerReceive and
                    // the timeout untouched.
                    if (cache != null) {
                        Logger.info(LOG_TAG, "SystemLocationManager onReceiveLocation =" + cache);
                        isOnLocationListenerReceive = true;
                        if (cache.type == 666) {
                            cancelLocationTimeout();
                            curLocationCache = cache;
                            try {
                                notifyPendingTasks();
                                if (needUpdateMyLocation) {
                                    needUpdateMyLocation = false;
                                    updateImUserMyLocation(cache.country, cache.province, cache.city,
                                            cache.district, cache.street, cache.longitude, cache.latitude);
                                }
                                saveCurLocation();
                            } catch (Throwable e) {
                                Logger.error(LOG_TAG, e);
                            }
                            lastReceiveTime = SystemClock.elapsedRealtime();
                            EventBus.getDefault().post(
                                    new ErrorLbsInfoEventArgs(cache.type, String.valueOf(666), (byte) 1));
                        } else {
                            EventBus.getDefault().post(
                                    new ErrorLbsInfoEventArgs(cache.type, String.valueOf(cache.errorCode), (byte) 1));
                            Logger.info(LOG_TAG, "onReceiveLocation error type =  " + cache.type
                                    + " errorcode = " + cache.errorCode);
                        }
                    }
                }
            };

    /**
     * Runs 15 seconds after a real AMap start. If the flag is still set, no success has cancelled
     * it.
     */
    private Runnable locationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(LOG_TAG, "mLocationTimeOutRunnable mOnReceiveLocationTimeoutFlag = "
                    + onReceiveLocationTimeoutFlag + " isOnLocationListenerReceive = " + isOnLocationListenerReceive);
            if (onReceiveLocationTimeoutFlag) {
                cancelLocationTimeout();
                // No callback at all in 15 seconds starts the system fallback with code 667. A
                // callback that came but produced no fix instead answers the pending ids, with the
                // cache or null, per notifyPendingTasks.
                if (!isOnLocationListenerReceive) {
                    SystemLocationManager.getInstance().startLocate(getContext().getApplicationContext(), 667);
                } else {
                    notifyPendingTasks();
                }
            }
        }
    };

    /**
     * Retries left for the current AMap request; set in startAMapLocation, decremented on failure,
     * reset to 0 on success.
     */
    private int retryTime = 0;

    /**
     * Periodic refresh: queues a task id, starts a fix with one retry, marks that the result
     * should update my location, and reschedules itself 15 minutes later.
     */
    private Runnable defaultTypeTask = new Runnable() {
        @Override
        public void run() {
            Logger.info(LOG_TAG, "mLocationDefaultTypeTask run");
            // Removing any queued copy before scheduling again keeps only one instance of this
            // task pending on the executor.
            TaskExecutor.getInstance().removeTask(defaultTypeTask);
            pendingTaskIds.add(TaskIDUtil.getInstance().nextTaskId());
            startAMapLocation(TaskIDUtil.getInstance().nextTaskId(), 1);
            // Setting this after the start still works, because the fix result comes back through
            // a later callback.
            needUpdateMyLocation = true;
            TaskExecutor.getInstance().execute(defaultTypeTask, DEFAULT_TASK_INTERVAL_MS);
        }
    };

    private AMapLocationClient amapLocationClient;

    private LocationCache curLocationCache;

    /**
     * Wires the AMap client and its listener, loads the saved location so getters have data before
     * the first fix, registers the system listener, and starts the periodic task after 1 second.
     */
    public LocationCoreImpl() {
        Logger.info(LOG_TAG, "init");
        CoreManager.addClient(this);
        // The network changes come through the second app's notification centre.
        NotificationCenter.INSTANCE.addObserver(this);
        amapLocationClient = new AMapLocationClient(getContext());
        amapLocationClient.setLocationListener(amapLocationListener);
        initLocationOption();
        // readCurLocation never returns null, so curLocationCache is non-null after construction
        // until a listener replaces it.
        curLocationCache = readCurLocation();
        isFirstForeground = true;
        SystemLocationManager.getInstance().setListener(systemLocationListener);
        TaskExecutor.getInstance().execute(defaultTypeTask, INITIAL_DELAY_MS);
    }

    /**
     * One-shot, battery-saving mode that returns the latest fix, with address fields. Mock
     * locations are refused, the SDK cache is off, and the HTTP timeout is 20 seconds.
     */
    private void initLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setInterval(1000L);
        option.setNeedAddress(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setHttpTimeOut(20000L);
        option.setLocationCacheEnable(false);
        amapLocationClient.setLocationOption(option);
    }

    /**
     * Posts the in-memory fix as my location if its type is valid, subject to the 5-minute
     * throttle; otherwise it only logs.
     */
    @Override
    public void updateMyLocation() {
        if (curLocationCache != null && isLocationValid(curLocationCache.type)) {
            updateImUserMyLocation(curLocationCache.country,
                    curLocationCache.province,
                    curLocationCache.city,
                    curLocationCache.district,
                    curLocationCache.street,
                    curLocationCache.longitude,
                    curLocationCache.latitude);
        } else if (curLocationCache != null) {
            Logger.info(LOG_TAG, "upadateMyLocation fail " + curLocationCache);
        } else {
            Logger.info(LOG_TAG, "upadateMyLocation fail mCurLocationCache is null");
        }
    }

    /**
     * <p>发出更新我的地址的事件，间隔不足时忽略</p>
     *
     */
    private void updateImUserMyLocation(String country,
                                        String province,
                                        String city,
                                        String district,
                                        String street,
                                        double longitude,
                                        double latitude) {

        // A negative difference, meaning the clock is below lastUpdateTime, is also allowed
        // through. Example: last post at 100000 and now 250000 gives 150000, under 300000, so
        // nothing is posted.
        long nowTime = SystemClock.elapsedRealtime();
        long subTime = nowTime - lastUpdateTime;
        if (subTime >= UPDATE_MY_LOCATION_INTERVAL_MS || subTime < 0) {

            // street appears only in this log; the posted event carries country, province, city,
            // district, longitude and latitude.
            Logger.info(LOG_TAG, "updateImUserMyLocation country=" + country + ",province=" + province + ",city=" + city
                    + ",district=" + district  + ",street=" + street + ",lng=" + longitude + ",lag=" + latitude);
            EventBus.getDefault().post(new UpdateMyLocationEventArgs(
                    country,
                    province,
                    city,
                    district,
                    longitude,
                    latitude));
            lastUpdateTime = nowTime;
        }
    }

    /**
     * 0 及 667~671 视为定位失败，其余类型视为有效
     */
    private boolean isLocationCodeValid(int locCode) {
        // Example: a type of 1 falls to default and is valid; 668 or 0 is invalid.
        boolean valid;

        switch (locCode) {
            case 0:
            case 667:
            case 668:
            case 669:
            case 670:
            case 671:
                valid = false;
                Logger.info("isAMapLocationValid", "err code : " + locCode);
                break;
            default:
                valid = true;
                Logger.info("isAMapLocationValid", "default : " + locCode);
                break;
        }
        return valid;
    }

    /**
     * Location types and error codes share one validity table here.
     */
    @Override
    public boolean isLocationValid(int type) {
        return isLocationCodeValid(type);
    }

    /**
     * On a return to the foreground after a real background stay, schedules a fresh fix if the app
     * was away over 5 minutes. Example: background at 100000 and foreground at 450000 gives
     * 350000, which is more than 300000, so defaultTypeTask runs 1 second later.
     */
    @CoreEvent(value = IForeBackgroundClient.class)
    public void onBack2foreground() {
        Logger.info(LOG_TAG, "onBack2foreground isFirst = " + isFirstForeground);
        if (!isFirstForeground) {
            if (SystemClock.elapsedRealtime() - lastBackgroundTime > BACKGROUND_REFRESH_MS) {
                TaskExecutor.getInstance().removeTask(defaultTypeTask);
                TaskExecutor.getInstance().execute(defaultTypeTask, INITIAL_DELAY_MS);
            }
            isAppOnBackground = false;
        }
    }

    /**
     * Records when the app left the foreground and blocks new AMap starts until it returns.
     */
    @CoreEvent(value = IForeBackgroundClient.class)
    public void onFore2background() {
        Logger.info(LOG_TAG, "onFore2background");
        lastBackgroundTime = SystemClock.elapsedRealtime();
        isFirstForeground = false;
        isAppOnBackground = true;
    }

    /**
     * Lazily created preferences file "MyLocation" that skips writes when the stored value is
     * already equal.
     */
    private static class LocationPref extends BaseSharedPref {
        private static volatile LocationPref instance;

        private LocationPref(SharedPreferences settings) {
            super(settings);
        }

        /**
         * Both the synchronized method and the inner lock guard creation, so only one instance is
         * built.
         */
        public static synchronized LocationPref getInstance() {
            if (instance == null) {
                synchronized (LocationPref.class) {
                    if (instance == null) {
                        instance = new LocationPref(
                                AppConfig.getInstance().getAppContext().getSharedPreferences("MyLocation",
                                        Context.MODE_PRIVATE));
                    }
                }
            }
            return instance;
        }

        @Override
        public void putString(String key, String value) {
            if (StringUtils.equal(getString(key), value)) {
                return;
            }
            super.putString(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            if (getInt(key) == value) {
                return;
            }
            super.putInt(key, value);
        }

        /**
         * Doubles are stored as their String form; getDouble parses them back, and an absent or
         * empty entry gives 0.
         */
        public void putDouble(String key, double value) {
            this.putString(key, String.valueOf(value));
        }

        public double getDouble(String key) {
            String val = getString(key);
            return TextUtils.isEmpty(val) ? 0 : Double.valueOf(val);
        }
    }

    /**
     * Writes every field of curLocationCache to LocationPref; unchanged values are skipped by the
     * overridden putters.
     */
    private void saveCurLocation() {
        if (curLocationCache != null) {
            CommonPref commonPref = CommonPref.getInstance();
            // Deleting the whole-object JSON entry makes readCurLocation use the per-field store
            // from now on.
            if (commonPref.contains(CUR_LOCATION_PREF_KEY)) {
                commonPref.remove(CUR_LOCATION_PREF_KEY);
            }
            LocationPref pref = LocationPref.getInstance();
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
            // The POI list is saved as JSON under its own try, so a serialisation error loses only
            // that entry.
            try {
                Type type = new TypeToken<ArrayList<LocationCachePoi>>() {

                }.getType();
                String json = gson.toJson(curLocationCache.locationCachePoisList, type);
                pref.putString("locationCachePoisList", json);
            } catch (Throwable e) {
                Logger.error(LOG_TAG, e);
            }
        }
    }

    /**
     * Loads the saved fix. The per-field store is tried first, with c_loca_addr marking it
     * present, then the JSON object in CommonPref. If neither holds data, a new empty
     * LocationCache is returned.
     */
    private LocationCache readCurLocation() {
        LocationCache locationCache;
        LocationPref pref = LocationPref.getInstance();
        if (pref.contains("c_loca_addr")) {
            locationCache = new LocationCache();
            locationCache.addr = pref.getString("c_loca_addr");
            locationCache.country = pref.getString("c_loca_country");
            locationCache.province = pref.getString("c_loca_province");
            locationCache.city = pref.getString("c_loca_city");
            locationCache.district = pref.getString("c_loca_district");
            locationCache.street = pref.getString("c_loca_street");
            locationCache.latitude = pref.getDouble("c_loca_latitude");
            locationCache.longitude = pref.getDouble("c_loca_longitude");
            locationCache.type = pref.getInt("c_loca_type");
            locationCache.timeStr = pref.getString("c_loca_timeStr");
            locationCache.errorCode = pref.getInt("c_loca_error");
            // Entries read only when present, so an absent key leaves these fields as
            // LocationCache sets them.
            if (pref.contains("latelyLocationCachePoisName")) {
                locationCache.latelyLocationCachePoisName = pref.getString("latelyLocationCachePoisName");
            }
            try {
                if (pref.contains("locationCachePoisList")) {
                    String json = pref.getString("locationCachePoisList");
                    Type type = new TypeToken<ArrayList<LocationCachePoi>>() {

                    }.getType();
                    locationCache.locationCachePoisList = gson.fromJson(json, type);
                }
            }
            catch (Throwable e) {
                Logger.error(LOG_TAG, e);
            }
            Logger.info(LOG_TAG, "readCurLocation cache " + locationCache);
        } else {
            CommonPref commonPref = CommonPref.getInstance();
            if (commonPref.contains(CUR_LOCATION_PREF_KEY)) {
                // An empty stored string makes Gson return null, which the check below handles by
                // falling through to the empty cache.
                Object obj = readObjectPref(CUR_LOCATION_PREF_KEY, LocationCache.class);
                if (obj != null && obj instanceof LocationCache) {
                    locationCache = ((LocationCache) obj);
                    Logger.info(LOG_TAG, "readCurLocation getObj cache =" + locationCache);

                    return locationCache;
                }
            }
            Logger.info(LOG_TAG, "readCurLocation is null");
            locationCache = new LocationCache();
        }
        return locationCache;
    }

    /**
     * Parses the CommonPref string under the name as JSON of the given class; an empty value
     * yields null.
     */
    private Object readObjectPref(String name, Class cls) {
        Object object;
        CommonPref commonPref = CommonPref.getInstance();
        String json = commonPref.getString(name, "");
        object = gson.fromJson(json, cls);
        return object;
    }

    /**
     * Copies one AMap result into a LocationCache; the area name is the AOI name when non-empty,
     * otherwise the POI name.
     */
    private LocationCache toLocationCache(AMapLocation location) {
        LocationCache cache = new LocationCache();
        cache.addr = location.getAddress();
        cache.country = location.getCountry();
        cache.province = location.getProvince();
        cache.city = location.getCity();
        cache.district = location.getDistrict();
        cache.street = location.getStreet();
        cache.latitude = location.getLatitude();
        cache.longitude = location.getLongitude();
        cache.type = location.getLocationType();
        cache.timeStr = LocationCoreImpl.formatTime(location.getTime(), "yyyy-MM-dd HH:mm:ss");
        cache.errorCode =  location.getErrorCode();

        String aoiName = location.getAoiName();
        String poiName = location.getPoiName();
        if (!TextUtils.isEmpty(aoiName)) {
            cache.latelyLocationCachePoisName = aoiName;
        }else {
            cache.latelyLocationCachePoisName = poiName;
        }
        Logger.info(LOG_TAG, "AMapLocation toLocationCache" + " aoiName = " + aoiName + " poiName = " + poiName + " locationInfo = " + cache);
        return cache;
    }

    /**
     * Formats an epoch-millisecond time with the pattern, defaulting an empty pattern. Returns
     * "NULL" only if the formatter could not be built.
     */
    public static String formatTime(long utc, String fm) {
        if (TextUtils.isEmpty(fm)) {
            fm = "yyyy-MM-dd HH:mm:ss";
        }
        if (DATE_FORMAT == null) {
            try {
                DATE_FORMAT = new SimpleDateFormat(fm, Locale.CHINA);
            } catch (Throwable e) {
                Logger.warn(LOG_TAG, "formatUTC e : " + e);
            }
        } else {
            DATE_FORMAT.applyPattern(fm);
        }

        return DATE_FORMAT == null ? "NULL" : DATE_FORMAT.format(Long.valueOf(utc));
    }

    /**
     * Sends onReceiveLocation on the main thread to each pending id: the cache if its type is
     * valid, otherwise null. Each id is removed before its notification.
     */
    private void notifyPendingTasks() {
        if (curLocationCache != null &&
                isLocationValid(curLocationCache.type)) {
            Iterator<Long> iter = pendingTaskIds.iterator();
            long tmp;
            while (iter.hasNext()) {
                tmp = iter.next();
                iter.remove();
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILocationClient.class, "onReceiveLocation", tmp, curLocationCache);
            }
        } else {
            Iterator<Long> iter = pendingTaskIds.iterator();
            long tmp;
            while (iter.hasNext()) {
                tmp = iter.next();
                iter.remove();
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(ILocationClient.class, "onReceiveLocation", tmp, null);
            }
        }
    }

    /**
     * Clearing the flag makes a timeout run already handed to the executor return without acting.
     */
    private void cancelLocationTimeout() {
        onReceiveLocationTimeoutFlag = false;
        TaskExecutor.getInstance().removeTask(locationTimeoutTask);
    }

    /**
     * Starts a real AMap fix only in the foreground and at least 3 seconds after the last start.
     * Example: a start at 10000 and a call at 12000 gives 2000, so this task id just gets the
     * valid cache, if any, and nothing restarts.
     */
    private void startAMapLocation(long taskId, int retry) {
        if (!isAppOnBackground) {
            long nowTime = SystemClock.elapsedRealtime();
            long subTime = nowTime - startLocationTime;
            // 距上次启动定位不足 3 秒时不再重复启动，直接返回有效缓存
            if (subTime < 3000L && subTime >= 0L) {
                if (curLocationCache != null && isLocationValid(curLocationCache.type)) {
                    ICoreManagerBase.getCore(IHandlerCore.class)
                            .notifyClientsInMainThread(ILocationClient.class, "onReceiveLocation", taskId, curLocationCache);
                }
                Logger.info(LOG_TAG, "startAMapLocation time  < GPS_AVAIL_FAST_INTERVAL *5 startLocationTime = "
                        + startLocationTime + " nowTime =" + nowTime + " taskId = " + taskId);
            } else {
                Logger.info(LOG_TAG, "startAMapLocation retryTime = " + retry + " taskId = " + taskId);
                // Stored so that a failure callback retries with this id and count.
                this.currentTaskId = taskId;
                this.retryTime = retry;
                startLocationTime = nowTime;
                onReceiveLocationTimeoutFlag = true;
                isOnLocationListenerReceive = false;
                amapLocationClient.startLocation();
                // Re-arms the 15-second timeout from this start, replacing any earlier one.
                TaskExecutor.getInstance().removeTask(locationTimeoutTask);
                TaskExecutor.getInstance().execute(locationTimeoutTask, 15000L);
            }
        } else {
            Logger.info(LOG_TAG, "startAMapLocation isAppOnBackground = true");
        }
    }

    /**
     * Errors from stopping the client are logged, not thrown, so callers in the listener continue.
     */
    private void stopAMapLocation() {
        try {
            if (amapLocationClient != null) {
                Logger.info(LOG_TAG, "stopAMapLocation.stop()");
                amapLocationClient.stopLocation();
            }
        } catch (Throwable e) {
            Logger.error(this, e);
        }
    }

    /**
     * Only posts the deletion event; the in-memory and saved location are left as they are.
     */
    @Override
    public void deleteMyLocation() {
        Logger.info(LOG_TAG, " deleteMyLocation ");
        EventBus.getDefault().post(new DeleteMyLocationEventArgs());
    }

    /**
     * Always queues the id and asks for a fix, without consulting the cache first. The answer
     * comes later through onReceiveLocation, or immediately from the 3-second guard.
     */
    @Override
    public void getRealRecentLocation(long taskId, int retry) {
        Logger.info(LOG_TAG, "getRealRecentLocation taskId = "+taskId +" retryTime = " +retry);
        pendingTaskIds.add(taskId);
        startAMapLocation(taskId, retry);
    }

    /**
     * Returns the in-memory fix when its type is valid, otherwise re-reads preferences, which may
     * give a saved invalid or empty cache.
     */
    @Override
    public LocationCache getPersistCacheLocation() {
        LocationCache ret;
        if (this.curLocationCache != null &&
                isLocationValid(this.curLocationCache.type)) {
            ret = this.curLocationCache;
            Logger.info(LOG_TAG, "getPersistCacheLocation return mCurLocationCache");
        } else {
            ret = readCurLocation();
            Logger.info(LOG_TAG, "getPersistCacheLocation return readCurLocation");
        }
        return ret;
    }



    /**
     * <p>
     * 获取最近一次的可用地址；
     * </p>
     *
     * @param retry 重试次数
     */
    @Override
    public LocationCache getRecentLocationInfo(long id, int retry) {
        LocationCache ret = null;
        Logger.info(LOG_TAG, "getRecentLocationInfo id =" + id + " retryTime = " + retry);

        // Returns the cache only if it is valid and was received under 8 minutes ago. Example:
        // received at 1000000 and asked at 1400000 gives 400000, under 480000, so it is returned.
        // Otherwise null is returned and the id waits for onReceiveLocation.
        if (this.curLocationCache != null &&
                isLocationValid(this.curLocationCache.type) &&
                (SystemClock.elapsedRealtime() - lastReceiveTime) < RECENT_LOCATION_VALID_MS) {
            ret = this.curLocationCache;
            Logger.info(LOG_TAG, "getRecentLocationInfo cache ");
        } else {
            pendingTaskIds.add(id);
            startAMapLocation(id, retry);
        }
        return ret;
    }

    @Override
    public LocationCache getCurrentLocation() {
        return this.curLocationCache;
    }

    /**
     * Unregisters, stops and destroys the AMap client, stops system location and cancels both
     * scheduled tasks; errors are logged.
     */
    @Override
    public void releaseLocation() {
        try {
            if (amapLocationClient != null) {
                amapLocationClient.unRegisterLocationListener(amapLocationListener);
                amapLocationClient.stopLocation();
                amapLocationClient.onDestroy();
            }
            SystemLocationManager.getInstance().stopLocate();
            TaskExecutor.getInstance().removeTask(defaultTypeTask);
            TaskExecutor.getInstance().removeTask(locationTimeoutTask);
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e);
        }
    }

    @com.yy.common.notification.annotation.CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
                                     IConnectivityCore.ConnectivityState currentState) {
        // Acts only when the network goes from unavailable to any other state, and the cache is
        // missing or invalid, or the last fix was under 8 minutes ago. It then reschedules the
        // periodic task to run 1 second later.
        if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable
                && currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable
                && (curLocationCache == null || !isLocationValid(curLocationCache.type)
                || SystemClock.elapsedRealtime() - lastReceiveTime < RECENT_LOCATION_VALID_MS)) {
            Logger.info(LOG_TAG, "onConnectivityChange mLocationDefaultTypeTask");
            TaskExecutor.getInstance().removeTask(defaultTypeTask);
            TaskExecutor.getInstance().execute(defaultTypeTask, INITIAL_DELAY_MS);
        }
    }
}
