/*
 * Plain data holder for one ranked entry, with public fields assigned directly; toString prints
 * every field, and teamId is an Integer, so it may be null.
 */
package com.garvato.core.channel.renqirank;

public class ChannelYY1931RenQiInfo {
    public long uid;
    public String name;
    public long value;
    public Integer teamId;
    public String mmInfoUrl;
    public String mmAvatarUrl;
    public long yyNum;
    public int rank;

    @Override
    public String toString() {
        return "ChannelYY1931RenQiInfo{ " +
                " uid=" + uid +
                ", name='" + name +
                ", value=" + value +
                ", teamId=" + teamId +
                ", mmInfoUrl=" + mmInfoUrl +
                ", mmAvatarUrl=" + mmAvatarUrl +
                ", yyNum=" + yyNum +
                ", rank=" + rank +
                '}';
    }
}
