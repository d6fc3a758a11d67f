/*
 * Forwards a map of dynamic-load statistics to the Hiido statistics core. It copies the caller's
 * entries, adds the current user id, and picks the event name from the type string.
 */
package com.garvato.core.dynamicload.datacollecter.statistics;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.StringUtils3;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.Map;

public class DynamicLoadStatsHelper {

    public static void reportEvent(String type, Map<String, String> data) {
        // A null or empty map sends nothing, even when the type is known.
        if (data == null || data.isEmpty()) {
            return;
        }
        StatisContent hiidoData = new StatisContent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            hiidoData.put(entry.getKey(), entry.getValue());
        }

        // The uid is added to every report that gets past the empty check.
        hiidoData.put(StatsKeyDef.UID, LoginUtil.getCurrentUserId());

        // Only "download" and "loadso" map to event names; any other type is dropped after the
        // content has been built.
        if (StringUtils3.equal(type, StatsKeyDef.DOWNLOAD)) {
            CoreManager.getCore(IHiidoStatisticCore.class)
                    .sendStatistic("dldownload", hiidoData);
        } else if (StringUtils3.equal(type, "loadso")) {
            CoreManager.getCore(IHiidoStatisticCore.class)
                    .sendStatistic("dlloadso", hiidoData);
        }
    }
}
