package com.garvato.core.messagenotifycenter;

public class MessageNotifyCenterInfo {
    public long classifyId;
    public String messageId;
    public String ismerger;
    public String mergertext;
    public int messageStatus;
    public long messageTime;
    public String templateId;
    public String title;
}
