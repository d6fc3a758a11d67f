/*
 * Answers device and app queries from web page JavaScript under the module name "device".
 * callMethod dispatches on the method string to one IApiMethod field per supported name. Each
 * handler reads values through the application context from AppContextHolder and static utilities,
 * passes a serialised form to the optional callback and returns a string. Names not listed return
 * an empty string. No state is kept between calls, so release has nothing to clean up.
 */
package com.yy.peiwan.webview.JsApiModule;

import android.content.Context;

import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.DeviceInfo;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.core.hiido.HiidoStatisticHelper;

public class DeviceModule implements IApiModule {
    private static final String LOG_TAG = "DeviceModule";

    public DeviceModule() {

    }

    @Override
    public String getName() {
        return "device";
    }

    @Override
    public String callMethod(String method, String params, IJSCallback callback) {
        MLog.debug(LOG_TAG, "invoke method: " + method);
        String result = "";
        if ("appVersion".equals(method)) {
            result = appVersionMethod.call(params, callback);

        } else if ("networkStatus".equals(method)) {
            result = networkStatusMethod.call(params, callback);
        } else if ("deviceInfo".equals(method)) {
            result = deviceInfoMethod.call(params, callback);
        } else if ("hdid".equals(method)) {
            result = hdidMethod.call(params, callback);
        } else if ("imei".equals(method)) {
            result = imeiMethod.call(params, callback);
        } else if ("imsi".equals(method)) {
            result = imsiMethod.call(params, callback);
        }
        return result;
    }


    @Override
    public void release() {
    }


    private IApiMethod deviceInfoMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {
            MLog.debug(LOG_TAG, "invoke deviceInfo");
            // Fields stay at DeviceInfo defaults when the context is null. If a lookup throws, the
            // fields filled before it are kept, so partial info is still sent.
            DeviceInfo deviceInfo = new DeviceInfo();
            try {
                Context context = AppContextHolder.getInstance().getContext();
                if (context != null) {
                    // appVersion and appBuild are both taken from the version code.
                    deviceInfo.appVersion = String.valueOf(VersionUtil.getVersionCode(context));
                    deviceInfo.appBuild = String.valueOf(VersionUtil.getVersionCode(context));
                    deviceInfo.system = "Android";
                    deviceInfo.systemVersion = TelephonyUtils.getOsVersion();
                    deviceInfo.deviceName = TelephonyUtils.getDeviceName();
                    deviceInfo.networkStatus = NetworkUtils.getNetworkType(context);
                    deviceInfo.carrier = TelephonyUtils.getOperator(context);
                    deviceInfo.carrierName = TelephonyUtils.getOperatorName(context);
                    deviceInfo.imei = TelephonyUtils.getImei(context);
                    deviceInfo.imsi = TelephonyUtils.getImsi(context);
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(deviceInfo) + "'");
            }
            // Unlike the other handlers here, the return value carries the single quotes too, so
            // it matches the callback payload exactly.
            return "'" + JsonParser.toJson(deviceInfo) + "'";
        }
    };

    private IApiMethod networkStatusMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {
            MLog.debug(LOG_TAG, "invoke networkStatus");
            // Stays 0 if the network lookup throws. The number goes to the callback as JSON
            // without quotes.
            int status = 0;
            try {
                status = NetworkUtils.getNetworkType(AppContextHolder.getInstance().getContext());
            } catch (Exception e) {
                MLog.error(this, e);
            }
            if (callback != null) {
                callback.onResult(JsonParser.toJson(status));
            }
            return JsonParser.toJson(status);
        }
    };

    private IApiMethod appVersionMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {
            MLog.debug(LOG_TAG, "invoke getVersion");
            String version = "";
            try {
                // The version name is used here, while deviceInfo reports the version code.
                version = VersionUtil.getVersionName(AppContextHolder.getInstance().getContext());
            } catch (Exception e) {
                MLog.error(this, e);
            }
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(version) + "'");
            }
            return JsonParser.toJson(version);
        }
    };

    private IApiMethod hdidMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {

            MLog.verbose(LOG_TAG, "invoke hdid");
            String hdid = "";
            try {
                // Identical to the hdid handler in the data module: the id is empty on failure and
                // quoted for the callback only.
                hdid = HiidoStatisticHelper.getSdkId();
            } catch (Exception e) {
                MLog.error(this, e);
            }
            MLog.debug(LOG_TAG, "hdid " + hdid);
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(hdid) + "'");
            }
            return JsonParser.toJson(hdid);
        }
    };

    private IApiMethod imeiMethod = new IApiMethod() {

        @Override
        public String call(String param, IJSCallback callback) {
            MLog.verbose(LOG_TAG, "invoke imei");
            if (callback != null) {
                // With no try/catch here, an exception from the IMEI lookup reaches callMethod's
                // caller. The lookup runs once for the callback and again for the return, and the
                // callback value is not wrapped in single quotes.
                callback.onResult(JsonParser.toJson(TelephonyUtils.getImei(AppContextHolder.getInstance().getContext())));
            }
            return JsonParser.toJson(TelephonyUtils.getImei(AppContextHolder.getInstance().getContext()));
        }
    };

    private IApiMethod imsiMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {
            MLog.verbose(LOG_TAG, "invoke imsi");
            if (callback != null) {
                // The IMSI is looked up separately for each output. Only the callback copy is
                // wrapped in single quotes.
                callback.onResult("'" + JsonParser.toJson(TelephonyUtils.getImsi(AppContextHolder.getInstance().getContext())) + "'");
            }
            return JsonParser.toJson(TelephonyUtils.getImsi(AppContextHolder.getInstance().getContext()));
        }
    };
}
