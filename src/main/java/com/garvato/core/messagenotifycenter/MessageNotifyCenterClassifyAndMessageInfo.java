package com.garvato.core.messagenotifycenter;

public class MessageNotifyCenterClassifyAndMessageInfo {
    public per classifyInfo;
    public List<Object> messageNotifyCenterInfo;
}
