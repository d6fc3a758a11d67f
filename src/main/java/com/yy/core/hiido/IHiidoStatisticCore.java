/*
 * Contract for the analytics core that HiidoStatisticCore.getInstance returns: events reported
 * with an explicit uid, with the anonymous uid, or as a prepared content object.
 */
package com.yy.core.hiido;

import android.support.annotation.NonNull;

import com.yy.hiidostatis.defs.obj.Property;
import com.garvato.core.IBaseCore;

import java.io.Serializable;
import java.util.Map;

public interface IHiidoStatisticCore extends IBaseCore {

    public void init();

    public void sendJudgeEvent(String eventId);

    public void sendPeiWanTabCategoryEvent(String eventId, String tabID);

    public void reportStringValue(String key, String value);

    public void reportStringValueForUid(long uid, String key, String value);

    /**
     * HiidoStatisticCore reports only when property is a Hiido Property instance.
     */
    public void reportPropertyValue(long uid, String key, String value, Serializable property);

    /**
     * Hiido report
     */
    public void reportContent(@NonNull String sdkkey, @NonNull Object content);

    /**
     * Map values become Property entries; HiidoStatisticCore decides which value types are kept.
     */
    public void reportPropertyMap(long uid, String key, String value, Map<String, ?> map);

    public void reportAnonymousStringValue(String key, String value);

    public void reportAnonymousPropertyValue(String key, String value, Property property);
}
