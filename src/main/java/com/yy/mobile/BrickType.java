package com.yy.mobile;

/**
 * 石头砖块类型定义
 */
public interface BrickType {
    /**
     * 交互任务
     */
    String SWIPE_TASK_VIEW = "SwipeTaskView";
    /**
     * 每日奖励
     */
    String DAILY_REWARD_VIEW = "DailyRewardView";
    /**
     * 奖励项
     */
    String REWARD_ITEM_VIEW = "RewardItemView";
    /**
     * 领取露脸卡
     */
    String TAKE_MASTER_CARD_VIEW = "TakeMasterCardView";
    /**
     * 填写邀请码
     */
    String FILL_INVITE_CODE = "FillInviteCode";
    /***
     * 任务标题
     */
    String TASK_TITLE_VIEW = "TaskTitleView";
    /**
     * 任务banner
     */
    String TASK_BANNER = "TaskBanner";
    /**
     * 任务项
     */
    String TASK_ITEM_VIEW = "TaskItemView";
    /**
     * 领取师傅邀请码
     */
    String TAKE_MASTER_INVITE_CARD = "TakeMasterInviteCard";
    /**
     * 收到红包
     */
    String RECEIVE_RED_ENVELOPE_VIEW = "receive_red_envelope";
    /**
     * 徒弟贡献
     */
    String APPRENTICE_CONTRIBUTION_VIEW = "apprentice_contribution_view";
    /**
     * 活动banner
     */
    String ACTY_BANNER = "actyBanner";
}
