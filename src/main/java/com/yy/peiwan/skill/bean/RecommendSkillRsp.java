/*
 * Response with an int result, an int isNewer and one RecommendSkillItem under data; the item
 * combines profile fields (age, sex, nick), media fields (audio, video, logo, categoryImg) and
 * pricing fields (price, discountPrice, couponId, unit).
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class RecommendSkillRsp {
    public int result;
    /**
     * isNewer is an int rather than a boolean, and this class does not interpret its values.
     */
    public int isNewer;
    public RecommendSkillItem data;

    @Override
    public String toString() {
        return "RecommendSkillRsp{" +
                "result=" + result +
                ", isNewer=" + isNewer +
                ", data=" + data +
                '}';
    }

    /**
     * audioLength and videoLength are ints kept beside the audio and video strings, and
     * categoryImg is a list of strings.
     */
    @DontProguardClass
    public static class RecommendSkillItem {
        public int age;
        public String audio;
        public int audioLength;
        public long categoryId;
        public List<String> categoryImg;
        public long couponId; // 优惠券Id
        public long discountPrice; // 优惠后的价格
        public String introduction;
        public String logo; // 封面
        public String nick;  // 主播昵称
        public long price;   // 原价
        public int sex;  // 1:男，2:女
        public String video;
        public int videoLength;
        public String unit; // 单位

        /**
         * Prints every field; categoryImg goes through the list's toString, so a null list shows
         * as null.
         */
        @Override
        public String toString() {
            return "RecommendSkillItem{" +
                    "age=" + age +
                    ", audio='" + audio + '\'' +
                    ", audioLength=" + audioLength +
                    ", categoryId=" + categoryId +
                    ", categoryImg=" + categoryImg +
                    ", couponId=" + couponId +
                    ", discountPrice=" + discountPrice +
                    ", introduction='" + introduction + '\'' +
                    ", logo='" + logo + '\'' +
                    ", nick='" + nick + '\'' +
                    ", price=" + price +
                    ", sex=" + sex +
                    ", video='" + video + '\'' +
                    ", videoLength=" + videoLength +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }
}
