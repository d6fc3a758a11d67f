/*
 * One recommended companion card. It holds profile data, original and discounted price, category
 * images, optional video and audio clips with their lengths, and the ids and unit needed to act on
 * the card. toString prints every field for logging.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class RecommendPeiItem {

    public String logo;
    public String nick;
    public int age;
    public int sex;
    /**
     * Both prices are long values without stated units; read discountPrice together with price,
     * and couponId for the coupon behind it.
     */
    public long price;
    public long discountPrice;
    /**
     * List of image addresses, one per category the companion offers.
     */
    public List<String> categoryImg;

    /**
     * Each clip address comes with a separate int length field; the two fields are not checked
     * against each other.
     */
    public String video;
    public int videoLength;
    public String audio;
    public int audioLength;

    public long couponId;
    /**
     * categoryId, uid and unit identify the service and its seller for the card's actions.
     */
    public long categoryId;
    public long uid;
    public String unit;

    @Override
    public String toString() {
        return "RecommendPeiItem{" +
                "logo='" + logo + '\'' +
                ", nick='" + nick + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", price=" + price +
                ", discountPrice=" + discountPrice +
                ", categoryImg=" + categoryImg +
                ", video='" + video + '\'' +
                ", videoLength=" + videoLength +
                ", audio='" + audio + '\'' +
                ", audioLength=" + audioLength +
                ", couponId=" + couponId +
                ", categoryId=" + categoryId +
                ", uid=" + uid +
                ", unit='" + unit + '\'' +
                '}';
    }
}
