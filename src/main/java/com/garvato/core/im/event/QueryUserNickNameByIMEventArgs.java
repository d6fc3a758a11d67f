/*
 * Event payload pairing a user id with a nickname; both are final and set only in the constructor,
 * which takes the id first.
 */
package com.garvato.core.im.event;

public class QueryUserNickNameByIMEventArgs {
    private final String nickName;
    private final long userId;

    public QueryUserNickNameByIMEventArgs(long userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getNickName() {
        return this.nickName;
    }
}
