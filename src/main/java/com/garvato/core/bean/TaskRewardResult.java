/*
 * Response bean holding the inherited ret code and an addGb count, both printed by toString.
 */
package com.garvato.core.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class TaskRewardResult extends HttpResult {

    public int addGb;

    @Override
    public String toString() {
        return "TaskRewardResult{" +
                "ret=" + ret +
                ", addGb=" + addGb +
                '}';
    }
}
