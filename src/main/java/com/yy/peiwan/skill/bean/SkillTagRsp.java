/*
 * Response that adds an array of SkillTag entries to BaseEntity; each tag has an id, a tagTypeId
 * with its tagType title text, and a tagName.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class SkillTagRsp extends BaseEntity {
    public SkillTag[] data;

    @Override
    public String toString() {
        return "SkillTagRsp{" +
                "data=" + data +
                '}';
    }

    /**
     * tagTypeId and tagType pair a numeric type id with its title text, while id and categoryId
     * are plain longs.
     */
    @DontProguardClass
    public static class SkillTag {
        public long id;
        public long categoryId;
        public long tagTypeId;
        public String tagType;  // 类别标题
        public String tagName;  // 标签名字

        @Override
        public String toString() {
            return "SkillTag{" +
                    "id=" + id +
                    ", categoryId=" + categoryId +
                    ", tagTypeId=" + tagTypeId +
                    ", tagType='" + tagType + '\'' +
                    ", tagName='" + tagName + '\'' +
                    '}';
        }
    }
}
