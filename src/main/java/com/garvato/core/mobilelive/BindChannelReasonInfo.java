/*
 * A plain holder of a channel id, a display id and a reason text.
 */
package com.garvato.core.mobilelive;

public class BindChannelReasonInfo {
    public long channelId;
    public long displayId;
    public String reason;
}
