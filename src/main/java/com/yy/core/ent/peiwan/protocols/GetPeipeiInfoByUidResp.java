/*
 * Response bound to GET_PEIPEI_INFO_BY_UID_RESP; getData parses data into one user record with
 * profile fields, order counts, income, a Channel and an array of Category entries. The record and
 * both nested types are Serializable, so a parsed record can be serialized as one object graph.
 * revertToCategory builds the same Category shape from a SkillInfo.
 */
package com.yy.core.ent.peiwan.protocols;

import com.yy.core.ent.peiwan.PwJSONResponse;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.mobile.util.json.JsonUtils;

import java.io.Serializable;
import java.util.Arrays;

public class GetPeipeiInfoByUidResp extends PwJSONResponse<GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData> {
    /**
     * price is a string here; revertToCategory fills it from a numeric SkillInfo price.
     */
    public static class Category implements Serializable {
        public long uid;
        public long category_id;
        public String unit;
        public int orderCount;
        public String introduction;
        public String category_name;
        public String category_pic;
        public String price;
        public String sys_category_pic;

        /**
         * String fields are wrapped in single quotes, so a null one prints as 'null'.
         */
        @Override
        public String toString() {
            return "Category{" +
                    "uid=" + uid +
                    ", category_id=" + category_id +
                    ", unit='" + unit + '\'' +
                    ", orderCount=" + orderCount +
                    ", introduction='" + introduction + '\'' +
                    ", category_name='" + category_name + '\'' +
                    ", category_pic='" + category_pic + '\'' +
                    ", price='" + price + '\'' +
                    ", sys_category_pic='" + sys_category_pic + '\'' +
                    '}';
        }
    }

    /**
     * Has no toString override, so the record's toString prints it as the class name and hash
     * code.
     */
    public static class Channel implements Serializable {
        public String logo;
        public String name;
        public String descr;
        public String online;
        public String kaibo;
        public long sid;
        public long ssid;
    }

    /**
     * Any new field of a class type must also be Serializable, or Java serialization of this
     * record throws NotSerializableException.
     */
    public static class GetPeipeiInfoByUidRespData implements Serializable {
        public long uid;
        public boolean isPeipei;
        public String attrAvatar;
        public String attrNick;
        public String introduction;
        public String icon;
        public String price;
        public String nickname;
        public int gender;
        public int age;
        public int weekOrderCount;
        public int orderCount;
        public String income;
        public Channel channel;
        /**
         * In toString, Arrays.toString prints null when this is null and each Category's own
         * toString otherwise.
         */
        public Category[] categorys;
        public int status;

        @Override
        public String toString() {
            return "GetPeipeiInfoByUidRespData{" +
                    "uid=" + uid +
                    ", isPeipei=" + isPeipei +
                    ", attrAvatar='" + attrAvatar + '\'' +
                    ", attrNick='" + attrNick + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", icon='" + icon + '\'' +
                    ", price='" + price + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", gender=" + gender +
                    ", age=" + age +
                    ", weekOrderCount=" + weekOrderCount +
                    ", orderCount=" + orderCount +
                    ", income='" + income + '\'' +
                    ", channel=" + channel +
                    ", categorys=" + Arrays.toString(categorys) +
                    ", status=" + status +
                    '}';
        }
    }

    public GetPeipeiInfoByUidResp() {
        super(UriConstants.GET_PEIPEI_INFO_BY_UID_RESP);
    }

    /**
     * Each call runs JsonUtils.fromJson on data again; nothing is cached.
     */
    @Override
    public GetPeipeiInfoByUidRespData getData() {
        return JsonUtils.fromJson(data, GetPeipeiInfoByUidRespData.class);
    }

    /**
     * Copies SkillInfo field by field: logo goes to sys_category_pic and price is rescaled, while
     * the rest map by name. A null skillInfo throws NullPointerException.
     */
    public static Category revertToCategory(SkillInfo skillInfo) {
        Category category = new Category();
        category.category_id = skillInfo.categoryId;
        category.uid = skillInfo.uid;
        category.unit = skillInfo.unit;
        category.orderCount = skillInfo.orderCount;
        category.introduction = skillInfo.introduction;
        category.category_name = skillInfo.categoryName;
        category.category_pic = skillInfo.categoryPic;
        // Float division by 1000, then string concatenation: 15000 gives "15.0", 1500 gives "1.5"
        // and 12345 gives "12.345". A float keeps only about seven significant digits.
        category.price = skillInfo.price / 1000f + "";
        category.sys_category_pic = skillInfo.logo;
        return category;
    }
}
