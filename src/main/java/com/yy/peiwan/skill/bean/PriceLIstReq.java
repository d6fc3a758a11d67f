/*
 * Request body of a babyUid, a categoryId and a version string.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PriceLIstReq {
    public long babyUid;
    public long categoryId;
    public String version;
}
