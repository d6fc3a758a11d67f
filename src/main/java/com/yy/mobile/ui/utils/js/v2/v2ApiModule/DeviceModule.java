/*
 * Answers device and app queries from JavaScript by name. callMethod matches the requested name to
 * one of the IApiMethod fields. Each field computes a value, passes it to the JS callback when one
 * is given, and returns it as an escaped string. One shared instance is created lazily through
 * getInstance. Location is the only asynchronous query: when no usable location exists,
 * getLocation returns a status object at once and stores the task id and callback in pendingTaskId
 * and pendingCallback. onReceiveLocation then answers when a result with that task id arrives. The
 * private network and carrier helpers are shared by the single-value methods and deviceInfo.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.google.gson.JsonNull;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.common.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.foundation.ILocationClient;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.foundation.LocationCache;
import com.garvato.core.im.TaskIDUtil;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;

import org.json.JSONObject;

public class DeviceModule implements IApiModule {
    /**
     * Lazily created single instance. The constructor is private, so getInstance is the only way
     * to get one, and the pending location state below is shared by all callers.
     */
    private static DeviceModule instance = null;
    public static final String DEVICE_MODULE_NAME = "device";

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized DeviceModule getInstance() {
        if (instance == null) {
            instance = new DeviceModule();
        }
        return instance;
    }

    private DeviceModule() {

    }

    /**
     * Task id that a later onReceiveLocation must match. getLocation sets it, and it is reset to 0
     * once the waiting callback has been answered.
     */
    private long pendingTaskId;
    /**
     * JS callback waiting for an asynchronous location result. Only one is kept, so a second
     * getLocation that has to wait replaces the first.
     */
    private IApiModule.JsCallback pendingCallback;

    @Override
    public String getModuleName() {
        return DEVICE_MODULE_NAME;
    }

    /**
     * Always null. Every invoke receives this null Context, so the methods read the application
     * context from AppConfig instead.
     */
    private Context getContext() {
        return null;
    }

    private IApiModule.IApiMethod macMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "deviceMac";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            String retString = null;
            retString = NetworkUtils.getMacAddress(AppConfig.getInstance().getContext());
            // Every callback value in this class, except isMobileOnePiece's, is the escaped string
            // wrapped in single quotes. The return value is the escaped string without the quotes.
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(retString) + "'");
            return JsonUtils.escape(retString);
        }
    };

    private IApiModule.IApiMethod appVersionMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "appVersion";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            String retString = null;
            retString = VersionUtils.forContext(AppConfig.getInstance().getContext()).getVersionName();
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(retString) + "'");
            return JsonUtils.escape(retString);
        }
    };

    private IApiModule.IApiMethod appBuildMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "appBuild";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            String retString = null;
            // Reads the version name, the same value that appVersion returns.
            retString = VersionUtils.forContext(AppConfig.getInstance().getContext()).getVersionName();
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(retString) + "'");
            return JsonUtils.escape(retString);
        }
    };


    private IApiModule.IApiMethod systemNameMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "systemName";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {

            String sys = "Android";
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(sys) + "'");
            return JsonUtils.escape("" + sys);
        }
    };

    private IApiModule.IApiMethod systemVersionMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "systemVersion";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            // Build.VERSION.RELEASE is the user-visible Android version string.
            String sysVersion = android.os.Build.VERSION.RELEASE;
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(sysVersion) + "'");
            return JsonUtils.escape(sysVersion);
        }
    };


    private IApiModule.IApiMethod deviceNameMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "deviceName";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {

            // Build.DEVICE is the device code name from the platform build properties, not a name
            // the user sets.
            String name = android.os.Build.DEVICE;
            if (!Logger2.isVerboseOff()) {
                Logger2.verbose(this, "jdoe name=" + name);
            }
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(name) + "'");
            return JsonUtils.escape("" + name);
        }
    };

    private IApiModule.IApiMethod isMobileYYMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "isMobileYY";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {

            // Always answers the constant "true"; nothing is queried.
            String retStr = "true";
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(retStr) + "'");
            return JsonUtils.escape(retStr);
        }
    };

    private IApiModule.IApiMethod networkStatusMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "networkStatus";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            // getNetworkStatus runs twice, once for the callback and once for the return, so the
            // two values can differ if the network type changes in between.
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape("" + getNetworkStatus()) + "'");
            return JsonUtils.escape("" + getNetworkStatus());
        }
    };

    /**
     * Collapses the code from NetworkUtils.getNetworkType into three values. Type 1 gives 2, types
     * 2, 3 and 4 give 1, and any other type stays 0. For example, type 3 reports 1 and type 7
     * reports 0.
     */
    private int getNetworkStatus() {
        int status = 0;
        int networkType = NetworkUtils.getNetworkType(AppConfig.getInstance().getContext());
        switch (networkType) {
            case 1:
                status = 2;
                break;
            case 2:
            case 3:
            case 4:
                status = 1;
                break;
        }
        return status;
    }

    private IApiModule.IApiMethod carrierMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "carrier";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            //运营商代码：中国移动1，中国联通2， 中国电信3
            int carrier = getCarrierCode();

            // The code is sent as text, so an unmatched carrier reaches the caller as "65535".
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape("" + carrier) + "'");
            return JsonUtils.escape("" + carrier);
        }
    };

    /**
     * Maps the carrier string from NetworkUtils to a number: "CMCC" gives 1, "UNICOM" gives 2,
     * "CTL" gives 3, and anything else gives 65535. The string must not be null, because equals is
     * called on it.
     */
    private int getCarrierCode() {
        String carrierStr = NetworkUtils.getCarrier(AppConfig.getInstance().getContext());
        int carrier = 65535;
        if (carrierStr.equals("CMCC")) {
            carrier = 1;
        } else if (carrierStr.equals("UNICOM")) {
            carrier = 2;
        } else if (carrierStr.equals("CTL")) {
            carrier = 3;
        }
        return carrier;
    }

    private IApiModule.IApiMethod carrierNameMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "carrierName";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            //运营商名字：中国移动，中国联通， 中国电信，未知
            String carrier = getCarrierName();

            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(carrier) + "'");
            return JsonUtils.escape(carrier);
        }
    };

    /**
     * Uses the same matching as getCarrierCode but returns the Chinese carrier name, with "未知" for
     * anything unmatched. Both carrierName and deviceInfo depend on it.
     */
    private String getCarrierName() {
        String carrierStr = NetworkUtils.getCarrier(AppConfig.getInstance().getContext());
        String carrier = "未知";
        if (carrierStr.equals("CMCC")) {
            carrier = "中国移动";
        } else if (carrierStr.equals("UNICOM")) {
            carrier = "中国联通";
        } else if (carrierStr.equals("CTL")) {
            carrier = "中国电信";
        }
        return carrier;
    }

    private IApiModule.IApiMethod imeiMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "imei";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            // The IMEI is read twice, once for the callback and once for the return value.
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(DeviceUtils.getImei(AppConfig.getInstance().getContext())) + "'");
            return JsonUtils.escape(DeviceUtils.getImei(AppConfig.getInstance().getContext()));
        }
    };

    private IApiModule.IApiMethod imsiMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "imsi";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {

            // Like imei, the IMSI is read separately for the callback and for the return value.
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(DeviceUtils.getImsi(AppConfig.getInstance().getContext())) + "'");
            return JsonUtils.escape(DeviceUtils.getImsi(AppConfig.getInstance().getContext()));
        }
    };


    /**
     * Builds one JSON object that combines the user ids with the values the single-value methods
     * report. Unlike those methods, it passes the raw, unescaped JSON text inside single quotes to
     * the callback and returns it unescaped.
     */
    private IApiModule.IApiMethod deviceInfoMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "deviceInfo";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            String retstr = "";
            try {
                JSONObject reobj = new JSONObject();
                long uid = LoginUtil.getCurrentUserId();
                // Reads only cached user info. If nothing is cached for the uid, imid stays 0
                // while uid is still reported.
                UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
                long imId = 0;
                if (userInfo!=null)
                   imId = userInfo.yyId;
                reobj.put("uid", uid);
                reobj.put("imid", imId);

                reobj.put("system", "Android");
                reobj.put("systemVersion", android.os.Build.VERSION.RELEASE);
                // The value stored under appVersion here is the version code, not the version name
                // that the appVersion method returns.
                reobj.put("appVersion", VersionUtils.forContext(AppConfig.getInstance().getContext()).getVersionCode());
                reobj.put("networkStatus", getNetworkStatus());
                reobj.put("carrier", getCarrierCode());
                reobj.put("carrierName", getCarrierName());
                // Puts the same key again with the same value. JSONObject.put replaces the earlier
                // entry, so the object holds a single appVersion.
                reobj.put("appVersion", VersionUtils.forContext(AppConfig.getInstance().getContext()).getVersionCode());
                reobj.put("imei", DeviceUtils.getImei(AppConfig.getInstance().getContext()));
                reobj.put("imsi", DeviceUtils.getImsi(AppConfig.getInstance().getContext()));

                Logger2.info(this, "web get app info:" + reobj);

                retstr = reobj.toString();

                if (jsCallback != null)
                    jsCallback.invokeCallback("'" + retstr + "'");
                return retstr;
            } catch (Exception e) {
                Logger2.exception(this, e);

            }
            // Reached only when building the object threw. Both the callback and the return value
            // then carry the escaped JsonNull.
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(new JsonNull()) + "'");
            return JsonUtils.escape(new JsonNull());
        }
    };


    /**
     * Returns a JSON status at once. It gives code 0 with coordinates and place names when a
     * location is available and a location provider is on. Otherwise it gives code 1 with an empty
     * data string and a reason in msg, and leaves the real answer to onReceiveLocation.
     */
    private IApiModule.IApiMethod getLocationMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "getLocation";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            String tag = "DeviceModule";
            Logger2.info(tag, "[getLocationInfo] param=" + param);

            JSONObject jsonResult = new JSONObject();
            try {
                // A fresh task id for each call lets onReceiveLocation ignore results that belong
                // to other requests.
                long taskId = TaskIDUtil.getInstance().nextTaskId();
                LocationCache locationCache = ICoreManagerBase.getCore(ILocationCore.class).getCurrentLocation();
                // With no current location, asks for a recent one under the new task id and
                // records that id as pending, even if this call then returns data.
                if (locationCache == null) {
                    locationCache = ICoreManagerBase.getCore(ILocationCore.class).getRecentLocationInfo(taskId, 3);
                    pendingTaskId = taskId;
                }

                // Uses the application context from AppConfig, because the context argument is
                // null when the call comes through callMethod.
                boolean isGPSOpen = isGpsOpen(AppConfig.getInstance().getContext());
                Logger2.info(tag, "[getLocationInfo] isGPSOpen=" + isGPSOpen);

                // Both conditions are required. Even an available location is withheld when
                // neither GPS nor network location is enabled, and msg then says gps is off.
                if (locationCache != null && isGPSOpen) {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("longitude", "" + locationCache.longitude);
                    jsonData.put("latitude", "" + locationCache.latitude);//纬度
                    jsonData.put("district", locationCache.district);//地区
                    jsonData.put("country", locationCache.country);//国家
                    jsonData.put("province", locationCache.province);//省
                    jsonData.put("city", locationCache.city);//城市
                    jsonResult.put("code", 0);//返回状态码
                    jsonResult.put("data", jsonData);
                    jsonResult.put("msg", "location info is exist !");

                    Logger2.info(tag, "[getLocation] locationInfo=" + jsonResult.toString());
                    if (jsCallback != null)
                        jsCallback.invokeCallback("'" + jsonResult.toString() + "'");
                } else {
                    // Stores this callback with the task id so that the matching onReceiveLocation
                    // can answer it. The callback is not called now.
                    pendingCallback = jsCallback;
                    pendingTaskId = taskId;
                    jsonResult.put("code", 1);
                    jsonResult.put("data", "");
                    if (!isGPSOpen) {
                        jsonResult.put("msg", "device do not open gps !");
                    } else {
                        jsonResult.put("msg", "location info is loading !");
                    }
                    Logger2.info(tag, "[onReceiveLocation] locationCache is null");
                }
            } catch (Throwable throwable) {
                Logger2.error(tag, "getLocation error! throwable=" + throwable);
            }
            // If anything above throws, the partly filled jsonResult is returned, which may be
            // just {}.
            return jsonResult.toString();
        }
    };

    private IApiModule.IApiMethod environmentMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "environment";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            String retStr = "Online"; //线下:Preview 线上:Online
            // The Dev and Test URI settings both report "Preview"; every other setting reports
            // "Online".
            if(EnvUriSetting.getUriSetting()==EnvUriSetting.Dev ||EnvUriSetting.getUriSetting()==EnvUriSetting.Test)
            {
                retStr = "Preview";
            }
            Logger2.info("DeviceModule","environment1:" + retStr );
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(retStr) + "'");
            return JsonUtils.escape(retStr);
        }
    };

    private IApiModule.IApiMethod isMobileOnePieceMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "isMobileOnePiece";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {

            String retStr = "false";

            // Unlike the other methods, the callback value here is not wrapped in single quotes.
            if (jsCallback != null)
                jsCallback.invokeCallback(JsonUtils.escape(retStr));
            return JsonUtils.escape(retStr);
        }
    };


    private IApiModule.IApiMethod hdidMethod = new IApiModule.IApiMethod() {
        public String methodName() {
            return "hdid";
        }

        @Override
        public String invoke(final String param, JsCallback jsCallback, Context context) {
            //用户设备唯一标识 (Hiido设备id)

            String retStr = ICoreManagerBase.getCore(IHiidoStatisticCore.class).getHdid();

            // The id comes from IHiidoStatisticCore and is passed through escaped, with no local
            // processing.
            if (jsCallback != null)
                jsCallback.invokeCallback("'" + JsonUtils.escape(retStr) + "'");
            return JsonUtils.escape(retStr);
        }
    };

    /**
     * Dispatches by exact, case-sensitive name to the method fields, and each branch passes along
     * the null from getContext. An unknown name is logged and answered with an escaped ResultData
     * carrying -1, without calling the callback.
     */
    public String callMethod(String methodName, final String param, final JsCallback jsCallback) {
        String retStr;
        if ("deviceInfo".equals(methodName)) {
            retStr = deviceInfoMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("appVersion".equals(methodName)) {
            retStr = appVersionMethod.invoke(param, jsCallback, getContext());
            return retStr;
        }else if ("appBuild".equals(methodName)) {
            retStr = appBuildMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("systemName".equals(methodName)) {
            retStr = systemNameMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("systemVersion".equals(methodName)) {
            retStr = systemVersionMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("deviceName".equals(methodName)) {
            retStr = deviceNameMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("isMobileYY".equals(methodName)) {
            retStr = isMobileYYMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("networkStatus".equals(methodName)) {
            retStr = networkStatusMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("carrier".equals(methodName)) {
            retStr = carrierMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("carrierName".equals(methodName)) {
            retStr = carrierNameMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("imei".equals(methodName)) {
            retStr = imeiMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("imsi".equals(methodName)) {
            retStr = imsiMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("deviceMac".equals(methodName)) {
            retStr = macMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("getLocation".equals(methodName)) {
            retStr = getLocationMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("environment".equals(methodName)) {
            retStr = environmentMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("isMobileOnePiece".equals(methodName)) {
            retStr = isMobileOnePieceMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else if ("hdid".equals(methodName)) {
            retStr = hdidMethod.invoke(param, jsCallback, getContext());
            return retStr;
        } else {
            Logger2.warn(this, "un-handle method " + methodName);
            return JsonUtils.escape(new ResultData(-1));
        }
    }

    /**
     * Does nothing, so the singleton keeps any pending location task and callback after it is
     * unregistered.
     */
    @Override
    public void onUnregister() {

    }

    /**
     * Treats location as available when either the GPS or the network provider is enabled, and
     * returns false for a null context. For example, GPS off with network on gives true.
     */
    public final boolean isGpsOpen(Context context) {
        boolean isOpen = false;

        if (context != null) {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

            isOpen = gpsEnabled || networkEnabled;
        }

        return isOpen;
    }

    /**
     * Receives ILocationClient core events. A result whose task id differs from pendingTaskId is
     * dropped. A matching non-null location goes to pendingCallback as code 0 with only longitude
     * and latitude, without the place names that getLocation includes.
     */
    @CoreEvent(value = ILocationClient.class)
    public void onReceiveLocation(long taskId, LocationCache locationCache) {
        String tag = "DeviceModule";
        Logger2.info(tag, "[onReceiveLocation] locationCache=" + locationCache);
        if (pendingTaskId != taskId) {
            return;
        }
        // A null location or a missing callback leaves the pending state unchanged, so a later
        // result with the same id can still answer.
        if (locationCache != null && null != pendingCallback) {
            try {
                JSONObject jsonResult = new JSONObject();
                JSONObject jsonData = new JSONObject();
                jsonData.put("longitude", "" + locationCache.longitude);
                jsonData.put("latitude", "" + locationCache.latitude);//纬度
                jsonResult.put("code", 0);//返回状态码
                jsonResult.put("data", jsonData);
                jsonResult.put("msg", "location info is loaded !");
                Logger2.info(tag, "[onReceiveLocation] locationInfo=" + jsonResult.toString());

                pendingCallback.invokeCallback("'" + jsonResult.toString() + "'");
                // Clearing both fields after answering means the same callback is answered only
                // once, because the null check above then fails.
                pendingTaskId = 0;
                pendingCallback = null;
            } catch (Throwable throwable) {
                // If building the JSON or the callback throws, the error is logged and both
                // pending fields keep their values.
                Logger2.error(tag, "[onReceiveLocation] getLocation error! throwable=" + throwable);
            }
        }
    }
}
