/*
 * Event that turns the red-dot badge on or off for one key, with an optional map of extra string
 * data.
 */
package com.yy.mobile.event.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * 红点控制
 *
 */
public class  ReddotEventNotify {

    private String key;

    /**
     * true shows the red dot for key, false clears it.
     */
    private boolean redDot = false;

    /**
     * 附加信息
     */
    private Map<String, String> extras = new HashMap<>();

    public ReddotEventNotify(String key, boolean redDot) {
        this.key = key;
        this.redDot = redDot;
    }

    public String getKey() {
        return key;
    }

    public boolean getRedDot() {
        return redDot;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Replaces the whole map rather than merging; passing null makes getExtras return null.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
