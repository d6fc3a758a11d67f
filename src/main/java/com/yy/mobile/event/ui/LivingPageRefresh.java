/*
 * Event that asks the live-room page to refresh, carrying one key and one value. Both are set only
 * in the constructor.
 */
package com.yy.mobile.event.ui;

/**
 * <p>直播间界面刷新事件.
 */
public class LivingPageRefresh {

    private String refreshKey;
    private String refreshValue;

    public LivingPageRefresh(String refreshKey, String refreshValue) {
        this.refreshKey = refreshKey;
        this.refreshValue = refreshValue;
    }

    public String getRefreshKey() {
        return refreshKey;
    }

    public String getRefreshValue() {
        return refreshValue;
    }

}
