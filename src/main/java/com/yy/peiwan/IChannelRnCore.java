package com.yy.peiwan;

import com.yy.core.profile.bean.SkillInfo;
import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * Channel operations exposed as a core. User actions take a long uid, but queryOnlineUsers takes
 * int ids and sendGift takes a String uid and a Double channel id.
 */
public interface IChannelRnCore extends IBaseCore {
    /**
     * 加入房间
     */
    void joinChannel(long sid, long ssid, long topSid);
    /**
     * 查询在线用户信息
     */
    void queryOnlineUsers(int channelId, int talkerId, IChannelOnlinePromiseInterface promiseInterface);
    /**
     * 注册来自文字频道的消息
     */
    void registerTextListener(IChannelTextInterface textCallback);
    /**
     * 发送文字频道的消息
     */
    void sendTextMessage(String jsonStr);
    /**
     * 离开当前所在的房间
     */
    void leaveChannel();
    /**
     * 踢用户
     */
    void kickUser(long uid);
    /**
     * 禁用用户
     */
    void muteUser(long uid);
    /**
     * 设置用户禁/解麦
     * @param uid 用户
     * @param mute true: 禁麦, false: 解麦
     */
    void setUserMute(long uid, boolean mute);
    /**
     * 屏蔽用户
     */
    void blockUser(long uid);
    /**
     * 取消屏蔽用户
     */
    void unblockUser(long uid);
    /**
     * 取关用户
     */
    void unfollowUser(long uid);
    /**
     * 举报用户
     */
    void reportUser(long uid);

    /**
     * The outcome is reported through the promise, not a return value.
     */
    void setMicEnabled(boolean state, IPromiseInterface promise);

    /**
     * 打开下单界面
     *
     * @param peipeiScreenInfo peipeiScreenInfo
     * @param userId           用户UID
     * @param shortChannelId   当前频道ID
     */
    void applySkill(SkillInfo peipeiScreenInfo, long userId, long shortChannelId);

    /**
     * The skill panel is opened and closed by paired calls that take no arguments.
     */
    void openSkillPanel();
    void closeSkillPanel();
    /**
     *  邀请用户上麦
     */
    void inviteUsers(List<Long> uids, long uid);
    /**
     *  用户请求上麦
     */
    void enterSeat(long uid);
    /**
     *  用户请求下麦
     */
    void leaveSeat(long uid);
    /**
     *  锁麦
     */
    void lockSeat(long uid);
    /**
     * 发送礼物
     * @param anchorUid 主播uid
     * @param talkerId 频道ID
     * @param giftId 礼物ID
     * @param count 赠送个数
     */
    void sendGift(String anchorUid, Double talkerId, String giftId, int count);
}
