package com.garvato.core.mobilelive;

public class BindChannelReasonInfo {
    public String channelId;
    public String displayId;
    public String reason;
}
