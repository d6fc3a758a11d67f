/*
 * Result of a reward order. It holds a status code and message, the gift's id, unit price and
 * count, the order and category ids, the receiving user's id, the gift name and logo, and extra
 * key-value data.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

import java.util.Map;

@DontProguardClass
public class RewardOrderBean {

    public int result;

    public String msg;

    public long presentId;

    /**
     * A long like RewardPresentBean.price, while the count in rewardAmount is an int.
     */
    public long presentPrice;

    public int rewardAmount;

    public String orderId;

    public String categoryId;

    public long benefitUid;

    public Map<String, String> ext;

    public String presentName;
    public String presentLogo;

    /**
     * Prints ext last, after the name and logo, though ext is declared before them.
     */
    @Override
    public String toString() {
        return "RewardOrderBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", presentId=" + presentId +
                ", presentPrice=" + presentPrice +
                ", rewardAmount=" + rewardAmount +
                ", orderId='" + orderId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", benefitUid=" + benefitUid +
                ", presentName='" + presentName + '\'' +
                ", presentLogo='" + presentLogo + '\'' +
                ", ext=" + ext +
                '}';
    }
}
