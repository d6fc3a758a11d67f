/*
 * Per-task settings decoded from the TaskListResult config, which keys them by taskId.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

/**
 * config数据
 */
@DontProguardClass
public class TaskConfigData {

    public int taskId;
    public String name;
    public int gb;
    public String desc;
    public String url;
    public int type;
    public int target;
    public int event;
}
