/*
 * Event carrying the id of one task, stored at construction and read back through getTaskId.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

/**
 * @Description 任务完成事件
 */
@DontProguardClass
public class OnTaskFinishEvent {

    private int mTaskId;

    public OnTaskFinishEvent(int taskId) {
        mTaskId = taskId;
    }

    public int getTaskId() {
        return mTaskId;
    }

}
