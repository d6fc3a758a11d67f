/*
 * Holds a user's role in a channel and sub-channel; a new instance starts with role Normal.
 */
package com.garvato.core.user;

public class ChannelRoleInfo {
    public long channelId;
    public long subChannelId;
    public long userId;
    public Role role;

    public static enum Role {
        /** 普通用户 */
        Normal,
        /** 白名用户 */
        White,
        Yellow,
        Purple;
    }

    public ChannelRoleInfo() {
        role = Role.Normal;
    }
}
