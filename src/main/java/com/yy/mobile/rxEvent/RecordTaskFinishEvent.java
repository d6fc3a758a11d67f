/*
 * Plain event payload pairing a task type code with a millisecond timestamp; both fields are
 * public and mutable.
 */
package com.yy.mobile.rxEvent;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class RecordTaskFinishEvent {
    public int taskType;
    public long timeMillis;

    public RecordTaskFinishEvent(int taskType, long timeMillis) {
        this.taskType = taskType;
        this.timeMillis = timeMillis;
    }


}
