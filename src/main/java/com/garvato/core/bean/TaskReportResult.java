/*
 * Response bean holding the inherited ret code and a finishTasks list of integers, both printed by
 * toString.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class TaskReportResult extends HttpResult {

    public List<Integer> finishTasks;

    @Override
    public String toString() {
        return "TaskReportResult{" +
                "ret=" + ret +
                ", finishTasks=" + finishTasks +
                '}';
    }
}
