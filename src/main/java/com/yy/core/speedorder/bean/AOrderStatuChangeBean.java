/*
 * Carries a result code and a list of AOrderStatus records that describe order status changes.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class AOrderStatuChangeBean {

    public int result;

    public List<AOrderStatus> content;

    /**
     * toString labels the list as contents, not content.
     */
    @Override
    public String toString() {
        return "AOrderStatuChangeBean{" +
                "result=" + result +
                ", contents=" + content +
                '}';
    }
}
