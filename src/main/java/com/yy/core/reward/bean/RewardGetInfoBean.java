/*
 * Response to a gift-info request: a result code, a message and the list of gifts.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class RewardGetInfoBean {

    public int result;

    /**
     * Starts as an empty string, while present stays null until it is set.
     */
    public String msg = "";

    public List<RewardPresentBean> present;

    public RewardGetInfoBean() {
    }

    @Override
    public String toString() {
        return "RewardGetInfoBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", present=" + present +
                '}';
    }

}
