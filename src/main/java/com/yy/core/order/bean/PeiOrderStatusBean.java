/*
 * Response entity holding a single integer data value beside the inherited result and msg, which
 * toString prints together for logs.
 */
package com.yy.core.order.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class PeiOrderStatusBean extends BaseEntity {
    public int data;


    @Override
    public String toString() {
        return "PeiOrderStatusBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
