/*
 * Request body of a babyUid, a categoryId, a version and the chosen levelId.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class SetPriceReq {
    public long babyUid;
    public long categoryId;
    public String version;

    public long levelId; // 设置价格时选中的等级ID
}
