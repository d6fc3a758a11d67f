/*
 * Response holding one ScoreRecord page, which has a hasMore flag, a year, an id cursor and a list
 * of ScoreRecordItem; RecordListRecycleAdapter later fills each item's itemType, month and year
 * when it groups that list by month.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

@DontProguardClass
public class ScoreRecordListRsp extends BaseEntity {
    public ScoreRecord data;

    @Override
    public String toString() {
        return "ScoreRecordListRsp{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    @DontProguardClass
    public static class ScoreRecord {
        public boolean hasMore;
        public int year; // 记录年份
        public long id;  // 用作下拉加载，根据id获取更多积分记录
        public List<ScoreRecordItem> datas;

        @Override
        public String toString() {
            return "ScoreRecord{" +
                    "hasMore=" + hasMore +
                    ", year=" + year +
                    ", id=" + id +
                    ", datas=" + datas +
                    '}';
        }
    }

    /**
     * The fields from uid through remark describe one record. itemType (1 for a month header, 2
     * for a record), month and year are set by RecordListRecycleAdapter.groupByMonth, which also
     * creates header items of this class that have no createTime.
     */
    @DontProguardClass
    public static class ScoreRecordItem {
        public long uid;
        public long categoryId;
        public int points; // 积分数量
        public int type;
        public String createTime;
        public String remark; // 积分说明
        public int itemType;
        public String month;
        public int year;

        @Override
        public String toString() {
            return "ScoreRecordItem{" +
                    "uid=" + uid +
                    ", categoryId=" + categoryId +
                    ", points=" + points +
                    ", type=" + type +
                    ", createTime='" + createTime + '\'' +
                    ", remark='" + remark + '\'' +
                    ", itemType=" + itemType +
                    ", month='" + month + '\'' +
                    ", year=" + year +
                    '}';
        }
    }

    /**
     * Declares its own int type, which hides the inherited one, so code holding a ScoreRecordItem
     * reference reads the parent's field instead.
     */
    @DontProguardClass
    public static class ScoreRecordItemChild extends ScoreRecordItem {
        public int type;
    }
}
