/*
 * Comment list result built on BaseEntity: datas holds the Comment entries and count holds a
 * comment total. Nothing ties count to datas.size(), so the two can differ. Each Comment carries
 * the boss and transaction it came from, a star value, the commenter's avatar and nick, impression
 * labels as plain strings, the memo text, and create_time kept as an unparsed string.
 */
package com.yy.core.appraise.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
@DontProguardClass
public class CommentBean extends BaseEntity implements Serializable {

    public List<Comment> datas;
    public int count; //评论数

    @DontProguardClass
    public static class Comment implements Serializable {

        //场景字段 老板UID
        public long boss_uid;
        //场景字段 流水号
        public long transactionId;
        public int star;
        public String avatar;
        public String nick;
        public List<String> impressions;
        public String memo;
        public String create_time;

        @Override
        public String toString() {
            return "Comment{" +
                    "transactionId=" + transactionId +
                    ", boss_uid=" + boss_uid +
                    ", star=" + star +
                    ", avatar=\'" + avatar + '\'' +
                    ", nick=\'" + nick + '\'' +
                    ", impressions=" + impressions +
                    ", memo=\'" + memo + '\'' +
                    ", create_time=\'" + create_time + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CommentBean{" +
                "datas=" + datas +
                ", count=" + count +
                '}';
    }
}
