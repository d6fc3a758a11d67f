/*
 * Extends BaseEntity with one SkillInfo payload. toString prints only that payload and no
 * inherited fields.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class ImOrderBean extends BaseEntity {
    public SkillInfo data;

    @Override
    public String toString() {
        return "ImOrderBean{" +
                "data=" + data +
                '}';
    }
}
