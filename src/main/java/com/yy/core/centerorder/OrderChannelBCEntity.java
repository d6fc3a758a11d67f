/*
 * Pushed message body: a result code plus a list of order-change entries.
 */
package com.yy.core.centerorder;

import com.yy.common.util.DontProguardClass;

import java.util.List;

/**
 * 底层推送接口
 */
@DontProguardClass
public class OrderChannelBCEntity {

    public int result;
    public List<OrderChannelBCContent> content;

}
