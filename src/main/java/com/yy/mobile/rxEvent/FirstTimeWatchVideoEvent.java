/*
 * Plain event payload holding one millisecond timestamp, set in the constructor.
 */
package com.yy.mobile.rxEvent;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class FirstTimeWatchVideoEvent {

    public long timeMillis;

    public FirstTimeWatchVideoEvent(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
