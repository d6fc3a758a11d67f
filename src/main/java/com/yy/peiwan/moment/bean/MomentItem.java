/*
 * Serializable record of one moment, as carried in MomentListRsp.data. It holds the author,
 * category, text, optional audio, video and picture fields, the city, two update fields and three
 * counters. Its toString prints every field on one line.
 */
package com.yy.peiwan.moment.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 具体的动态信息数据bean
 */
@DontProguardClass
public class MomentItem implements Serializable {
    public int id;
    public int type;
    public long uid;
    public String nick;
    public String logo;
    public String categoryName;
    public long categoryId;
    public String content;
    public String audio;
    public String audioLength;
    public String video;
    public String videoPic;
    public String videoLength;
    public List<String> picList;
    public String city;
    /**
     * updateDate and updateTime are separate fields, and nothing in this class keeps them in step.
     */
    public Date updateDate;
    public long updateTime;
    public int praiseAmount;
    public int attention;
    public int praise;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as null when unset; picList and
        // updateDate use their own toString.
        return "MomentItem{" +
                "id=" + id +
                ", type=" + type +
                ", uid=" + uid +
                ", nick='" + nick + '\'' +
                ", logo='" + logo + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryId=" + categoryId +
                ", content='" + content + '\'' +
                ", audio='" + audio + '\'' +
                ", audioLength='" + audioLength + '\'' +
                ", video='" + video + '\'' +
                ", videoPic='" + videoPic + '\'' +
                ", videoLength='" + videoLength + '\'' +
                ", picList=" + picList +
                ", city='" + city + '\'' +
                ", updateDate=" + updateDate +
                ", updateTime=" + updateTime +
                ", praiseAmount=" + praiseAmount +
                ", attention=" + attention +
                ", praise=" + praise +
                '}';
    }
}
