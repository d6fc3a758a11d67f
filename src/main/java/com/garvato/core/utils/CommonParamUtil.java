/*
 * Builds the common query parameters for HTTP requests: platform, versions, network and carrier
 * type, device identifiers, user ID and app ID. Slow-changing values come from a lazily created
 * ParamValues, whose getters cache what they first read. Network type, carrier, login state, hdid
 * and appid are read fresh on each buildCommonParams call. Everything is gathered inside one try
 * block, so a failure yields only the parameters put before it.
 */
package com.garvato.core.utils;

import android.os.Build;
import android.text.TextUtils;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.util.ChannelUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * 通用参数帮助类
 */
public class CommonParamUtil {

    /**
     * This is created on the first buildCommonParams call and reused for the rest of the process.
     */
    private static ParamValues paramValues;


    /**
     * 构建此次请求的参数
     */
    public static RequestParams buildCommonParams() {
        // The RequestConfig is returned as the RequestParams result, even when filling it stops
        // part way.
        RequestConfig params = new RequestConfig();
        try{
            if (paramValues == null) {
                paramValues = new ParamValues();
            }

            params.put("os", paramValues.getOs());
            params.put("osVersion", paramValues.getOsVersion());
            params.put("yyVersion", paramValues.getYyVersion());
            params.put("ispType", String.valueOf(CommonParamUtil.getIspType()));
            params.put("netType", String.valueOf(CommonParamUtil.getNetType()));
            params.put("model", paramValues.getModel());
            params.put("channel", paramValues.getChannel());

            // The uid is chosen in order: the current user when logged in, else the last logged-in
            // account's userId, else whatever LoginUtil reports as the current user while logged
            // out.
            if (LoginUtil.isLoggedIn()) {
                params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
            } else {
                // getAuthCore is reached only when logged out; if it throws, the catch below
                // returns params without uid and without every key after it.
                LastLoginAccountInfo lastLoginAccountInfo = ICoreManagerBase.getAuthCore().getLastLoginAccount();
                if (lastLoginAccountInfo != null) {
                    // 已经登陆过， 但没有登陆
                    params.put("uid", String.valueOf(lastLoginAccountInfo.userId));
                } else {
                    // 未登陆过，也没有登陆
                    params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
                }
            }

            params.put("imei", paramValues.getImei());
            params.put("sdkVersion",paramValues.getSdkVersion());
            params.put("mac",paramValues.getMac());
            // hdid and appid are looked up on every call rather than cached in ParamValues.
            params.put("hdid",ICoreManagerBase.getCore(IHiidoStatisticCore.class).getHdid());
            params.put("appid", HostStore.INSTANCE.getState().getAppIdWithoutPlatform());

        }catch (Throwable e){
            // Any Throwable ends up here, not only a missing auth core, and the partly filled
            // params are still returned.
            Logger2.warn("CommonParamUtil","[rin] getAuthCore null");
        }
        return params;
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型为1时返回2，否则返回1
     */
    public static int getNetType() {
        // A NetworkUtils type of 1 is reported as 2, and every other value as 1.
        return 1 == NetworkUtils.getNetworkType(AppConfig.getInstance().getAppContext()) ? 2 : 1;
    }


    /**
     * 获取运营商类型
     *
     * @return 1:CMCC 2:UNICOM 3:CTL 4:其它
     */
    public static int getIspType() {
        String carrier = NetworkUtils.getOperator(AppConfig.getInstance().getAppContext());
        // Carrier names are matched exactly, so any other name, including a different letter case,
        // maps to 4.
        return carrier.equals("CMCC") ? 1 : carrier.equals("UNICOM") ? 2 : carrier.equals("CTL") ? 3 : 4;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getMacAddress() {
        return NetworkUtils.getMacAddress(AppConfig.getInstance().getAppContext());
    }

    /***
     * 参数表的数据类，包含一些常用参数，如 系统版本、app版本、设备类型等
     */
    private static class ParamValues {

        private String os;
        private String osVersion;
        private String yyVersion;
        private String model;
        private String channel;
        private String imei;
        private String sdkVersion;
        private String mac;

        /**
         * Each getter caches its first non-empty value; a null or empty result is fetched again on
         * the next call.
         */
        public String getOs() {
            if(TextUtils.isEmpty(os)){
                os = "android";
            }

            return os;
        }

        public String getOsVersion() {
            if(TextUtils.isEmpty(osVersion)){
                osVersion = Build.VERSION.RELEASE;
            }
            return osVersion;
        }

        public String getYyVersion() {
            if(TextUtils.isEmpty(yyVersion)){
                yyVersion = VersionUtils.getLocalVer(AppConfig.getInstance().getAppContext()).getVersionName();
            }
            return yyVersion;
        }

        public String getModel() {
            if(TextUtils.isEmpty(model)){
                model = CommonParamUtil.getDeviceModel();
            }
            return model;
        }

        public String getChannel() {
            if(TextUtils.isEmpty(channel)){
                channel = ChannelUtils.getChannel(AppConfig.getInstance().getAppContext());
            }
            return channel;
        }

        public String getImei() {
            if(TextUtils.isEmpty(imei)){
                imei = DeviceUtils.getImei(AppConfig.getInstance().getAppContext());
            }
            return imei;
        }

        public String getSdkVersion() {
            if(TextUtils.isEmpty(sdkVersion)){
                // sdkVersion is read from the same local version name as yyVersion.
                sdkVersion = VersionUtils.getLocalVer(AppConfig.getInstance().getAppContext()).getVersionName();
            }
            return sdkVersion;
        }

        public String getMac() {
            if(TextUtils.isEmpty(mac)){
                mac = NetworkUtils.getMacAddress(AppConfig.getInstance().getAppContext());
            }
            return mac;
        }

    }

}
