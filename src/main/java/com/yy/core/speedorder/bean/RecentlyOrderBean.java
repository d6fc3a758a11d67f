/*
 * Serializable page of recent orders: result, hasMore and operaTime codes plus a list of
 * RecentlyOrderContent.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.List;

@DontProguardClass
public class RecentlyOrderBean implements Serializable {
    /**
     * This fixed serialVersionUID keeps stored forms readable for as long as it stays unchanged.
     */
    private static final long serialVersionUID = 5540757622102648969L;

    public int result;
    public int hasMore;//有未结束的订单时返回
    public int operaTime;
    public List<RecentlyOrderContent> orders;
}
