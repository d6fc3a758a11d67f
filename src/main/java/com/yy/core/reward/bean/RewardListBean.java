/*
 * Page of boss reward records, with a result code, a member count, a more-pages flag and extra
 * data.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;
import java.util.Map;

/**
 * 老板打赏记录信息
 */
@DontProguardClass
public class RewardListBean {
    public int result;
    public int rewardMembers;
    public int hasMore;
    public List<RewardBossRecordBean> rewards;
    public Map<String, String> ext;
}
