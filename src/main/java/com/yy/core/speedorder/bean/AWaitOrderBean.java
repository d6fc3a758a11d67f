/*
 * Serializable wait-order reply: result, type and operaTime codes, OrderContent entries, a
 * grab-in-progress flag and an effective time.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.List;

@DontProguardClass
public class AWaitOrderBean implements Serializable {
    public int operaTime;
    public int result;
    
    public int type;
    
    public List<OrderContent> content;

    /**
     * 是否有未处理的订单
     */
    public boolean grabInProgress;
    /**
     * 订单的有效时间
     */
    public int effectiveTime;
}
