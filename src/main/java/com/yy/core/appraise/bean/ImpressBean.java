/*
 * Impression label list built on BaseEntity: datas holds the Impress entries and count holds a
 * label total that is stored apart from datas. Each Impress ties a numeric impressId and its label
 * text to one baby and one category, with total as that label's count. impressId is a long here
 * but is passed as a String to getCommentsByImpress.
 */
package com.yy.core.appraise.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 标签
 */
@DontProguardClass
public class ImpressBean extends BaseEntity implements Serializable {

    public List<Impress> datas;
    public int count; //标签数

    @DontProguardClass
    public static class Impress implements Serializable {

        //小孩YY
        public long babyUid;
        //大分类
        public long categoryId;
        //印象ID
        public long impressId;
        //印象
        public String impression;
        //总数
        public int total;

        @Override
        public String toString() {
            return "Impress{" +
                    "babyUid=" + babyUid +
                    ", categoryId=" + categoryId +
                    ", impressId=" + impressId +
                    ", impression=\'" + impression + '\'' +
                    ", total=" + total +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ImpressBean{" +
                "datas=" + datas +
                ", count=" + count +
                '}';
    }
}
