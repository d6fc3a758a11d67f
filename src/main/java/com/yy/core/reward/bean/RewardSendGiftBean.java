/*
 * Reply to sending a gift: a status code and a message.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

// 返回值
@DontProguardClass
public class RewardSendGiftBean {
    // 返回状态码
    public int status;
    public String msg;
}
