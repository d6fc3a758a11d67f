/*
 * Supplies location to IProfileClient observers through one shared instance that wraps an
 * AMapLocationClient. requestLocation first replays the LocationInfo saved in CommonPref under
 * LOCATION_INFO_KEY, then starts AMap updates. Each AMap callback either builds, broadcasts and
 * saves a fresh LocationInfo, or, on failure, reports the error code and starts the Android
 * fallback in SystemLocationManager, whose results and errors also reach observers through
 * onGetLocation. The client is configured once in the constructor, so its options and listener are
 * in place before any start, stop or destroy call.
 */
package com.yy.peiwan.util.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.LocationInfo;

public class LocationUtils {
    public static final String TAG = "LocationUtils";

    public static final String LOCATION_INFO_KEY = "location_info";

    public static final int ERROR_CODE_DEFAULT = -100;

    public static LocationUtils instance;

    /**
     * Creates the instance at most once under the class lock. The constructor builds the AMap
     * client from AppContextHolder, so the first call needs a context to be held there already.
     */
    public static LocationUtils getInstance() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Created in the constructor; each start, stop and destroy call below goes through this one
     * client and checks it for null first.
     */
    public AMapLocationClient locationClient = null;

    AMapLocationClientOption locationOption = null;

    // 声明定位回调监听器
    /**
     * 异步获取定位结果
     *
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        // A null result or any nonzero error code counts as failure. Observers then get the AMap
        // code, or ERROR_CODE_DEFAULT (-100) when there is no result at all, with a null location,
        // and the fallback is started. So one failure can produce this error and then a later
        // result or error from the fallback.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //定位失败时
            if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                MLog.info(TAG, "高德定位失败，采用本地定位");
                startSystemLocation();
                if (aMapLocation != null) {
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetLocation(aMapLocation.getErrorCode(), null);
                } else {
                    MLog.info(TAG, "onLocationChanged  aMapLocation =  null");
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetLocation(ERROR_CODE_DEFAULT, null);
                }
                return;
            }
            // On success observers are notified before the value is saved, so a later
            // requestLocation or notifyCachedLocation replays this fix with code 0.
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
            LocationInfo location = new LocationInfo();
            location.lag = lat;
            location.lng = lng;
            location.city = aMapLocation.getCity();
            location.district = aMapLocation.getDistrict();
            location.country = aMapLocation.getCountry();
            location.province = aMapLocation.getProvince();
            NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetLocation(aMapLocation.getErrorCode(), location);
            //获取地址信息成功才保存
            CommonPref.getInstance().putObject(LOCATION_INFO_KEY, location);
            MLog.info(TAG, "高德定位成功 aMapLocation =" + aMapLocation.toString());
        }
    };

    /**
     * setupLocationOption must run after the client exists, because it writes the options and the
     * listener into it.
     */
    private LocationUtils() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(AppContextHolder.getInstance().getContext());
        }
        setupLocationOption();
    }


    /**
     * 开始系统定位
     */
    public void startSystemLocation() {
        SystemLocationManager.getInstance().setResultListener(new onLocationResultListener() {
            @Override
            public void onLocationResult(LocationInfo locationInfo) {
                MLog.info(TAG, "SystemLocationManager 本地定位返回  onLocation = " + locationInfo);
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetLocation(0, locationInfo);
            }

            @Override
            public void onLocationError(int code) {
                MLog.info(TAG, "SystemLocationManager 本地定位失败  onError  errorCode = " + code);
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetLocation(code, null);
            }
        });
        SystemLocationManager.getInstance().start(AppContextHolder.getInstance().getContext());

    }


    /**
     * 设置高德定位信息基本参数
     */
    private void setupLocationOption() {
        locationOption = new AMapLocationClientOption();
        //无论设备上的模块如何，采用低功耗方式获取位置信息，但定位精度相对较低
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位时间间隔为10分钟，单位毫秒
        locationOption.setInterval(600000);
        //当需要定位后返回详细地址信息时，请设置 {@link #setNeedAddress(boolean)}为true
        locationOption.setNeedAddress(true);
        // 设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(false);
        //设置是否允许模拟位置
        locationOption.setMockEnable(true);
        // 20000 ms is a 20-second HTTP timeout. With setOnceLocation(false), the client keeps
        // delivering results every 600000 ms (10 minutes) until stopLocation. Each result passes
        // through locationListener.
        locationOption.setHttpTimeOut(20000);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocation(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

    }

    private void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }


    /**
     * 请求位置信息 ，并接收回调
     */
    public void requestLocation() {
        // When a value is stored, it is sent with code 0 before a fresh fix is requested.
        // Observers may then get two onGetLocation calls: the stored value at once, then the live
        // one.
        Object obj = CommonPref.getInstance().getObject(LOCATION_INFO_KEY, LocationInfo.class);
        if (obj != null) {
            LocationInfo cacheLocation = (LocationInfo) obj;
            NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetLocation(0, cacheLocation);
        }
        startLocation();
    }

    /**
     * 通知缓存的位置信息
     */
    public void notifyCachedLocation() {
        // Same replay as requestLocation, but without starting updates; nothing is sent when no
        // value is stored.
        Object obj = CommonPref.getInstance().getObject(LOCATION_INFO_KEY, LocationInfo.class);
        if (obj != null) {
            LocationInfo cacheLocation = (LocationInfo) obj;
            NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetLocation(0, cacheLocation);
        }
    }


    /**
     * 重启定位
     */
    public void resumeLocation() {
        // Starts the same client as requestLocation, but skips the cached replay.
        startLocation();
    }

    /**
     * 销毁定位
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }


    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }


    /**
     * Callback pair used by SystemLocationManager. onLocationResult carries a looked-up
     * LocationInfo, and onLocationError carries one of that class's CODE_ constants.
     */
    public interface onLocationResultListener {
        /**
         * 定位返回
         *
         * @param loc
         */
        void onLocationResult(LocationInfo loc);

        /**
         * 定位失败
         *
         * @param errorCode
         */
        void onLocationError(int errorCode);
    }

}
