package com.yy.im.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.im.base.NumberUtils;
import com.yy.im.YYimImpl;

/**
 * 描述：Telephony操作类
 */

public class IMTelephonyUtils {

    Context context;
    TelephonyManager telephonyManager;

    public IMTelephonyUtils(Context context){
        this.context = context;
        // The TelephonyManager is fetched once here and reused by every call below.
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取设备编号
     */
    public String getDeviceId(){
        // Reading the device id needs the READ_PHONE_STATE permission, otherwise Android throws a
        // SecurityException.
        return telephonyManager.getDeviceId();
    }

    /**
     * 获取设备编号的哈希值
     */
    public int getDeviceIdHashCode(){
        String deviceId = telephonyManager.getDeviceId();
        return deviceId == null ? 0 : deviceId.hashCode();
    }

    /**
     * The IM uid of the signed-in user, as the int the protocol carries.
     */
    public int getUid() {
        return NumberUtils.toInt(YYimImpl.getInstance().getUserInfo().mUid);
    }

    /**
     * The phone's network as the server is told on logout: operator name, operator code and
     * network type, e.g. "operator=CMCC;mccmnc=46000;netType=13".
     */
    public String getTelephonyInfo() {
        if (telephonyManager == null) {
            return "";
        }
        return "operator=" + telephonyManager.getNetworkOperatorName()
                + ";mccmnc=" + telephonyManager.getNetworkOperator()
                + ";netType=" + telephonyManager.getNetworkType();
    }
}
