/*
 * Response for the gift list: a status code, a message and the gift entries, with a toString for
 * logging.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

// 礼物列表
@DontProguardClass
public class RewardGiftRspBean {
    // 返回状态码
    public int status;
    public String msg;

    /**
     * Null until filled; toString then prints data=null.
     */
    public List<RewardPresentBean> data;

    @Override
    public String toString() {
        return "RewardGiftRspBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
