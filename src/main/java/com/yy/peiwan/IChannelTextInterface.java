package com.yy.peiwan;

import java.util.List;

/**
 * Callbacks for text channel traffic: batched messages, system notices and user updates. Each
 * carries the sid of the top-level channel.
 */
public interface IChannelTextInterface {
    /*
     * 收到频道内批量消息
     * @param arrMsg 消息列表
     * @param cnt // 消息条数
     * @param topSid // 当前所在频道Sid
     * @param msgKey // 分页消息标识
     * @param size // 分页消息一页的条数
     */
    void onTextMessages(String[] arrMsg, int cnt, long topSid, String msgKey, int size);
    /*
     * 频道通知
     * @param eventType 事件类型
     * @param sid // 当前所在的顶级 channel
     * @param jsonInfo // json
     * @param users // 事件所产生的用户
     */
    void onTextSystemNotice(int eventType, long sid, String jsonInfo, int users);
    /**
     * 用户进入频道
     * @param sid 当前所在的顶级channel
     * @param jsonInfo json信息，包含进入频道的用户
     */
    void onTextUsersUpdated(long sid, String jsonInfo, List<Long> uids);
}
