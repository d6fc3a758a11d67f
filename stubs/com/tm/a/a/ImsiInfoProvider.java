// Stand-in for the free-data SDK's IMSI reader: the SIM's IMSI, operator and country, as far as the app may read them.
package com.tm.a.a;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tm.sdk.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ImsiInfoProvider {

    public static JSONObject getImsiInfo(Context context) {
        JSONObject info = new JSONObject();
        if (context == null) {
            return info;
        }
        try {
            info.put("imsi", DeviceInfo.getImsi(context));
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                info.put("simOperator", tm.getSimOperator());
                info.put("simCountry", tm.getSimCountryIso());
            }
        } catch (JSONException | RuntimeException e) {
            // what was read so far is returned
        }
        return info;
    }
}
