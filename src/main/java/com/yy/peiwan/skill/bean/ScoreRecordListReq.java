/*
 * Paged request for score records by babyUid and categoryId, carrying the id cursor, a year, a
 * type filter, pageSize and version.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 排位积分记录列表请求
 */
@DontProguardClass
public class ScoreRecordListReq {
    public long babyUid;
    public long categoryId;
    public long id; // 分页id
    public int year;  // 传入的类型，按年份分页
    public int type; // 0 ：全部积分记录，1：完单积分，2：退单扣除，3：评论积分，4：表白墙积分，5：其他积分；
    public String version;
    public int pageSize;
}
