/*
 * Response entity grouping Danmu entries, each with a uid, avatar, content and icon, into arrays
 * under Integer keys.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.Map;

@DontProguardClass
public class DanmuContent extends BaseEntity {

    /**
     * Values are plain arrays, so printing data shows array references rather than each Danmu's
     * own toString.
     */
    public Map<Integer, Danmu[]> data;

    @Override
    public String toString() {
        return "DanmuContent{" +
                "data=" + data +
                '}';
    }

    @DontProguardClass
    public static class Danmu {
        public long uid;
        public String avatar;//头像
        public String content; //内容
        public String icon; //图标

        @Override
        public String toString() {
            return "Danmu{" +
                    "uid=" + uid +
                    ", avatar='" + avatar + '\'' +
                    ", content='" + content + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

}
