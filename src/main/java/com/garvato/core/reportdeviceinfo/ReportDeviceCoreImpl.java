/*
 * Gathers device identifiers (Wi-Fi MAC, IMEI, Hiido device id, Android ID) along with app
 * version, user agent and channel. It signs them with a hash over the key and three of those
 * identifiers, then submits them as a request URL through HttpManager. The response and any error
 * are only logged.
 */
package com.garvato.core.reportdeviceinfo;

import android.content.Context;
import android.provider.Settings;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.ChannelUtils;
import com.yy.mobile.util.HashUtil;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.utils.CommonParamUtil;

public class ReportDeviceCoreImpl extends AbstractBaseCore implements ReportDeviceCore {
    private static final String TAG = "ReportDeviceCoreImpl";
    /**
     * Not final; its value is the first field of the hashed string, so changing it changes every
     * sign value.
     */
    private static String platformKey = "android";

    @Override
    public void reportDeviceInfo(final Context context) {
        // Starts from the shared common parameters, and every key below is added to that same
        // RequestParams.
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put("wifimac", DeviceUtils.getWifiMac(context));
        params.put("imei", DeviceUtils.getImei(context));
        params.put("hdid", HiidoSDK.instance().getDeviceId(AppConfig.getInstance().getAppContext()));
        params.put("yyVersion", VersionUtils.getLocalVersion(AppConfig.getInstance().getAppContext()).getVersionString());
        params.put("os", "android");
        // The sign covers only key, wifimac, imei and hdid, which buildSignParams reads again
        // instead of reusing the values above.
        params.put("sign", buildSignParams(context));
        params.put("ua",System.getProperty("http.agent"));
        params.put("androidId", Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID));
        params.put("appstore", ChannelUtils.getChannel(context));
        // buildRequestUrl folds the params into the URL and the second argument is null. Nothing
        // is returned to the caller, so success or failure shows only in the log.
        HttpManager.getInstance().submitRequest(HttpManager.buildRequestUrl("http://ad.mobile.example/api/android/activate",params), null, new ResponseListener<String> (){
            @Override
            public void onResponse(String _result) {
                onActivateResponse(_result);
            }

            public void onActivateResponse(final String result) {
                // Logs the raw result together with the current http.agent property.
                Logger2.info(TAG, result + "   agent:"+System.getProperty("http.agent"));
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.error(TAG, error);
            }
        });
    }

    // 对设备参数拼接串做哈希，作为签名
    private String buildSignParams(Context context) {
        StringBuilder sb = new StringBuilder();
        // Builds a string like key=android&wifimac=<mac>&imei=<imei>&hdid=<id>; field order
        // affects the resulting hash.
        sb.append("key=").append(platformKey).append("&wifimac=").append(DeviceUtils.getWifiMac(context))
                .append("&imei=").append(DeviceUtils.getImei(context))
                .append("&hdid=").append(HiidoSDK.instance().getDeviceId(AppConfig.getInstance().getAppContext()));
        return HashUtil.hashString(sb.toString());
    }
}
