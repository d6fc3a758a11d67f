/*
 * Starts and stops frame-rate measurement per key around a view and, when statistics are enabled,
 * reports the measured rate with its key as an "fps" performance event. Debuggable builds also
 * start tracking, but a report is sent only while statEnabled is true.
 */
package com.garvato.core.performancemonitor;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatContent;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.stuckminor.FpsCalculator;
import com.yy.mobile.util.log.Logger2;

public class FPSCalStatHelper {

    /**
     * Controls whether tracking may start outside debuggable builds and whether reports are sent;
     * false until setStatEnabled(true).
     */
    private static boolean statEnabled = false;

    private static final String FPS_TYPE = "fps";
    private static final String KEY_VLEN = "vlen";
    private static final String KEY_SKEY = "skey";

    public static final String LNS_TYPE = "lns";
    public static final String LPS_TYPE = "lps";
    public static final String LLS_TYPE = "lls";

    public static void setStatEnabled(boolean enable) {
        statEnabled = enable;
    }


    /**
     * 注册一个view ，当这个view重绘时，进行帧率统计
     * @param key ：统计key
     * @param view ： 开启帧率统计的view
     */
    public static void trackView(String key, View view) {
        if (statEnabled || AppConfig.getInstance().isDebuggable()) {
            FpsCalculator.start(key, view);
        }
    }

    /**
     * 停止FPS统计,并输出结果
     * @param key
     */
    public static void reportFps(String key) {
        // The stop call yields the measured rate for the key; values of 0 or below and values
        // above 70 are discarded, so only 1 to 70 are logged or reported.
        int fps = FpsCalculator.stop(key);
        if (fps <= 0) {//取帧率无效
            return;
        }
        if (fps > 70) {
            return;
        }

        // Rates under 40 are logged at verbose level, but only in debuggable builds where debug
        // logging is on.
        if (fps < 40) {
            if (AppConfig.getInstance().isDebuggable()
                    && !Logger2.isLogLevelAboveDebug()) {
                Logger2.verbose("FPSCalStatHelper"," key:" + key +" fps:" +fps);
            }
        }
        if (statEnabled) {
            StatContent report = new StatContent();
            report.put("perftype", FPS_TYPE);
            report.put(KEY_SKEY, key);
            report.put(KEY_VLEN, fps);

            try {
                // Any failure while sending is ignored.
                HiidoSDK.instance().reportContent("perfmonitor", report);
            } catch (Throwable e) {
            }
        }
    }
}
