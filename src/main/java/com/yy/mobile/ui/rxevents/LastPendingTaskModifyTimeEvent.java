/*
 * Event object carrying one long time value, set once in the constructor and read through
 * getModifyTime.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class LastPendingTaskModifyTimeEvent {

    private long modifyTIme;

    public LastPendingTaskModifyTimeEvent(long modifyTIme) {
        this.modifyTIme = modifyTIme;
    }

    public long getModifyTime() {
        return modifyTIme;
    }

}
