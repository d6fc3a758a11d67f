/*
 * Provides a fallback fix from the Android LocationManager and turns it into a LocationInfo
 * through an HTTP reverse-geocoding request. start checks permission and providers, registers for
 * updates from the network provider (or GPS when network is off) and arms a 30-second timeout. The
 * first fix cancels the timeout, unregisters and sends the coordinates for an address lookup. If
 * the timeout fires first, the last known network or GPS fix is used instead, or CODE_TIMEOUT is
 * reported. Results and errors go to the single listener from setResultListener, which should be
 * set before start because the availability checks report through it too.
 */
package com.yy.peiwan.util.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.profile.LocationInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安卓SystemLocationManager
 *
 */
public class SystemLocationManager {

    public static final int CODE_NULL_LOCATION = 666;
    /**
     * 定位回调返回空信息
     */
    public static final int CODE_LOCATION_CHANGED_NULL = 667;
    /**
     * 定位发生了载入地址错误
     */
    public static final int CODE_ADDRESS_FAILED = 668;

    /**
     * 定位超时
     */
    public static final int CODE_TIMEOUT = 669;

    /**
     * 没有定位权限
     */
    public static final int CODE_PERMISSION_DENIED = 670;

    /**
     * 定位服务未开启
     */
    public static final int CODE_PROVIDER_DISABLED = 671;


    public static final int CODE_UNUSED = 672;


    private static final int DEFAULT_ERROR_CODE = 0;

    /**
     * 定位最小的更新距离，单位为米
     */
    private static final float MIN_DISTANCE = 0.0f;

    /**
     * 定位超时时间
     */
    private static final int LOCATION_TIMEOUT_MS = 30 * 1000;

    private static final String TAG = SystemLocationManager.class.getSimpleName();

    private static SystemLocationManager instance = null;

    /**
     * Read at callback time, so a listener set by a later setResultListener call also receives
     * callbacks from a run already in progress.
     */
    private LocationUtils.onLocationResultListener resultListener;

    /**
     * Obtained lazily by initLocationManager and set back to null by stopLocating, so each start
     * obtains it again.
     */
    private LocationManager locationManager = null;

    //是否已经更新定位
    private boolean updatesRequested = false;

    //android系统定位是否正在定位
    private boolean awaitingLocation = false;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static synchronized SystemLocationManager getInstance() {
        if (instance == null) {
            instance = new SystemLocationManager();
        }
        return instance;
    }

    /**
     * 设置定位回调
     *
     * @param onLocationResultListener
     */
    public void setResultListener(LocationUtils.onLocationResultListener onLocationResultListener) {
        this.resultListener = onLocationResultListener;
    }

    /**
     * 定位超时逻辑
     */
    private Runnable timeoutRunnable = new Runnable() {
        // Acts only while awaitingLocation is still true, which onLocationChanged clears. The last
        // known fix is read before stopLocating because stopLocating sets locationManager to null.
        @Override
        public void run() {
            MLog.info(TAG, "mLocationTimeOutRunnable mOnReceiveLocationTimeoutFlag=" + awaitingLocation);
            if (awaitingLocation) {
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                // 先把上次定位服务停了,防止不断的去定位
                stopLocating();
                // 定位超时,且有旧的值
                if (location != null) {
                    requestAddress(location);
                } else {
                    if (resultListener != null) {
                        resultListener.onLocationError(CODE_TIMEOUT);
                    }
                }
            }
        }
    };

    /**
     * 开启系统定位
     *
     * @param context
     */
    public void start(Context context) {
        MLog.info(TAG, "startSysLocation ");
        boolean available = checkLocationAvailable(context);
        if (available) {
            requestUpdates();
            // Set even when requestUpdates returns false, for example when updates are already
            // registered, so the timeout can still fall back to a last known fix.
            awaitingLocation = true;
            // Any pending timeout is cancelled before posting again, so repeated starts keep one
            // 30000 ms timer counting from the latest call.
            ScheduledTask.getInstance().cancel(timeoutRunnable);
            ScheduledTask.getInstance().postDelayed(timeoutRunnable, LOCATION_TIMEOUT_MS);
        }
    }


    /**
     * 去请求连接location manage定位硬件设备，获取当前位置
     *
     * @return
     */
    private boolean requestUpdates() {
        boolean flag = false;
        // Registers at most once until stopLocating clears updatesRequested. The network provider
        // is preferred, and GPS is used only when network is off. A minimum time of 0 and
        // MIN_DISTANCE of 0 accept any update, but the listener unregisters after the first. Any
        // exception leaves updatesRequested false and returns false.
        if (locationManager != null && !updatesRequested && hasLocationPermission(AppContextHolder.getInstance().getContext())) {
            try {
                if (locationManager.isProviderEnabled("network")) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, MIN_DISTANCE, locationListener);
                } else {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, MIN_DISTANCE, locationListener);
                }
                updatesRequested = true;
                flag = true;
            } catch (Throwable e) {
                MLog.printStackTrace(TAG, e);
            }
        }
        return flag;
    }


    /**
     * 判断是否有权限获取位置信息
     *
     * @param context
     * @return
     */
    private boolean hasLocationPermission(Context context) {
        // Counts as granted when the context or PackageManager is null, or when the check throws.
        // Only ACCESS_FINE_LOCATION is checked.
        boolean result = true;
        if (context != null) {
            try {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    if (packageManager.checkPermission(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            context.getPackageName()) == PackageManager.PERMISSION_DENIED) {

                        result = false;
                    }
                }

            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * Returns true only when updates were registered. It also drops locationManager, so a second
     * call finds it null and returns false.
     */
    public boolean stopLocating() {
        boolean result = false;
        MLog.info(TAG, "stopLocate");
        try {
            if (locationManager != null && updatesRequested) {
                if (locationListener != null)
                    locationManager.removeUpdates(locationListener);
                locationManager = null;
                updatesRequested = false;
                result = true;
            }
        } catch (Throwable e) {
            MLog.printStackTrace(TAG, e);
        }

        return result;
    }


    /**
     * 定位结果监听接口
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            MLog.info(TAG, "onLocationChanged ");
            // Clearing the flag and cancelling the timeout first stops timeoutRunnable from also
            // reporting for this run. Because updates are removed here, one start yields at most
            // one lookup from this path.
            awaitingLocation = false;
            ScheduledTask.getInstance().cancel(timeoutRunnable);
            stopLocating();
            if (location == null) {
                MLog.info(TAG, "onLocationChanged is null");
                if (resultListener != null) {
                    resultListener.onLocationError(CODE_LOCATION_CHANGED_NULL);
                }
            } else {
                try {
                    MLog.info(TAG, "onLocationChanged getLatitude = " + location.getLatitude() +
                            " getLongitude = " + location.getLongitude() + "  location =" + location);
                    requestAddress(location);
                } catch (Throwable e) {
                    MLog.printStackTrace(TAG, e);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            MLog.info(TAG, "onStatusChanged: " + s + ", status " + i);
        }

        @Override
        public void onProviderEnabled(String s) {
            MLog.info(TAG, "onProviderEnabled: " + s);
        }

        @Override
        public void onProviderDisabled(String s) {
            MLog.info(TAG, "onProviderDisabled: " + s);
        }
    };


    /**
     * 请求地址
     *
     * @param location
     */
    private void requestAddress(Location location) {
        // OkHttp calls back on its own threads. The success path re-posts the parsing onto
        // ScheduledTask with delay 0, and any exception thrown while parsing becomes
        // CODE_ADDRESS_FAILED.
        ResponseListener successCallBack = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                 handleResponse(response);
            }

            public void handleResponse(final String response) {
                ScheduledTask.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MLog.info(TAG, "reqGetAddress  = start run response = " + response);
                            parseAddressResponse(response, location);
                        } catch (Throwable e) {
                            if (resultListener != null) {
                                resultListener.onLocationError(CODE_ADDRESS_FAILED);
                            }
                            MLog.printStackTrace(TAG, e);
                        }
                    }
                }, 0);
            }
        };


        // Transport failures and non-2xx responses both end here and are reported only as
        // CODE_ADDRESS_FAILED; the message text is logged nowhere else and is not passed on.
        ResponseListener errorCallBack = new ResponseListener<String>() {
            @Override
            public void onResponse(String error) { handleError(error); }
            public void handleError(String error) {
                if (resultListener != null) {
                    resultListener.onLocationError(CODE_ADDRESS_FAILED);
                }
                MLog.error(TAG, "reqGetAddress onErrorResponse  = " + CODE_ADDRESS_FAILED);

            }
        };
        // The query puts longitude before latitude. For example, a fix at latitude 31.2 and
        // longitude 121.5 is sent as 121.5,31.2.
        String url = String.format("https://location.example/getaddr?callback=jsonp_l7iywd6ch7sal&location=%s,%s", location.getLongitude(), location.getLatitude());
        MLog.info(TAG, "url =" + url);

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request.Builder builder = new Request.Builder().url(url);
        builder.method("GET", null);
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (errorCallBack != null) {
                    errorCallBack.onResponse("e=" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    if (successCallBack != null) {
                        // bytes() reads the whole body, and new String decodes it with the
                        // platform default charset.
                        successCallBack.onResponse(new String(response.body().bytes()));
                    }
                } else {
                    errorCallBack.onResponse("e=" + response.code());
                }
            }
        });
    }

    private void parseAddressResponse(String response, Location location) throws JSONException {
        if (resultListener != null) {
            // 去掉JSONP回调函数的包裹
            String jsonBody = response.substring(response.indexOf("(") + 1, response.lastIndexOf(")"));
            JSONObject json = new JSONObject(jsonBody);
            // optInt gives 0 when rescode is missing, so only an explicit 200 counts as success.
            int resCode = json.optInt("rescode");
            if (resCode == 200) {
                JSONObject addressJson = json.optJSONObject("address");
                LocationInfo locationInfo = new LocationInfo();
                // When address is absent, the listener still gets a success, but with a
                // LocationInfo whose fields are all unset, and nothing is cached. optString fills
                // missing keys with empty strings.
                if (addressJson != null) {
                    locationInfo.country = addressJson.optString("country");
                    locationInfo.province = addressJson.optString("province");
                    locationInfo.city = addressJson.optString("city");
                    locationInfo.district = addressJson.optString("district");
                    locationInfo.lag = location.getLatitude();
                    locationInfo.lng = location.getLongitude();
                    CommonPref.getInstance().putObject(LocationUtils.LOCATION_INFO_KEY, locationInfo);
                    MLog.info(TAG, "reqGetAddress parseAMapJSONP sucessful locationCache:" + locationInfo);
                }
                resultListener.onLocationResult(locationInfo);
            } else {
                MLog.info(TAG, "reqGetAddress parseAMapJSONP  jsonStatus = " + resCode);
                resultListener.onLocationError(CODE_ADDRESS_FAILED);
            }
        }
    }


    /**
     * 获取定位管理器
     *
     * @return
     */
    private boolean initLocationManager(Context context) {
        // Fetches the system service only when a context and permission are present, and keeps an
        // existing manager. The return value says whether a manager is available afterwards.
        if ((locationManager == null) && (context != null) && (hasLocationPermission(context))) {
            locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        }

        if (locationManager == null) {
            MLog.info(TAG, "init SystemLocationManager failed");
            return false;
        }

        return true;
    }

    /**
     * 判断位置是否可用
     *
     * @param context
     * @return
     */
    private boolean checkLocationAvailable(Context context) {
        // Reports CODE_PERMISSION_DENIED, or CODE_PROVIDER_DISABLED when both network and GPS are
        // off or the location manager cannot be obtained. Each is sent through the listener before
        // returning false.
        boolean result = false;

        if (!hasLocationPermission(context)) {
            if (resultListener != null) {
                resultListener.onLocationError(CODE_PERMISSION_DENIED);
            }
        } else if (!initLocationManager(context) ||
                (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            if (resultListener != null) {
                resultListener.onLocationError(CODE_PROVIDER_DISABLED);
            }
        } else {
            result = true;
        }
        return result;
    }


}
