/*
 * Plain data for a channel broadcast of a reward: which boss sent which gift, how many, and to
 * which peipei.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

import java.util.Map;

@DontProguardClass
public class RewardChannelBCBean {
    // 老板昵称
    public String bossnick;
    // 老板id
    public long bossuid;
    // 打赏的金额
    public int presentAmount;
    // 礼物id
    public long presentID;
    // 礼物名称
    public String presentName;
    // 接受礼物的陪陪昵称
    public String peipeinick;
    // 接受礼物的陪陪id
    public long peipeiuid;

    /**
     * Extra string key-value pairs; nothing here sets it, so it is null until filled.
     */
    public Map<String, String> ext;
}
