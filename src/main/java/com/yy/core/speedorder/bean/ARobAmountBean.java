/*
 * Holds two public fields for a rob-amount reply: a result code and a count.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class ARobAmountBean {
    /**
     * 返回码
     */
    public int result;
    /**
     * 在线多少人
     */
    public long count;
}
