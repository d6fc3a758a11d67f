package com.garvato.core.messagenotifycenter;

import java.util.List;

public class MessageNotifyCenterClassifyAndMessageInfo {
    public per classifyInfo;
    public List<Object> messageNotifyCenterInfo;
}
