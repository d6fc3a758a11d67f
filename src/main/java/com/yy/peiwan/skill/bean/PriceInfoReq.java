/*
 * Request body carrying only a babyUid and a version string.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PriceInfoReq {
    public long babyUid;
    public String version;

}
