/*
 * Serializable holder for a user's skill listing: a top-level orderCount and a list of Category
 * entries. Each Category describes one skill with ids, price and unit, media links with their
 * lengths in seconds, the user's introduction, an edit flag and two tag lists. Category also keeps
 * its own orderCount per skill, apart from the total held at the top.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.label.bean.LabelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class PeiInfoData implements Serializable {

    public int orderCount;

    /**
     * Starts as an empty list, so a new instance can be iterated without a null check; the two tag
     * lists inside Category have no such default and stay null until set.
     */
    public List<Category> categories = new ArrayList<>();

    /**
     * Explicit no-argument constructor; every field keeps its default until set from outside.
     */
    public PeiInfoData() {
    }

    @Override
    public String toString() {
        return "PeiInfoData{" +
                "orderCount=" + orderCount +
                ", categories=" + categories +
                '}';
    }

    /**
     * Static nested, so a Category can be created and serialized without any PeiInfoData instance.
     */
    @DontProguardClass
    public static class Category implements Serializable {

        public long id; //技能id
        public long uid; //用户id
        public long channelId; // 频道id
        public long categoryId; //分类
        public String categoryPic;//技能icon
        public int price; //价格
        public String unit; //单位
        public String categoryName;//技能名称
        public String logo; //正式logo
        public String video; //正式视频
        public int videoLength;//正式视频秒数
        public String audio; // 语音
        public int audioLength;//语音秒数
        public String introduction;//用户自己填写的介绍
        public int categoryType;
        public int orderCount;//订单数
        public boolean editable;//是否可编辑
        public String kd;
        public List<LabelBean> userSelectedTag;
        public List<LabelBean> tag;

        @Override
        public String toString() {
            return "Category{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", channelId=" + channelId +
                    ", categoryId=" + categoryId +
                    ", categoryPic='" + categoryPic + '\'' +
                    ", price=" + price +
                    ", unit='" + unit + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", logo='" + logo + '\'' +
                    ", video='" + video + '\'' +
                    ", videoLength=" + videoLength +
                    ", audio='" + audio + '\'' +
                    ", audioLength=" + audioLength +
                    ", introduction='" + introduction + '\'' +
                    ", categoryType=" + categoryType +
                    ", orderCount=" + orderCount +
                    ", editable=" + editable +
                    ", kd='" + kd + '\'' +
                    ", userSelectedTag=" + userSelectedTag +
                    ", tag=" + tag +
                    '}';
        }
    }

}
