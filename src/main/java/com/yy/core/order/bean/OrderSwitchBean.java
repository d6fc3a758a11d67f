/*
 * Carries an order switch state returned by the server: a status value, a start and end time, the
 * week days it applies to, a time status, and freeze and forbid texts, beside the result and msg
 * inherited from BaseEntity.
 */
package com.yy.core.order.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.io.Serializable;
import java.util.List;

@DontProguardClass
public class OrderSwitchBean extends BaseEntity implements Serializable{
    private static final long serialVersionUID = -1865889238888509124L;
    public int status;

    public int startTime,endTime;
    public List<Integer> week;

    public int timeStatus;
    public String freezeReason;
    public String forbidText;

    /**
     * Prints the inherited result and msg together with every own field; a null week list prints
     * as null.
     */
    @Override
    public String toString() {
        return "OrderSwitchBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", week=" + week +
                ", timeStatus=" + timeStatus +
                ", freezeReason='" + freezeReason + '\'' +
                ", forbidText='" + forbidText + '\'' +
                '}';
    }
}
