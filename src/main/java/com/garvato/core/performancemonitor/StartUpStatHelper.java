/*
 * Reports the app's start-up duration as a "perfmonitor" statistic tagged "susk", sent 10 seconds
 * after the call. The report also carries total and available memory read at send time, and
 * whether the build is debuggable.
 */
package com.garvato.core.performancemonitor;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class StartUpStatHelper {

    private static final String startUpPerfType = "susk";
    private static final String startUpValueLengthKey = "vlen";
    private static final String startUpKeyKey = "skey";
    private static final String memKey = "mem";
    private static final String memAvailableKey = "mema";

    public static void reportStartUpDuration(final long duration) {
        // Durations over 60000 ms are dropped; exactly 60000 is still reported.
        if (duration > 60000) return;
        // Gated by the ANR switch, not by the total switch.
        if (PerformanceMonitorSwitchController.isAnrEnabled()) {
            // Memory figures are read when the delayed task runs, 10000 ms later, not at the
            // moment of the call.
            MainThreadExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    StatisContent valueMap = new StatisContent();
                    valueMap.put("perftype", startUpPerfType);
                    valueMap.put(startUpValueLengthKey, String.valueOf(duration));
                    valueMap.put(memKey, String.valueOf(DateFormatUtil.getMemory()));
                    valueMap.put(memAvailableKey, String.valueOf(DateFormatUtil.getAvailableMemory()));
                    // The "skey" field carries the debuggable flag as the string "true" or
                    // "false".
                    valueMap.put(startUpKeyKey, String.valueOf(AppConfig.getInstance().isDebuggable()));
                    if (CoreManager.getCore(IHiidoStatisticCore.class) != null)
                        CoreManager.getCore(IHiidoStatisticCore.class).sendStatistic("perfmonitor", valueMap);
                }
            }, 10000L);
        }
    }

}
