/*
 * Request body carrying a uid, a categoryId and a version string.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class SkillDanmuReq {
    public long uid;
    public long categoryId;
    public String version;

}
