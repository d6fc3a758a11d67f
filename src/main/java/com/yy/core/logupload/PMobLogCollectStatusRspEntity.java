/*
 * Gson target for the status response JSON, holding result, info and a list of LogEntity; toString
 * leaves out the list.
 */
package com.yy.core.logupload;

import java.util.List;

public class PMobLogCollectStatusRspEntity {
    public int result;
    public String info;
    public List<LogEntity> logs;

    @Override
    public String toString() {
        return "PMobLogCollectStatusRspEntity{" +
                "result=" + result +
                ", info='" + info + '\'' +
                '}';
    }
}
