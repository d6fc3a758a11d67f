/*
 * Request body of a uid, a categoryId and a version, with a toString that prints all three and
 * puts version in quotes.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class SkillTagReq {
    public long uid;
    public long categoryId;
    public String version;

    @Override
    public String toString() {
        return "SkillTagReq{" +
                "uid=" + uid +
                ", categoryId=" + categoryId +
                ", version='" + version + '\'' +
                '}';
    }
}
