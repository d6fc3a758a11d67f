/*
 * Callback for an online-user query that yields either uids or emptiness.
 */
package com.yy.peiwan;

import java.util.List;

// 查询在线用户信息 onOnlineUsers
public interface IChannelOnlinePromiseInterface {
    void onOnlineUsers(List<Long> uids);
    void onOnlineEmpty();
}
