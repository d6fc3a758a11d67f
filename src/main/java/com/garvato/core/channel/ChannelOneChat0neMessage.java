/*
 * formUid and formNickname give the sender, and toUid and toNickname give the receiver; the class
 * holds no logic.
 */
package com.garvato.core.channel;

/**
 * A private (one to one) chat message in a channel: who said what to whom.
 */
public class ChannelOneChat0neMessage {
    public long formUid;
    public String formNickname;
    public long toUid;
    public String toNickname;
    public String text;
}
