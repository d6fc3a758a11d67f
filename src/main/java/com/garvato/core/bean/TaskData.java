/*
 * Progress record for one task: its id, status, current value and modification time, printed by
 * toString.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class TaskData {

    public int taskId;
    public int status;
    public int value;
    /**
     * Stored as a raw long; nothing here converts it to a date.
     */
    public long modifyTime;

    @Override
    public String toString() {
        return "TaskData{" +
                "taskId=" + taskId +
                ", status=" + status +
                ", value=" + value +
                ", modifyTime=" + modifyTime +
                '}';
    }
}
