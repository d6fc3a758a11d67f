/*
 * Request parameters for one page of moments: a list type, a user id, and an offset with a page
 * size for paging.
 */
package com.yy.peiwan.moment.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 获取动态所需参加数据
 */
@DontProguardClass
public class MomentListReq {
    public int type;
    public long uid;
    public int offset;
    public int pageSize;
}
