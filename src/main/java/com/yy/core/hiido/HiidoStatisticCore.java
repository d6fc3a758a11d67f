/*
 * Forwards app analytics to the Hiido SDK through one shared instance from getInstance. Reports
 * carry either a caller-supplied uid or the anonymous uid looked up from the login SDK's account
 * holder. The judge and tab-category events are built as StatisContent with fixed fields and sent
 * under the "mbsdkprotocol" key, while string and property reports go through reportTimesEvent.
 * Several methods catch any Throwable and only log it, but the event senders and the anonymous
 * variants have no such guard.
 */
package com.yy.core.hiido;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.log.LogUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HiidoStatisticCore implements IHiidoStatisticCore {

    /**
     * Created lazily on the first getInstance call; the synchronized method makes concurrent first
     * calls share one object.
     */
    private static HiidoStatisticCore instance ;
    public static synchronized IHiidoStatisticCore getInstance(){

        if(instance == null){
            instance = new HiidoStatisticCore();
        }
        return instance;
    }

    /**
     * Does nothing; no report method here depends on it having run.
     */
    @Override
    public void init() {

    }



    /**
     * A ready StatisContent is passed on as is, a HiidoStatisticContent is converted from its
     * key-sorted map, and any other type throws; that throw and any SDK failure are caught below
     * and only logged, so a wrong type is dropped apart from the log line.
     */
    @Override
    public void reportContent(@NonNull String sdkkey, @NonNull Object content) {
        try {
            if(content instanceof StatisContent){
                HiidoSDK.instance().reportStatisticContent(sdkkey, (StatisContent)content);
            }else if(content instanceof HiidoStatisticContent){
                HiidoSDK.instance().reportStatisticContent(sdkkey,toHiidoContent(((HiidoStatisticContent)content).getTreeMapContent()));
            }else{
                throw new IllegalArgumentException("type of content is not com.yy.hiidostatis.api.StatisContent");
            }
        } catch (Throwable e) {
            LogUtil.error("HiidoSDK", e);
        }
    };

    /**
     * Copies every entry into a new StatisContent in the map's ascending key order; an empty map
     * yields empty content.
     */
    public StatisContent toHiidoContent(TreeMap<String, String> treeMap) {
        StatisContent hiidoParams = new StatisContent();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            hiidoParams.put(entry.getKey(), entry.getValue());
        }
        return hiidoParams;
    }

    /**
     * Sends a fixed "judge" event with value 1, region 1 and the anonymous uid; nothing is caught,
     * so a failure in the account lookup or the SDK reaches the caller.
     */
    @Override
    public void sendJudgeEvent(String eventId) {
        long userId = LoginSdk.AccountHolder.getAccountInfo().getAnoymousUid();
        StatisContent params = new StatisContent();
        params.put("region", 1);
        params.put("prodid", "peipei");
        params.put("eventid", eventId);
        params.put("type", "judge");
        params.put("value", 1);
        params.put("uid", userId);
        HiidoSDK.instance().reportStatisticContent("mbsdkprotocol",params);
    }

    @Override
    public void sendPeiWanTabCategoryEvent(String eventId,String tabID) {
        long userId = LoginSdk.AccountHolder.getAccountInfo().getAnoymousUid();
        StatisContent params = new StatisContent();
        JSONObject moreInfo = new JSONObject();
        params.put("region", 1);
        params.put("prodid", "peipei");
        params.put("eventid", eventId);
        params.put("type", "judge");
        params.put("value", 1);
        params.put("uid", userId);
        // If building the JSON fails, the error is logged and the event is still sent, only
        // without the moreinfo field.
        try {
            moreInfo.put("tabid", tabID);
            params.put("moreinfo", moreInfo.toString());
        } catch (JSONException e) {
            LogUtil.error(this, "sendPeiWanTabCategoryEvent JSONException", e);
        }
        HiidoSDK.instance().reportStatisticContent("mbsdkprotocol",params);
    }

    /**
     * Logs the pair at debug level, then reports it against the current anonymous uid; any failure
     * is logged, not thrown.
     */
    @Override
    public void reportStringValue(String key, String value) {
        LogUtil.debug("HiidoStatistic", key + " = " + value);
        try {
            HiidoSDK.instance().reportTimesEvent(LoginSdk.AccountHolder.getAccountInfo().getAnoymousUid(), key, value);
        } catch (Throwable e) {
            LogUtil.error("HiidoSDK", e);
        }
    }

    @Override
    public void reportStringValueForUid(long uid, String key, String value) {
        LogUtil.debug("HiidoStatistic", key + " = " + value);
        try {
            HiidoSDK.instance().reportTimesEvent(uid, key, value);
        } catch (Throwable e) {
            LogUtil.error("HiidoSDK", e);
        }
    }

    @Override
    public void reportPropertyValue(long uid, String key, String value, Serializable property) {
        LogUtil.debug("HiidoStatistic Property", key + " = " + value);
        try {
            // A null or non-Property argument takes the else branch, whose exception is caught and
            // logged, so nothing is reported.
            if(property instanceof Property)
                HiidoSDK.instance().reportTimesEvent(uid, key, value, (Property)property);
            else
                throw new IllegalArgumentException("type of property is not com.yy.hiidostatis.defs.obj.Property");
        } catch (Throwable e) {
            LogUtil.error("HiidoSDK", e);
        }
    }

    /**
     * Entries with an empty name or null value are skipped, Strings are stored as strings, any
     * Number as a double, other types dropped. For {"a":"x","b":3,"":1,"c":true} only a="x" and
     * b=3.0 are kept; nothing is sent if no entry survives.
     */
    @Override
    public void reportPropertyMap(long uid, String key, String value, Map<String, ?> map) {
        Property property = new Property();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String name = entry.getKey();
            Object object = entry.getValue();
            if (TextUtils.isEmpty(name))
                continue;
            if (object == null)
                continue;

            if (object instanceof String)
                property.putString(name, (String)object);
            else if (object instanceof Double)
                property.putDouble(name, (Double)object);
            else if (object instanceof Number)
                property.putDouble(name, ((Number)object).doubleValue());
        }

        if (property.size() > 0) {
            reportPropertyValue(uid, key, value, property);
        }
    }

    /**
     * Unlike reportStringValue, this and the next method have no try/catch, so an exception from
     * the account lookup or the SDK propagates.
     */
    @Override
    public void reportAnonymousStringValue(String key, String value) {
        HiidoSDK.instance().reportTimesEvent(LoginSdk.AccountHolder.getAccountInfo().getAnoymousUid(), key, value);
    }

    @Override
    public void reportAnonymousPropertyValue(String key, String value, Property property) {
        HiidoSDK.instance().reportTimesEvent(LoginSdk.AccountHolder.getAccountInfo().getAnoymousUid(), key, value, property);
    }
}
