/*
 * Decides whether alert reports may be sent and shapes the batches. A persisted switch (off until
 * set), network availability and ent service readiness gate each send, while the interval and the
 * item cap shape the batches.
 */
package com.garvato.core.shenqu.alertmonitor;

import android.content.Context;

import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;

public class AlertEventReportStrategy {

    private static final String REPORT_ENABLE_KEY = "SHENQU_ERROR_REPORT_ENABLE";
    // 上报错误事件最大个数
    private static final int MAX_REPORT_ITEMS = 15;
    private static final int SHORT_REPORT_INTERVAL = 60000;
    private static final int LONG_REPORT_INTERVAL = 300000;

    /**
     * Wi-Fi allows 60000 ms between reports; any other connection 300000 ms.
     */
    public long getReportInterval(Context context) {
        if (NetworkUtils.isWifiActive(context)) {
            return SHORT_REPORT_INTERVAL;
        } else {
            return LONG_REPORT_INTERVAL;
        }
    }

    public void setReportEnable(boolean enable) {
        PreferenceManager2.instance().putBoolean(REPORT_ENABLE_KEY, enable);
    }

    /**
     * All three must hold; the stored switch is checked first.
     */
    public boolean shouldReport(Context context) {
        return isReportEnabled() && NetworkUtils.isNetworkAvailable(context) && isServiceReady();
    }

    private boolean isServiceReady() {
        return CoreManager.getEntCore().queryConnectState() == IEntClient.SvcConnectState.STATE_READY;
    }

    public int getMaxReportItems() {
        return MAX_REPORT_ITEMS;
    }

    private boolean isReportEnabled() {
        return PreferenceManager2.instance().getBoolean(REPORT_ENABLE_KEY, false);
    }

}
