/*
 * Serializable description of one skill a user offers. It carries ids, price and unit, media links
 * with lengths in seconds, introduction, order count and category, plus pricing extras such as
 * discountPrice and availableMaxPrice. getLogos splits the logo field into separate entries.
 * revertToCategory copies a subset of fields into the GetPeipeiInfoByUidResp.Category protocol
 * type.
 */
package com.yy.core.profile.bean;

import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class SkillInfo implements Serializable {

    public long id; //技能id
    public long uid; //用户id
    public long channelId; // 频道id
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
    public long categoryId; //分类
    public String categoryPic;// 技能icon
    public String kd;

    public int officalPriceOnly;
    public String grandTagPic;
    public int discountPrice;
    public long availableMaxPrice;

    public SkillInfo() {
    }

    @Override
    public String toString() {
        return "SkillInfo{" +
                "id=" + id +
                ", uid=" + uid +
                ", channelId=" + channelId +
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
                ", categoryId=" + categoryId +
                ", categoryPic='" + categoryPic + '\'' +
                ", kd='" + kd + '\'' +
                ", officalPriceOnly=" + officalPriceOnly +
                ", grandTagPic='" + grandTagPic + '\'' +
                ", discountPrice=" + discountPrice +
                ", availableMaxPrice=" + availableMaxPrice +
                '}';
    }

    /**
     * Splits logo on commas into a new list that is never null. An empty logo gives an empty list,
     * "a,b" gives [a, b], and "a,,b" keeps an empty middle entry. String.split drops trailing
     * empty entries, and nothing is trimmed.
     */
    public List<String> getLogos() {
        List<String> logoS = new ArrayList<>();
        if (StringUtils.isEmpty(logo))
            return logoS;
        String[] split = logo.split(",");
        if (split != null) {
            for (int i = 0; i < split.length; i++) {
                logoS.add(split[i]);
            }
        }
        return logoS;
    }

    /**
     * Copies only category id, uid, unit, order count, introduction, name and the two pics;
     * channel, video, audio, their lengths and the pricing extras are not copied.
     */
    public GetPeipeiInfoByUidResp.Category revertToCategory() {
        GetPeipeiInfoByUidResp.Category category = new GetPeipeiInfoByUidResp.Category();
        category.category_id = categoryId;
        category.uid = uid;
        category.unit = unit;
        category.orderCount = orderCount;
        category.introduction = introduction;
        category.category_name = categoryName;
        category.category_pic = categoryPic;
        // Price becomes a decimal string in units of a thousand: 15000 gives "15.0" and 1500 gives
        // "1.5".
        category.price = "" +  (price / 1000f);
        // The whole logo string goes in as is, even when it holds several comma-separated entries.
        category.sys_category_pic = logo;
        return category;
    }

}
