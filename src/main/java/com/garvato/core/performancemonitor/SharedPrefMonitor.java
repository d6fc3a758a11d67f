/*
 * Reports string writes into preferences as "perfmonitor" statistics tagged "SPref", carrying the
 * caller, the key, the value length and, for long values, the value's opening characters.
 * PerformanceMonitorSwitchController installs it when its switches call for it.
 */
package com.garvato.core.performancemonitor;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PrefMonitor;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class SharedPrefMonitor implements PrefMonitor {

    /**
     * Values longer than 20 characters get a preview. A 50-character value sends vlen 50 plus its
     * first 20 characters; a value of exactly 20 sends no preview.
     */
    private static final int MAX_VALUE_PREVIEW_LENGTH = 20;
    private static final String sharedPrefPerfType = "SPref";
    private static final String fromKey = "from";
    private static final String keyParamKey = "skey";
    private static final String valueLengthKey = "vlen";
    private static final String valueStartKey = "vstart";

    @Override
    public void onPutString(String key, String value, String from) {
        IHiidoStatisticCore hiidoStatisticCore = CoreManager.getCore(IHiidoStatisticCore.class);
        // Nothing is logged or sent when the statistic core is missing, or when the key or value
        // is null.
        if (hiidoStatisticCore != null && key != null && value != null) {
            boolean isDebug = AppConfig.getInstance().isDebuggable();
            if (isDebug) {
                Logger2.warn("StrictMode", "StrictMode SharedPrefMonitor : Please donnot put a long string in CommonPref! key:" + key + " value:" + value);
            }
            StatisContent valueMap = new StatisContent();
            //perftype：SPref代表SharedPref
            valueMap.put("perftype", sharedPrefPerfType);
            //调用来源
            valueMap.put(fromKey, from);
            //写入的key
            valueMap.put(keyParamKey, key);
            //写入字符串的长度。
            valueMap.put(valueLengthKey, value.length());
            //字符串太长时记录开头部分
            if (value.length() > MAX_VALUE_PREVIEW_LENGTH) {
                valueMap.put(valueStartKey, value.substring(0, MAX_VALUE_PREVIEW_LENGTH));
            }
            hiidoStatisticCore.sendStatistic("perfmonitor", valueMap);
        }
    }
}
