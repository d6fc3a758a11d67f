/*
 * Gets a single device location through Android's LocationManager and turns it into a
 * LocationCache with an address and nearby POI names, delivered through one
 * SystemLocationListener. startLocate checks permission and provider state, requests updates from
 * the network provider (or GPS when network is off) and posts a 30-second timeout. The first fix,
 * or on timeout the last known location, stops updates and goes to requestBaiduAddress, whose
 * JSONP response parseAmapJsonp reads. Failures or a non-200 rescode lead to
 * requestBaiduAddressFallback and parseBaiduJson. All state lives in the singleton's fields, so
 * every caller shares one listener and one current locateType.
 */
package com.garvato.core.foundation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.ICoreManagerBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemLocationManager {

    /**
     * Stored as errorCode on a resolved address, alongside type set to RESULT_SUCCESS.
     */
    private static final int ERROR_NONE = 0;
    /**
     * 最小通知距离
     */
    private static final float MIN_DISTANCE = 0.0f;
    /**
     * 请求定位的超时时间
     */
    private static final int LOCATION_TIMEOUT_MS = 30000;

    /**
     * RESULT_SUCCESS is written into LocationCache.type when an address is resolved, while the
     * ERROR_ codes go into errorCode and type is left as the caller's locateType.
     */
    public static final int RESULT_SUCCESS = 666;

    public static final int ERROR_LOCATION_NULL = 667;

    public static final int ERROR_ADDRESS = 668;

    public static final int ERROR_TIMEOUT = 669;
    /**
     * 需要申请权限后才能 进行定位
     */
    public static final int ERROR_NO_PERMISSION = 670;
    /**
     * 屏蔽掉系统定位
     */
    public static final int ERROR_PROVIDER_DISABLED = 671;

    private static final String TAG = SystemLocationManager.class.getSimpleName();
    /**
     * Created lazily by the synchronized getInstance; the fields below are shared by every user of
     * the singleton.
     */
    private static SystemLocationManager instance = null;

    /**
     * Set by initLocationManager and reset to null by stopLocate, so each startLocate call obtains
     * it again through checkLocationAvailable.
     */
    private LocationManager locationManager = null;
    /**
     * True between a successful requestUpdates and stopLocate; while it is set, requestUpdates
     * does not register locationListener a second time.
     */
    private boolean isRequesting = false;
    /**
     * 用于判断 定位超时的flag
     */
    private boolean timeoutFlag = false;
    /**
     * 定位类型
     */
    private int locateType;

    /**
     * Only one listener is held and setListener replaces it; every result path, success or error,
     * checks it for null before calling it.
     */
    private SystemLocationListener listener;

    /**
     * Formats the fix time for LocationCache.timeStr using the default locale and time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取单例对象
     *
     * @return SystemLocationManager
     */
    public static synchronized SystemLocationManager getInstance() {
        if (instance == null) {
            instance = new SystemLocationManager();
        }
        return instance;
    }

    public void setListener(SystemLocationListener listener) {
        this.listener = listener;
    }

    /**
     * 定位超时
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.debug(TAG, "mLocationTimeOutRunnable mOnReceiveLocationTimeoutFlag=" + timeoutFlag);
            // timeoutFlag is set by startLocate and cleared by onLocationChanged, so the timeout
            // acts only when no fix arrived.
            if (timeoutFlag) {
                Location lastLocation = null;
                if (locationManager != null) {
                    // Falls back to the most recent cached fix, network provider first and then
                    // GPS, so a timeout can still produce an address.
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation == null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }
                // Updates stop before the address request either way; stopLocate also sets
                // locationManager to null, which is why the cached fix is read first.
                stopLocate();

                if (lastLocation != null) {
                    requestBaiduAddress(lastLocation);
                } else {
                    // With no cached fix the listener gets ERROR_TIMEOUT under the current
                    // locateType.
                    if (listener != null) {
                        LocationCache cache = new LocationCache();
                        cache.type = locateType;
                        cache.errorCode = ERROR_TIMEOUT;
                        listener.onLocationResult(cache);
                    }
                }
            }
        }
    };

    /**
     * 开始定位，结果通过回调返回
     */
    public void startLocate(Context context, int type) {
        Logger2.debug(TAG, "startSysLocation ");

        // Stored before the checks so error callbacks from checkLocationAvailable, and every later
        // callback, carry this type.
        this.locateType = type;

        // On failure the listener has already been told (no permission or providers disabled), so
        // no timeout is posted.
        if (!checkLocationAvailable(context, type)) {
            return;
        }

        // Its boolean result is not checked; the timeout is posted whether or not registration
        // happened.
        requestUpdates();

        timeoutFlag = true;
        // Removing first keeps at most one pending timeout when startLocate is called again within
        // 30 seconds.
        AsyncTaskExecutor.getInstance().removeCallbacks(timeoutRunnable);
        AsyncTaskExecutor.getInstance().postDelayed(timeoutRunnable, LOCATION_TIMEOUT_MS);

    }

    /**
     * 请求联网定位
     */
    private boolean requestUpdates() {
        boolean result = false;
        // Registers only when a manager exists, no request is active and fine-location permission
        // is held for the application context.
        if (locationManager != null && !isRequesting &&
                hasLocationPermission(ICoreManagerBase.getContext().getApplicationContext())) {
            try {
                // The network provider is preferred and GPS is used only when network is disabled;
                // minTime 0 and MIN_DISTANCE 0 request every update, but the listener stops after
                // the first.
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // 联网定位
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, MIN_DISTANCE, locationListener);
                } else {
                    // 设备定位
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, MIN_DISTANCE, locationListener);
                }
                // Set only after requestLocationUpdates returns; an exception leaves isRequesting
                // false and the method returns false.
                isRequesting = true;
                result = true;
            } catch (Throwable e) {
                Logger2.error(TAG, e);
            }
        }

        return result;
    }

    /**
     * 检测是否有权限获取定位
     */
    private boolean hasLocationPermission(Context context) {
        // Defaults to true: a null context, a null PackageManager or an exception during the check
        // all count as permitted.
        boolean result = true;

        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // Only ACCESS_FINE_LOCATION is checked.
                    if (PackageManager.PERMISSION_DENIED == pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", context.getPackageName())) {
                        result = false;
                    }
                }
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * 停止定位
     */
    public boolean stopLocate() {
        boolean result = false;
        Logger2.debug(TAG, "stopLocate");
        try {
            // Does nothing and returns false when no request is active.
            if (locationManager != null && isRequesting) {
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                // Dropping the manager makes initLocationManager fetch it again on the next
                // startLocate.
                locationManager = null;
                isRequesting = false;
                result = true;
            }
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }

        return result;
    }

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Logger2.debug(TAG, "onLocationChanged ");
            // Clearing the flag and removing the pending timeout before stopping means
            // timeoutRunnable does nothing for this request; updates stop after the first fix.
            timeoutFlag = false;
            AsyncTaskExecutor.getInstance().removeCallbacks(timeoutRunnable);
            stopLocate();
            // A null fix reports ERROR_LOCATION_NULL instead of reaching the address lookup.
            if (location == null) {
                Logger2.debug(TAG, "onLocationChanged is null");
                if (listener != null) {
                    LocationCache cache = new LocationCache();
                    cache.type = locateType;
                    cache.errorCode = ERROR_LOCATION_NULL;
                    listener.onLocationResult(cache);
                }
            } else {
                try {
                    Logger2.debug(TAG, "onLocationChanged getLatitude = " + location.getLatitude() + " getLongitude = " + location.getLongitude());
                    // Exceptions while starting the lookup are only logged; the listener gets no
                    // callback from this path.
                    requestBaiduAddress(location);
                } catch (Throwable e) {
                    Logger2.error(TAG, e);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger2.debug(TAG, "onStatusChanged: " + provider + ", status " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger2.debug(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger2.debug(TAG, "onProviderDisabled: " + provider);
        }
    };

    /**
     * 请求地址解析，失败时改用百度接口
     */
    private void requestBaiduAddress(final Location location) {

        // Parsing runs as a task posted to AsyncTaskExecutor, not inside the HTTP callback. Any
        // exception while parsing sends ERROR_ADDRESS to the listener and then also starts the
        // fallback lookup, so the listener can receive an error and later a result.
        ResponseListener<String> response = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleAddress(response);
            }

            public void handleAddress(final String response) {
                AsyncTaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger2.debug(TAG, "reqGetAddress  = " + "start run" + " response = " + response);
                            parseAmapJsonp(response, location);
                        } catch (Throwable e) {
                            notifyAddressError();
                            Logger2.error(TAG, e);
                            requestBaiduAddressFallback(location);
                        }
                    }
                }, 0);
            }
        };

        // A network failure likewise reports ERROR_ADDRESS first and then tries the fallback
        // service.
        ErrorListener error = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyAddressError();
                Logger2.warn(TAG, "reqGetAddress onErrorResponse  = " + error);
                requestBaiduAddressFallback(location);
            }
        };

        // This service takes longitude before latitude: longitude 116.4 and latitude 39.9 give
        // location=116.4,39.9.
        String url = String.format("https://location.geo-service.example/getaddr?callback=jsonp_l7iywd6ch7sal&location=%s,%s", location.getLongitude(), location.getLatitude());

        // Without a core context or a BaseFragmentApi the request is not sent, and the listener
        // gets no callback.
        if (ICoreManagerBase.getContext() != null &&
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
            Logger2.debug(TAG, "reqGetAddress url = " + url + "  isNetworkAvailable = " + CoreApiManager.getInstance().getApi(BaseFragmentApi.class).isNetworkAvailable(ICoreManagerBase.getContext()));
            HttpManager.getInstance().get(url, null, response, error);
        }
    }

    /**
     * Second lookup; unlike the first, a parse or network failure here only reports ERROR_ADDRESS
     * and does not retry.
     */
    private void requestBaiduAddressFallback(final Location location) {

        ResponseListener<String> response = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleBaiduResponse(response);
            }

            public void handleBaiduResponse(final String response) {
                AsyncTaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger2.debug(TAG, "reqGetBaiduAddress " + "start run");
                            parseBaiduJson(response, location);
                        } catch (Throwable e) {
                            notifyAddressError();
                            Logger2.error(TAG, e);
                        }
                    }
                }, 0);

            }
        };

        ErrorListener error = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyAddressError();
                Logger2.warn(TAG, "reqGetBaiduAddress onErrorResponse = " + error);
            }
        };

        // This service takes latitude first, so the same fix gives location=39.9,116.4;
        // ret_coordtype asks for gcj02ll coordinates and pois=1 for nearby points.
        String url = String.format("https://api.map.baidu.com/geocoder/v2/?output=json&ret_coordtype=gcj02ll" +
                "&pois=1&precise=1&ak=YOUR_BAIDU_AK&location=%s,%s", location.getLatitude(), location.getLongitude());

        if (ICoreManagerBase.getContext() != null &&
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
            Logger2.debug(TAG, "reqGetBaiduAddress isNetworkAvailable = " + CoreApiManager.getInstance().getApi(BaseFragmentApi.class).isNetworkAvailable(ICoreManagerBase.getContext()));
            HttpManager.getInstance().get(url, null, response, error);
        }
    }

    /**
     * 解析百度返回json
     *
     * @param jsonString 百度返回json
     * @param location   android 定位
     * @throws JSONException
     */
    private void parseBaiduJson(String jsonString, Location location) throws JSONException {

        // With no listener the response is dropped before parsing.
        if (listener == null) {
            return;
        }

        JSONObject jsonObj = new JSONObject(jsonString);
        // 获取返回状态，以此判断响应是否成功
        int status = jsonObj.optInt("status");
        // A status of 0 means success; any other value reports ERROR_ADDRESS.
        if (status == 0) {
            JSONObject result = jsonObj.optJSONObject("result");

            if (result == null) {
                notifyAddressError();
                return;
            }

            JSONObject addressComponent = result.optJSONObject("addressComponent");
            LocationCache locationCache = new LocationCache();

            // Address fields and the success markers are filled only when addressComponent is
            // present; otherwise the cache keeps its defaults but is still delivered with any
            // POIs.
            if (addressComponent != null) {
                locationCache.country = addressComponent.optString("country");
                locationCache.province = addressComponent.optString("province");
                locationCache.city = addressComponent.optString("city");
                locationCache.district = addressComponent.optString("district");
                locationCache.street = addressComponent.optString("street");

                // formatted_address is preferred; without it the address is the components joined
                // with no separator, in the order country, province, city, district, street.
                if(result.has("formatted_address")) {
                    String formatted_address = result.optString("formatted_address");
                    locationCache.addr = formatted_address;
                } else {
                    locationCache.addr = locationCache.country + locationCache.province + locationCache.city + locationCache.district + locationCache.street;
                }
                // Coordinates and time come from the Android fix, not from the response.
                locationCache.latitude = location.getLatitude();
                locationCache.longitude = location.getLongitude();
                locationCache.timeStr = timeFormat.format(new Date(location.getTime()));
                locationCache.type = RESULT_SUCCESS;
                locationCache.errorCode = ERROR_NONE;
            }


            //poi

            JSONArray poisArrayJson = result.optJSONArray("pois");
            if (poisArrayJson != null) {
                // Every POI name is appended in response order, and the first also becomes
                // latelyLocationCachePoisName; an element that is not a JSONObject throws
                // ClassCastException, which the caller handles as a parse failure.
                for (int i = 0; i < poisArrayJson.length(); i++) {
                    LocationCachePoi cachePoi = new LocationCachePoi();
                    JSONObject poisJsonObject = (JSONObject) poisArrayJson.get(i);
                    String name = poisJsonObject.optString("name");
                    if (i == 0) {
                        locationCache.latelyLocationCachePoisName = name;
                    }
                    cachePoi.mName = name;
                    locationCache.locationCachePoisList.add(cachePoi);
                }
            }

            Logger2.debug(TAG, "reqGetAddress parseBaiduJson locationCache:" + locationCache);
            listener.onLocationResult(locationCache);
        } else {
            notifyAddressError();
        }
    }

    /**
     * 解析地址服务返回的jsonp
     *
     * @param jsonString 地址服务返回的jsonp
     * @param location   android 定位
     * @throws JSONException
     */
    private void parseAmapJsonp(String jsonString, Location location) throws JSONException {

        if (listener == null) {
            return;
        }

        // Strips the JSONP wrapper by parsing the text between the first '(' and the last ')'; a
        // response with no ')' makes substring throw, which the caller handles as a parse failure.
        int first = jsonString.indexOf("(");
        int last = jsonString.lastIndexOf(")");
        String jsonstring = jsonString.substring(first + 1, last);
        JSONObject jsonObj = new JSONObject(jsonstring);
        // 获取返回状态，以此判断响应是否成功
        int rescode = jsonObj.optInt("rescode");
        // Only rescode 200 is accepted; any other code goes straight to the fallback lookup
        // without an ERROR_ADDRESS callback.
        if (rescode == 200) {
            JSONObject result = jsonObj.optJSONObject("address");
            LocationCache locationCache = new LocationCache();
            if (result != null) {
                locationCache.country = result.optString("country");
                locationCache.province = result.optString("province");
                locationCache.city = result.optString("city");
                locationCache.district = result.optString("district");
                locationCache.street = result.optString("street");
                if(result.has("formatted_address")) {
                    String formatted_address = result.optString("formatted_address");
                    locationCache.addr = formatted_address;
                } else {
                locationCache.addr = locationCache.country + locationCache.province + locationCache.city + locationCache.district + locationCache.street;
                }
                locationCache.latitude = location.getLatitude();
                locationCache.longitude = location.getLongitude();
                locationCache.timeStr = timeFormat.format(new Date(location.getTime()));
                locationCache.type = RESULT_SUCCESS;
                locationCache.errorCode = ERROR_NONE;
            }


            //poi

            JSONArray poisArrayJson = jsonObj.optJSONArray("poi");
            // POIs are read from the top-level "poi" array, not from inside "address".
            if (poisArrayJson != null) {
                for (int i = 0; i < poisArrayJson.length(); i++) {
                    LocationCachePoi cachePoi = new LocationCachePoi();
                    JSONObject poisJsonObject = (JSONObject) poisArrayJson.get(i);
                    String name = poisJsonObject.optString("name");
                    if (i == 0) {
                        locationCache.latelyLocationCachePoisName = name;
                    }
                    cachePoi.mName = name;
                    locationCache.locationCachePoisList.add(cachePoi);
                }
            }


            Logger2.debug(TAG, "reqGetAddress parseAMapJSONP locationCache:" + locationCache);
            listener.onLocationResult(locationCache);
        } else {
            requestBaiduAddressFallback(location);
        }

    }

    /**
     * 获取android的location
     */
    private boolean initLocationManager(Context context) {
        // Fetches the system service only when no manager is held and permission is granted; an
        // existing manager is reused.
        if (locationManager == null && context != null && hasLocationPermission(context)) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        boolean result = true;
        if (locationManager == null) {
            Logger2.debug(TAG, "init SystemLocationManager failed");
            result = false;
        }

        return result;
    }

    /**
     * Tells the listener, if any, that the address of this locate type could not be resolved.
     */
    private void notifyAddressError() {
        if (listener != null) {
            LocationCache cache = new LocationCache();
            cache.type = locateType;
            cache.errorCode = ERROR_ADDRESS;
            listener.onLocationResult(cache);
        }
    }

    /**
     * 检查定位权限及定位服务是否可用，不可用时回调错误
     */
    private boolean checkLocationAvailable(Context context, int locateType) {
        // Permission is checked first; providers count as disabled only when both network and GPS
        // are off.
        boolean result = false;
        if (!hasLocationPermission(context)) {
            if (listener != null) {
                LocationCache cache = new LocationCache();
                cache.type = locateType;
                cache.errorCode = ERROR_NO_PERMISSION;
                listener.onLocationResult(cache);
            }
        } else if (initLocationManager(context) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (listener != null) {
                LocationCache cache = new LocationCache();
                cache.type = locateType;
                cache.errorCode = ERROR_PROVIDER_DISABLED;
                listener.onLocationResult(cache);
            }
        } else {
            result = true;
        }

        return result;

    }

    /**
     * Receives the success result and every error code; it is called both from the location
     * callback and from tasks posted to AsyncTaskExecutor.
     */
    public interface SystemLocationListener {
        /**
         * 定位结果回调
         */
        void onLocationResult(LocationCache locationCache);
    }

}
